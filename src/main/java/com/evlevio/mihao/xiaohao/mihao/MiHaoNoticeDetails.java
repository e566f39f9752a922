/*
 * Displays one notice whose title, message and time arrive as string extras on the launching
 * intent. It has a back button that finishes the activity. Skin registration is tied to onCreate
 * and onDestroy.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

public class MiHaoNoticeDetails extends MyFragmentActivity implements OnClickListener {
	private ImageView back;
	private TextView name, message, time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mihao_notice_details);
		SkinManager.getInstance().register(MiHaoNoticeDetails.this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		// initData looks up its own views, so it has to run after setContentView.
		initData();
	}

	private void initData() {
		name = (TextView) findViewById(R.id.name);
		message = (TextView) findViewById(R.id.message);
		time = (TextView) findViewById(R.id.time);
		Intent intent = getIntent();
		// The extras are read under the keys "title", "message" and "time". A missing extra gives
		// null, which TextView.setText shows as empty text.
		String mName = intent.getStringExtra("title");
		String mMessage = intent.getStringExtra("message");
		String mTime = intent.getStringExtra("time");
		name.setText(mName);
		message.setText(mMessage);
		time.setText(mTime);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SkinManager.getInstance().unregister(MiHaoNoticeDetails.this);
	}
}
