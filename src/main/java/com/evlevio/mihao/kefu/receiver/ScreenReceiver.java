/*
 * Reacts to broadcasts by checking whether the device's current province differs from its stored
 * home province. This runs only while two stored switches are on and ProvinceLocator reports the
 * time window open, and at most once per five minutes. onReceive filters the intent and posts the
 * context to checkHandler. A worker thread then refreshes the home province, applies the 24-hour
 * history rule and compares provinces; on roaming it saves the province and may start
 * retryHandler, which repeats the save every three minutes using a persisted counter and failure
 * flag. The fields are shared across these threads, so onReceive must set dataPreferences before
 * checkHandler reads it.
 */
package com.evlevio.mihao.kefu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.kefu.model.ContextPair;
import com.evlevio.mihao.kefu.model.SerializedPrefs;
import com.evlevio.mihao.kefu.location.ProvinceLocator;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ScreenReceiver extends BroadcastReceiver {
	/**
	 * Home province, loaded from or rebuilt into the "inlandImsiProvince" preference by the worker
	 * thread in checkHandler.
	 */
	private String inlandProvince;
	/**
	 * Province ProvinceLocator reports for the current location; the nested roaming thread reads
	 * it later, so it must stay set until then.
	 */
	private String sidProvince;
	private SharedPreferences dataPreferences;
	private SharedPreferences moreTimePreferences;
	private Map<String, Date> historyMap;
	private TelephonyManager telephonyManager;


	@Override
	public void onReceive(final Context context, Intent intent) {
		// Nothing runs until the app holds a phone number and the intent carries a non-empty
		// action; any such action passes this filter.
		if(MyApplication.communicationManager.phoneNumber == null || intent == null || TextUtils.isEmpty(intent.getAction())) return;
		Logger.debug("ScreenReceiver","action = " + intent.getAction());
		dataPreferences = context.getSharedPreferences("dataPerference",Context.MODE_PRIVATE);
		moreTimePreferences = context.getSharedPreferences("more_time",Context.MODE_PRIVATE);
		Boolean openStatus = moreTimePreferences.getBoolean("openStatus", true);
		boolean switchFlag = dataPreferences.getBoolean("switchFlag", true);
		boolean inlandPushCheck = openStatus && switchFlag;
		// Both switches default to true; the time window is consulted only when both are on,
		// otherwise the result is false.
		boolean checkInlandTime =  inlandPushCheck ? ProvinceLocator.isWithinTimeWindow(context): inlandPushCheck;
		if(checkInlandTime) {
			long currentTime = System.currentTimeMillis();
			// Cooldown of 300000 ms: with a stamp at T, a broadcast at T+240000 is skipped and one
			// at T+360000 passes. The new stamp is committed before the SIM check, so a failed
			// check still starts a fresh cooldown.
			if(currentTime - dataPreferences.getLong("inland_cooldown", 0) > 5 * 60 * 1000) {
				Editor dataEditor = dataPreferences.edit();
				dataEditor.putLong("inland_cooldown", currentTime);
				dataEditor.commit();
				telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// Taken together these checks require a present SIM and a non-null subscriber ID
				// that starts with "46003".
				if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT && telephonyManager.getSubscriberId() != null && (telephonyManager.getSubscriberId() == null || (telephonyManager.getSubscriberId() != null && telephonyManager.getSubscriberId().startsWith("46003")))) {
					Message message = new Message();
					message.obj = context;
					// The handler runs on the looper of the thread that built this receiver, then
					// moves the work to a new thread.
					checkHandler.sendMessage(message);
				}
			}
		}

	}

	private Handler checkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				Logger.error("ScreenReceiver","handleMessage");
				final Context context = (Context) msg.obj;
				new Thread() {
					@Override
					public void run() {
						telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
						// Relies on the dataPreferences field already assigned in onReceive.
						inlandProvince = dataPreferences.getString("inlandImsiProvince", "");
						dataPreferences = context.getSharedPreferences("dataPerference",Context.MODE_PRIVATE);
						String ta = dataPreferences.getString("inland_imsiTa","");
						boolean isUserNumberRight = false;
						boolean isTaNumberRight = false;
						String  numberTag = "";
						// The cached home province is kept only while the stored subscriber ID
						// matches the current one and a number tag is stored.
						if(ta.equalsIgnoreCase(telephonyManager.getSubscriberId())){
							isTaNumberRight = true;
							numberTag = dataPreferences.getString("inland_numberTag", "");
							if(!TextUtils.isEmpty(numberTag)){
								isUserNumberRight = true;
							}
						}else {
							isTaNumberRight = false;
						}

						// Otherwise the current phone number becomes the tag and the home province
						// is rebuilt from userId; if normalizing leaves it empty or null, the
						// check stops here.
						if (TextUtils.isEmpty(inlandProvince) || !isTaNumberRight || !isUserNumberRight) {
							Editor editor = context.getSharedPreferences("dataPerference",Context.MODE_PRIVATE).edit();
							editor.putString("inland_numberTag", MyApplication.communicationManager.phoneNumber);
							editor.commit();
							inlandProvince = MyApplication.communicationManager.userId;
							inlandProvince = normalizeProvince(inlandProvince);
							Editor dataEditor = dataPreferences.edit();
							dataEditor.putString("inlandImsiProvince", inlandProvince);
							dataEditor.commit();
							if(TextUtils.isEmpty(inlandProvince)){
								return;
							}
						}
						sidProvince = ProvinceLocator.getProvinceName(context);
						Logger.debug("tongibo","sidProvince===" + sidProvince);

						// 24小时内已记录过该省份时，只有未点击列表包含该省份才继续
						historyMap = (Map<String, Date>) SerializedPrefs.loadObject(context, "seven_history");
						if (historyMap != null) {
							if (historyMap.size() > 0 && !TextUtils.isEmpty(sidProvince) && historyMap.containsKey(sidProvince)) {
								Date current = new Date();
								Date value = historyMap.get(sidProvince);
								// 86400000 ms: a record from 23 hours ago applies the not-clicked
								// rule, while one from 25 hours ago lets the check go on.
								if ((current.getTime() - value.getTime()) < 24 * 60 * 60 * 1000) {
									List<String> notclickList = (List<String>) SerializedPrefs.loadObject(context, "inland_notClick_map");
									if (notclickList != null && notclickList.size() > 0) {
										if (!notclickList.contains(sidProvince)) {
											return;
										}
									} else {
										return;
									}
								}
							}
						}
						boolean roamFlag = false;
						if(!TextUtils.isEmpty(sidProvince)) {
							// inlandPushLog holds the last province found equal to home; when the
							// current province equals it, nothing further happens.
							String lastLocation = dataPreferences.getString("inlandPushLog", "");
							if(!sidProvince.equals(lastLocation)) {
								roamFlag = true;
								if(!TextUtils.isEmpty(sidProvince) && !TextUtils.isEmpty(inlandProvince)) {
									// Roaming means the current province differs from home,
									// ignoring case; on a match the province is logged so later
									// broadcasts stop at the check above.
									roamFlag = !sidProvince.equalsIgnoreCase(inlandProvince);
									if(!roamFlag) {
										Editor editor = dataPreferences.edit();
										editor.putString("inlandPushLog", sidProvince);
										editor.commit();
									}
								} else {
									// Without a home province, roaming is never flagged.
									roamFlag = false;
									if(!TextUtils.isEmpty(sidProvince)) {
									}
									if(!TextUtils.isEmpty(inlandProvince)) {
									}
								}
								if(roamFlag) {
									new Thread() {
										@Override
										public void run() {
											SerializedPrefs.saveObject(sidProvince, context);
											Editor dataEditor = dataPreferences.edit();
											final int counter = dataPreferences.getInt("inlandRoaming_time_counter",0);
											boolean failureFlag = dataPreferences.getBoolean("inlandRoaming_failureFlag", false);
											// A failure flag left by an exhausted retry run is
											// cleared instead of starting a new run; counter is
											// already 0 then, so the next roaming event can start
											// one.
											if (failureFlag) {
												dataEditor.putBoolean("inlandRoaming_failureFlag", false);
												dataEditor.commit();
											} else if(counter == 0) {
												final Message message = new Message();
												message.obj = new ContextPair(context, sidProvince);
												retryHandler.sendMessageDelayed(message, 3 * 60 * 1000);
											}
										}
									}.start();
								}
							}
						}
					}
				}.start();
			}

		}
	};
 
	// 每3分钟重试一次，累计6次后置失败标记并清零计数
	private Handler retryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {	
			if(msg.obj != null) {
				try {
					ContextPair pair = (ContextPair) msg.obj;
					Context context = pair.getContext();
					boolean failureFlag = context.getSharedPreferences("dataPerference",Context.MODE_PRIVATE).getBoolean("inlandRoaming_failureFlag", false);
					final SharedPreferences dataPreferences = context.getSharedPreferences("dataPerference",Context.MODE_PRIVATE);
					final Editor dataEditor = dataPreferences.edit();
					// Stored 0 gives 1 here; runs 1 to 5 store the count and reschedule, and run 6
					// sets the failure flag and resets the counter without rescheduling.
					final int counter = dataPreferences.getInt("inlandRoaming_time_counter",0) + 1;
					if(counter >= 6) {
						dataEditor.putBoolean("inlandRoaming_failureFlag", true);
						dataEditor.commit();
						dataEditor.putInt("inlandRoaming_time_counter", 0);
						dataEditor.commit();
					} else if (!failureFlag) {
						final Message message = new Message();
						message.obj = pair;
						SerializedPrefs.saveObject(pair.getName(), context);
						// Rechecks the flag after the save; when it is set, the counter is not
						// stored and no further retry is posted.
						if (!context.getSharedPreferences("dataPerference",Context.MODE_PRIVATE).getBoolean("inlandRoaming_failureFlag", false)) {
							dataEditor.putInt("inlandRoaming_time_counter", counter);
							dataEditor.commit();
							retryHandler.sendMessageDelayed(message, 3 * 60 * 1000);
						}
					}
				}catch(Exception e) {
					
				}
			}

		}
	};	

	/**
	 * Strips "省", or failing that "市", then maps any name containing one of five region names to
	 * that short name, e.g. "广西壮族自治区" becomes "广西". A null input throws inside the try and comes
	 * back as null.
	 */
	private String normalizeProvince(String inlandProvince) {
		try {
			if (inlandProvince.contains("省")) {
				inlandProvince = inlandProvince.replace("省", "");
			} else if (inlandProvince.contains("市")) {
				inlandProvince = inlandProvince.replace("市", "");
			}
			if (inlandProvince.contains("新疆"))
				return "新疆";
			else if (inlandProvince.contains("广西"))
				return "广西";
			else if (inlandProvince.contains("宁夏"))
				return "宁夏";
			else if (inlandProvince.contains("西藏"))
				return "西藏";
			else if (inlandProvince.contains("内蒙古"))
				return "内蒙古";
		}catch(Exception e) {
			e.printStackTrace();
		}
		return inlandProvince;
	}

}
