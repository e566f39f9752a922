package com.evlevio.mihao.kefu.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.xiaohao.mihao.MihaoNotice;
import com.evlevio.mihao.xiaohao.service.XHCallService;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	public static String callingNumber = "";// 来电后消息推送的主叫号码
	private String sendType = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Logger.e("JPush的推送内容", "[MyReceiver] onReceive - "
				+ intent.getAction() + ", extras: " + bundleToString(bundle));
		Logger.e("JPush的推送内容", "[MyReceiver] 接收Registration Id : "
				+ bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Logger.d("JPush的推送内容", "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Logger.e("JPush的推送内容", "[MyReceiver] 接收到推送下来的自定义消息: "
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));

			sendType = getExtraJsonValue(context, bundle.getString("cn.jpush.android.EXTRA"), "sendtype");
			Logger.e("JPush的推送内容","[MyReceiver] sendtype: " + sendType); 
			callingNumber = getExtraJsonValue(context, bundle.getString("cn.jpush.android.EXTRA"), "callingNumber");
			Logger.e("JPush的推送内容","callingNumber=" + callingNumber); 
			if (sendType.equals("3")) {
				XHCallService.overlayEnabled = "yes";
				Logger.e("JPush的推送内容","[MyReceiver] 改变了iscallxh:--匿名通知 "
						+ XHCallService.overlayEnabled); 
			}
			Logger.e("JPush的推送内容","[MyReceiver] 自定义bundle键值对:"
			+ bundle.getString("cn.jpush.android.EXTRA"));
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Logger.e("JPush的推送内容",
					"[MyReceiver] 接收到推送下来的通知"+ bundle.getString("cn.jpush.android.EXTRA"));

			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			
			//获取sendtype
			sendType = getExtraJsonValue(context, bundle.getString("cn.jpush.android.EXTRA"), "sendtype");
			//获取callingNumber
			callingNumber = getExtraJsonValue(context, bundle.getString("cn.jpush.android.EXTRA"), "callingNumber");
			Logger.e("JPush的推送内容","callingNumber=" + callingNumber); 
			//根据不同的sendType，做不同的处理
			if (sendType.equals("2")) {
			  try{
				MainActivity.instance.loadUnreadMessages();
			  }
			  catch(Exception e){
				  	
			  }
			} else if (sendType.equals("1")) {
								
			}else if(sendType.equals("3")){
				XHCallService.overlayEnabled = "yes";
				Logger.e("JPush的推送内容","[MyReceiver] 改变了iscallxh: --显示通知"
						+ XHCallService.overlayEnabled); 
			}
			
			try{
				sendSmsNoticeBroadcast(context, "3");
			}
			catch(Exception e){
				
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Logger.e("JPush的推送内容",
					"[MyReceiver] 用户点击打开了通知");
			Logger.e("JPush的推送内容",
					"[MyReceiver] 通知bundle键值对:" + bundle.getString("cn.jpush.android.EXTRA"));
			
			sendType = getExtraJsonValue(context, bundle.getString("cn.jpush.android.EXTRA"), "sendtype");
			Logger.e("JPush的推送内容","sendtype=" + sendType); 
			if (sendType.equals("2")) {
				try{
					Intent mLaunchIntent = context.getPackageManager().getLaunchIntentForPackage("com.evlevio.mihao");
					mLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);    
					mLaunchIntent.putExtra("towhere", "MihaoMessageListView2");
					context.startActivity(mLaunchIntent);
					Logger.e("JPush的推送内容","进程没被杀死,直接打开对应的界面");
				}
				catch(Exception e){
					Logger.e("JPush的推送内容","进程被杀死了,重新启动");
					Intent mLaunchIntent = context.getPackageManager().getLaunchIntentForPackage("com.evlevio.mihao");
					mLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);    
					mLaunchIntent.putExtra("towhere", "MihaoMessageListView2");
					context.startActivity(mLaunchIntent);
				}
			} else if (sendType.equals("1")) {
				try{
					MainActivity.instance.switchFragment("MihaoMain");
					
					Intent noticeIntent = new Intent(context, MihaoNotice.class);
					noticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					context.startActivity(noticeIntent);
					Logger.e("JPush的推送内容","进程没被杀死,直接打开对应的界面");
			    }
				catch(Exception e){
					Logger.e("JPush的推送内容","进程被杀死了,重新启动");
					Intent mLaunchIntent = context.getPackageManager().getLaunchIntentForPackage("com.evlevio.mihao");
					mLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);    
					mLaunchIntent.putExtra("towhere", "notice");
					context.startActivity(mLaunchIntent);
				}	
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Logger.e("JPush的推送内容",
					"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Logger.e("JPush的推送内容",
					"[MyReceiver]" + intent.getAction()
							+ " connected state change to " + connected );
		} else {
			Logger.e("JPush的推送内容",
					"[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 发送消息给短信界面.更新相应的界面
	 * 
	 * @param context
	 */
	private void sendSmsNoticeBroadcast(Context context,String sqlName) {
		Intent intent = new Intent();
		intent.setAction("com.mihao.mybroadcast");
		intent.putExtra("sqlname", sqlName);

		context.sendBroadcast(intent);
		Logger.info("短信界面的推送广播", "发送成功");
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private String getExtraJsonValue(Context context, String jsonData,String findedKey) // 获取json内指定的字段
	{
		String action = "";
		try {
			if (jsonData != null && !"".equals(jsonData)) {
				JSONObject info = NBSJSONObjectInstrumentation.init(jsonData);
				action = getJsonString(info, findedKey);
			}
		} catch (Exception e) {
			Logger.e("JPush跳转 数据解析异常~");
			e.printStackTrace();
		}
		return action;
	}

	private String getJsonString(JSONObject jo, String key) // 获取Json数据段
	{
		String str = "";
		try {
			if (jo.has(key)) {
				str = jo.getString(key);
			}
		} catch (Exception e) {
			Logger.e("JPush跳转 获取Json字段数据解析异常~");
			e.printStackTrace();
		}
		return str;
	}

}
