/*
 * Lists per-month usage records for the account's secondary number and opens one month's detail on
 * tap. About 100 ms after the view is created it runs a task, and a successful response becomes
 * the list's adapter, while a non-success response shows its description. Each row shows the
 * month, the SMS count and the outgoing and incoming call counts and minutes. Tapping a row passes
 * that row's item to MonthDetailFragment.
 */
package com.evlevio.mihao.xiaohao.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.response.Xh6MonthUsedInfoResponse;
import com.evlevio.mihao.communication.response.model.Xh6MonthUsedInfoItem;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.Xh6MonthUsedInfoTask;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.promotion.comm.PromotionData;
import com.evlevio.mihao.xiaohao.activity.AliaActivityHelper;
import com.evlevio.mihao.xiaohao.model.DialogInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * Implements the list's item-click listener itself, so row taps arrive in onItemClick below.
 */
public class UsedDetailFragment extends BasePromotionFragment implements AdapterView.OnItemClickListener {

    /**
     * Null until the first successful reply. onItemClick reads it, which only happens once rows
     * exist, and rows exist only after it is set.
     */
    private DetailAdapter adapter;
    private ListView detailList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xh_activity_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initList();
        bindListener();
        loadDetailsDelayed();
    }

    private void initList() {
        // getView() is valid here because this runs from onViewCreated.
        detailList = (ListView) findView(getView(), R.id.lv_details);
    }

    private void bindListener() {
        detailList.setOnItemClickListener(this);
    }

    private void loadDetailsDelayed() {
        // new Handler() binds to the looper of the calling thread, the main thread here. The query
        // therefore starts on that thread about 100 ms after view creation rather than inside
        // onViewCreated.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                queryMonthlyDetails();

            }
        }, 100);
    }

    private void queryMonthlyDetails() {
        Xh6MonthUsedInfoTask task = new Xh6MonthUsedInfoTask(getActivity());
        task.setShowProgress(true);
        // No empty-number check is made here; whatever value is cached is sent.
        task.setXiaoHao(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
        task.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object result) {
                if (result instanceof Xh6MonthUsedInfoResponse) {
                    Xh6MonthUsedInfoResponse rsp = (Xh6MonthUsedInfoResponse) result;
                    if (rsp.isSuccess()) {
                        // Each success builds a fresh adapter from usedInfoList. getCount calls
                        // size() on it, so the list must be non-null.
                        adapter = new DetailAdapter(rsp.usedInfoList);
                        detailList.setAdapter(adapter);
                    } else {
                        // A non-success reply goes to this callback's own onFail so its
                        // description is shown.
                        this.onFail(result);
                    }
                }
            }

            @Override
            public void onFail(Object result) {
                // Only typed responses produce a toast; any other failure result is dropped
                // silently.
                if (result instanceof Xh6MonthUsedInfoResponse) {
                    Xh6MonthUsedInfoResponse rsp = (Xh6MonthUsedInfoResponse) result;
                    ToastUtil.show(getActivity(), rsp.getResultDesc());
                }
            }
        });

        // Kept in the inherited field while running; a later request replaces this reference.
        requestTask = task;
        requestTask.execute();
    }

    /**
     * Same launch pattern as the cancel screen: the params name this fragment class and carry a
     * confirming DialogInfo with the detail title text.
     */
    public static void start(Activity activity) {
        PromotionData params = new PromotionData();
        params.name = UsedDetailFragment.class.getName();
        DialogInfo info = new DialogInfo();
        info.needConfirm = true;
        info.message = activity.getString(R.string.detail);
        params.value = info;
        AliaActivityHelper.getInstance().launchDirect(activity, null, params);
    }

    /**
     * Non-static inner class, so it can call the fragment's getActivity and getString.
     */
    class DetailAdapter extends BaseAdapter {

        private List<Xh6MonthUsedInfoItem> items;
        private LayoutInflater mInflater;

        public DetailAdapter(List<Xh6MonthUsedInfoItem> list) {
            this.items = list;
            // Taken from the activity once at construction, so the adapter must be built while the
            // fragment is attached.
            mInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public Xh6MonthUsedInfoItem getUsedInfo(int position) {
            // Typed accessor shared by getItem, getView and the fragment's onItemClick.
            return items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getUsedInfo(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids shift whenever the list is rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row inflates the layout and caches its four TextViews in the tag; a recycled
            // row gets them back from the tag. Both then bind the item at this position.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.xh_detail_list_item, parent, false);
                holder.monthText = (TextView) convertView.findViewById(R.id.list_mouth);
                holder.msgText = (TextView) convertView.findViewById(R.id.list_msg);
                holder.callOutText = (TextView) convertView.findViewById(R.id.list_call_out);
                holder.callInText = (TextView) convertView.findViewById(R.id.list_call_in);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Xh6MonthUsedInfoItem data = getUsedInfo(position);
            holder.monthText.setText(data.getMyMonth());
            // Each line fills a format resource in argument order; for example, callTimes 3 and
            // callMinute 12 fill the first and second placeholders of monthlyBill_dail.
            holder.msgText.setText(String.format(getString(R.string.monthlyBill_sendsmsNum),
                    data.phoneNote));
            holder.callOutText.setText(String.format(getString(R.string.monthlyBill_dail),
                    data.callTimes, data.callMinute));
            holder.callInText.setText(String.format(getString(R.string.monthlyBill_answer),
                    data.calledTimes, data.calledMinute));
            return convertView;
        }
    }

    /**
     * Holds the four row views, found once per inflated row and stored as that row's tag.
     */
    public final class ViewHolder {

        public TextView monthText;
        public TextView msgText;
        public TextView callOutText;
        public TextView callInText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The position indexes the adapter directly, which holds because no header views are added
        // to this list.
        MonthDetailFragment.start(getActivity(), adapter.getUsedInfo(position));
        NBSEventTraceEngine.onItemClickExit();
    }
}
