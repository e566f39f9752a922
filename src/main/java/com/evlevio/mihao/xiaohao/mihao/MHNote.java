/*
 * Shows the stored message conversations in a swipe-to-delete list and opens MHMessage for a
 * chosen contact or for a new message. initData reads every row of the message log into
 * NoteContact objects and fills noteContactsForSet, which is the list NoteAdapter, the swipe
 * handler and the item click handler all index by position. initData runs on create and again on
 * every resume, so the list is rebuilt from the database after returning from MHMessage. When the
 * communication manager is not connected, nothing is loaded and a notice image chosen by the
 * current skin is shown instead. Both launch paths share one Intent, so each path sets all three
 * extras before starting it.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.xiaohao.mhmessage.MHMessage;
import com.evlevio.mihao.xiaohao.t9search.T9DialFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ultrapower.utils.PreferenceUtils;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class MHNote extends MyFragmentActivity implements View.OnClickListener {

    private NoteAdapter noteAdapter;
    /**
     * Rows copied from the message log in cursor order; initData clears it before each read.
     */
    private List<NoteContact> noteContacts;
    /**
     * Backing list for the adapter; a ListView position is an index into this list, so changes to
     * it must be followed by notifyDataSetChanged.
     */
    private List<NoteContact> noteContactsForSet;
    /**
     * Scratch reference reused for each row built while reading the cursor.
     */
    private NoteContact noteContact;
    private ImageView title_left;

    /**
     * Reused for every launch of MHMessage; putExtra overwrites the previous values under the same
     * keys.
     */
    private Intent intent;

    private TextView title_right;
    private MessageLogDao messageLogDao;
    /**
     * Doubles as the empty or unavailable indicator: it shows the notice image when disconnected
     * and is hidden only when at least one row loads.
     */
    private ImageView loading;
    private SwipeMenuListView mihao_note_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws when the
        // content is already set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mhnote);
        messageLogDao = new MessageLogDao(this);
        intent = new Intent(this, MHMessage.class);

        title_right = (TextView) findViewById(R.id.title_right);
        loading = (ImageView) findViewById(R.id.loading);
        title_left = (ImageView) findViewById(R.id.title_left);

        mihao_note_listview = (SwipeMenuListView) findViewById(R.id.mihao_note_listview);
        // Paired with the unregister call in onDestroy so the skin manager drops this activity
        // when it is destroyed.
        SkinManager.getInstance().register(this);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        MyApplication.appContext);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(
                        0xFF, 0x3B, 0x30)));
                // set item width
                openItem.setWidth(190);
                // set item title
                openItem.setTitle("删除");
                // set item title fontsize
                openItem.setTitleSize(14);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
// set creator
        mihao_note_listview.setMenuCreator(creator);

// listen for menu item clicks
        mihao_note_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The number is read before the row is removed, because remove shifts later rows
                // down one index. The database row goes first, so the next initData does not bring
                // the entry back.
                messageLogDao.deleteOneByNumber(noteContactsForSet.get(position).number);
                noteContactsForSet.remove(position);
                noteAdapter.notifyDataSetChanged();
                return false;
            }
        });


        title_right.setOnClickListener(this);
        // The lists and adapter must exist before initData, which clears and fills them and hands
        // the adapter to the list view.
        noteContacts = new ArrayList<NoteContact>();
        noteContactsForSet = new ArrayList<NoteContact>();
        title_left.setOnClickListener(this);
        noteAdapter = new NoteAdapter();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch initData therefore runs twice, once from onCreate and once here; each
        // run clears both lists first, so no rows are duplicated.
        initData();
    }

    private void initData() {
        if (!MyApplication.communicationManager.connected) {
            title_right.setText("");
            // Blocks the new-message action while disconnected, since the title_right case in
            // onClick would otherwise start MHMessage.
            title_right.setClickable(false);
            // A missing preference returns the default "", which selects the default notice image.
            String changeskin = (String) PreferenceUtils.get(MyApplication.appContext, "changeskin", "");
            if ("blue".equals(changeskin)) {
                loading.setImageResource(R.drawable.mh_note_cannotuse_blue);
            } else {
                loading.setImageResource(R.drawable.mh_note_cannotuse);
            }
        } else {
            noteContactsForSet.clear();
            noteContacts.clear();
            Cursor cursor = messageLogDao.select();
            while (cursor.moveToNext()) {
                // Columns 1 to 4 hold name, number, message and time in that order; column 0 is
                // not read.
                String name = cursor.getString(1);
                String number = cursor.getString(2);
                String message = cursor.getString(3);
                String time = cursor.getString(4);
                noteContact = new NoteContact();
                noteContact.name = name;
                noteContact.time = time;
                noteContact.message = message;
                noteContact.number = number;
                noteContacts.add(noteContact);
            }
            Logger.log("短信2", noteContactsForSet.size() + "");
            // Each contact is copied into the adapter's list with count set to 0, so the display
            // list matches the cursor rows one for one.
            for (NoteContact noteContact : noteContacts) {
                Cursor numberCursor = messageLogDao.selectOneByNumber(noteContact.number);
                while (numberCursor.moveToNext()) {
                }
                numberCursor.close();
                noteContact.count = 0;
                noteContactsForSet.add(noteContact);
            }
            cursor.close();
            // The adapter is set again on each load; its data comes from noteContactsForSet, which
            // was just refilled.
            mihao_note_listview.setAdapter(noteAdapter);
            noteAdapter.notifyDataSetChanged();
            mihao_note_listview.setVisibility(View.VISIBLE);
            // With zero rows the loading image stays visible and takes the place of an empty list.
            if (noteContactsForSet.size() > 0) {
                loading.setVisibility(View.INVISIBLE);
            }
            // Registered on each load, replacing the listener from the previous call.
            mihao_note_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    // Removes every "null," substring from the stored number, so "null,12345" is
                    // sent as "12345".
                    intent.putExtra("sendMessageNumber", noteContactsForSet.get(position).number.replace("null,", ""));
                    intent.putExtra("sendMessageName", noteContactsForSet.get(position).name);
                    intent.putExtra("needLock", "true");
                    // The lock is set and verification reset before MHMessage starts, matching
                    // needLock "true" in the extras.
                    MyApplication.userModel.lockState.locked = true;
                    MyApplication.userModel.lockState.verified = false;
                    MyApplication.userModel.recentPages.clear();
                    startActivity(intent);

                    NBSEventTraceEngine.onItemClickExit();
                }
            });

        }

    }

    /**
     * Rebuilds noteContactsForSet from the message log the way initData does, but keeps what
     * noteContacts already holds, so rows read here are added after the existing ones. It also
     * leaves the adapter un-notified.
     */
    private void reloadData() {
        noteContactsForSet.clear();
        Cursor cursor = messageLogDao.select();
        while (cursor.moveToNext()) {
            String name = cursor.getString(1);
            String number = cursor.getString(2);
            String message = cursor.getString(3);
            String time = cursor.getString(4);
            noteContact = new NoteContact();
            noteContact.name = name;
            noteContact.time = time;
            noteContact.message = message;
            noteContact.number = number;
            noteContacts.add(noteContact);
        }
        for (NoteContact noteContact : noteContacts) {
            Cursor numberCursor = messageLogDao.selectOneByNumber(noteContact.number);
            while (numberCursor.moveToNext()) {
            }
            noteContact.count = 0;
            noteContactsForSet.add(noteContact);
        }
        cursor.close();
        mihao_note_listview.setAdapter(noteAdapter);
        mihao_note_listview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Every click is wrapped between this enter call and the exit call at the end of the
        // method.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // Unlike the item click path, verified is left unchanged and needLock is "false".
                // Empty number and name overwrite any extras left on the shared Intent by an
                // earlier item click.
                MyApplication.userModel.lockState.locked = true;
                MyApplication.userModel.recentPages.clear();
                intent.putExtra("sendMessageNumber", "");
                intent.putExtra("sendMessageName", "");
                intent.putExtra("needLock", "false");
                startActivity(intent);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * One conversation row; count is always set to 0 by the loaders and is not shown by the
     * adapter.
     */
    public class NoteContact {
        String name;
        String time;
        String message;
        String number;
        int count;
    }


    public class NoteAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return noteContactsForSet.size();
        }

        @Override
        public Object getItem(int position) {
            return noteContactsForSet.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so it changes when a row above is deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A view is inflated only when no recycled view is passed in; recycled views reuse the
            // holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.mihaonote_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.message = (TextView) convertView.findViewById(R.id.message);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // With no stored name the number is looked up in contacts; if the lookup returns 未知,
            // the raw number is shown instead of that text.
            if (TextUtils.isEmpty(noteContactsForSet.get(position).name)) {
                holder.name.setText(
                        T9DialFragment.lookupContactName(MHNote.this, noteContactsForSet.get(position).number)
                                .equals("未知")
                                ? noteContactsForSet.get(position).number
                                : T9DialFragment.lookupContactName(MHNote.this, noteContactsForSet.get(position).number)
                );
            } else {
                holder.name.setText(
                        noteContactsForSet.get(position).name
                );
            }
            holder.time.setText(noteContactsForSet.get(position).time);
            holder.message.setText(noteContactsForSet.get(position).message);
            return convertView;
        }

        public class ViewHolder {
            public TextView number;
            public TextView time;
            public TextView message;
            public TextView name;
            public TextView count;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the skin manager, matching the register call in onCreate.
        SkinManager.getInstance().unregister(this);
    }
}
