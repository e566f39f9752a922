/*
 * Shows the inbound-call blocking rules on two swipeable pages: dates on the first and daily time
 * ranges on the second. loadCallTimes queries the server, and splitRuleItems sorts the result into
 * dateRules and timeRules by limitType. On the first successful load, setupViewPager builds both
 * pages from one layout and binds a TabController. The Edit and Save buttons switch the current
 * page's adapter between EDITOR and SWITCH modes, and onDatePage records which page that is.
 * Adding a time range runs a start-time dialog, then an end-time dialog, then AddCallTimeTask,
 * then a reload that keeps the existing pager.
 */
package com.evlevio.mihao.supercall;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.communication.task.AddCallTimeTask;
import com.evlevio.mihao.communication.task.QueryCallTimeTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.response.AddCallTimeResponse;
import com.evlevio.mihao.communication.response.QueryCallTimeResponse;
import com.evlevio.mihao.communication.response.model.QueryCallTimeItem;
import com.evlevio.mihao.selfservice.SelfServiceListener;
import com.evlevio.mihao.selfservice.flowservice.TimeWheelDialog;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.TabController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 呼入时间设置
 */
public class VirtualNoCallTimeNewActivity extends MyFragmentActivity {

    /**
     * Captured once in initDateFields. hourOfDay and minuteOfHour seed both time wheel dialogs
     * with the time the screen opened, not with the time the user last picked.
     */
    private int month, dayOfMonth, hourOfDay, minuteOfHour;
    private TextView timeDivider, dateDivider;
    private TextView dateEmptyText, timeEmptyText;
    private LinearLayout dateTipLayout,  timeTipLayout, dateButtonLayout, timeButtonLayout;
    private Button dateAddFirstButton, timeAddFirstButton, dateAddButton, timeAddButton;
    private ListView dateRuleListView, timeRuleListView;
    private CallTimeAdapter dateRuleAdapter, timeRuleAdapter;
    /**
     * Shared with the two adapters. splitRuleItems clears and refills these lists in place rather
     * than assigning new ones, because the adapters were built with these same objects.
     */
    private List<CallTimeItem> dateRules, timeRules;
    private ViewPager viewPager;
    private TabController pageIndicator;
    /**
     * Holds the date page at index 0 and the time page at index 1. PageChangeListener relies on
     * this order when it maps position 0 to the date page.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();
    private CallTimePagerAdapter pagerAdapter;
    private Button editButton, saveButton;
    private Context context;

    private int year;
    private String todayDate;
    private String startTime;
    private String endTime;
    /**
     * Rule type sent with the add request: "1" for a daily time range and "0" for a date. These
     * match the limitType values that splitRuleItems sorts by.
     */
    private String timeType;
    /**
     * Latest server result. It is replaced on every successful query and read only by
     * splitRuleItems.
     */
    List<QueryCallTimeItem> queriedItems = null;

    /**
     * True while page 0 is shown. It decides which adapter the Edit and Save buttons act on.
     */
    private boolean onDatePage = true;

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Each page's adapter keeps its own mode. On every page change, the header shows Edit when
         * the new page's adapter is in SWITCH mode and Save otherwise.
         */
        public void onPageSelected(int position) {
            NBSEventTraceEngine.onPageSelectedEnter(position, this);
            pageIndicator.selectTab(position);//进行切换时修改tab显示状态
            if (position == 0) {
                onDatePage = true;
                if (dateRuleAdapter.getMode() == CallTimeAdapter.EditMode.SWITCH) {
                    saveButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                } else {
                    saveButton.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);
                }
            } else {
                onDatePage = false;
                if (timeRuleAdapter.getMode() == CallTimeAdapter.EditMode.SWITCH) {
                    saveButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                } else {
                    saveButton.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);
                }
            }
            NBSEventTraceEngine.onPageSelectedExit();
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }
    /**
     * Serves the two prebuilt page views. Each view is its own key object, so isViewFromObject can
     * compare by identity.
     */
    class CallTimePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();

        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object view) {
            ((ViewPager)container).removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtualno_calltime);
        context = this;

        editButton = (Button) findViewById(R.id.btn_editor);
        saveButton = (Button) findViewById(R.id.btn_save);
        editButton.setOnClickListener(modeButtonListener);
        saveButton.setOnClickListener(modeButtonListener);

        dateRules = new ArrayList<CallTimeItem>();
        timeRules = new ArrayList<CallTimeItem>();
        initDateFields();

        // The pages are built only after this first query succeeds. Until then the adapters and
        // page views are still null.
        loadCallTimes(true);
    }

    private void initDateFields() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        minuteOfHour = calendar.get(Calendar.MINUTE);

        // todayDate is an eight-digit yyyyMMdd string in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        todayDate = sdf.format(curDate);
    }

    /**
     * Runs QueryCallTimeTask and, on success, sorts the result into the two lists. With first true
     * it also builds the pager and the tabs; later calls only refresh the adapters. The first call
     * must therefore pass true, or the adapters are still null.
     */
    private void loadCallTimes (boolean first) {
        QueryCallTimeTask task = new QueryCallTimeTask(context);
        task.setShowLoading(true);
        // Copied into a final local so the anonymous callback can read it.
        final boolean firstLoad = first;
        task.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object response) {
                QueryCallTimeResponse queryCallTimeResponse = (QueryCallTimeResponse)response;

                queriedItems = queryCallTimeResponse.getDataLists();
                splitRuleItems();
                if (firstLoad) {
                    // setupViewPager creates both adapters, so it must run before the
                    // notifyDataSetChanged calls below.
                    setupViewPager();
                    pageIndicator = new TabController();
                    pageIndicator.addTab((LinearLayout) VirtualNoCallTimeNewActivity.this.findViewById(R.id.ll_number_all));
                    pageIndicator.addTab((LinearLayout) VirtualNoCallTimeNewActivity.this.findViewById(R.id.ll_number_free));//进行tab绑定
                    pageIndicator.setViewPager(viewPager);//进行viewpager绑定


                }
                dateRuleAdapter.notifyDataSetChanged();
                timeRuleAdapter.notifyDataSetChanged();

                updateEmptyTips();
            }

            @Override
            public void onFail(Object response) {
                // A null response is treated as no network. Otherwise the server's result
                // description is shown, trimmed and passed through replaceNullResponse.
                if (response == null) {
                    CustomToast.makeText(context, getResources().getString(R.string.network_no_connect), Toast.LENGTH_SHORT).show();
                } else {
                    QueryCallTimeResponse queryCallTimeResponse = (QueryCallTimeResponse)response;
                    CustomToast.makeText(context, KeyboardUtils.replaceNullResponse(queryCallTimeResponse.getResultDesc().trim()), Toast.LENGTH_SHORT).show();
                }
                // If the first load fails, the pages were never built, so the screen closes. A
                // failed reload after an add leaves the existing lists on screen.
                if (firstLoad) {
                    VirtualNoCallTimeNewActivity.this.finish();
                }
            }
        });
        task.execute();
    }

    /**
     * Rebuilds both lists from queriedItems. limitType "1" goes to timeRules; any other value,
     * null included, goes to dateRules. For example, items of type "1", "0", "1" give two time
     * rules and one date rule.
     */
    private void splitRuleItems () {
        dateRules.clear();
        timeRules.clear();
        for (QueryCallTimeItem item : queriedItems) {
            CallTimeItem callTimeItem = new CallTimeItem(item.startTime, item.endTime, item.timeId, item.limitType);
            if ("1".equals((item.limitType))) {
                timeRules.add(callTimeItem);
            } else {
                dateRules.add(callTimeItem);
            }
        }
    }

    /**
     * Inflates the same layout once per page. Every view is looked up through its own inflated
     * page, because both copies use the same IDs.
     */
    private void setupViewPager () {
        LayoutInflater inflater = getLayoutInflater();
        inflater = LayoutInflater.from(this);
        View datePageConvertView = inflater.inflate(R.layout.activity_virtualno_calltime_new, null);
        View timePageConvertView = inflater.inflate(R.layout.activity_virtualno_calltime_new, null);
        timeEmptyText = ((TextView) timePageConvertView.findViewById(R.id.tv_calltime_nomsg));
        dateEmptyText = ((TextView) datePageConvertView.findViewById(R.id.tv_calltime_nomsg));
        timeEmptyText.setText("设置每天禁止呼入的时间段");
        dateEmptyText.setText("设置禁止呼入的日期");
        dateTipLayout = ((LinearLayout) datePageConvertView.findViewById(R.id.ll_firstaddtip));
        timeTipLayout = ((LinearLayout) timePageConvertView.findViewById(R.id.ll_firstaddtip));
        dateButtonLayout = ((LinearLayout) datePageConvertView.findViewById(R.id.ll_btn));
        timeButtonLayout = ((LinearLayout) timePageConvertView.findViewById(R.id.ll_btn));
        dateRuleListView = (ListView) datePageConvertView.findViewById(R.id.lv_calltime);
        timeRuleListView = (ListView) timePageConvertView.findViewById(R.id.lv_calltime);
        dateDivider = (TextView) datePageConvertView.findViewById(R.id.tv_line);
        timeDivider = (TextView) timePageConvertView.findViewById(R.id.tv_line);

        dateAddFirstButton = (Button) datePageConvertView.findViewById(R.id.btn_add_first);
        timeAddFirstButton = (Button) timePageConvertView.findViewById(R.id.btn_add_first);
        dateAddButton = (Button) datePageConvertView.findViewById(R.id.btn_add);
        timeAddButton = (Button) timePageConvertView.findViewById(R.id.btn_add);
        dateAddFirstButton.setOnClickListener(addDateRuleListener);
        timeAddFirstButton.setOnClickListener(addTimeRuleListener);
        dateAddButton.setOnClickListener(addDateRuleListener);
        timeAddButton.setOnClickListener(addTimeRuleListener);

        dateRuleAdapter = new CallTimeAdapter(context, dateRules);
        timeRuleAdapter = new CallTimeAdapter(context, timeRules);
        // A change reported by either adapter re-runs updateEmptyTips, so a list that becomes
        // empty goes back to showing its tip layout.
        dateRuleAdapter.setListener(new CallTimeAdapter.OnItemChangeListener() {

            @Override
            public void onChanged() {
                updateEmptyTips();
            }
        });
        timeRuleAdapter.setListener(new CallTimeAdapter.OnItemChangeListener() {

            @Override
            public void onChanged() {
                updateEmptyTips();
            }
        });
        dateRuleListView.setAdapter(dateRuleAdapter);
        timeRuleListView.setAdapter(timeRuleAdapter);
        pageViews.add(datePageConvertView);
        pageViews.add(timePageConvertView);

        viewPager = (ViewPager) this.findViewById(R.id.msg_viewpager);
        // A limit of 3 is more than the two pages, so neither page is destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new CallTimePagerAdapter();

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Acts only on the current page's adapter: Save puts it in SWITCH mode and Edit puts it in
     * EDITOR mode. The other page keeps its own mode, and onPageSelected shows the matching button
     * when the user swipes back to it.
     */
    private Button.OnClickListener modeButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch(v.getId()) {
            case R.id.btn_save:
                if(onDatePage){
                    dateRuleAdapter.setMode(CallTimeAdapter.EditMode.SWITCH);
                    dateRuleAdapter.notifyDataSetChanged();
                }else{
                    timeRuleAdapter.setMode(CallTimeAdapter.EditMode.SWITCH);
                    timeRuleAdapter.notifyDataSetChanged();
                }
                saveButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_editor:
                if(onDatePage){
                    dateRuleAdapter.setMode(CallTimeAdapter.EditMode.EDITOR);
                    dateRuleAdapter.notifyDataSetChanged();
                }else{
                    timeRuleAdapter.setMode(CallTimeAdapter.EditMode.EDITOR);
                    timeRuleAdapter.notifyDataSetChanged();
                }
                saveButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
                break;
            default:
                break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    /**
     * Starts the flow for adding a daily range: start time, then end time, then the server
     * request.
     */
    private Button.OnClickListener addTimeRuleListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            timeType = "1";
            showStartTimeDialog();
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    private void showStartTimeDialog() {
        TimeWheelDialog dialog = new TimeWheelDialog(context, true, hourOfDay, minuteOfHour);
        dialog.setListener(new SelfServiceListener() {

            @Override
            public void onTimeSelected(int hour, int minuteOfHour) {
                // Hour 9 and minute 5 give "0905", and hour 14 with minute 30 gives "1430". The
                // parameter named minuteOfHour shadows the field, which is left unchanged.
                startTime = padTwoDigits(hour) + padTwoDigits(minuteOfHour);
                // The end dialog opens only after a start time is chosen. Cancelling either dialog
                // ends the flow without sending a request.
                showEndTimeDialog();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
        dialog.setTitle("编辑时间");
    }

    private void showEndTimeDialog() {
        TimeWheelDialog dialog = new TimeWheelDialog(context, false, hourOfDay, minuteOfHour);
        dialog.setListener(new SelfServiceListener() {

            @Override
            public void onTimeSelected(int hour, int minuteOfHour) {
                // Same four-digit HHmm form as startTime. Nothing here compares it with startTime
                // before the request is sent.
                endTime = padTwoDigits(hour) + padTwoDigits(minuteOfHour);
                addCallTime();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
        dialog.setTitle("编辑时间");
    }

    /**
     * Pads values below 10 with a leading zero: 7 becomes "07", while 14 stays "14".
     */
    private String padTwoDigits (int value) {
        return (value < 10) ? ("0" + value) : ("" + value);
    }

    /**
     * Sends the timeType, startTime and endTime that the dialog chain stored. Because these are
     * fields, starting a new add flow overwrites them.
     */
    private void addCallTime() {
        AddCallTimeTask task = new AddCallTimeTask(context);
        task.setShowLoading(true);
        task.setTimeType(timeType);
        task.setStartTime(startTime);
        task.setEndTime(endTime);
        task.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object response) {
                AddCallTimeResponse addCallTimeResponse = (AddCallTimeResponse)response;
                //success
                CustomToast.makeText(context, "添加成功！", Toast.LENGTH_SHORT).show();
                // Reloads with first set to false, so the existing pager is reused and only the
                // lists and adapters refresh.
                loadCallTimes(false);
            }

            @Override
            public void onFail(Object response) {
                if (response == null) {
                    CustomToast.makeText(context, getResources().getString(R.string.network_no_connect), Toast.LENGTH_SHORT).show();
                } else {
                    AddCallTimeResponse addCallTimeResponse = (AddCallTimeResponse)response;
                    CustomToast.makeText(context, KeyboardUtils.replaceNullResponse(addCallTimeResponse.getResultDesc().trim()), Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute();
    }

    private Button.OnClickListener addDateRuleListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Marks the pending add as a date rule, matching the "0" side of splitRuleItems.
            timeType = "0";
            showDateDialog();
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    // Adding date rules does nothing yet.
    private void showDateDialog() {
    }

    /**
     * Requires setupViewPager to have run. On each page, a non-empty list shows the list, divider
     * and button bar and hides the first-add tip; an empty list does the reverse.
     */
    private void updateEmptyTips() {
        if (timeRules.size() > 0) {
            timeTipLayout.setVisibility(View.GONE);
            timeButtonLayout.setVisibility(View.VISIBLE);
            timeDivider.setVisibility(View.VISIBLE);
            timeRuleListView.setVisibility(View.VISIBLE);
        } else {
            timeTipLayout.setVisibility(View.VISIBLE);
            timeButtonLayout.setVisibility(View.GONE);
            timeDivider.setVisibility(View.GONE);
            timeRuleListView.setVisibility(View.GONE);
        }
        if (dateRules.size() > 0) {
            dateTipLayout.setVisibility(View.GONE);
            dateButtonLayout.setVisibility(View.VISIBLE);
            dateDivider.setVisibility(View.VISIBLE);
            dateRuleListView.setVisibility(View.VISIBLE);
        } else {
            dateTipLayout.setVisibility(View.VISIBLE);
            dateButtonLayout.setVisibility(View.GONE);
            dateDivider.setVisibility(View.GONE);
            dateRuleListView.setVisibility(View.GONE);
        }
    }

}
