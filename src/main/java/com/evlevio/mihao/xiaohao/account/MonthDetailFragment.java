/*
 * Shows one month's usage bill for the user's xiaohao number: a header of call and SMS totals plus
 * a paged list of call and text records. start() puts the month item in a bundle and launches this
 * fragment through AliaActivityHelper. onViewCreated binds views, sets up the list, fills the
 * header from that item, then requests the first page. Each UseDetailsTask response overwrites the
 * header totals, appends records to the shared detailItems list and advances pageNo. DetailAdapter
 * renders that list, and a background task fills in missing contact names.
 */
package com.evlevio.mihao.xiaohao.account;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.UseDetailsTask;
import com.evlevio.mihao.communication.response.XhUseDetailsResponse;
import com.evlevio.mihao.communication.response.model.Xh6MonthUsedInfoItem;
import com.evlevio.mihao.communication.response.model.XhUseDetailsItem;
import com.evlevio.mihao.phonenum.PullUpPhoneNumView;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.promotion.comm.PromotionData;
import com.evlevio.mihao.xiaohao.activity.AliaActivityHelper;
import com.evlevio.mihao.xiaohao.model.DialogInfo;
import com.evlevio.mihao.xiaohao.t9search.T9DialFragment;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for one month's bill details; it depends on the bundle written by start() to know which
 * month to load.
 */
public class MonthDetailFragment extends BasePromotionFragment {

    /*
     * member fields
     */
    private PullUpPhoneNumView listView;
    private TextView callMinuteText;
    private TextView callTimesText;
    private TextView callUnitText;
    private TextView calledMinuteText;
    private TextView answerCountText;
    private TextView calledUnitText;
    private TextView phoneNoteText;
    private TextView smsText;
    private TextView monthlyTitleText;
    /**
     * Month summary read from the launch bundle in fillHeader; loadPage reads its month, so
     * fillHeader must run before the first request.
     */
    private Xh6MonthUsedInfoItem monthItem;

    private DetailAdapter detailAdapter;

    /**
     * Sent as the request's page size and also compared with each response's item count to tell
     * whether another page may exist.
     */
    private final int pageSize = 30;

    /**
     * One-based page counter shared by the first load and every load-more; it only advances after
     * a full page arrives.
     */
    private int pageNo = 1;

    /**
     * Backing list for DetailAdapter; each page is appended to it, and the background name lookup
     * writes callName into its items.
     */
    List<XhUseDetailsItem> detailItems = new ArrayList<XhUseDetailsItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xh_activity_month_details, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindViews();
        setupList();
        fillHeader();
        // Runs last because it needs monthItem from fillHeader; true shows the loading indicator
        // for the first page only.
        loadPage(true);
    }

    private void bindViews() {
        listView = findView(getView(), R.id.lv_icon_list);
        callMinuteText = findView(getView(), R.id.textView1);
        callTimesText = findView(getView(), R.id.textView4);
        answerCountText = findView(getView(), R.id.answercount);
        calledMinuteText = findView(getView(), R.id.textView2);
        phoneNoteText = findView(getView(), R.id.textView3);
        smsText = findView(getView(), R.id.smssend);
        monthlyTitleText = findView(getView(), R.id.monthlyTitle);

        calledUnitText = findView(getView(), R.id.calledUnit);
        callUnitText = findView(getView(), R.id.callUnit);
    }

    private void setupList() {
        detailAdapter = new DetailAdapter();
        initPullUpView(listView, null, false);
        listView.resetMargins();
        listView.setAutoLoadMore(true, 0);
        // The adapter reads detailItems directly, so it stays in step with every page appended in
        // loadPage.
        listView.getListView().setAdapter(detailAdapter);

        // Later pages are requested with loadPage(false), so load-more happens without the loading
        // indicator.
        loadMoreWidget(listView, detailAdapter, new Runnable() {

            @Override
            public void run() {
                loadPage(false);

            }
        });
    }

    private void fillHeader() {
        // Reads the bundle passed by start(); the key below must match the one start() writes.
        Bundle bundle = AliaActivityHelper.getInstance().getTargetBundle(getActivity());
        if (bundle != null) {
            monthItem = (Xh6MonthUsedInfoItem) bundle
                    .getSerializable("the.key.to.bill");
        }

        // These values come from the month summary and are replaced by the server totals when each
        // page response succeeds.
        monthlyTitleText.setText(String.format(getString(R.string.monthlyBillDetail_billTitle), monthItem.month));
        callTimesText.setText(String.format(getString(R.string.monthlyBillDetail_dail), monthItem.callTimes));
        callMinuteText.setText(toMinutes(monthItem.callMinute) + "");
        callUnitText.setText("分钟");
        answerCountText
                .setText(String.format(getString(R.string.monthlyBillDetail_answer), monthItem.calledTimes));
        calledMinuteText.setText(toMinutes(monthItem.calledMinute) + "");
        calledUnitText.setText("分钟");
        phoneNoteText.setText(monthItem.phoneNote + "");
        smsText.setText(getString(R.string.monthlyBillDetail_sendsmsNum));

    }

    // seconds to whole minutes, rounded up; unparsable input counts as 0
    private int toMinutes(String time) {
        int min = 0;
        try {
            min = Integer.valueOf(time);
        } catch (NumberFormatException e) {

        }
        // Example: "125" gives 2 + 1 = 3 minutes, "120" gives exactly 2, and "abc" or null gives
        // 0.
        min = min / 60 + (min % 60 == 0 ? 0 : 1);
        return min;
    }

    /**
     * Maps the record types returned by the server to codes compared in DetailAdapter.getView.
     */
    enum CallType {
        /**
         * 直接拨打
         */
        DAIL(1, "直拨"),
        /**
         * 被叫
         */
        CALLED(2, "被叫"),
        /**
         * 发短信
         */
        TEXT(3, "发短信"),
        /***
         * 收短信
         */
        TEXTED(4, "收短信");
        String code, label;

        private CallType(int code, String label) {
            // The code is stored as text, so DAIL becomes "1" and can be compared with equals
            // against the string item.callType.
            this.code = code + "";
            this.label = label;
        }
    }

    /**
     * Builds one request for the current pageNo of the month in monthItem; the callback merges the
     * result into the header and the list.
     */
    private void loadPage(boolean isFirstPage) {
        UseDetailsTask task = new UseDetailsTask(getActivity());
        task.setXiaoHao(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
        task.setMonth(monthItem.month);
        task.setPageSize(pageSize + "");
        task.setPageNo(pageNo);
        task.setShowLoading(isFirstPage);

        task.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object obj) {
                if (obj instanceof XhUseDetailsResponse) {
                    XhUseDetailsResponse result = (XhUseDetailsResponse) obj;
                    // A response that reports failure is handed to onFail, which shows its
                    // description in a toast.
                    if (result.isSuccess()) {
                        callTimesText.setText(String.format(getString(R.string.monthlyBillDetail_dail), result.callTimes));
                        callMinuteText
                                .setText(toMinutes(result.callMinute) + "");
                        answerCountText.setText(String.format(getString(R.string.monthlyBillDetail_answer),
                                result.calledTimes));
                        calledMinuteText.setText(toMinutes(result.calledMinute)
                                + "");
                        phoneNoteText.setText(result.phoneNote + "");
                        smsText.setText(getString(R.string.monthlyBillDetail_sendsmsNum));

                        // A missing list is treated as empty, so addAll works and the size check
                        // below sees 0, which is not 30, and ends paging.
                        if (result.phoneDetailList == null) {
                            result.phoneDetailList = new ArrayList<>();
                        }

                        detailItems.addAll(result.phoneDetailList);
                        detailAdapter.notifyDataSetChanged();
                        // The name lookup runs again after each page so that newly added records
                        // without a name get one.
                        detailAdapter.startLoadTask();

                        // a full page means more items may follow
                        if (result.phoneDetailList.size() != pageSize) {
                            listView.setLoadedMessage(getString(R.string.emptyMsgWhenLoaded));
                            notifyPullDownView(listView, true);
                        } else {
                            // Example: a page of 30 items moves pageNo from 1 to 2 for the next
                            // load-more, while 29 items show the loaded message instead.
                            pageNo++;
                            notifyPullDownView(listView, false);
                        }
                    } else {
                        // Calls the callback's own onFail, not a method of the fragment.
                        this.onFail(obj);
                    }

                }
            }

            @Override
            public void onFail(Object obj) {
                // Objects of any other type are ignored here, so no toast is shown for them.
                if (obj instanceof XhUseDetailsResponse) {
                    XhUseDetailsResponse result = (XhUseDetailsResponse) obj;
                    ToastUtil.show(getActivity(), result.getResultDesc());
                }
            }

        });
        // Kept in the inherited requestTask field before sending.
        requestTask = task;
        requestTask.sendRequest();
    }

    /**
     * Caches one row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        TextView nameText, numberText, countText, timeText, descText;
        ImageView typeFlag;
    }

    class DetailAdapter extends BaseAdapter {

        private LayoutInflater inflater = LayoutInflater.from(getActivity());

        public DetailAdapter() {
        }

        @Override
        public int getCount() {
            return detailItems.size();
        }

        public XhUseDetailsItem getDetailItem(int position) {
            return detailItems.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getDetailItem(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, since records carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when there is no recycled view to reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.xh_list_detail_item,
                        parent, false);

                holder.nameText = (TextView) convertView
                        .findViewById(R.id.list_name);
                holder.numberText = (TextView) convertView
                        .findViewById(R.id.list_num);
                holder.countText = (TextView) convertView
                        .findViewById(R.id.list_long);
                holder.timeText = (TextView) convertView
                        .findViewById(R.id.list_time);

                holder.typeFlag = findView(convertView, R.id.typeFlag);
                holder.descText = findView(convertView, R.id.list_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            XhUseDetailsItem item = getDetailItem(position);
            holder.nameText.setText(item.callName);
            // The raw number goes through the shared user model's formatter before it is
            // displayed.
            holder.numberText.setText(MyApplication.userModel.formatPhoneNumber(item.phoneNum));
            // Codes 1 and 2 are calls and codes 3 and 4 are texts. Texts write countText, as a
            // message count; calls clear it.
            if (CallType.CALLED.code.equals(item.callType) || CallType.DAIL.code.equals(item.callType)) {
                holder.descText.setText(getString(R.string.monthlyBillDetail_DescCall));
                holder.countText.setText("");
            } else if (CallType.TEXT.code.equals(item.callType) || CallType.TEXTED.code.equals(item.callType)) {
                holder.descText.setText(getString(R.string.monthlyBillDetail_DescText));
                holder.countText.setText(item.count + "条");
            }

            // The flag marks outgoing records, DAIL "1" and TEXT "3"; other codes get INVISIBLE,
            // which keeps the layout space so row alignment does not shift.
            if (CallType.DAIL.code.equals(item.callType)
                    || CallType.TEXT.code.equals(item.callType)) {
                holder.typeFlag.setVisibility(View.VISIBLE);
            } else {
                holder.typeFlag.setVisibility(View.INVISIBLE);
            }

            holder.timeText
                    .setText(formatTime(item.callDate));
            return convertView;
        }

        // keeps only the part up to the second ':' (drops seconds)
        private String formatTime(String date) {
            // The date must contain at least one ':' or times[1] fails; for example, "12:34:56"
            // becomes "12:34".
            String[] times = date.split(":");
            StringBuilder formatTime = new StringBuilder();
            formatTime.append(times[0]);
            formatTime.append(":");
            formatTime.append(times[1]);
            return formatTime.toString();
        }

        public void startLoadTask() {
            // Looks up names off the UI thread for records whose callName is null or empty; any
            // exception ends the whole loop quietly.
            AsyncTask<String, Void, Void> task = new AsyncTask<String, Void, Void>() {

                @Override
                protected Void doInBackground(String... params) {
                    try {
                        for (XhUseDetailsItem item : detailItems) {
                            if (item.callName != null
                                    && !"".equals(item.callName))
                                continue;
                            item.callName = T9DialFragment
                                    .lookupContactName(MyApplication.appContext, item.phoneNum);
                        }
                    } catch (Exception e) {

                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // onPostExecute runs on the UI thread, so the looked-up names are drawn after
                    // the loop finishes.
                    DetailAdapter.this.notifyDataSetChanged();
                }

            };
            // Runs through NBSAsyncTaskInstrumentation with an empty argument array;
            // doInBackground does not use its params.
            NBSAsyncTaskInstrumentation.execute(task, new String[0]);
        }
    }

    /**
     * 打开
     * 
     * @param fromActivity
     *            发起页
     */
    public static void start(Activity fromActivity, Xh6MonthUsedInfoItem item) {
        // Names this fragment class as the target that AliaActivityHelper should open, with a
        // visible title from the monthDetail string.
        PromotionData target = new PromotionData();
        target.name = MonthDetailFragment.class.getName();

        DialogInfo info = new DialogInfo();
        info.visible = true;
        info.title = fromActivity.getString(R.string.monthDetail);

        target.value = info;
        Bundle bundle = new Bundle();
        // The same key is read back in fillHeader, so the item must be Serializable.
        bundle.putSerializable("the.key.to.bill", item);
        AliaActivityHelper.getInstance().launchDirect(fromActivity,
                bundle, target);
    }
}
