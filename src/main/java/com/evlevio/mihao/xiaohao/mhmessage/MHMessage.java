package com.evlevio.mihao.xiaohao.mhmessage;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.response.XhSendSmsResponse;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.SendSmsTask;
import com.evlevio.mihao.xiaohao.message.MessageStore;
import com.evlevio.mihao.xiaohao.mihao.MHSelectContacts;
import com.evlevio.mihao.xiaohao.t9search.T9DialFragment;
import com.evlevio.mihao.xiaohao.t9search.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The xiaohao SMS thread with one number: the stored messages (messagedatabase.db) and an input
 * that sends from the xiaohao through xhSendSms. Extras: "number" (or "sendMessageNumber") and
 * "names" (or "sendMessageName"/"showname"); "edittextneed" is put in the input. Without a number
 * the recipient is typed in or picked with MHSelectContacts (result 5810, "map" number → name);
 * a long press on a message forwards it through MHSelectContacts.
 */
public class MHMessage extends MyFragmentActivity implements View.OnClickListener {

    /** One stored message; type "2" is sent from the xiaohao, issendsuccess "2" a failed send. */
    static class MessageItem {
        String time;
        String content;
        boolean sent;
        boolean failed;
    }

    /** MHSelectContacts answers a pick with this result code */
    private static final int PICK_CONTACTS = 5810;

    private MessageStore messageStore;
    private String number;
    private String name;
    private TextView titleText;
    private EditText numberEdit;
    private EditText inputEdit;
    private ListView listView;
    private MessageAdapter adapter;
    private final List<MessageItem> messages = new ArrayList<MessageItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mhmessage);
        messageStore = new MessageStore(this);

        number = firstExtra("number", "sendMessageNumber");
        name = firstExtra("names", "sendMessageName", "showname");

        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.mhmessage_send).setOnClickListener(this);
        findViewById(R.id.mhmessage_contacts).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text);
        numberEdit = (EditText) findViewById(R.id.mhmessage_number);
        inputEdit = (EditText) findViewById(R.id.mhmessage_input);
        listView = (ListView) findViewById(R.id.mhmessage_list);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MHMessage.this, MHSelectContacts.class);
                intent.putExtra("istransmit", "1");
                intent.putExtra("transmitmessage", messages.get(position).content);
                startActivity(intent);
                return true;
            }
        });

        String draft = getIntent().getStringExtra("edittextneed");
        if (!TextUtils.isEmpty(draft)) {
            inputEdit.setText(draft);
        }
        if (TextUtils.isEmpty(number)) {
            titleText.setText("新短信");
            numberEdit.setVisibility(View.VISIBLE);
            findViewById(R.id.mhmessage_contacts).setVisibility(View.VISIBLE);
        } else {
            showThread();
        }
    }

    private String firstExtra(String... keys) {
        for (String key : keys) {
            String value = getIntent().getStringExtra(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    private void showThread() {
        if (TextUtils.isEmpty(name)) {
            name = T9DialFragment.lookupContactName(this, number);
        }
        titleText.setText(TextUtils.isEmpty(name) || "未知".equals(name) ? number : name);
        loadMessages();
    }

    /** Oldest first; the store returns the newest first. */
    private void loadMessages() {
        messages.clear();
        Cursor cursor = messageStore.queryDetailsByNumber(number);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MessageItem item = new MessageItem();
                item.time = cursor.getString(cursor.getColumnIndex("sent_time"));
                item.content = cursor.getString(cursor.getColumnIndex("sent_content"));
                item.sent = "2".equals(cursor.getString(cursor.getColumnIndex("type")));
                item.failed = "2".equals(cursor.getString(cursor.getColumnIndex("issendsuccess")));
                messages.add(0, item);
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.mhmessage_send:
                send();
                break;
            case R.id.mhmessage_contacts:
                startActivityForResult(new Intent(this, MHSelectContacts.class), PICK_CONTACTS);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CONTACTS && resultCode == PICK_CONTACTS && data != null) {
            HashMap<String, String> picked = (HashMap<String, String>) data.getSerializableExtra("map");
            if (picked != null && !picked.isEmpty()) {
                numberEdit.setText(TextUtils.join(",", picked.keySet()));
            }
        }
    }

    private void send() {
        if (numberEdit.getVisibility() == View.VISIBLE) {
            String typed = numberEdit.getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(typed)) {
                ToastUtil.show(this, "请输入收件人号码");
                return;
            }
            number = typed;
        }
        final String content = inputEdit.getText().toString();
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtil.show(this, "请输入短信内容");
            return;
        }
        if (TextUtils.isEmpty(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber)) {
            ToastUtil.show(this, "您还没有小号");
            return;
        }
        SendSmsTask task = new SendSmsTask(this);
        task.setPhoneNumbers(number);
        task.setSubNumber(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
        task.setContent(content);
        task.setLoadingMessage("正在发送短信...");
        task.setShowLoading(true);
        task.setResultCallback(new ResultCallback() {
            @Override
            public void onSucc(Object msg) {
                if (!(msg instanceof XhSendSmsResponse)) {
                    onFail(msg);
                    return;
                }
                XhSendSmsResponse response = (XhSendSmsResponse) msg;
                boolean sent = response.isSuccess() && "0000".equals(response.getResultCode());
                if (!sent) {
                    ToastUtil.show(getApplicationContext(), response.getResultDesc());
                }
                onSendFinished(content, sent);
            }

            @Override
            public void onFail(Object msg) {
                ToastUtil.show(getApplicationContext(), msg instanceof XhSendSmsResponse
                        ? ((XhSendSmsResponse) msg).getResultDesc() : "服务器异常,发送失败");
                onSendFinished(content, false);
            }
        });
        task.execute();
    }

    /** Failed sends are stored too, marked issendsuccess "2". */
    private void onSendFinished(String content, boolean sent) {
        String datetime = TimeUtils.getStringDate();
        String millis = String.valueOf(System.currentTimeMillis());
        String xiaoHaoNumber = MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber;
        String displayName = T9DialFragment.lookupContactName(this, number);
        if (TextUtils.isEmpty(displayName) || "未知".equals(displayName)) {
            displayName = number;
        }
        messageStore.upsertSummary(displayName, MyApplication.communicationManager.phoneNumber, xiaoHaoNumber, number,
                "0", millis, datetime, content, "", "", "");
        messageStore.insertDetail(displayName, MyApplication.communicationManager.phoneNumber, xiaoHaoNumber, number,
                datetime, content, null, null, null, millis, "", "2", sent ? "1" : "2", summaryId(), "", "");
        if (sent) {
            inputEdit.setText("");
        }
        numberEdit.setVisibility(View.GONE);
        findViewById(R.id.mhmessage_contacts).setVisibility(View.GONE);
        showThread();
    }

    /** The _id of the number's summary row, which detail rows keep as _rid. */
    private String summaryId() {
        String id = "";
        Cursor cursor = messageStore.queryConversationByNumber(number);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getString(cursor.getColumnIndex("_id"));
            }
            cursor.close();
        }
        return id;
    }

    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MHMessage.this).inflate(R.layout.mhmessage_item, parent, false);
            }
            MessageItem item = messages.get(position);
            TextView timeText = (TextView) convertView.findViewById(R.id.mhmessage_item_time);
            TextView receivedText = (TextView) convertView.findViewById(R.id.mhmessage_item_received);
            TextView sentText = (TextView) convertView.findViewById(R.id.mhmessage_item_sent);
            View statusText = convertView.findViewById(R.id.mhmessage_item_status);
            timeText.setText(item.time);
            receivedText.setVisibility(item.sent ? View.GONE : View.VISIBLE);
            sentText.setVisibility(item.sent ? View.VISIBLE : View.GONE);
            (item.sent ? sentText : receivedText).setText(item.content);
            statusText.setVisibility(item.sent && item.failed ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
