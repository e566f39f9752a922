/*
 * Shows a paged list of phone numbers that fills itself from one of three query tasks, chosen once
 * by queryMode in init. init stores the filters, wraps the caller's list in an adapter and
 * requests the first page, and the pull-down widget asks for each later page through onLoadMore.
 * All three query methods follow the same path. Each sends the current list size as the page index
 * and turns the response items into PhoneNumInfo entries appended to that same list. The
 * response's totalCount then decides whether paging stops. init must run before refresh or any
 * load, since the adapter and list are set there.
 */
package com.evlevio.mihao.phonenum;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.evlevio.mihao.communication.ApiConfig.ChannelType;
import com.evlevio.mihao.communication.response.QryPhoneNumberBdResponse;
import com.evlevio.mihao.communication.response.QryPhoneNumberCardResponse;
import com.evlevio.mihao.communication.response.QryPhoneNumberJKResponse;
import com.evlevio.mihao.communication.response.model.QryPhoneNumberBdItem;
import com.evlevio.mihao.communication.response.model.QryPhoneNumberCardItem;
import com.evlevio.mihao.communication.task.QueryPhoneNumberBdTask;
import com.evlevio.mihao.communication.task.QueryPhoneNumberCardTask;
import com.evlevio.mihao.communication.task.QueryPhoneNumberJKTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.PullDownView;

import java.util.List;

public class PullUpBdPhoneNumView extends PullDownView {

    /**
     * The caller's list, held by reference. The adapter shows it and every query appends to it, so
     * its size is also the offset of the next page.
     */
    private List<PhoneNumInfo> phoneNumbers;
    private DoublePhoneNumAdapter adapter;
    private View footerView;
    private String provinceCode;
    private String cityCode;
    private String channel = "";
    /**
     * Total reported by the latest successful response; isAllLoaded compares the list size against
     * it to end paging.
     */
    private int totalCount = 0;

    private Context context;

    private String startNumber = "";
    private String endNumber = "";
    private String queryType = "";
    private String sortOrder = "";
    private String keywordFilter = "";
    /**
     * Passed with keywordFilter to setInNumber; init always overwrites this default.
     */
    private boolean onlyFree = true;

    public PullUpBdPhoneNumView(Context context) {
        super(context);
        this.context = context;
        setLoadedMessage("亲，没有更多可选号码啦~");
    }

    public PullUpBdPhoneNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLoadedMessage("亲，没有更多可选号码啦~");
    }

    /**
     * The footer is invisible while the list's last row is on screen and visible otherwise.
     * Example: first visible row 10 with 5 rows visible out of 15 gives 10 + 5 = 15, so the footer
     * is hidden.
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
     * Redraws after the shared list is changed from outside; adapter is only created in init, so
     * init must come first.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void init(List<PhoneNumInfo> oList,
                     Handler oHandler, String provCode, String cityCode, String channel,
                     String startNum, String endNum, String headCon, String contCond, String incluNum, boolean ignore, int queryMode) {
        phoneNumbers = oList;
        this.provinceCode = provCode;
        this.cityCode = cityCode;
        this.channel = channel;

        this.startNumber = startNum;
        this.endNumber = endNum;
        this.queryType = headCon;
        this.sortOrder = contCond;
        this.keywordFilter = incluNum;
        this.onlyFree = ignore;

        // The adapter gets the same list object, so rows appended by the queries appear after
        // notifyDataSetChanged without any copying.
        adapter = new DoublePhoneNumAdapter(context, oList, oHandler);
        adapter.setEditMode(true);
        getListView().setAdapter(adapter);

        // The footer stays hidden until the first response decides whether more pages exist.
        setFooterHidden(true);
        setAutoLoadMore(true, 0);
        // onLoadMore repeats the same queryMode dispatch as the first load, so every page comes from
        // one task type.
        setPullDownListener(new PullDownView.PullDownListener() {

            // Pull-to-refresh does nothing here; the list only grows through onLoadMore.
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (queryMode == 2) {
                    queryCardNumbers();
                } else if (queryMode == 3) {
                    queryJkNumbers();
                } else {
                    queryBdNumbers();
                }
            }

        });

        // The first page is requested at once. Later pages arrive through onLoadMore.
        if (queryMode == 2) {
            queryCardNumbers();
        } else if (queryMode == 3) {
            queryJkNumbers();
        } else {
            queryBdNumbers();
        }

    }

    /**
     * Requests the next BD page. Example: with 20 entries already held, 20 is sent as the page
     * index, and a totalCount of 45 keeps paging open until 45 entries are held.
     */
    private void queryBdNumbers() {
        QueryPhoneNumberBdTask qryPhoneTask = new QueryPhoneNumberBdTask(
                context, channel);
        qryPhoneTask.setRegion(this.provinceCode, this.cityCode);
        qryPhoneTask.setPageIndex(phoneNumbers.size());
        qryPhoneTask.setPayRange(startNumber, endNumber);
        qryPhoneTask.setInNumber(keywordFilter, onlyFree);
        qryPhoneTask.setHeadNumber(queryType);
        qryPhoneTask.setContNumber(sortOrder);
        qryPhoneTask.execute();
        qryPhoneTask.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object obj) {
                QryPhoneNumberBdResponse result = (QryPhoneNumberBdResponse) obj;
                totalCount = result.getTotalCount();
                for (QryPhoneNumberBdItem item : result.getItems()) {
                    PhoneNumInfo phoneInfo = new PhoneNumInfo();
                    phoneInfo.setCity(item.getProvince());
                    phoneInfo.setTag(item.getProvinceCode());
                    phoneInfo.setCarrier(item.getCity());
                    phoneInfo.setPhoneNum(item.getPhoneNumber());
                    phoneInfo.setProvince(item.getSalesProdId());
                    phoneInfo.setPrepaid(item.getPrepayMent());
                    phoneInfo.setMonthlyMinFee(item.getMinAmount());
                    phoneInfo.setDesc(item.getTipText());
                    // Items with free prepay are tagged BD_FREE and all others BD_NICE; the card
                    // and JK queries use the same rule.
                    phoneInfo.setCategory(item.isFreePrePay() ? ChannelType.BD_FREE : ChannelType.BD_NICE);
                    phoneInfo.setAreaCode(item.getHlStart());
                    phoneInfo.setOperatorCode(item.getHlEnd());
                    phoneNumbers.add(phoneInfo);
                }

                // The no-more-data flag and the footer both follow isAllLoaded, and then the
                // adapter redraws the appended rows.
                setNoMoreData(isAllLoaded());
                setFooterHidden(isAllLoaded());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Object obj) {
                // A failed page leaves paging open and the footer shown. The list size has not
                // changed, so the next load-more asks for the same offset again.
                setNoMoreData(false);
                setFooterHidden(false);
            }
        });
    }

    /**
     * Same request fields and mapping as queryBdNumbers, but it goes through the card task and
     * reads card response items.
     */
    private void queryCardNumbers() {
        QueryPhoneNumberCardTask qryPhoneTask = new QueryPhoneNumberCardTask(context, channel);
        qryPhoneTask.setRegion(this.provinceCode, this.cityCode);
        qryPhoneTask.setPageIndex(phoneNumbers.size());
        qryPhoneTask.setPayRange(startNumber, endNumber);
        qryPhoneTask.setInNumber(keywordFilter, onlyFree);
        qryPhoneTask.setHeadNumber(queryType);
        qryPhoneTask.setContNumber(sortOrder);
        qryPhoneTask.execute();
        qryPhoneTask.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object obj) {
                QryPhoneNumberCardResponse result = (QryPhoneNumberCardResponse) obj;
                totalCount = result.getTotalCount();
                for (QryPhoneNumberCardItem item : result.getItems()) {
                    PhoneNumInfo phoneInfo = new PhoneNumInfo();
                    phoneInfo.setCity(item.getProvince());
                    phoneInfo.setTag(item.getProvinceCode());
                    phoneInfo.setCarrier(item.getCity());
                    phoneInfo.setPhoneNum(item.getPhoneNumber());
                    phoneInfo.setProvince(item.getSalesProdId());
                    phoneInfo.setPrepaid(item.getPrepayMent());
                    phoneInfo.setMonthlyMinFee(item.getMinAmount());
                    phoneInfo.setDesc(item.getTipText());
                    phoneInfo.setCategory(item.isFreePrePay() ? ChannelType.BD_FREE : ChannelType.BD_NICE);
                    phoneInfo.setAreaCode(item.getHlStart());
                    phoneInfo.setOperatorCode(item.getHlEnd());
                    phoneNumbers.add(phoneInfo);
                }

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
    }

    /**
     * JK variant: it shows a progress display while loading and sets its callback before execute.
     * Its response carries QryPhoneNumberBdItem entries, so the mapping matches the BD one.
     */
    private void queryJkNumbers() {

        QueryPhoneNumberJKTask qryPhoneTask = new QueryPhoneNumberJKTask(context, channel);
        qryPhoneTask.setShowProgress(true);
        qryPhoneTask.setRegion(provinceCode, cityCode);
        qryPhoneTask.setPayRange(startNumber, endNumber);
        qryPhoneTask.setPageIndex(phoneNumbers.size());
        qryPhoneTask.setHeadNumber(queryType);
        qryPhoneTask.setContNumber(sortOrder);
        qryPhoneTask.setInNumber(keywordFilter, onlyFree);
        qryPhoneTask.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object obj) {
                QryPhoneNumberJKResponse result = (QryPhoneNumberJKResponse) obj;
                totalCount = result.getTotalCount();
                for (QryPhoneNumberBdItem item : result.getItems()) {
                    PhoneNumInfo phoneInfo = new PhoneNumInfo();
                    phoneInfo.setCity(item.getProvince());
                    phoneInfo.setTag(item.getProvinceCode());
                    phoneInfo.setCarrier(item.getCity());
                    phoneInfo.setPhoneNum(item.getPhoneNumber());
                    phoneInfo.setProvince(item.getSalesProdId());
                    phoneInfo.setPrepaid(item.getPrepayMent());
                    phoneInfo.setMonthlyMinFee(item.getMinAmount());
                    phoneInfo.setDesc(item.getTipText());
                    phoneInfo.setCategory(item.isFreePrePay() ? ChannelType.BD_FREE : ChannelType.BD_NICE);
                    phoneInfo.setAreaCode(item.getHlStart());
                    phoneInfo.setOperatorCode(item.getHlEnd());
                    phoneNumbers.add(phoneInfo);
                }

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
     * True once the list holds at least totalCount entries, e.g. 45 of 45. While totalCount is
     * still 0 this is true for any list size.
     */
    private boolean isAllLoaded() {
        return phoneNumbers.size() >= totalCount;
    }
}
