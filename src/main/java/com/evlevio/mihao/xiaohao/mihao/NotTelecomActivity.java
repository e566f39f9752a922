/*
 * Shows the not_telecom screen without a title bar and registers with SkinManager from onCreate
 * until onDestroy. Both images get this activity as their click listener, but only back has an
 * action, which finishes the activity.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

public class NotTelecomActivity extends MyFragmentActivity implements
		View.OnClickListener {
	private ImageView back;
	private ImageView cannotorderview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, as Android requires for
		// window features.
		this.requestWindowFeature(this.getWindow().FEATURE_NO_TITLE);
		SkinManager.getInstance().register(this);
		setContentView(R.layout.not_telecom);
		back = (ImageView) findViewById(R.id.back);
		cannotorderview = (ImageView) findViewById(R.id.cannotorderview);
		back.setOnClickListener(this);
		cannotorderview.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SkinManager.getInstance().unregister(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);

		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		default:
			break;
		}
		
		NBSEventTraceEngine.onClickEventExit();
	}

}
