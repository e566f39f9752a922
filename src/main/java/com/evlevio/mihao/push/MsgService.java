/*
 * Polls a server for push messages on an alarm-driven loop. onStartCommand calls scheduleTask,
 * which turns the next-ask time stored in SharedPrefs into a clamped delay and arms a one-shot
 * alarm that broadcasts PUSH_START. The service's own MsgReceiver catches that broadcast and runs
 * checkTask on a new thread. checkTask makes sure a user token exists, logging in only for
 * channels in channelNames, then fetches the push reply and posts it to handler. handler stores
 * the next ask time, either from the reply or as a retry gap, rearms the alarm and on success
 * shows the message, so the stored time is the state that ties each round to the next.
 */
package com.evlevio.mihao.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.evlevio.mihao.common.LoginHelper;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.SharedPrefs;
import com.evlevio.mihao.common.util.ChannelUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.request.GetPushRequest;
import com.evlevio.mihao.communication.result.ResultStatus;
import com.evlevio.mihao.communication.response.GetPushResponse;
import com.evlevio.mihao.communication.response.model.PushMsgItem;

import java.util.Random;
import java.util.TimerTask;

public class MsgService extends Service {
    private Context context;
    private MsgReceiver receiver;
    private Intent alarmIntent;
    private PendingIntent pendingAlarmIntent;
    private AlarmManager alarmManager;

    /**
     * Exact channel names checked with equals in isTianyiPushVersion; only these channels get the
     * automatic login in checkTask, all others wait and retry every 10 seconds.
     */
    public static final String[] channelNames = new String[]{
            "channel17",
            "channel57",
            "channel179",
            "channel212",
            "channel213",
            "channel229",
            "channel235",
            "channel243",
            "channel249",
            "channel250",
            "channel255",
            "channel257",
            "channel258",
            "channel259",
            "channel260",
            "channel262",
            "channel263",
            "channel264",
            "channel265",
            "channel266",
            "channel267",
            "channel268",
            "channel269",
            "channel270",
            "channel271",
            "channel272",
            "channel273",
            "channel274",
            "channel275",
            "channel276",
            "channel277",
            "channel278",
            "channel293",
            "channel1532",
            "channel1537",
            "channel1539",
            "channel1543"
    };

    /**
     * Static, so the count survives new service instances in the same process; getGapMs uses it to
     * make every fourth gap a long one.
     */
    private static int gapCounter = 1;

    /**
     * The receiver is created here but only registered in onCreate, once the service is attached
     * to its context.
     */
    public MsgService() {
        context = this;
        receiver = new MsgReceiver();
    }

    /**
     * Built during field initialisation, so it runs on the looper of the thread that constructs
     * the service; checkTask posts a GetPushResponse in msg.obj from its worker thread to get back
     * here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            GetPushResponse response = (GetPushResponse) msg.obj;
            if (response.isSuccess()) {
                //通讯成功：设置下次询问时间
                long nextAskTime = response.getNextAskTime();
                // The reply's value is a delay in milliseconds, made absolute by adding the
                // current time, with one minute as the floor: 30000 becomes now + 60000, while
                // 300000 becomes now + 300000.
                if (nextAskTime < 60000) {
                    nextAskTime = System.currentTimeMillis() + 60000;
                    SharedPrefs.setNextAskTime(context, nextAskTime);
                    if (MyApplication.isSplashShown) {
                        ChannelUtils.debugLog("通讯成功：nextAskTime小于1分钟则设置nextAskTime为1分钟");
                    }
                } else {
                    nextAskTime = nextAskTime + System.currentTimeMillis();
                    SharedPrefs.setNextAskTime(context, nextAskTime);
                    if (MyApplication.isSplashShown) {
                        ChannelUtils.debugLog("通讯成功：nextAskTime大于1分钟则保留nextAskTime的值");
                    }
                }
                // scheduleTask reads the time just stored, so the store has to come first or the
                // alarm would use the provisional time set by checkTask.
                scheduleTask();

                //处理返回的信息内容
                showPushMsg(response);

            } else {
                if (MyApplication.isSplashShown) {
                    ChannelUtils.debugLog("通讯失败：获取随机生成的nextAskTime");
                }
                //通讯失败：重试间隔
                long nextAskTime = System.currentTimeMillis() + getGapMs();
                SharedPrefs.setNextAskTime(context, nextAskTime);
                scheduleTask();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Not exported, so only broadcasts from inside the app, such as the alarm built in
        // scheduleTask with setPackage, reach this receiver; onDestroy unregisters it.
        registerReceiver(receiver, new IntentFilter("PUSH_START"), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        if (MyApplication.isSplashShown) {
            ChannelUtils.debugLog("MsgService被关闭");
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command rearms the alarm from the stored time; START_STICKY asks the system
        // to recreate the service if it kills it.
        scheduleTask();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands the work to checkRunner so the network call does not run inside onReceive.
            checkRunner.run();
        }
    }

    /**
     * Used only as a Runnable by checkRunner, never scheduled on a Timer.
     */
    TimerTask checkTask = new TimerTask() {
        @Override
        public void run() {
            if (StringUtils.isEmpty(SharedPrefs.getUserToken(context))) {
                Logger.info("MsgService", "用户未登录...");
                if (MyApplication.isSplashShown) {
                    ChannelUtils.debugLog("用户未登录...");
                }
                //非天翼版本暂停自动登录
                if (!isTianyiPushVersion(context)) {
                    Logger.info("MsgService", "非天翼推送版本,无需自动登录...");
                    if (MyApplication.isSplashShown) {
                        ChannelUtils.debugLog("非天翼推送版本,无需自动登录...");
                    }
                    SharedPrefs.setNextAskTime(context, System.currentTimeMillis() + 10 * 1000);
                    scheduleTask();
                    return;
                }
                // SKIP retries in 10 seconds, FAIL retries after a getGapMs gap, and any other
                // result goes on to the request.
                ResultStatus loginResult = login();
                if (loginResult == ResultStatus.SKIP) {
                    Logger.info("MsgService", "无帐密信息...");
                    if (MyApplication.isSplashShown) {
                        ChannelUtils.debugLog("无帐密信息...");
                    }
                    SharedPrefs.setNextAskTime(context, System.currentTimeMillis() + 10 * 1000);
                    scheduleTask();
                    return;
                } else if (loginResult == ResultStatus.FAIL) {
                    Logger.info("MsgService", "登录失败...");
                    if (MyApplication.isSplashShown) {
                        ChannelUtils.debugLog("登录失败...");
                    }
                    SharedPrefs.setNextAskTime(context, System.currentTimeMillis() + getGapMs());
                    scheduleTask();
                    return;
                }
                SharedPrefs.getUserToken(context);
            }

            // A time one minute ahead is stored first; the handler sets the next one from the reply
            // and rearms the alarm.
            SharedPrefs.setNextAskTime(context, System.currentTimeMillis() + 60 * 1000);
            GetPushRequest request = new GetPushRequest();
            request.setPhoneNbr(SharedPrefs.getMobileNumber(context));
            // getResponse runs on this worker thread; the result is handed to handler so that
            // storing the time, rearming the alarm and starting activities happen on the handler's
            // thread.
            handler.obtainMessage(0, request.getResponse()).sendToTarget();
        }
    };

    Runnable checkRunner = new Runnable() {
        @Override
        public void run() {
            // Each alarm starts a fresh thread that runs the same checkTask instance.
            new Thread(checkTask).start();
        }
    };

    /**
     * The delay is the stored time minus now. Over one week it is replaced by a getGapMs gap,
     * which is also stored; below zero it becomes 0. The alarm fires one second after the delay: a
     * time 90 s ahead gives now + 91 s, and a time 10 s in the past gives now + 1 s.
     */
    private void scheduleTask() {
        long lastScheduleTime = SharedPrefs.getNextAskTime(context);
        long delay = lastScheduleTime - System.currentTimeMillis();

        if (MyApplication.isSplashShown) {
            ChannelUtils.debugLog("scheduleTask打印nextAskTime和delay的值" + " " + "nextAskTime：" + lastScheduleTime + " " + "delay：" + delay);
        }

        //下次查询时间超过一周则重新设置delay
        if (delay > 7 * 24 * 60 * 60 * 1000L) {
            delay = getGapMs();
            SharedPrefs.setNextAskTime(context, System.currentTimeMillis() + delay);
            if (MyApplication.isSplashShown) {
                ChannelUtils.debugLog("某些原因(平台或者未知异常)导致下次查询时间超过一周 则设置新的delay：" + delay);
            }
        }
        if (delay < 0) {
            delay = 0;
            if (MyApplication.isSplashShown) {
                ChannelUtils.debugLog("某些原因delay<0 则设置新的delay为0：" + delay);
            }
        }

        alarmIntent = new Intent("PUSH_START");
        alarmIntent.setPackage(getPackageName());
        // Same action, package and request code each time, so the PendingIntent matches the
        // previous one and AlarmManager.set replaces any pending alarm instead of adding a second.
        pendingAlarmIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        // RTC does not wake the device; an alarm that falls due while it sleeps is delivered when
        // it next wakes.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delay + 1000, pendingAlarmIntent); // 1秒后触发
    }

    private void showPushMsg(GetPushResponse response) {
        // Stops if the reply, its message or the message link check fails; only after that is
        // hasMsg tested.
        if (null == response || null == response.getMsg() || !response.getMsg().isLinkLegal(context)) {
            Logger.e("MsgService", "showPushMsg: 消息参数异常");
            return;
        }
        if (!response.hasMsg()) {
            Logger.info("MsgService", "消息体为空~");
            return;
        }

        PushMsgItem msg = response.getMsg();
        PushMsgDatabase db = new PushMsgDatabase(context);
        db.saveMessage(response.getMsg());
        // With the main activity open and the app in the foreground, the message opens at once as
        // a dialog activity; otherwise it becomes a notification.
        if (MyApplication.isMainActivityOpen() && !ChannelUtils.isAppInBackground(context)) {
            //直接打开
            Intent intent = new Intent(context, ShowPushMsgActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("MSG_DATA", msg);
            startActivity(intent);
            return;
        }

        new PushNotifier(context).showNotification(msg.getId(), msg.getTitle());
        db.saveMessage(msg);
    }

    /**
     * Returns 2 minutes in milliseconds unless the counter is a multiple of 4 before the
     * increment; the counter starts at 1, so calls 1 to 3 give 120000 ms and the fourth gives a
     * random 60 to 299 minutes, such as 60 → 3600000 ms.
     */
    private long getGapMs() {
        long minute = 2;
        if (gapCounter % 4 == 0) {
            minute = randomInRange(60, 300);
        }
        gapCounter++;
        if (MyApplication.isSplashShown) {
            ChannelUtils.debugLog("来自getGapTimsMs—某些原因设置新的gap：" + minute * 60 * 1000L);
        }
        return minute * 60 * 1000L;
    }

    /**
     * Returns a value in [min, max) because nextInt excludes its bound; when min >= max it returns
     * max.
     */
    private long randomInRange(int min, int max) {
        if (min >= max) {
            return (long) max;
        }
        Random rand = new Random();
        return rand.nextInt((max - min)) + min;
    }

    /**
     * Saves the token held by communicationManager whatever the login result, and returns that
     * result for checkTask to branch on.
     */
    public ResultStatus login() {
        LoginHelper cr = new LoginHelper(context, null);
        ResultStatus res = cr.login();

        SharedPrefs.saveUserToken(context, MyApplication.communicationManager.token);
        return res;
    }

    public static boolean isTianyiPushVersion(Context context) {
        boolean result = false;
        String channelName = ChannelUtils.getChannelName(context);
        for (String tempName : channelNames) {
            if (channelName.equals(tempName)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
