package com.evlevio.mihao.kefu.push;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.LocationHelper;
import com.evlevio.mihao.common.Logger;
import com.ultrapower.utils.PreferenceUtils;

import java.util.Set;

public class AliasManager implements TagAliasCallback {
	protected static  final String logTag = null;
	private static AliasManager instance = null;
	private Context context;
	private LocationHelper pushConfig = null;

	private AliasManager() {

	}

	private AliasManager(Context context) {
		this.context = context;

	}

	public static synchronized AliasManager getInstance(Context context) {
		if (instance == null) {
			instance = new AliasManager(context);
		}
		return instance;
	}

	// JPush回调
	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		Logger.d("Request", "Jpush gotResult code:" + code);
		switch (code) {
		case 0:
			if (alias != null) {
				handler.sendMessage(handler.obtainMessage(0));
				break;
			}
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 使用之前保存的JPushKey（即jpush的别名）来设置别名
	 */
	public void setAliasFromPrefs() {
		Logger.info("jpush设置别名和tag", "设置"+ (String)PreferenceUtils.get(MyApplication.appContext, "JPushSuccess",""));
		try {
			Logger.info("jpush设置别名和tag", "1111别名="
					+ MyApplication.communicationManager.jpushKey);
			BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
					context);
			builder.statusBarDrawable = R.drawable.aboutus_xh1;
			builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置为自动消失
			builder.notificationDefaults = Notification.DEFAULT_SOUND; // 设置为铃声
			JPushInterface.setPushNotificationBuilder(1, builder);
			// 重新绑定alias
			MyApplication.communicationManager.jpushKey = (String)PreferenceUtils.get(MyApplication.appContext, "JPushKey","");
			JPushInterface.setAlias(context,
					MyApplication.communicationManager.jpushKey,
					new TagAliasCallback() {

						@Override
						public void gotResult(int code, String alias,
								Set<String> tags) {
							Logger.info("jpush设置别名和tag", "3333别名=" + alias
									+ "        tag=" + tags);
							if (code == 0) {
								PreferenceUtils.put(MyApplication.appContext, "JPushSuccess", "yes");
							}

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			Logger.info("jpush设置别名和tag", "4444失败了");
		}
	}
	/**
	 * 使用传过来的MihaoKey来设置别名
	 */
	public void setAlias(String MihaoKey) {
		Logger.info("jpush设置别名和tag", "设置"+ (String)PreferenceUtils.get(MyApplication.appContext, "JPushSuccess",""));
		try {
			Logger.info("jpush设置别名和tag", "1111别名="
					+ MyApplication.communicationManager.jpushKey);
			BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
					context);
			builder.statusBarDrawable = R.drawable.icon_xiaoh1;
			builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置为自动消失
			builder.notificationDefaults = Notification.DEFAULT_SOUND; // 设置为铃声
			JPushInterface.setPushNotificationBuilder(1, builder);
			// 重新绑定alias
			MyApplication.communicationManager.jpushKey = (String)PreferenceUtils.get(MyApplication.appContext, "JPushKey","");
			JPushInterface.setAlias(context,
					MihaoKey,
					new TagAliasCallback() {

						@Override
						public void gotResult(int code, String alias,
								Set<String> tags) {
							Logger.info("jpush设置别名和tag", "3333别名=" + alias
									+ "----tag=" + tags);
							if (code == 0) {
								PreferenceUtils.put(MyApplication.appContext, "JPushSuccess", "yes");
							}

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			Logger.info("jpush设置别名和tag", "4444失败了");
		}
	}
}
