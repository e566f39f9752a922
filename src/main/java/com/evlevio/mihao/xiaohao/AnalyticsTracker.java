/*
 * Static wrapper around the Adobe Mobile analytics SDK that attaches shared context values to each
 * tracked page state and action: code and app version, device, channel, account, city, current
 * page and network. configure must run first, since it sets the context used by the
 * SharedPreferences helpers; on its first call only, it restores stored values and uploads any
 * error recorded in the previous run. Errors inside the tracker are caught and written to the
 * local "insight" preferences under internalException rather than thrown, so they go out on the
 * next launch.
 */
package com.evlevio.mihao.xiaohao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.ChannelUtils;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {

    /**
     * Evaluated once, when the class loads, from MyApplication.appContext.
     */
    private static String appVersion = ChannelUtils.getVersionName(MyApplication.appContext);
    private static String appChannel = ChannelUtils.getChannel(MyApplication.appContext);

    /**
     * Public and read on every getTrackingContextData call, so any assignment affects all later
     * events.
     */
    public static String networkEnv = "";
    public static String city = "";

    /**
     * Extra key/value pairs that setAdditionalData merges into the next page state and then
     * clears; values are cast to String. The map is created empty by the first configure, so
     * nothing is merged before that.
     */
    private static HashMap<String, Object> additionalData = null;
    /**
     * Set by configure. Until then, the preference helpers fail inside their try blocks: a save is
     * dropped and a read returns an empty string.
     */
    private static Context context = null;
    private static boolean firstRun = true;
    private static String deviceId = "";
    private static String codeVersion = "20160512"; // 代码发布版本号
    private static String account = "";
    /**
     * actionPage and lastActionPage go out once with the next page state and are reset to empty
     * afterwards.
     */
    private static String actionPage = "";
    private static String lastPage = "";
    private static String currentPage = "";
    private static String lastActionPage = "";

    private static String crashEventKey = "crashEvent";
    private static String actionEventKey = "actionEvent";
    private static String exceptionKey = "exception";
    private static String internalExceptionKey = "internalException";
    private static String customEventsKey = "customEvents";
    private static String lastPageKey = "lastPage";
    private static String lastActionPageKey = "lastActionPage";

    public static void configure(String deviceId, String city,
                                 Context context) {
        try {
            boolean isSlowRun = false;
            // Only the first call does any work; later calls with a new deviceId or city are
            // ignored.
            if (firstRun) {
                Config.setContext(context);

                AnalyticsTracker.context = context;
                HashMap<String, Object> data = getTrackingContextData();
                AnalyticsTracker.additionalData = new HashMap<String, Object>();

                account = getLocalData("account");

                // 设备ID
                AnalyticsTracker.deviceId = deviceId;
                saveLocalData("deviceId", deviceId);

                // 城市
                AnalyticsTracker.city = city;
                // A blank city falls back to the one saved by an earlier run; a non-blank one
                // replaces the saved value.
                if (isNotEmptyString(AnalyticsTracker.city)) {
                    saveLocalData("city", AnalyticsTracker.city);
                } else {
                    AnalyticsTracker.city = getLocalData("city");
                }

                // 读取上次保存的异常信息
                String lastPage = getLocalData(exceptionKey);
                String lastActionPage = getLocalData(internalExceptionKey);
                // Example: if the last run stored internalException "getLocalData-null", that
                // value is cleared and sent with customEvents=crashEvent in a
                // configureAppMeasurement action.
                if (isNotEmptyString(lastPage)
                        || isNotEmptyString(lastActionPage)) {
                    isSlowRun = true;// 需要进行数据上传操作
                    // Storage is cleared before sending, so the same error isn't reported again on
                    // the next launch.
                    saveLocalData("exception", "");
                    saveLocalData("internalException", "");
                    setTrackingContextData(exceptionKey, lastPage, data);
                    setTrackingContextData(internalExceptionKey, lastActionPage,
                            data);
                    setTrackingContextData(customEventsKey, crashEventKey, data);
                }

                // 创建第一次上报数据
                if (isSlowRun) {
                    Analytics.trackAction("configureAppMeasurement", data);
                }

                // Reached only if nothing above threw; after a failure the next call retries the
                // whole setup.
                firstRun = false;
            }
        } catch (Exception e) {
            trackException("configureAppMeasurement", e);
        }
    }

    public static void startActivity(Activity activity) {
        try {
            Config.collectLifecycleData(activity);
        } catch (Exception e) {
            trackException("startActivity", e);
        }
    }

    public static void stopActivity() {
        try {
            Config.pauseCollectingLifecycleData();
        } catch (Exception e) {
            trackException("stopActivity", e);
        }
    }

    public static void trackAppState(String pageName) {
        try {
            // Shifts the page history before building data, so currentPage in the sent map is
            // already the new page.
            lastPage = currentPage;
            currentPage = pageName;
            //获取上下文数据
            HashMap<String, Object> data = getTrackingContextData();
            setTrackingContextData(actionEventKey, actionPage, data);
            setTrackingContextData(lastActionPageKey, lastActionPage, data);
            setAdditionalData(data);

            // Reset after being copied, so each action value is reported with only one page state.
            actionPage = "";
            lastActionPage = "";
            // 发送数据
            Analytics.trackState(currentPage, data);
        } catch (Exception e) {
            trackException("trkAppState", e);
        }
    }


    public static void trackException(String methodName, Exception message) {
        try {
            if (isNotEmptyString(methodName)) {
                // Stored as "method-message", e.g. "stopActivity-timeout". Each error overwrites
                // the key, so only the latest is kept, and a blank method name records nothing.
                methodName += "-" + message.getMessage();
                saveLocalData(internalExceptionKey, methodName);
            }
        } catch (Exception e) {

        }
    }

    public static void setAdditionalData(HashMap<String, Object> data) {
        try {
            if (AnalyticsTracker.additionalData != null) {
                for (Map.Entry<String, Object> m : AnalyticsTracker.additionalData
                        .entrySet()) {
                    setTrackingContextData(m.getKey(), (String) m.getValue(),
                            data);
                }
                // Cleared after merging, so the extras apply to a single page state.
                AnalyticsTracker.additionalData.clear();
            }
        } catch (Exception e) {
            trackException("setAdditionalData", e);
        }
    }

    public static boolean isNotEmptyString(String str) {
        boolean isNotEmpty = false;
        try {
            // Whitespace-only strings count as empty.
            if (str != null && !str.trim().equals("")) { // 不为空
                isNotEmpty = true;
            }
        } catch (Exception e) {
            trackException("isNotEmptyString", e);
        }
        return isNotEmpty;
    }

    public static void saveLocalData(String key, String value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    "insight", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            // commit writes synchronously on the calling thread.
            editor.commit();
        } catch (Exception e) {
            // Skipping the report when the failing key is internalException stops trackException
            // and saveLocalData from calling each other without end.
            if (!internalExceptionKey.equals(key)) {
                trackException("saveLocalData", e);
            }
        }
    }

    public static String getLocalData(String key) {
        String result = "";
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    "insight", Context.MODE_PRIVATE);
            // A missing key reads as an empty string.
            result = preferences.getString(key, "");
        } catch (Exception e) {
            trackException("getLocalData", e);
        }
        return result;
    }

    public static void setTrackingContextData(String key, String value,
                                              HashMap<String, Object> data) {
        try {
            // Blank keys or values are dropped, so empty fields are left out of the map instead of
            // being sent empty.
            if (isNotEmptyString(key) && isNotEmptyString(value)
                    && data != null) {
                data.put(key, value);
            }
        } catch (Exception e) {
            trackException("setTrackingContextData", e);
        }
    }

    public static HashMap<String, Object> getTrackingContextData() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        try {
            setTrackingContextData("codeVersion", codeVersion, data);// 代码发布版本号
            setTrackingContextData("appVersion", appVersion, data);
            setTrackingContextData("deviceId", deviceId, data);// 设备ID
            setTrackingContextData("appChannel", appChannel, data);
            setTrackingContextData("account", account, data);
            setTrackingContextData("city", city, data);// 所在城市
            setTrackingContextData("currentPage", currentPage, data);// 当前页面
            setTrackingContextData("networkEnv", networkEnv, data);
        } catch (Exception e) {
            trackException("getTrackingContextData", e);
        }
        return data;
    }
}
