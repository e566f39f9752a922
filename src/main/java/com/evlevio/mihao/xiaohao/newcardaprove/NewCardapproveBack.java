/*
 * Captures the back of the ID card. Tapping the image starts the capture SDK, and the captured
 * bytes come back through onIDCardImageCaptured. They are base64-encoded and uploaded with the
 * order serial number, and the server's reply leads to the success screen, a toast, or the failure
 * screen. The name, ID number, serial number and front picture id arrive as extras and go on
 * unchanged to BackUpSuccess, together with the back picture id returned by the upload. A static
 * reference to the live instance lets BackUpSuccess close this screen once the whole check is
 * submitted.
 */
package com.evlevio.mihao.xiaohao.newcardaprove;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.UpLoadIdCardTask;
import com.evlevio.mihao.communication.response.UpLoadIdCardResponse;
import com.evlevio.mihao.xiaohao.mihao.CardapproveActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 小号身份证背面拍照
 */
public class NewCardapproveBack extends CardapproveActivity implements
		View.OnClickListener, com.gzt.faceid5sdk.a.a_2 {
	private ImageView backButton;
	private ImageView photoView;
	private com.gzt.faceid5sdk.a_2 faceIdSdk;

	private Intent intent;

	// 从上个界面传递过来的值
	private String userName;
	private String idCardNumber;
	private String serialNum;
	private String frontIdPicId;


	/**
	 * Set in onCreate and cleared in onDestroy only by this same instance, so an older instance
	 * being destroyed never clears a newer one.
	 */
	public static NewCardapproveBack activeInstance;
	/**
	 * Passed unchanged to the SDK's capture call; nothing in this class changes it.
	 */
	private int captureMode = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.newcardapprove_back);
		// 保存当前实例，供后续界面关闭本页
		activeInstance = this;
		initViews();
		loadIntentExtras();

	}



	//前页传递过来的值
	private void loadIntentExtras() {
		intent = getIntent();
		userName = intent.getStringExtra("name");
		serialNum = intent.getStringExtra("liushuiNum");
		idCardNumber = intent.getStringExtra("idcardNumber");
		frontIdPicId = intent.getStringExtra("frontidByUsernumber");
	}

	private void initViews() {
		photoView = (ImageView) findViewById(R.id.cardapprove_img);
		backButton = (ImageView) findViewById(R.id.title_left);
		backButton.setOnClickListener(this);
		photoView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.title_left:
				NewCardapproveBack.this.finish();
				break;
			case R.id.cardapprove_img:
				startBackCapture();
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void startBackCapture() {
		// A fresh SDK object is obtained on every tap, with this activity as both the context and
		// the result listener.
		faceIdSdk = com.gzt.faceid5sdk.a_2.a(this, this);
		faceIdSdk.a(this, captureMode);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a finished page lets go; BackUpSuccess still closes one the system destroyed.
		if (isFinishing() && activeInstance == this) {
			activeInstance = null;
		}
		com.zhy.changeskin.SkinManager.getInstance().unregister(this);
	}


	@Override
	public void onSDKUsingFail(String errorMsg, String context) {

		showToast(errorMsg+"");
	}


	/**
	 * Face results are ignored here; the face is captured later, in BackUpSuccess.
	 */
	@Override
	public void onFaceImageCaptured(byte[] bytes) {
	}


	@Override
	public void onIDCardImageCaptured(byte[] bytes, com.oliveapp.face.livenessdetectorsdk.d.a.a_2 cardResult) {
		String gztidimg = android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);//bytes转换成String
		// The raw bytes are kept beside the encoded text so the success screen can show the same
		// image that was uploaded.
		uploadIdCardBack(serialNum, gztidimg, bytes);
	}

	private void navigateToBackSuccess(byte[] bitmapBytes, String backIdPicId) {
		Intent intent = new Intent(this, BackUpSuccess.class);
		intent.putExtra("bitmapbyte", bitmapBytes);
		intent.putExtra("name", userName);
		intent.putExtra("idcardNumber", idCardNumber);
		intent.putExtra("liushuiNum", serialNum);
		intent.putExtra("frontidByUsernumber", frontIdPicId);//上传小号背面用到
		intent.putExtra("backidByUsernumber", backIdPicId);
		startActivity(intent);
	}

	private void navigateToBackFail(String message) {
		Intent intent = new Intent(this, BackUpFail.class);
        intent.putExtra("message", message);
		startActivity(intent);
	}


	/**
	 * The serialNum parameter hides the field of the same name; the only caller passes that field,
	 * so both hold the same value.
	 */
	private void uploadIdCardBack(String serialNum, final String gztidimg, final byte[] bytes) {
		UpLoadIdCardTask task = new UpLoadIdCardTask(this);
		task.setOrderId(serialNum);
		task.setFileType(".jpg");
		task.setPicData(gztidimg);//身份证背面数据
		task.setPicType(ApiConfig.PicType.BACK);
		task.setShowProgress(true);
		task.setProgressMessage("上传中,请稍候...");
		task.setResultCallback(new ResultCallback() {
			@Override
			public void onSucc(Object o) {
				if (o instanceof UpLoadIdCardResponse) {
					UpLoadIdCardResponse response = (UpLoadIdCardResponse) o;
					try {
						// Checks run in order: an isExpired value of exactly "1" stops with a
						// toast before picId is checked, then an empty or null picId stops with
						// another toast, and only a non-empty id opens the success screen. If
						// onSucc gets any other object type, nothing happens.
						if ("1".equals(response.isExpired)) {
							//1：已过期
							NewCardapproveBack.this.showToast("您的身份证已过期");
						} else if (TextUtils.isEmpty(response.picId)) {
							NewCardapproveBack.this.showToast("背面号码id为空,请重试");
						} else {
							navigateToBackSuccess(bytes, response.picId);
						}
					} catch (Exception e) {
                        // Any exception from these checks or from starting the success screen ends
                        // up here as a toast.
                        NewCardapproveBack.this.showToast("背面信息失识别失败,请重试");
					}
				}
			}

			@Override
			public void onFail(Object o) {

				// A typed response opens the failure screen with the server's description, and
				// this screen stays underneath, so closing that screen returns here for another
				// capture; any other object only toasts.
				if(o instanceof UpLoadIdCardResponse) {
					UpLoadIdCardResponse response = (UpLoadIdCardResponse) o;
					String errorDesc = response.getResultDesc();
					navigateToBackFail(errorDesc);
				}else {
					NewCardapproveBack.this.showToast("上传失败 请重新上传");
				}
			}
		});
		task.execute();
	}

}
