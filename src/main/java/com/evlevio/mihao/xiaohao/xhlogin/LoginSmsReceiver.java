/*
 * Broadcast receiver that rebuilds an SmsMessage from each PDU in the intent's pdus extra. For
 * each one it logs the sender, the body's length rather than its text, and the timestamp formatted
 * as yyyy-MM-dd HH:mm:ss. It does nothing else with the messages.
 */
package com.evlevio.mihao.xiaohao.xhlogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.evlevio.mihao.common.Logger;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class LoginSmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("短信", "短信-->onReceive");
        Bundle bundle = intent.getExtras();
        Object[] pdus = (Object[]) bundle.get("pdus");
        // One SMS can arrive split over several PDUs, and each part is decoded and logged
        // separately.
        for (Object p : pdus) {

            byte[] pdu = (byte[]) p;
            SmsMessage smsMessage = SmsMessage.createFromPdu(pdu);
            String fromAddress = smsMessage.getOriginatingAddress();
            // 短信内容
            String smsBody = smsMessage.getMessageBody();
            // getTimestampMillis gives epoch milliseconds, which java.sql.Date takes directly.
            // SimpleDateFormat then formats it like any java.util.Date.
            Date date = new Date(smsMessage.getTimestampMillis());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timeString = format.format(date);
            // 接收来源地址
            Logger.log("短信", "短信-------msm---------");
            Logger.log("短信", "短信-->mobile:" + fromAddress);
            // 短信接收内容
            Logger.log("短信", "短信-->content:***(" + (smsBody == null ? 0 : smsBody.length()) + ")");
            // 接受短信时间
            Logger.log("短信", "短信-->time:" + timeString);
        }

    }
}
