/*
 * Feeds a ListView of SMS conversations, one ConversationListItem row per SmsMessage2, showing
 * name or address, relative date, body, unread and draft indicators, and a checkbox only in edit
 * mode. reloadAsync loads the collected conversations on a background thread, sorts them newest
 * first, then swaps the list and notifies on the UI thread. setEditMode only flips a flag that
 * getView reads, so rows change only after the caller triggers notifyDataSetChanged.
 */
package com.evlevio.mihao.xiaohao.message;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.evlevio.mihao.R;
import com.evlevio.mihao.xiaohao.contact2.ContactUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class ConversationListAdapter extends BaseAdapter {
    /**
     * Replaced wholesale by reloadAsync and read directly by getCount and getView, so it must
     * never be null.
     */
    ArrayList<SmsMessage2> items;
    private Context context;
    private boolean editMode = false;
    private Set<Long> selectedIds = new HashSet<>();

    public ConversationListAdapter(Context context, ArrayList<SmsMessage2> items) {
        this.context = context;
        this.items = items;
    }

    public boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getConversation(position);
    }

    public SmsMessage2 getConversation(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change whenever a reload reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null)
            v = LayoutInflater.from(context).inflate(R.layout.xh_conversation_list_item, parent, false);
        else v = convertView;
        // The inflated layout's root must be a ConversationListItem, or this cast throws.
        ConversationListItem item = (ConversationListItem) v;
        ((RelativeLayout.LayoutParams) item.bodyView.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.date);

        // Falls back to the raw address when the contact name is null or empty.
        item.fromView.setText(TextUtils.isEmpty(getConversation(position).contactName) ? getConversation(position).address : getConversation(position).contactName);
        item.dateView.setText(ContactUtils.formatRelativeDate(getConversation(position).date));
        item.bodyView.setText(getConversation(position).body);
        item.unreadIndicator.setVisibility(getConversation(position).read ? View.GONE : View.VISIBLE);

        item.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Checkbox state comes from the message's selected flag, so a recycled row never keeps the
        // previous row's check.
        item.checkBox.setChecked(getConversation(position).selected);

        item.draftIndicator.setVisibility(getConversation(position).hasDraft ?
                View.VISIBLE : View.GONE);
        return v;
    }

    public void reloadAsync() {
        new AsyncTask<String, Integer, ArrayList<SmsMessage2>>() {
            @Override
            protected ArrayList<SmsMessage2> doInBackground(String... params) {
                ArrayList<SmsMessage2> messages = SmsMessageHelper.getCollectedConversations(context);
                Collections.sort(messages, new Comparator<SmsMessage2>() {
                    @Override
                    public int compare(SmsMessage2 smsMessage, SmsMessage2 t1) {
                        // Arguments are swapped to sort descending: dates 100 and 200 come out as
                        // 200, then 100.
                        return Long.compare(t1.date, smsMessage.date);
                    }
                });
                return messages;
            }

            @Override
            protected void onPostExecute(final ArrayList<SmsMessage2> newItems) {
                // Runs on the UI thread, so the list swap and notifyDataSetChanged happen together
                // before the ListView asks for rows again.
                items = newItems;
                ConversationListAdapter.this.notifyDataSetChanged();
            }
        }.execute();
    }

}
