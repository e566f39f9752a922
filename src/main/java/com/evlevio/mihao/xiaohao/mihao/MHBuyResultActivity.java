/*
 * Result page after an order: it maps the orderState extra to a status label and one of two flow
 * images, then fills the order details from shared fields of MyApplication.communicationManager.
 * Leaving by the back image, the use-now button or destruction also finishes the activity hosting
 * MihaoPurchaseFragment's static instance. onDestroy marks user info as needing refresh and clears
 * xiaoHaoInfo.xiaoHaoNumber, the number CardapproveHand's commitOrder sends as phone_Number.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.xiaohao.t9search.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ultrapower.utils.PreferenceUtils;
import com.zhy.changeskin.SkinManager;

public class MHBuyResultActivity  extends MyFragmentActivity implements View.OnClickListener{
	private ImageView title_left;
	private ImageView mhbuy_pic,mhbuy_waitpay;//炫酷判断有无选择从线上拿号流程图片
	private TextView info_number,info_location,info_gongnengfei,info_duanxinbao,info_price,state,time,mhbuy_tishi;//新办理的小号信息，用户没有选择情况下的流程提示
	private Intent intent;
	private Button  usenow;//立即使用按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, as Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mhbuy_result);
		info_number=(TextView) findViewById(R.id.info_number);
		info_location=(TextView) findViewById(R.id.info_location);
		info_gongnengfei=(TextView) findViewById(R.id.info_gongnengfei);
		info_duanxinbao=(TextView) findViewById(R.id.info_duanxinbao);
		mhbuy_tishi=(TextView) findViewById(R.id.mhbuy_tishi);
		state=(TextView) findViewById(R.id.state);
		time=(TextView) findViewById(R.id.time);
		info_price=(TextView) findViewById(R.id.info_price);
		title_left=(ImageView) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		mhbuy_pic=(ImageView) findViewById(R.id.mhbuy_pic);
		mhbuy_waitpay=(ImageView) findViewById(R.id.mhbuy_waitpay);
		usenow = (Button)findViewById(R.id.usenow);
		
		SkinManager.getInstance().register(this);
		
		//根据订单状态显示流程图
		intent = getIntent();
		String orderState = intent.getStringExtra("orderState");
		// ZFZ and PAY_WAIT both show the paying label with the wait image; TRANSACT_ING shows the
		// same image but also hides use-now and shows the hint; any other value, or a missing
		// extra, leaves the label and images as the layout defines them.
		if("ZFZ".equals(orderState) || "PAY_WAIT".equals(orderState)){
			state.setText("支付中");
			mhbuy_pic.setVisibility(View.GONE);
			mhbuy_waitpay.setVisibility(View.VISIBLE);
		}else{
			if("PAY_SUCCESS".equals(orderState)){
				state.setText("支付成功");
				mhbuy_pic.setVisibility(View.VISIBLE);
				mhbuy_waitpay.setVisibility(View.GONE);
			}else if("TRANSACT_ING".equals(orderState)){
				state.setText("办理中");
				mhbuy_pic.setVisibility(View.GONE);
				mhbuy_waitpay.setVisibility(View.VISIBLE);
				usenow.setVisibility(View.GONE);
				mhbuy_tishi.setVisibility(View.VISIBLE);
			}
		}

		usenow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The try ignores any exception, such as a null instance or a fragment no longer
				// attached, so this page still closes.
				try{
					MihaoPurchaseFragment.mihaoPurchaseFragmentInstance.getActivity().finish();
				}catch (Exception e){
					
				}
				finish();			
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		info_number.setText(""+MyApplication.communicationManager.couponName);
		// The displayed number is also saved under the preference key Mymihao.
		PreferenceUtils.putValue(MyApplication.appContext, "Mymihao", MyApplication.communicationManager.couponName);
		info_location.setText(""+MyApplication.communicationManager.smsCode);
		info_location.setText(""+MyApplication.communicationManager.couponExpiry);
		info_gongnengfei.setText(""+MyApplication.communicationManager.serviceTip);
		info_duanxinbao.setText(""+MyApplication.communicationManager.selectedText);
		String tl = MyApplication.communicationManager.couponCode + "";
		// Concatenating with "" turns a null couponCode into the text "null", so a missing time
		// falls back to the current date from TimeUtils.
		if("null".equals(tl)){
			time.setText(TimeUtils.getStringDate());
		}else{
			time.setText(MyApplication.communicationManager.couponCode);
		}
		info_price.setText(""+MyApplication.communicationManager.smsText);
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.title_left :
				try{
					MihaoPurchaseFragment.mihaoPurchaseFragmentInstance.getActivity().finish();
				}catch (Exception e){
					
				}
				finish();
				break;
			default :
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	@Override
	protected void onDestroy() {
		// Repeats the close done by the buttons, so leaving with the system back key also closes
		// the purchase screen.
		try{
			MihaoPurchaseFragment.mihaoPurchaseFragmentInstance.getActivity().finish();
		}catch (Exception e){

		}
		// Marks user info as needing refresh and empties the number used by the last order.
		MyApplication.userModel.userInfo.needRefresh = true;
		MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber = "";
		SkinManager.getInstance().unregister(this);
		super.onDestroy();
	}
}
