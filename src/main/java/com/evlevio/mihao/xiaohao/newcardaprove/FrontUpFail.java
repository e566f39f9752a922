/*
 * Shows the screen reached when the front-side check is rejected, and toasts the server's reason
 * when one is given. Both the back arrow and the next button only finish the activity, so the user
 * can start again.
 */
package com.evlevio.mihao.xiaohao.newcardaprove;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.xiaohao.mihao.CardapproveActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 小号-正面识别失败
 */
public class FrontUpFail extends CardapproveActivity implements
		View.OnClickListener {
	private ImageView back;
	private Button reloadButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.front_up_fail);
		initViews();

        // FrontUpSuccess passes the result description of a failed check here; null or empty shows
        // nothing.
        String message = getIntent().getStringExtra("message");

        if(!TextUtils.isEmpty(message)){
            showToast(message);
        }
	}
	
	private void initViews(){
		back = (ImageView)findViewById(R.id.title_left);
		// Although it is held as the reload button, this is the layout's next button, and its
		// click is handled under R.id.next.
		reloadButton = (Button)findViewById(R.id.next);
		reloadButton.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.title_left:
			FrontUpFail.this.finish();
			break;
		case R.id.next:
			FrontUpFail.this.finish();//重新加载界面
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
