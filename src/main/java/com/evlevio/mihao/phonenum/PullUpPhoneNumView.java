/*
 * Shows a paged phone-number list filled by one channel query task, with an optional title row
 * above the list. loadNumbers stores the region, channel type and two flags, then wraps the
 * caller's list in an adapter and requests the first page. Later pages come through onLoadMore.
 * Each request sends the current list size as its offset and appends mapped items to that same
 * list. The total reported by the last response decides when paging stops.
 */
package com.evlevio.mihao.phonenum;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.mihao.communication.ApiConfig.ChannelType;
import com.evlevio.mihao.communication.response.QryNumByCnlResponse;
import com.evlevio.mihao.communication.response.model.QryNumByCnlItem;
import com.evlevio.mihao.communication.task.QryNumByCnlTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.PullDownView;

import java.util.List;

public class PullUpPhoneNumView extends PullDownView {

    private List<PhoneNumInfo> phoneNumbers;
    private BaseAdapter adapter;
    private View footerView;
    private String provinceCode;
    private String cityCode;
    private ChannelType type;
    private  int totalCount = 0;
    private  String channel = "";
    private  boolean showAll = false;
    /**
     * Sent to the task through setSortInc, while showAll above goes through setUseAltShop.
     */
    private  boolean autoSelect = true;

    private TextView titleView;

    private Context context;

    public PullUpPhoneNumView(Context context) {
        super(context);
        this.context = context;
        setLoadedMessage("亲，没有更多可选号码啦~");
    }

    public PullUpPhoneNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLoadedMessage("亲，没有更多可选号码啦~");
    }

    /**
     * The footer is invisible once the first visible row plus the visible count reaches the row
     * total, and visible otherwise.
     */
    public void bindFooterView(View oFooterView) {
        this.footerView = oFooterView;
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    footerView.setVisibility(INVISIBLE);
                } else {
                    footerView.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * 列表标题，显示在列表上方
     */
    public void setTitle(String title) {
        // The title view is created and inserted at child index 0 on the first call only, so it
        // sits above the list; later calls only change its text.
        if (titleView == null) {
            titleView = new TextView(context);
            addView(titleView, 0);
        }
        titleView.setText(title);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
    public void loadNumbers(List<PhoneNumInfo> oList,Handler oHandler, String provCode,String cityCode,ChannelType type,String channel,boolean autoSelect,boolean fullView){
        phoneNumbers = oList;
        this.provinceCode = provCode;
        this.cityCode = cityCode;
        this.type = type;
        this.channel  =channel;
        this.autoSelect = autoSelect;
        this.showAll = fullView;
        // The list object itself goes to the adapter, so rows appended in queryNumbers show after
        // notifyDataSetChanged. Unlike the BD list, no edit mode is set here.
        adapter = new DoublePhoneNumAdapter(context, oList, oHandler);
        getListView().setAdapter(adapter);

        setFooterHidden(true);
        setAutoLoadMore(true,0);
        setPullDownListener(new PullDownView.PullDownListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                queryNumbers();
            }
        });
        queryNumbers();
    }

    /**
     * 重置外部容器的margin
     */
    public  void resetMargins(){
        // Edits the list's existing layout params in place rather than setting new ones, then
        // invalidates this view.
        LinearLayout.LayoutParams params = getListLayoutParams();
        params.leftMargin = 0;
        params.topMargin = 0;
        params.rightMargin = 0;
        params.bottomMargin = 0;
        invalidate();
    }

    private  void queryNumbers(){
        QryNumByCnlTask qryPhoneTask = new QryNumByCnlTask(context, type, channel);
        qryPhoneTask.setRegionCodes(this.provinceCode, this.cityCode);
        // The offset is the number of rows already loaded: 0 for the first request, and 20 once 20
        // rows are held.
        qryPhoneTask.setPageByOffset(phoneNumbers.size());
        qryPhoneTask.setUseAltShop(this.showAll);
        qryPhoneTask.setSortInc(this.autoSelect);
        qryPhoneTask.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object obj) {
                QryNumByCnlResponse result = (QryNumByCnlResponse) obj;
                totalCount= result.getTotalCount();
                for (QryNumByCnlItem item : result.getItems()) {
                    PhoneNumInfo phoneInfo = new PhoneNumInfo();
                    phoneInfo.setCity(item.getProvince());
                    phoneInfo.setTag(item.getProvinceCode());
                    phoneInfo.setCarrier(item.getCity());
                    phoneInfo.setPhoneNum(item.getPhoneNumber());
                    phoneInfo.setProvince(item.getSalesProdId());
                    phoneInfo.setPrepaid(item.getPrepayMent());
                    phoneInfo.setMonthlyMinFee(item.getMinAmount());
                    phoneInfo.setDesc(item.getTipText());
                    // The category comes straight from the item's type id rather than from a
                    // free-prepay flag.
                    phoneInfo.setCategory(item.getTypeId());
                    phoneInfo.setAreaCode(item.getHlStart());
                    phoneInfo.setOperatorCode(item.getHlEnd());
                    phoneNumbers.add(phoneInfo);
                }

                // Paging ends once isAllLoaded holds. On failure below, paging stays open with the
                // footer shown, so a later load-more retries from the same offset.
                setNoMoreData(isAllLoaded());
                setFooterHidden(isAllLoaded());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Object obj) {
                setNoMoreData(false);
                setFooterHidden(false);
            }
        });
        qryPhoneTask.execute();
    }
    /**
     * True when the loaded count reaches the last reported total, e.g. 45 of 45.
     */
    private boolean isAllLoaded(){
        return phoneNumbers.size()>=totalCount;
    }
}
