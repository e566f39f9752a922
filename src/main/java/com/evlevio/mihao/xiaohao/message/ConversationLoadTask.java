package com.evlevio.mihao.xiaohao.message;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * 在后台读取系统短信会话，完成后放进 ConversationListFragment 的列表（同一个 smsMessages 对象，
 * 编辑模式的勾选就记在其中）并刷新。
 */
public class ConversationLoadTask extends AsyncTask<String, Void, ArrayList<SmsMessage2>> {
    private final ConversationListFragment fragment;

    public ConversationLoadTask(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ArrayList<SmsMessage2> doInBackground(String... params) {
        return SmsMessageHelper.collect(fragment.getActivity(), fragment.queryConversations());
    }

    @Override
    protected void onPostExecute(ArrayList<SmsMessage2> conversations) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.smsMessages.clear();
        fragment.smsMessages.addAll(conversations);
        fragment.conversationAdapter.notifyDataSetChanged();
    }
}
