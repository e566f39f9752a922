/*
 * Shows the face_approving layout without a title bar; its only action is the back image, which
 * closes the page, and it is registered with the skin manager from onCreate until onDestroy.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

public class FaceApprovingActivity extends MyFragmentActivity implements View.OnClickListener {
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		SkinManager.getInstance().register(this);

		setContentView(R.layout.face_approving);
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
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
			default :
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
