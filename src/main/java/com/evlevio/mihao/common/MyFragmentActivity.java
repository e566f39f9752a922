package com.evlevio.mihao.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evlevio.mihao.R;
import com.evlevio.mihao.SwitchUserActivity;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.Response;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.TitleBar;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.evlevio.mihao.xhpermission.XhPermissionActivity;
import com.evlevio.mihao.xiaohao.AnalyticsTracker;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.ultrapower.utils.PreferenceUtils;
import com.zhy.changeskin.SkinManager;

import java.lang.reflect.Method;

public class MyFragmentActivity extends XhPermissionActivity
{
	protected String TAG = "MyActivity";
	protected String ACTIVITY_NAME = getClass().getSimpleName() + ":";
	protected MyFragmentActivity mContext = this;
	protected Context context = this;
	protected Context activityContext = this;
	protected Activity activity = this;
	protected Activity mActivity = this;
	private boolean mTrace = true;
	
	// 标题栏是否通用事件监听
	protected boolean isUseCommTrackingHelper = true;
	// 暂停时是否通用事件监听
	protected boolean isUseCommPauseTrackingHelper = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (mTrace) {
			Logger.info(TAG, ACTIVITY_NAME + "onCreate");
		}

		super.onCreate(savedInstanceState);
		requestWindowFeature(getWindow().FEATURE_NO_TITLE);
		MyApplication.addActivity(this);
		SkinManager.getInstance().init((Context)this);
	}

	/**
	 * 判断有没有 底部导航栏
	 */
	public static boolean checkDeviceHasNavigationBar(Context context) {
		boolean hasNavigationBar = false;
		Resources rs = context.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) hasNavigationBar = rs.getBoolean(id);
		try{
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "");
			if ("1".equals(navBarOverride)) hasNavigationBar = false;
			else if ("0".equals(navBarOverride)) hasNavigationBar = true;
		}catch(Exception e){
		}
		return hasNavigationBar;
	}


	/**
	 * 设置 透明状态栏
	 */
	protected void setTranslucentStatus(int id, int page) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			getWindow().addFlags(WindowManager.LayoutParams.
					FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.
					FLAG_TRANSLUCENT_NAVIGATION);

			SystemBarTintManager tintManager = new
					SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);

			Object o = PreferenceUtils.get(MyApplication.appContext, "down_changeskin", 0);
			if (((Integer)o)==0){
				try {
					tintManager.setTintResource(R.drawable.daohangback_new);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				try {
					tintManager.setTintColor((Integer) o);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		if (mTrace) {
			Logger.info(TAG, ACTIVITY_NAME + "onResume");
		}

		super.onResume();
		JPushInterface.onResume(this);
		AnalyticsTracker.startActivity(this);

		setPhonenumber();

		String o = (String) PreferenceUtils.get(MyApplication.appContext,"changeskin","");
		Logger.warn("","----" + o);

		if("blue".equals(o)){
			setTranslucentStatus(R.drawable.zhuangtailanback_blue,2);
		}else {
			setTranslucentStatus(R.drawable.zhuangtailanback,2);
		}
		
		if (isUseCommTrackingHelper) {
			String titleName = "";
			try{
				TitleBar titlebar = (TitleBar)findViewById(R.id.titlebar);
				titleName = titlebar.getTitle();
			}catch(Exception e){
				// ignore
			}
			if(StringUtils.isEmpty(titleName)){
				titleName = getClass().getName();
			}
		}
	}


	@Override
	protected void onPause() {
		if (mTrace) {
			Logger.info(TAG, ACTIVITY_NAME + "onPause");
		}

		super.onPause();
		JPushInterface.onPause(this);
		MyApplication.resetState();
		AnalyticsTracker.stopActivity();
	}

	@Override
	protected void onDestroy() {

		if (mTrace) {
			Logger.info(TAG, ACTIVITY_NAME + "onDestroy");
		}
		MyApplication.removeActivity(this);
		SkinManager.getInstance().unregister(this);
		super.onDestroy();
	}
	
	public void showToast(String text) {
		CustomToast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
	
	public void showMessage(String text) {
		showToast(text);
	}

	public void showInfoDialog(String message) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	public void showToastLong(String text) {
		CustomToast.makeText(mContext, text, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 检查登录状态
	 * @return true|false
	 */
	public boolean checkLoginState() {
		if(!MyApplication.communicationManager.hasUserPhone()){
			//启动登录页面
			Intent intent = getIntent();
			intent.setClass(mContext, SwitchUserActivity.class);
			intent.putExtra("activity",this.getClass());
			mContext.startActivity(intent);
			return false;
		}else{
			return true;
		}
	}
	
	public boolean checkLogin() {
		return checkLoginState();
	}

	/**
	 * 应用状态是否已初始化（进程被回收后重建时为 false）
	 */
	protected boolean isReady() {
		return MyApplication.communicationManager != null;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) { 
        return (T) this.findViewById(id);
    }
	
	protected void startActivity(final Class<?> cls) {
		this.startActivity(cls, null);
	}
	
	protected void startActivity(final Class<?> cls, Bundle bundle) {
		final Intent intent = new Intent();
		intent.setClass(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	
	protected void startActivity(final String action){
		this.startActivity(action,null);
	}

	protected void startActivity(final String action, final Bundle bundle) {
		final Intent intent = new Intent();
		intent.setAction(action);
		if(bundle != null){
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 任务执行失败时提示
	 */
	public void showTaskFailToast(Object obj) {
		if(obj == null){
			showToastLong(mContext.getResources().getString(R.string.network_no_connect));
			return;
		}
		try{
			String res = ((Response)obj).getResultDesc();
			if(!StringUtils.isEmpty(res)){
				showToastLong(res);
			}
		}catch(Exception e){
			//ignore
		}
	}

	//啟動实名制弹出框
	protected AuthDialog dialogConfirm;
	protected void showRealNameSystemDialog(String sureText ,String  contentText,final DialogCallback sureCallback) {
		dialogConfirm = new AuthDialog(this);
		dialogConfirm.setShowClose(true);
		dialogConfirm.setSureText(sureText);
		dialogConfirm.setContentText(contentText);
		dialogConfirm.setSureCallback(sureCallback);
		dialogConfirm.show();
	}
	//啟動个人信息弹出框
	protected void showClearPersonalDetailsDialog(String sureText,String  skipText,String title,String contentText,
												  final DialogCallback sureCallback,DialogCallback backPressedListener) {
		dialogConfirm = new AuthDialog(this);
		dialogConfirm.setShowClose(true);
		dialogConfirm.setTitle(title);
		dialogConfirm.setSureText(sureText);
		dialogConfirm.setSkipText(skipText);
		dialogConfirm.setContentText(contentText);
		dialogConfirm.setSureCallback(sureCallback);
		dialogConfirm.setBackPressedListener(backPressedListener);
		dialogConfirm.show();
	}

	/**
	 * 从sp中获取电话号码
	 */
	private void setPhonenumber() {
		if(TextUtils.isEmpty(MyApplication.communicationManager.userPhoneNbr)){
			Logger.warn("", "用户名蜜汁消失");
			com.evlevio.mihao.communication.ChargeOrder communicationManager = MyApplication.communicationManager;
			String UserPhoneNbr = "UserPhoneNbr";
			communicationManager.userPhoneNbr = (String) PreferenceUtils.get(MyApplication.appContext, UserPhoneNbr, "");
		}
	}
}
