/*
 * Runs a real-name check screen for the current user. Two TextWatchers turn each edit into "true"
 * or "false" flags via regex checks. checkString, run when the soft keyboard closes, maps those
 * flags to which button and message are visible. Tapping go_auto sends XhAuthQryTask: success
 * opens the purchase screen, and failure codes 1200 or 1002 start face authentication instead. The
 * face image callback then uploads through UploadIdLivingTask, and a successful upload opens
 * FaceApprovingActivity and closes this screen.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.communication.response.XhAuthQryResponse;
import com.evlevio.mihao.communication.response.XhUpLoadIdLivingResponse;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.UploadIdLivingTask;
import com.evlevio.mihao.communication.task.XhAuthQryTask;
import com.gzt.faceid5sdk.FaceAuthenticator;
import com.gzt.faceid5sdk.listener.AuthenticationListener;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.oliveapp.face.livenessdetectorsdk.detection.result.FaceDetectionResult;
import com.ultrapower.utils.SoftKeyboardStateHelper;
import com.zhy.changeskin.SkinManager;

/**
 * 实名认证 姓名和身份证号验证
 * 
 */
public class AuthQryActivity extends MyFragmentActivity implements
View.OnClickListener,AuthenticationListener {

	private ImageView back;
	private TextView  phonenumber;
	private EditText name;
	private EditText id_number;
	private RelativeLayout wrong_id;
	private TextView  textView1;
	private Button go_auto;
	//不能验证的按钮
	private Button not_go_auto;
	private RelativeLayout rl_authqry;
	private SoftKeyboardStateHelper softKeyboardStateHelper;
	private KeyListener keyListener;
	//姓名验证的字符串
	private String nameValid = "";
	//身份证验证的字符串
	private String idValid = "";
	private TextView textView2;
	/**
	 * Set only by clickFace; the face SDK reports back through this activity's
	 * AuthenticationListener methods.
	 */
	private FaceAuthenticator authentic;

	/**
	 * Closing the keyboard is the trigger for checkString here, so button and message states
	 * update when the keyboard hides, not on each keystroke.
	 */
	private class KeyListener implements SoftKeyboardStateHelper.SoftKeyboardStateListener {

		@Override
		public void onSoftKeyboardOpened(int keyboardHeightInPx) {
			
		}

		@Override
		public void onSoftKeyboardClosed() {
			checkString();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must precede initView so the findViewById lookups resolve, and initView
		// must precede initListener, which attaches to those views.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SkinManager.getInstance().register(this);
		setContentView(R.layout.activity_authqry);
		MyApplication.userModel.setCurrentActivity(this);
		try {
			// Any exception from the navigation-bar check or hiding is printed and ignored, so the
			// screen still initialises.
			if (checkDeviceHasNavigationBar(this)) {
				hideNiveBar();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		initView();
		initListener();
		initData();
	}
	
	private void hideNiveBar() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Hides the navigation bar in sticky immersive mode, where a swipe shows it only briefly.
		params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		window.setAttributes(params);
	}

	public void initView() {
		back         = (ImageView)findViewById(R.id.back);
		phonenumber  = (TextView) findViewById(R.id.phonenumber);
		name         = (EditText) findViewById(R.id.name);
		id_number    = (EditText) findViewById(R.id.id_number);
		textView1    = (TextView) findViewById(R.id.textView1);
		wrong_id     = (RelativeLayout) findViewById(R.id.wrong_id);
		go_auto      = (Button)   findViewById(R.id.go_auto);
		not_go_auto  = (Button)   findViewById(R.id.not_go_auto);
		rl_authqry   = (RelativeLayout) findViewById(R.id.rl_authqry);
		textView2    = (TextView) findViewById(R.id.textView2);
		//姓名输入框监听
		name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// 判定姓名是否有效
				if (isName(s.toString())) {
					nameValid = "true";
				} else {
					nameValid = "false";
				}
				
			}
		});

		
		//身份证号输入检测
		id_number.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				//正则校验判断是否是身份证号
				if (isID(s.toString())) {
					idValid = "true";
				} else {
					idValid = "false";
				}
				
			}
		});
	}

	/**
	 * Both fields must be non-empty before the flags are consulted; otherwise go_auto is hidden
	 * and no error text shows. Example: a valid two-character Chinese name with ID "12345" sets
	 * nameValid "true" and idValid "false", so not_go_auto shows with the ID-number error.
	 */
	public void checkString() {
	        //判定姓名和身份证都对，姓名对身份证错，姓名错身份证对，姓名身份证都错
		if (name.getText()!=null&&name.getText().length()>0
				&&id_number.getText()!=null&&id_number.getText().length()>0) {
                   
		
		
		if ("true".equals(nameValid) && "true".equals(idValid)) {
			not_go_auto.setVisibility(View.GONE);
			go_auto.setVisibility(View.VISIBLE);
			textView2.setVisibility(View.GONE);
			textView1.setVisibility(View.VISIBLE);
			wrong_id.setVisibility(View.GONE);
		} else if ("true".equals(nameValid) && "false".equals(idValid)) {
			not_go_auto.setVisibility(View.VISIBLE);
			go_auto.setVisibility(View.GONE);
			textView2.setVisibility(View.VISIBLE);
			textView2.setText("您输入的身份证号码有误，请重新填写。");
			textView1.setVisibility(View.GONE);
			wrong_id.setVisibility(View.GONE);
		} else if ("false".equals(nameValid) && "true".equals(idValid)) {
			not_go_auto.setVisibility(View.VISIBLE);
			go_auto.setVisibility(View.GONE);
			textView2.setVisibility(View.VISIBLE);
			textView2.setText("您输入的姓名有误，请重新填写");
			textView1.setVisibility(View.GONE);
			wrong_id.setVisibility(View.GONE);
		} else if ("false".equals(nameValid) && "false".equals(idValid)) {
			not_go_auto.setVisibility(View.VISIBLE);
			go_auto.setVisibility(View.GONE);
			textView2.setVisibility(View.VISIBLE);
			textView2.setText("您输入的姓名和身份证号码有误，请重新填写。");
			textView1.setVisibility(View.GONE);
			wrong_id.setVisibility(View.GONE);
		}
		}else{
			not_go_auto.setVisibility(View.VISIBLE);
			go_auto.setVisibility(View.GONE);
			textView2.setVisibility(View.GONE);
			textView1.setVisibility(View.VISIBLE);
			wrong_id.setVisibility(View.GONE);
		}
	}

	public void initListener() {
		softKeyboardStateHelper = new SoftKeyboardStateHelper(
				findViewById(R.id.rl_authqry));
		keyListener = new KeyListener();
		softKeyboardStateHelper.addSoftKeyboardStateListener(keyListener);
		back.setOnClickListener(this);
		go_auto.setOnClickListener(this);
		not_go_auto.setOnClickListener(this);
		rl_authqry.setOnClickListener(this);
	}

	// 显示当前用户的号码
	public void initData() {
		phonenumber.setText(MyApplication.communicationManager.userId);
	}

	/**
	 * 判断身份证号码是否有效
	 * 
	 * @param text 身份证号码
	 * @return 验证通过返回true
	 */
	private boolean isID(String text) {
		// Accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by X or x. There is
		// no checksum or date check, so any 18-digit string passes and 16 digits fail.
		String regx = "(^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$)";
		return text.matches(regx);
	}
	
	/**
	 * 判断姓名(简短的中文姓名)是否有效
	 * 
	 * @param text 姓名
	 * @return 验证通过返回true
	 */
	private boolean isName(String text) {
		// Needs 2 to 5 characters in U+4E00–U+9FA5, optionally followed by more 2-to-5-character
		// groups each joined by the middle dot. One character, Latin letters or spaces all fail.
		String regx = "[\\u4E00-\\u9FA5]{2,5}(?:·[\\u4E00-\\u9FA5]{2,5})*";
		return text.matches(regx);
	}

	// 一界面监听事件定义在这里
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.back: //返回上一界面
			finish();

			break;
			
			
		// Hiding the keyboard also fires KeyListener.onSoftKeyboardClosed, which refreshes the
		// validation state through checkString.
		case R.id.rl_authqry:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		// Only go_auto starts a request. not_go_auto is registered as a listener but reaches the
		// default branch here.
		case R.id.go_auto:
			authVerifica();


			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	// 请求任务，验证用户身份
	private void authVerifica() {

		XhAuthQryTask task = new XhAuthQryTask(this);
		task.setShowProgress(true);
		// The fields are sent exactly as typed; the regex flags are not re-checked at this point.
		task.setCustName(name.getText().toString());
		task.setCertNumber(id_number.getText().toString());
		task.setProgressMessage("正在身份验证...");
		task.setResultCallback(new ResultCallback() {

			@Override
			public void onSucc(Object obj) {
				XhAuthQryResponse response = (XhAuthQryResponse) obj;
				// Only result code "0000" acts on success; any other code delivered to onSucc
				// leaves the screen unchanged.
				if ("0000".equals(response.getResultCode())) {
					wrong_id.setVisibility(View.GONE);
				    textView1.setVisibility(View.VISIBLE);
				    textView2.setVisibility(View.GONE);
				    //验证完成，跳转到购买页面
				    gotoSelectVirtualPno();

				}
			}

			@Override
			public void onFail(Object errorResult) {
				if (errorResult instanceof XhAuthQryResponse) {
					XhAuthQryResponse response = (XhAuthQryResponse) errorResult;
					Log.i("request", "出错了错误码:" + response.getResultCode()
							+ "--错误描述:" + response.getResultDesc());
					// These two codes disable the request button and hand the typed ID number and
					// name to the face SDK.
					if ("1200".equals(response.getResultCode())
					 || "1002".equals(response.getResultCode())) {//转人脸识别
						not_go_auto.setVisibility(View.VISIBLE);
						go_auto.setVisibility(View.GONE);
						wrong_id.setVisibility(View.GONE);
						textView1.setVisibility(View.VISIBLE);
						textView2.setVisibility(View.GONE);
						clickFace(id_number.getText().toString(),name.getText().toString());
					} else if ("030014".equals(response.getResultCode())) {
						wrong_id.setVisibility(View.VISIBLE);
						textView1.setVisibility(View.GONE);
						textView2.setVisibility(View.GONE);
					} else if ("1000".equals(response.getResultCode())) {
						showToast(response.getResultDesc());
						not_go_auto.setVisibility(View.VISIBLE);
						go_auto.setVisibility(View.GONE);
					} else if ("X104".equals(response.getResultCode())) {
						showToast(response.getResultDesc());						
					} else if ("002".equals(response.getResultCode())) {
						showToast(response.getResultDesc());						
					} else {
						showToast(response.getResultDesc());
					}
				} else {
					// Any error that is not an XhAuthQryResponse is reported as a network problem.
					showToast("网络异常,请重试");
				}
			}

		});

		task.execute();
	}
	// 转到购买页面
		private void gotoSelectVirtualPno() {
	MihaoPurchaseFragment.gotoPurchaseFragment(this);
		}

	public  void clickFace(String idNumber, String userName) {
		// The activity is passed as both the context and the listener, so the SDK's capture and
		// failure callbacks arrive in this class.
		authentic = FaceAuthenticator.getInstance(this, this);
		authentic.authenticate(this, idNumber, userName);
		
		
	}

	/**
	 * 上传图片到服务器得到结果
	 */
	private void upLoadIdLiving(String picData) {

		UploadIdLivingTask task = new UploadIdLivingTask(this);
		task.setShowProgress(true);
		task.setIdCard(id_number.getText().toString());
		task.setPicData("111");
        task.setUserId(MyApplication.communicationManager.userId);
        task.setUserName(name.getText().toString());
		task.setResultCallback(new ResultCallback() {

			@Override
			public void onSucc(Object obj) {
				XhUpLoadIdLivingResponse response = (XhUpLoadIdLivingResponse) obj;
				if ("0000".equals(response.getResultCode())) {
					//上传成功，跳转到人脸审核界面
					Intent intent = new Intent(AuthQryActivity.this,FaceApprovingActivity.class);
					// Finishing after starting FaceApprovingActivity removes this screen from the
					// back stack.
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void onFail(Object errorResult) {
				if (errorResult instanceof XhUpLoadIdLivingResponse) {
					XhUpLoadIdLivingResponse response = (XhUpLoadIdLivingResponse) errorResult;
					showToast(response.getResultDesc());
				} else {
					showToast("网络异常,请重试");
				}
			}

		});

		task.execute();
	}

	@Override
	public void onIDCardImageCaptured(byte[] imageData,
			FaceDetectionResult faceResult) {

		// A null face result only produces a toast; decoding and display of the ID-card image
		// continue.
		if (faceResult == null) {
			showToast("无人脸");
		}

		Bitmap b = null;
		ImageView iv = (ImageView) findViewById(R.id.imageView1);
		// BitmapFactory decoding returns null for undecodable bytes, which the ImageView shows as
		// empty.
		b = NBSBitmapFactoryInstrumentation.decodeByteArray(imageData, 0, imageData.length);
		iv.setImageBitmap(b);
	}
	
	@Override
	public void onFaceImageCaptured(byte[] faceData) {
		// Base64.DEFAULT inserts line breaks into long output, so the string is multi-line.
		String base64_str = Base64.encodeToString(faceData, Base64.DEFAULT);
		// 不记录人脸数据本身，只记录长度
		Log.i("人脸识别", String.valueOf(base64_str.length()));
		upLoadIdLiving(base64_str);
	}

	@Override
	public void onSDKUsingFail(String nErrorCode, String szErrorMessage) {
		// Shows the SDK error code itself and restores go_auto so the user can retry the name and
		// ID check.
		showToast(nErrorCode);
		not_go_auto.setVisibility(View.GONE);
		go_auto.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the SkinManager registration in onCreate.
		SkinManager.getInstance().unregister(this);
	}
}
