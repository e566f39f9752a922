/*
 * A static notice screen opened from the invoice request's notice link: it registers with the skin
 * manager, inflates the notice layout and closes when the back icon is tapped.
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

public class MihaoE_invoiceNotice extends MyFragmentActivity implements View.OnClickListener{

	private ImageView back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SkinManager.getInstance().register(this);  
		setContentView(R.layout.e_voicenotice);
		back= (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back icon has a listener, so the single case handles every click; the trace
		// enter and exit calls wrap the switch.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.back:
		finish();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
