/*
 * Final step of the identity check for the second number: after the back of the ID card is
 * accepted, it takes a face capture, uploads it, then submits a rebind request that ties the
 * front, back and face picture ids to the order serial number. Values arrive through the intent
 * extras read in initData. Control then passes to the SDK in startFaceCapture and returns through
 * onFaceImageCaptured, then runs through uploadLivingImage and submitCertificateRebind, each an
 * asynchronous task whose callback starts the next step. On success the ids and a timestamp are
 * saved for the user, and the earlier capture screens are closed before the waiting page opens.
 */
package com.evlevio.mihao.xiaohao.newcardaprove;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.task.CertificateRebindTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.UploadIdLivingTask;
import com.evlevio.mihao.communication.response.CertificateRebindResponse;
import com.evlevio.mihao.communication.response.XhUpLoadIdLivingResponse;
import com.evlevio.mihao.xiaohao.mihao.CardapproveActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 小号背面识别成功
 */
public class BackUpSuccess extends CardapproveActivity implements
		View.OnClickListener, com.gzt.faceid5sdk.a.a_2 {
    /**
     * Reassigned on each Next tap with this activity as its listener, so results arrive in the
     * three overridden callbacks below.
     */
    private com.gzt.faceid5sdk.a_2 faceIdSdk;
	private Button nextButton;
	private ImageView backButton;
	private ImageView photoView;
	private ImageView frontView;
	private TextView titleView;
	// 从上个界面传递过来的值
	private Intent intent;
	/**
	 * Stays null when the launching intent has no "bitmapbyte" extra; initData uses that to choose
	 * between the photo preview and the plain success layout.
	 */
	private byte[] bitmapBytes = null;
	private String userName;
	private String idCardNumber;
	/**
	 * These defaults are overwritten in initData by getStringExtra, which returns null for a
	 * missing extra, so they do not keep the fields non-null.
	 */
	private String serialNum = "";
	private String frontIdPicId = "";
	private String backIdPicId = "";
	private RelativeLayout successLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_up_success);
		initViews();
		initData();
	}

	private void initViews() {
		photoView = (ImageView) findViewById(R.id.cardapprove_img);
		frontView = (ImageView) findViewById(R.id.cardapprove_front);
		titleView = (TextView) findViewById(R.id.cardapprove_title);
		backButton = (ImageView) findViewById(R.id.title_left);
		nextButton = (Button) findViewById(R.id.next);
		successLayout = (RelativeLayout) findViewById(R.id.successlayout);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	private void initData() {
		intent = getIntent();
		bitmapBytes = intent.getByteArrayExtra("bitmapbyte");
		userName = intent.getStringExtra("name");
		idCardNumber = intent.getStringExtra("idcardNumber");
		serialNum = intent.getStringExtra("liushuiNum");
		frontIdPicId = intent.getStringExtra("frontidByUsernumber");
		backIdPicId = intent.getStringExtra("backidByUsernumber");
		// With image bytes, the decoded photo, front view and title are shown and the success
		// layout is hidden; without bytes it is the reverse, so the two states never show
		// together.
		if (bitmapBytes != null) {
			successLayout.setVisibility(View.INVISIBLE);
			photoView.setVisibility(View.VISIBLE);
			frontView.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			photoView.setImageBitmap(byteToBitmap(bitmapBytes));
		} else {
			successLayout.setVisibility(View.VISIBLE);
			photoView.setVisibility(View.INVISIBLE);
			frontView.setVisibility(View.INVISIBLE);
			titleView.setVisibility(View.INVISIBLE);
		}
	}



	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.title_left:
			BackUpSuccess.this.finish();
			break;
		case R.id.next: // 点击下一步
			startFaceCapture();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

    private void startFaceCapture() {
        // Appending "" turns a null name or ID number into the text "null" rather than passing
        // null to the SDK.
        faceIdSdk = com.gzt.faceid5sdk.a_2.a(MyApplication.appContext, this);
        faceIdSdk.a(this, idCardNumber + "", userName + "");
    }

    /**
     * Card-image results are ignored on this screen; only the face capture result is used.
     */
    @Override
    public void onIDCardImageCaptured(byte[] bytes, com.oliveapp.face.livenessdetectorsdk.d.a.a_2 cardResult) {

    }

	@Override
    public void onSDKUsingFail(String errorMsg, String context) {
        showToast(errorMsg+"");
    }

    @Override
    public void onFaceImageCaptured(byte[] bytes) {
        // Base64.DEFAULT inserts line breaks every 76 characters, and the upload task receives the
        // text with those breaks.
        String gztfaceimg = android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);//bytes转换成String
        uploadLivingImage(gztfaceimg);
    }

    private void uploadLivingImage(String gztfaceimg) {
        // submitCertificateRebind is reached only from onSucc, so the rebind runs only after the
        // face picture has a picId; a failed cast there is only printed, and no message is shown.
        UploadIdLivingTask task = new UploadIdLivingTask(this);
        task.setShowProgress(true);
        task.setIdCard(idCardNumber);//身份证号
        task.setPicData(gztfaceimg);//活体图片
        task.setOrderId(serialNum);//流水号
        // This id comes from the user model's second-number field, while the rebind save step
        // below keys the DAO on communicationManager.userId.
        task.setUserId(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);//业务号码-小号
        task.setUserName(userName);//传真实姓名
        task.setResultCallback(new ResultCallback() {
            @Override
            public void onSucc(Object o) {
                try {
                    XhUpLoadIdLivingResponse response = (XhUpLoadIdLivingResponse) o;
                    String xhLivingPicId = response.picId;//小号活体picid
                    submitCertificateRebind(xhLivingPicId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(Object o) {
                // A typed response means the server answered with an error, so its description is
                // shown; any other object is reported as a network problem.
                if (o instanceof XhUpLoadIdLivingResponse) {
                    XhUpLoadIdLivingResponse response = (XhUpLoadIdLivingResponse) o;
                    showToast(response.getResultDesc());

                } else {
                    showToast("网络异常,请重试");
                }
            }
        });
        task.execute();
    }

	// 认证提交
	private void submitCertificateRebind(String picId) {
		Logger.log("上传活体 前", frontIdPicId);
		Logger.log("上传活体 后", backIdPicId);
		Logger.log("上传活体 流水", serialNum);
		// Built with the application context, unlike the upload task above, which gets this
		// activity.
		CertificateRebindTask task = new CertificateRebindTask(MyApplication.appContext);
		task.orderId = serialNum;//流水号
		task.frontPicId = frontIdPicId;//身份证正面picId
		task.backPicId = backIdPicId;//身份证背面picId
		task.handPicId = picId;//活体picId
		task.setShowProgress(true);
		task.setResultCallback(new ResultCallback() {
			@Override
			public void onSucc(Object o) {
                // The save and navigation steps run only when the payload really is a
                // CertificateRebindResponse; any other object reports failure even though onSucc
                // was called.
                if (o instanceof CertificateRebindResponse){
                    CertificateRebindResponse response = (CertificateRebindResponse)o;
                    showToast("上传成功");
					// 保存正反面picId、流水号和提交时间
					NewCardapproveDao.getInstance().updateFrontId(MyApplication.communicationManager.userId, frontIdPicId);
					NewCardapproveDao.getInstance().updateBackId(MyApplication.communicationManager.userId, backIdPicId);
					NewCardapproveDao.getInstance().updateLiushuiNum(MyApplication.communicationManager.userId, serialNum);
					// Stored as epoch milliseconds written as decimal text.
					String sysTime = String.valueOf(System.currentTimeMillis());
					NewCardapproveDao.getInstance().updateSaveTime(MyApplication.communicationManager.userId, sysTime);
					// Navigation follows the four DAO writes, so the saved state is in place
					// before this screen closes.
					navigateToIdentityApproving();
                }else {
                    showToast("上传失败");
                }
			}

			@Override
			public void onFail(Object o) {
                if (o instanceof CertificateRebindResponse) {
                    CertificateRebindResponse response = (CertificateRebindResponse) o;
                    showToast(response.getResultDesc());
                } else {
                    showToast("网络异常,请重试");
                }
			}
		});
		task.execute();

	}

	// 跳入小号认证等待界面
	private void navigateToIdentityApproving() {
		// Only the serial number travels in the intent; the picture ids were saved through the DAO
		// above.
		Intent intent = new Intent(this, NewIdentityAproving.class);
		intent.putExtra("liushuiNum", serialNum);
		BackUpSuccess.this.startActivity(intent);
		// Closes the front and back capture screens through their static fields. If the first call
		// throws, for example on a null field, the exception is printed and the second finish is
		// skipped.
		try {
            NewCardapproveFront.instance.finish();
            NewCardapproveBack.activeInstance.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Finished last, so the start of the waiting screen has already been issued when this one
		// goes away.
		BackUpSuccess.this.finish();
	}

}
