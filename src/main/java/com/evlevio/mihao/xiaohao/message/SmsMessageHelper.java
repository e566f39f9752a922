package com.evlevio.mihao.xiaohao.message;

import android.content.Context;
import android.database.Cursor;

import com.evlevio.mihao.xiaohao.model.ConversationModel;
import com.evlevio.mihao.xiaohao.t9search.T9DialFragment;

import java.util.ArrayList;

/**
 * 读系统短信库（content://sms）：按号码归并成会话，或按内容搜索短信
 */
public class SmsMessageHelper {

    /** 每个号码一条，取该号码最新的一条短信，并带上联系人名字 */
    public static ArrayList<SmsMessage2> getCollectedConversations(Context context) {
        Cursor cursor = context.getContentResolver().query(ConversationModel.ConversationColumns.URI, null, null, null,
                ConversationModel.ConversationColumns.ConversationColumn.DATE.getName() + " DESC");
        return collect(context, cursor);
    }

    /** cursor 为按时间倒序的短信行，读完即关闭；null 时返回空列表 */
    static ArrayList<SmsMessage2> collect(Context context, Cursor cursor) {
        ArrayList<SmsMessage2> conversations = SmsMessage2.groupByAddress(read(cursor));
        setContactNames(context, conversations);
        return conversations;
    }

    /** 内容包含 keyword 的短信，新的在前 */
    public static ArrayList<SmsMessage2> searchMessage(Context context, String keyword) {
        Cursor cursor = context.getContentResolver().query(ConversationModel.ConversationColumns.URI, null, "body LIKE ?",
                new String[]{"%" + keyword + "%"}, ConversationModel.ConversationColumns.ConversationColumn.DATE.getName() + " DESC");
        ArrayList<SmsMessage2> messages = read(cursor);
        setContactNames(context, messages);
        return messages;
    }

    private static ArrayList<SmsMessage2> read(Cursor cursor) {
        ArrayList<SmsMessage2> messages = new ArrayList<SmsMessage2>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    messages.add(new SmsMessage2(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return messages;
    }

    private static void setContactNames(Context context, ArrayList<SmsMessage2> messages) {
        for (SmsMessage2 message : messages) {
            String name = T9DialFragment.lookupContactName(context, message.address);
            message.contactName = "未知".equals(name) ? null : name;
        }
    }
}
