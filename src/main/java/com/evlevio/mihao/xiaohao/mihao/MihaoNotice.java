/*
 * Lists system notices. On create, unread notices are fetched from the server and then rows saved
 * locally by NoticeLogDao are appended after them. Both the adapter and the item click handler
 * index into noticesForAdapter, so their positions line up. Tapping an unread notice saves it
 * locally as read, sends the id to the server and hides its red dot. Every tap then opens
 * MiHaoNoticeDetails. The success and failure paths of the server fetch both end in getLocalData,
 * so local rows are loaded once per screen.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.communication.response.ChangeNoticeStateResponse;
import com.evlevio.mihao.communication.response.GetNoreadNoticesResponse;
import com.evlevio.mihao.communication.task.ChangeNoticeStateTask;
import com.evlevio.mihao.communication.task.GetNoreadNoticesTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.r0adkll.slidr.Slidr;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class MihaoNotice extends MyFragmentActivity implements View.OnClickListener {
    private ImageView back;
    private ListView notice_listview;
    private NoticeLogDao noticeLogDao;
    /**
     * Server notices first, then local rows; any change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<NoticeOne> noticesForAdapter;
    private NoticeAdapter noticeAdapter;
    private ImageView loading;
    private TextView loading_text;
    private List<NoticeOne> noticesFromServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().register(this);
        setContentView(R.layout.activity_mihao_notice);
        // The notice-read flag is set as soon as the screen opens, before any notice is tapped.
        MyApplication.userModel.mihaoState.noticeRead = true;
        back = (ImageView) findViewById(R.id.back);
        notice_listview = (ListView) findViewById(R.id.notice_listview);
        loading = (ImageView) findViewById(R.id.loading);
        loading_text = (TextView) findViewById(R.id.loading_text);

        noticesFromServer = new ArrayList<NoticeOne>();
        noticesForAdapter = new ArrayList<NoticeOne>();

        back.setOnClickListener(this);

        noticeLogDao = new NoticeLogDao(MihaoNotice.this);
        noticeAdapter = new NoticeAdapter();
        notice_listview.setAdapter(noticeAdapter);

        // Slidr lets the user close the activity with a swipe.
        Slidr.attach(MihaoNotice.this);
        getNoreadNotices();

        notice_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Only unread items are saved locally and reported to the server; already read
                // items skip both but still open the details screen.
                if (!noticesForAdapter.get(position).isread) {
                    // The last argument is the read flag as a string; getLocalData later turns it
                    // back into a boolean by comparing with "true".
                    noticeLogDao.add(
                            noticesForAdapter.get(position).id,
                            noticesForAdapter.get(position).title,
                            noticesForAdapter.get(position).cellphone,
                            noticesForAdapter.get(position).syscontent,
                            noticesForAdapter.get(position).eventtime,
                            "true"
                    );
                    //修改服务器的标志
                    changeNoticeStatus(noticesForAdapter.get(position).id);
                }
                // The item is marked read locally at once, whatever the server answers.
                noticesForAdapter.get(position).isread = true;
                noticeAdapter.notifyDataSetChanged();

                // The detail screen gets the title, content and time as extras.
                Intent intent = new Intent(MihaoNotice.this, MiHaoNoticeDetails.class);
                intent.putExtra("title", noticesForAdapter.get(position).title);
                intent.putExtra("message", noticesForAdapter.get(position).syscontent);
                intent.putExtra("time", noticesForAdapter.get(position).eventtime);
                MihaoNotice.this.startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * Reads every row from NoticeLogDao, taking columns 1 to 6 as id, title, cellphone, content,
     * time and read flag; column 0 is not read. The rows are appended after whatever the list
     * already holds.
     */
    public void getLocalData() {
        Cursor cursor = noticeLogDao.select();
        while (cursor.moveToNext()) {
            String id = cursor.getString(1);
            String title = cursor.getString(2);
            String cellphone = cursor.getString(3);
            String syscontent = cursor.getString(4);
            String eventtime = cursor.getString(5);
            String isread = cursor.getString(6);
            NoticeOne noticeOne = new NoticeOne();
            noticeOne.id = id;
            noticeOne.eventtime = eventtime;
            noticeOne.title = title;
            noticeOne.cellphone = cellphone;
            noticeOne.syscontent = syscontent;
            // Only the exact string "true" counts as read; any other value leaves the red dot
            // shown.
            noticeOne.isread = isread.equals("true");
            noticesForAdapter.add(noticeOne);
        }
        cursor.close();
        // With an empty list the loading image and text are shown and the list view's visibility
        // is left as it was.
        if (!noticesForAdapter.isEmpty()) {
            notice_listview.setVisibility(View.VISIBLE);
            loading.setVisibility(View.INVISIBLE);
            loading_text.setVisibility(View.INVISIBLE);
            noticeAdapter.notifyDataSetChanged();
        } else {
            loading.setVisibility(View.VISIBLE);
            loading_text.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends the notice id to the server; neither callback touches the list, so a failed request
     * still leaves the item shown as read.
     */
    private void changeNoticeStatus(String id) {
        ChangeNoticeStateTask task = new ChangeNoticeStateTask(MihaoNotice.this);
        task.setId(id);
        task.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object taskResult) {
                ChangeNoticeStateResponse response = (ChangeNoticeStateResponse) taskResult;
            }

            @Override
            public void onFail(Object taskResult) {
            }
        });
        task.execute();
    }

    /**
     * Requests unread notices for the current phone number with a progress indicator; both
     * outcomes finish in getLocalData.
     */
    private void getNoreadNotices() {
        GetNoreadNoticesTask task = new GetNoreadNoticesTask(MihaoNotice.this);
        task.setPhoneNbr(MyApplication.communicationManager.phoneNumber);
        task.setShowProgress(true);
        task.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object taskResult) {
                // Each server notice is copied into a NoticeOne and added to both lists, keeping
                // the server's read flag.
                for(GetNoreadNoticesResponse.Notices notices : ((GetNoreadNoticesResponse) taskResult).notices){
                    NoticeOne noticeOne = new NoticeOne();
                    noticeOne.id = notices.id;
                    noticeOne.title = notices.title;
                    noticeOne.cellphone = notices.cellphone;
                    noticeOne.syscontent = notices.syscontent;
                    noticeOne.eventtime = notices.eventtime;
                    noticeOne.isread = notices.isread;
                    noticesFromServer.add(noticeOne);
                    noticesForAdapter.add(noticeOne);
                }

                // Visibility is set here and set again by getLocalData after the local rows are
                // appended.
                if (!noticesForAdapter.isEmpty()) {
                    notice_listview.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.INVISIBLE);
                    loading_text.setVisibility(View.INVISIBLE);
                    noticeAdapter.notifyDataSetChanged();
                } else {
                    loading.setVisibility(View.VISIBLE);
                    loading_text.setVisibility(View.VISIBLE);
                }
                getLocalData();
            }

            @Override
            public void onFail(Object taskResult) {
                // On failure only the locally saved notices are shown.
                getLocalData();
            }
        });
        task.execute();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Reads noticesForAdapter directly instead of keeping its own copy.
     */
    public class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return noticesForAdapter.size();
        }

        @Override
        public Object getItem(int position) {
            return noticesForAdapter.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.mihaonotice_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.message = (TextView) convertView.findViewById(R.id.message);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.red = (ImageView) convertView.findViewById(R.id.red);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The skin is injected on every call, recycled cells included, so each row follows the
            // current skin.
            SkinManager.getInstance().injectSkin(convertView);
            // The red dot is shown only for unread notices and hidden for read ones.
            if (noticesForAdapter.get(position).isread) {
                holder.red.setVisibility(View.GONE);
            } else {
                holder.red.setVisibility(View.VISIBLE);
            }
            holder.name.setText(noticesForAdapter.get(position).title);
            holder.message.setText(noticesForAdapter.get(position).syscontent);
            holder.time.setText(noticesForAdapter.get(position).eventtime);
            return convertView;
        }

        public class ViewHolder {
            private TextView name;
            private TextView message;
            private TextView time;
            private TextView count;
            private ImageView red;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        SkinManager.getInstance().unregister(this);
    }
}
