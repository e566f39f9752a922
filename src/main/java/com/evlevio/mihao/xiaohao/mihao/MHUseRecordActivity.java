/*
 * Shows the current user's usage records, one row per month, fetched from the server. onCreate
 * wires the views and starts the request. The callback then stores the returned list in usedInfos
 * and either attaches UseAdapter or shows a placeholder image and message. Tapping a row, or the
 * arrow icon inside a row, opens UseRecordDeails with that row's month. SkinManager registration
 * in onCreate is paired with unregistration in onDestroy.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.UseInfoTask;
import com.evlevio.mihao.communication.response.UserInfoResponse;
import com.evlevio.mihao.communication.response.model.UsedInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

import java.util.List;

public class MHUseRecordActivity extends MyFragmentActivity  implements View.OnClickListener {
    private ImageView title_left;
    private ListView userecord_listview;
    /**
     * Assigned only in the success callback. The adapter and the row click listener both read it
     * by position, so their indexes match.
     */
    private List<UsedInfo> usedInfos;
    private ImageView norecord;
    private TextView norecordtext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires this call before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mhuse_record);
        SkinManager.getInstance().register(this);
        title_left= (ImageView) findViewById(R.id.title_left);
        norecord=(ImageView)findViewById(R.id.norecord);
        norecordtext=(TextView)findViewById(R.id.norecordtext);
        title_left.setOnClickListener(this);
        userecord_listview = (ListView) findViewById(R.id.userecord_listview);
        // The request runs asynchronously, and its result reaches the views only through the
        // callback set in getDataFromServer.
        getDataFromServer();
        userecord_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Intent intent=new Intent(MHUseRecordActivity.this,UseRecordDeails.class);
                // The position maps straight into usedInfos because UseAdapter reads the same list
                // in the same order.
                intent.putExtra("month",usedInfos.get(position).month);
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }
    private void getDataFromServer(){
        UseInfoTask useInfoTask=new UseInfoTask(this);
        // Both values come from static fields on MyApplication.
        useInfoTask.setPhoneNum(MyApplication.communicationManager.phoneNumber);
        useInfoTask.setXiaoHao(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
        useInfoTask.setLoading(true);
        useInfoTask.setResultCallback(new ResultCallback() {
            @Override
            public void onSucc(Object content) {
                UserInfoResponse userInfoResponse=(UserInfoResponse)content;
                usedInfos=userInfoResponse.usedInfos;
                // On a non-empty list the adapter is attached and the list is shown. An empty list
                // instead reveals the placeholder with a "no usage records yet" message.
                if(!usedInfos.isEmpty()){
                    userecord_listview.setAdapter(new UseAdapter());
                    userecord_listview.setVisibility(View.VISIBLE);
                }else {
                    norecord.setVisibility(View.VISIBLE);
                    norecordtext.setText("暂时没有使用记录");
                    norecordtext.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Object content) {
                // On failure the same placeholder appears with a "network error, fetch failed"
                // message, and the list view is left untouched.
                norecord.setVisibility(View.VISIBLE);
                norecordtext.setText("网络异常获取失败");
                norecordtext.setVisibility(View.VISIBLE);
            }
        });
        useInfoTask.execute();
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the title bar's back icon is handled; it closes this screen.
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
    }
    /**
     * Reads usedInfos live, so getCount and getItem always reflect the list assigned in the
     * success callback.
     */
    private class UseAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return usedInfos.size();
        }
        @Override
        public Object getItem(int position) {
            return usedInfos.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated and its child views cached in a ViewHolder tag only when there
            // is no recycled view. Recycled rows reuse the cached holder.
            if (convertView==null){
                convertView= LayoutInflater.from(mContext).inflate(R.layout.userecord_item,null);
                viewHolder=new ViewHolder();
                viewHolder.month=(TextView)convertView.findViewById(R.id.month);
                viewHolder.message=(TextView)convertView.findViewById(R.id.message);
                viewHolder.call=(TextView)convertView.findViewById(R.id.call);
                viewHolder.calltime=(TextView)convertView.findViewById(R.id.calltime);
                viewHolder.becall=(TextView)convertView.findViewById(R.id.becall);
                viewHolder.becalltime=(TextView)convertView.findViewById(R.id.becalltime);
                viewHolder.intodetails=(ImageView)convertView.findViewById(R.id.intodetails);
                convertView.setTag(viewHolder);
            }else {
                viewHolder=(ViewHolder)convertView.getTag();
            }
            // Skinning is reapplied on every bind, so recycled rows pick up the current skin as
            // well.
            SkinManager.getInstance().injectSkin(convertView);
            // Appending "" turns each value into a String, so the CharSequence overload of setText
            // is used. phoneNote is passed as it is.
            viewHolder.month.setText(usedInfos.get(position).month+"");
            viewHolder.becall.setText(usedInfos.get(position).calledTimes+"");
            viewHolder.call.setText(usedInfos.get(position).callTimes+"");
            viewHolder.calltime.setText(usedInfos.get(position).callMinute+"");
            viewHolder.becalltime.setText(usedInfos.get(position).calledMinute+"");
            viewHolder.message.setText(usedInfos.get(position).phoneNote);
            // A fresh listener is set on each bind, capturing the final position. A recycled row's
            // arrow therefore opens the month currently shown in that row.
            viewHolder.intodetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    Intent intent=new Intent(MHUseRecordActivity.this,UseRecordDeails.class);
                    intent.putExtra("month",usedInfos.get(position).month);
                    startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return convertView;
        }

        /**
         * Caches the seven child views of one row so that getView skips repeated findViewById
         * calls.
         */
        public class ViewHolder{
            public TextView month;
            public TextView message;
            public TextView call;
            public  TextView calltime;
            public TextView becall;
            public TextView becalltime;
            public ImageView intodetails;
        }
    }
}
