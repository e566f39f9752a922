package com.evlevio.mihao.xiaohao.commingcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.evlevio.mihao.common.Logger;

/**
 * 功能:来电广播接收类
 * 去电时只记录日志，其余情况根据当前通话状态记录来电号码
 */
public class CommingCallRecever extends BroadcastReceiver {

    /**
     * 电话管理器
     */
    private TelephonyManager telephonyManager;

    //来电号码
    private String incomingNumber;

    /**
     * Handles both outgoing-call broadcasts and call-state changes. Only the outgoing branch
     * checks the action; every other action falls through to the call-state switch.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("commingcallrecever","接收到:"+intent.getExtras().getString("name"));
        //得到系统的电话服务
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //如果是去电
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {       //去电时
            Logger.log("commingcallrecever","ACTION_NEW_OUTGOING_CALL :"+incomingNumber);
        } else {                                                               //来电时
            // Branches on the state TelephonyManager reports at this moment, not on any state
            // extra carried by the broadcast.
            switch (telephonyManager.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // Only the ringing branch sets incomingNumber, so the offhook, idle and
                    // outgoing logs print whatever this instance stored earlier, or null.
                    incomingNumber = intent.getStringExtra("incoming_number");
                    Logger.log("commingcallrecever","RINGING :"+ incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.log("commingcallrecever","CALL_STATE_OFFHOOK :"+ incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.log("commingcallrecever","CALL_STATE_IDLE :"+ incomingNumber);
                    break;
            }
        }
    }
}
