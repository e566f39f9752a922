package com.evlevio.mihao.xiaohao.message;

import android.text.TextUtils;

import com.evlevio.mihao.common.MyApplication;

import java.util.ArrayList;

/**
 * 一个会话的收件人列表，由 threads 表的 recipient_ids（空格分隔的 canonical id）解析而来
 */
public class Recipients extends ArrayList<Recipient> {

    /**
     * 各 id 当即解析（按 id 缓存），所以 blocking 与否结果相同
     */
    public static Recipients parse(String recipientIds, boolean blocking) {
        Recipients recipients = new Recipients();
        if (!TextUtils.isEmpty(recipientIds)) {
            for (String id : recipientIds.trim().split(" +")) {
                recipients.add(Recipient.get(MyApplication.appContext, id));
            }
        }
        return recipients;
    }

    /** 各收件人名字，以 ", " 分隔 */
    public String getDisplayNames() {
        StringBuilder sb = new StringBuilder();
        for (Recipient recipient : this) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(recipient.getName());
        }
        return sb.toString();
    }
}
