package com.evlevio.mihao.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadManager;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.SplashActivity;
import com.evlevio.mihao.common.util.ChannelUtils;
import com.evlevio.mihao.common.util.ConnectivityUtils;
import com.evlevio.mihao.common.util.NetworkUtils;
import com.evlevio.mihao.communication.ChargeOrder;
import com.evlevio.mihao.recharge.ReChargeMainActivity;
import com.evlevio.mihao.update.UpdateNotification;
import com.evlevio.mihao.xiaohao.AnalyticsTracker;
import com.evlevio.mihao.xiaohao.addresslist.CallRecord;
import com.evlevio.mihao.xiaohao.contact2.ContactUtils;
import com.evlevio.mihao.xiaohao.model.UserModel;
import com.ct.client.jni.Encrypt;
import com.ultrapower.utils.PreferenceUtils;
import com.zhy.changeskin.SkinManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyApplication extends MultiDexApplication {
	public static UserModel userModel, globalData;
	public static SilentHandler shareModel;
	public static List<CallRecord> contactList;
	private static MyApplication instance;
	public static List<CallRecord> callRecordList;
	public static boolean isFirstLaunch = false;
	public static boolean isNetworkAvailable = true;
	public static boolean										isLogEnabled		= true;
	public static boolean										isDebug				= false;
	public static boolean										isUpdating			= false;
	public static Context appContext;
	public static ChargeOrder communicationManager, userInfo, userSession, userData;
	public static AppInfo appInfo, appState;
	public static AdSlots skinManager = new AdSlots();
	public static boolean isRechargeMode, isRechargeOpened, isSelectingContact;
	public static List<CallRecord> friendList;
	public static Map<String, Object> localContacts = new HashMap<String, Object>();
	private static List<Activity> activityStack = new LinkedList<Activity>();
	public static int											screenDensity		= 64;
	public static boolean isDownloading = false;
	public static boolean isBackground = false;
	public static boolean isSplashShown = false;
	public static boolean isFirstRun = true;
	public static boolean isLoggedIn = true;
	public static boolean isTestMode = false;
	public static boolean										isPushEnabled		= true;
	public static boolean isOffline = false;
	public static String encryptedKey = "";
	public static String										isLoginFlag			= "false";
	public static boolean isRealNameChecked = false;
	public static HashMap<String, String> extraParams = new HashMap<String, String>();
	public static String lastError = "";
	public static String userLevel = "0";
	public static String userName = "";
	public static String userToken = "";
	public static boolean										isBound				= false;
	public static String										deviceId			= "";
	public static boolean isAgreed = false;
	public static String channelId = "";
	public static String sessionId = ""; 
	public static String isAutoLogin = "true";
	private static Handler retryHandler = new Handler();
	// 条件满足时取消待执行任务，否则5分钟后再执行
	private static Runnable statusCheckRunnable = new Runnable() {
		@Override
		public void run() {
			if (ChannelUtils.isChannelReady(MyApplication.appContext) && NetworkUtils.isNetworkConnected(MyApplication.appContext)) {
				MyApplication.retryHandler.removeCallbacks(MyApplication.pendingRunnable);
			} else {
				Logger.info("MyApplication", "");
				MyApplication.retryHandler.postDelayed(MyApplication.pendingRunnable, 300000L);
			}
		}
	};
	private static Runnable pendingRunnable = new Runnable() {
		@Override
		public void run() {
			Logger.info("MyApplication", "");
		}
	};
	private String mobileNumber;
	private String mobileProvince;
	public static String clientInfo;
	public String emptyString = "";
	private char separatorEnd,separatorStart;
	private List<String> valueList;
	private String selectedValue;
	private String apkId = null;
	
	public List<String> getValueList() {
		return valueList;
	}

	public void setValueList(List<String> valueList) {
		this.valueList = valueList;
	}

	public void setSelectedValue(String selectedValue){
		this.selectedValue = selectedValue;
	}
	
	public String getSelectedValue(){
		return this.selectedValue;
	}
	
	public void setSeparatorStart(char separatorStart){
		this.separatorStart = separatorStart;
	}
	
	public char getSeparatorEnd(){
		return this.separatorEnd;
	}
	
	public char getSeparatorStart(){
		return this.separatorStart;
	}
	
	public String getMobileNumber() {
		return mobileNumber;
	}
	
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setContactName(String name) {
		this.mobileNumber = name;
	}

	public List<String> getPhoneNumbers() {
		return valueList;
	}

	public void setContactNumbers(List<String> numbers) {
		this.valueList = numbers;
	}

	public String getSourceType() {
		return selectedValue;
	}

	public char getKeyChar() {
		return separatorStart;
	}

	public char getKeyGroup() {
		return separatorEnd;
	}

	public String getPhoneNumber() {
		return mobileProvince;
	}

	public void setContactNumber(String number) {
		this.mobileProvince = number;
	}

	public String getMobileProvince() {
		return mobileProvince;
	}

	public void setMobileProvince(String mobileProvince) {
		this.mobileProvince = mobileProvince;
	}

	public static MyApplication getInstance(){
		if(instance==null){
			instance = new MyApplication();
		}
		return instance;
	}
	public static String currentActivityName;
	

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Robolectric creates the manifest's receivers before onCreate, and PhoneCallReceiver
		// inflates its view with this context when its class loads.
		appContext = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		NetworkUtils.init(this);
		appContext = getApplicationContext();
		encryptedKey = Encrypt.getCachedKey(this);
		// 通信管理器
		userInfo = userSession = userData = communicationManager = new ChargeOrder();
		shareModel = new SilentHandler();
		appInfo = appState = new AppInfo();
		clientInfo = buildClientInfo();
		screenDensity = ChannelUtils.getScreenDensity(appContext);
		isFirstLaunch = true;
		AsyncBitmapLoader.init(appContext);
		CrashHandler.getInstance().init(appContext);
		int networkType = ConnectivityUtils.getNetworkType(this);
		if(networkType == 1){
			AnalyticsTracker.networkEnv ="";
		}else if(networkType == 3){
			AnalyticsTracker.networkEnv = "";
		}else if(networkType == 0){
			AnalyticsTracker.networkEnv = "";
		}
		AnalyticsTracker.city = "";
		AnalyticsTracker.configure(NetworkUtils.getNetworkEnv(appContext), "", getApplicationContext());
		SkinManager.getInstance().init(this);
		if(Logger.isEnabled){
		}

        //init jpush
        JPushInterface.init(getApplicationContext());

        //请求JPush权限
        JPushInterface.requestPermission(getApplicationContext());
        ContactUtils.callMode= ContactUtils.CallMode.XIAOHAO;
        userModel = globalData = new UserModel();
		initMultiThreadDownload();
	}

    private void initMultiThreadDownload() {
        DownloadConfiguration configuration = new DownloadConfiguration();
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);

        DownloadManager.getInstance().init(getApplicationContext(), configuration);
    }

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * 添加Activity
	 * @param activity
	 */
	public static void addActivity(Activity activity){
		currentActivityName = activity.getClass().getName();
		activityStack.add(activity);
		if(!isFirstLaunch){
			//可以过滤掉一部分
			if (!(activity instanceof SplashActivity) && !(activity instanceof MainActivity) && !(activity instanceof ReChargeMainActivity)){
				activity.finish();
			}
		}
	}
	
	/**
	 * 移除Activity
	 * @param activity
	 */
	public static void removeActivity(Activity activity){
		activityStack.remove(activity);
	}
	
	/**
	 * 清除登录会话，同"退出登录"：我的 再显示登录页
	 */
	public static void clearCache(){
		communicationManager.jpushKey = "";
		communicationManager.phoneNumber = "";
		communicationManager.userPhoneNbr = "";
		communicationManager.loggedIn = false;
		communicationManager.realNameVerified = true;
		userModel.xiaoHaoInfo.xiaoHaoNumber = "";
		PreferenceUtils.put(appContext, "Mymihao", "");
		PreferenceUtils.put(appContext, "IsLogin", "no");
		PreferenceUtils.put(appContext, "JPushKey", "");
		PreferenceUtils.put(appContext, "UserPhoneNbr", "");
		if (MainActivity.instance != null) {
			MainActivity.instance.switchFragment("XHLogin");
		}
	}

	/**
	 * 结束除MainActivity外的所有Activity
	 */
	public static void finishAllActivities(int flag, String title) {
		for (Activity activity : activityStack) {
			if(!(activity instanceof MainActivity)){
				activity.finish();
			}
		}
		// 页面码 1000015-18：第 4 个标签是活动页
		if (flag == 4 && MainActivity.instance != null) {
			MainActivity.instance.switchFragment("PromotionFragment");
		}
	}
	
	public static void exitApp(){
		UpdateNotification.cancelNotification();
		for (Activity activity : activityStack) {
			activity.finish();
		}
		Logger.warn("", "");
		// 彻底退出
		System.exit(0);
	}
	
	private String buildClientInfo(){
		StringBuffer sb = new StringBuffer();
		sb.append("#");
		sb.append(ChannelUtils.getChannelId(appContext));
		sb.append("#");
		sb.append(ChannelUtils.getVersionName(appContext));
		sb.append("#");
		sb.append(NetworkUtils.getImei());
		sb.append("#");
		return sb.toString();
	}

	public static void resetState(){
	}
	
	public static int getActivityCount()
	{
		return activityStack.size();
	}

	public static boolean isMainActivityOpen()
	{
		for (Activity activity : activityStack)
		{
			if (activity instanceof MainActivity)
			{
				return true;
			}
		}
		return false;
	}
	public void saveApkId(String apkID){
		Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
		if(editor.putString("apk_id", apkID).commit()){
			this.apkId = apkID;
		}
	}
	public String getDownloadId(){
		return loadApkId();
	}
	public String loadApkId(){
		apkId = "";
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
		return apkId = sp.getString("apk_id", "1");
	}
	
}
