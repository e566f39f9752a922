/*
 * Third step of an ID-card check: the user adds a photo of themselves holding the card, then the
 * next button either rebinds the three card pictures to an existing order or goes on to ordering.
 * The three picture ids are read from shared fields of MyApplication.communicationManager (orderNo
 * as front, orderStatus as back, orderTime as hand), and its autoRenew flag picks the rebind path.
 * setHandImg is static so code outside the activity can show the picked picture, which needs
 * onCreate to have assigned the static views first. handInstance, together with the front and back
 * steps' static instances, lets a finished request close all three pages.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.model.CustomerInfo;
import com.evlevio.mihao.communication.response.CertificateRebindResponse;
import com.evlevio.mihao.communication.response.CreatOrderResonse;
import com.evlevio.mihao.communication.task.CertificateRebindTask;
import com.evlevio.mihao.communication.task.CreateOrderTask2;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.PhotoPickerDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

public class CardapproveHand extends CardapproveActivity implements View.OnClickListener{
	/**
	 * Set in onCreate; the order and rebind callbacks finish it together with
	 * CardapproveFront.frontInstance and CardapproveBack.backInstance.
	 */
	public static CardapproveHand handInstance;
	private ImageView title_left;// 返回按钮
	/**
	 * The upload button, sample image, uploaded picture, text and mianze are static so the static
	 * setHandImg can reach them; they hold the views of the most recently created instance.
	 */
	private static ImageView upload_hand;//上传手持身份证按钮
	private static ImageView handpic_defult;//手持身份证示例图片
	private Button reupload;//重新上传手持身份证按钮
	private static ImageView handpic;//上传的手持身份证
	private Button next;//下一步按钮
	private Intent intent;//意图
	private Button cancle;//取消按钮
	private static TextView text;
	private static ImageView mianze;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardapprove_hand);
		upload_hand=(ImageView) findViewById(R.id.upload_hand);//初始化上传手持身份证按钮
		handpic_defult=(ImageView) findViewById(R.id.handpic_defult);//初始化手持身份证示例图片
		reupload=(Button) findViewById(R.id.reupload);//初始化重新上传手持身份证按钮
		handpic=(ImageView) findViewById(R.id.handpic);//初始化上传的手持身份证
		text=(TextView) findViewById(R.id.text);
		next=(Button) findViewById(R.id.next);//初始化下一步按钮
		title_left=(ImageView)findViewById(R.id.title_left);//初始化返回按钮
		handInstance = this;
		
		title_left.setOnClickListener(this);
		upload_hand.setOnClickListener(this);
		reupload.setOnClickListener(this);
		next.setOnClickListener(this);
		
		SkinManager.getInstance().register(this);

		mianze = (ImageView)findViewById(R.id.mianze);
		mianze.setOnClickListener(this);
		// mianze starts hidden, is shown once a picture is set, and is hidden again by reupload.
		mianze.setVisibility(View.GONE);
	}
	/*隐藏示例布局，显示上传的手持身份证图片*/
	public static void setHandImg(Bitmap bitmap){
		// Callable only after onCreate, since the static views are null until then; the reupload
		// case in onClick reverses every step here.
		handpic_defult.setVisibility(View.GONE);
		text.setVisibility(View.GONE);
		upload_hand.setVisibility(View.GONE);
		handpic.setImageBitmap(bitmap);
		mianze.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the order from the picture ids and customer details kept in communicationManager plus
	 * the number in userModel.xiaoHaoInfo, then sends it with CreateOrderTask2, which shows a
	 * dialog while running and reports through the callback below.
	 */
	private void commitOrder(){
		CustomerInfo customerInfo = new CustomerInfo();
		customerInfo.backPicId = MyApplication.communicationManager.orderStatus;
		customerInfo.frontPicId = MyApplication.communicationManager.orderNo;
		customerInfo.handPicId = MyApplication.communicationManager.orderTime;
		customerInfo.idcardno = MyApplication.communicationManager.payResult;
		customerInfo.cust_Affress = MyApplication.communicationManager.payTip;
		customerInfo.cust_Name = MyApplication.communicationManager.payAmount;
		customerInfo.phone_Number = MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber;

		CreateOrderTask2 cot = new CreateOrderTask2(this);
		cot.setRemark("123");
		cot.setUserId(MyApplication.communicationManager.userId);

		cot.setOrderId(MyApplication.communicationManager.lastAccount);
		// The by-type flag is the string inverse of elecMobile: true sends "false", false sends
		// "true".
		if(MyApplication.communicationManager.elecMobile){
			cot.setByType("false");
		}else{
			cot.setByType("true");
		}

		cot.setCustomerInfo(customerInfo);
		cot.setShowDialog(true);
		cot.setCallback(new ResultCallback() {

			@Override
			public void onSucc(Object result) {
				CreatOrderResonse cor = (CreatOrderResonse) result;
				// "0000" is the only result code treated as success; any other code shows the
				// server's description in a toast.
				if("0000".equals(cor.getResultCode())){
					// The try ignores an exception from any finish, for example a null instance
					// when a step was never opened; the later finish calls in the block are then
					// skipped.
					try{
						CardapproveFront.frontInstance.finish();
						CardapproveBack.backInstance.finish();
						CardapproveHand.handInstance.finish();
					}catch(Exception e){

					}
					intent = new Intent(CardapproveHand.this,MHBuyResultActivity.class);
					// MHBuyResultActivity shows TRANSACT_ING as the in-progress state and hides
					// its use-now button.
					intent.putExtra("orderState","TRANSACT_ING");
					startActivity(intent);
				}else{
					CustomToast.makeText(MyApplication.appContext, ""+cor.getResultDesc(), Toast.LENGTH_SHORT).show();
				}
				Logger.log("支付宝",""+result);
			}

			@Override
			public void onFail(Object result) {
				// The cast fails when the failure result is not a CreatOrderResonse, and the catch
				// then shows a generic message.
				try{
					CreatOrderResonse cor = (CreatOrderResonse) result;
					showToast(cor.getResultDesc());
				}catch(Exception e){
					showToast("服务器异常,请重新订购");
				}

			}
		});
		cot.execute();
	}

	@Override
	public void onClick(View v) {
		// Enter and exit bracket the whole switch; every break, including the early ones after a
		// failed check, still reaches the exit call.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.title_left :
				finish();
				break;
			case R.id.upload_hand:
				// The theme and mPicType are set before the picker dialog is shown, so both are in
				// place when it opens.
				setTheme(R.style.ActionSheetStyleMHCardapprove);//设置弹出选择框样式
				mPicType = ApiConfig.PicType.HAND;
				new PhotoPickerDialog().show(this, getSupportFragmentManager());
				break;
			case R.id.next:
				// autoRenew selects rebinding the three pictures to the order in lastAccount
				// instead of placing a new order; both paths first check the ids in the order
				// front, back, hand and stop at the first empty one with its own toast.
				if(MyApplication.communicationManager.autoRenew){
					String frontPicId = MyApplication.communicationManager.orderNo;
					String backPicId = MyApplication.communicationManager.orderStatus;
					String handPicId = MyApplication.communicationManager.orderTime;
					 // TextUtils.isEmpty is true for both null and empty, so an id never set, or
					 // one cleared after a rebind, fails here.
					 if(TextUtils.isEmpty(frontPicId)||"".equals(frontPicId)){
						 showToast("正面身份证有误,请重新上传");
						 break;
					 }else{
						 if(TextUtils.isEmpty(backPicId)||"".equals(backPicId)){
							 showToast("背面身份证有误,请重新上传");
							 break;
						 }else{
							 if(TextUtils.isEmpty(handPicId)||"".equals(handPicId)){
								 showToast("手持身份证有误,请重新上传");
								 break;
						 	}
						 }
					 }
					 try{
						 CertificateRebindTask certificateRebind = new CertificateRebindTask(MyApplication.appContext);
						 certificateRebind.orderId = MyApplication.communicationManager.lastAccount;
						 certificateRebind.frontPicId = frontPicId;
						 certificateRebind.backPicId = backPicId;
						 certificateRebind.handPicId = handPicId;
						 certificateRebind.setShowDialog(true);
						 certificateRebind.setCallback(new ResultCallback() {
							 @Override
							 public void onSucc(Object result) {

								 CertificateRebindResponse crr = (CertificateRebindResponse)result;
								 // On "0000" the three steps close and the id fields are emptied,
								 // so a later visit must upload all three pictures again.
								 if("0000".equals(crr.getResultCode())){
									 CustomToast.makeText(MyApplication.appContext,"重新上传成功啦~",Toast.LENGTH_SHORT).show();
									 CardapproveFront.frontInstance.finish();
									 CardapproveBack.backInstance.finish();
									 CardapproveHand.handInstance.finish();

									 MyApplication.communicationManager.orderNo = "";
									 MyApplication.communicationManager.orderStatus = "";
									 MyApplication.communicationManager.orderTime = "";
								 }
								// Any response through onSucc ends rebind mode, even with a
								// non-success code; onFail and an exception while setting up keep
								// it on, so the next tap retries the rebind.
								MyApplication.communicationManager.autoRenew = false;
							 }

							 @Override
							 public void onFail(Object result) {
								 MyApplication.communicationManager.autoRenew = true;
							 }
						 });
						 certificateRebind.execute();
					 }catch (Exception e){
						MyApplication.communicationManager.autoRenew = true;
					 }
				}else{
					String frontPicId = MyApplication.communicationManager.orderNo;
					String backPicId = MyApplication.communicationManager.orderStatus;
					String handPicId = MyApplication.communicationManager.orderTime;
					 if(TextUtils.isEmpty(frontPicId)||"".equals(frontPicId)){
						 showToast("正面身份证有误,请重新上传");
						 break;
					 }else{
						 if(TextUtils.isEmpty(backPicId)||"".equals(backPicId)){
							 showToast("背面身份证有误,请重新上传");
							 break;
						 }else{
							 if(TextUtils.isEmpty(handPicId)||"".equals(handPicId)){
								 showToast("手持身份证有误,请重新上传");
								 break;
						 	}else{
								// couponValue "yes" places the order directly; any other value,
								// null included, opens the payment screen first.
								if("yes".equals(MyApplication.communicationManager.couponValue)){
									commitOrder();//提交订单
								}else{
									intent = new Intent(this, MhBuyPayActivity.class);
									startActivity(intent);
								}
							 }
						 }
					 }
				}
				break;
			case R.id.reupload:
				// Undoes setHandImg: the sample, hint and upload button return and the picture is
				// cleared to transparent.
				handpic_defult.setVisibility(View.VISIBLE);
				text.setVisibility(View.VISIBLE);
				upload_hand.setVisibility(View.VISIBLE);
				handpic.setImageResource(R.color.transparent);
				mianze.setVisibility(View.GONE);
				break;
			default :
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		SkinManager.getInstance().unregister(this);
	}

}
