/*
 * Shows the result of a recharge: onCreate inflates the layout, registers with SkinManager, finds
 * the views and fills them once from the shared MyApplication.communicationManager. Its
 * rechargeStatus decides between the waiting and success presentation. The back image and the
 * finish button both just close the screen. onDestroy unregisters from SkinManager, pairing the
 * register call in onCreate.
 */
package com.evlevio.mihao.xiaohao.mihaopay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

public class PaySuccessFragment extends MyFragmentActivity{ 
	private TextView payTimeView;//支付时间
	private TextView statusTextView;
	private TextView payNumberView;//号码
	private TextView payMoneyView;//支付金额
	private TextView titleTextView;
	private ImageView backImageView;//返回
	private ImageView successImageView;//成功图片
	private ImageView waitImageView;//等待支付图片
	private Button finishButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mihao_paysuccess);
		// 注册该Activity到SkinManager
		SkinManager.getInstance().register(this);
		payTimeView = (TextView) this.findViewById(R.id.mihao_payfail_time);
		titleTextView = (TextView)this.findViewById(R.id.pay_title);
		waitImageView = (ImageView)this.findViewById(R.id.mihao_paywait);
		statusTextView = (TextView)this.findViewById(R.id.successorfail);
		//返回
		backImageView = (ImageView)this.findViewById(R.id.back);
		//成功图片
		successImageView = (ImageView) this.findViewById(R.id.mihao_paysuccess);
		//支付号码
		payNumberView = (TextView) this.findViewById(R.id.mihao_payfail_number);
		//支付金额
		payMoneyView = (TextView) this.findViewById(R.id.mihao_payfail_money);
		// Text comes from the shared communicationManager, so it must already hold the recharge
		// time, number and price before this screen opens; the values are read only here and are
		// not refreshed later.
		payTimeView.setText(MyApplication.communicationManager.rechargeTime);
		payNumberView.setText(MyApplication.communicationManager.rechargeNumber);
		payMoneyView.setText(MyApplication.communicationManager.rechargePrice);
		//完成按钮
		finishButton = (Button) this.findViewById(R.id.finish);
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The NBSEventTraceEngine enter and exit calls wrap the click so the tracing
				// engine sees where it starts and ends.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Both PAY_WAIT and ZFZ show the waiting state. Calling equals on the literal keeps a null
		// status from throwing; any status matching neither branch leaves the layout's own texts
		// and image visibility as they are.
		if("PAY_WAIT".equals(MyApplication.communicationManager.rechargeStatus) || "ZFZ".equals(MyApplication.communicationManager.rechargeStatus)){
			statusTextView.setText("等待支付");
			titleTextView.setText("等待支付");
			successImageView.setVisibility(View.GONE);
			waitImageView.setVisibility(View.VISIBLE);
		}
		else if("PAY_SUCCESS".equals(MyApplication.communicationManager.rechargeStatus)){
			statusTextView.setText("支付成功");
			titleTextView.setText("支付成功");
			successImageView.setVisibility(View.VISIBLE);
			waitImageView.setVisibility(View.GONE);
		}
		finishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same close-only behaviour as the back image.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy undoes the register in onCreate, so SkinManager
		// stops holding this screen.
		SkinManager.getInstance().unregister(this);
		super.onDestroy();
	}
	
}
