/*
 * Shows the outcome of a number payment together with a grid of ads, and decides where the back
 * and action buttons lead. onViewCreated reads the result code and OrderData from the
 * AliaActivityHelper bundle, looks up the already attached TitleFragment, builds the grid, sets
 * the texts through updateResultView and then starts loadAds. The result code selects one of three
 * states: -1 success, 1 failure, anything else processing. Back navigation depends on the order's
 * bType. An order resets the user's order and goes to the number screen, while a renewal records
 * success and closes the activities stacked in the app-wide list. Ads fill a static list shared
 * with the grid adapter, with a fallback list when the query fails.
 */
package com.evlevio.mihao.xiaohao.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.adapter.GridAdapter;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.StatisticsUtils;
import com.evlevio.mihao.common.navigation.NavigationActions;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.QueryAdListResponse;
import com.evlevio.mihao.communication.response.model.AdItem;
import com.evlevio.mihao.communication.response.model.CommonLinkItem;
import com.evlevio.mihao.communication.response.model.OrderData;
import com.evlevio.mihao.communication.task.QueryAdListTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.recharge.LaunchTarget;
import com.evlevio.mihao.recharge.PayConfirmActivity;
import com.evlevio.mihao.recharge.RechargeFragment;
import com.evlevio.mihao.recharge.RechargeOptions;
import com.evlevio.mihao.widget.item.AdCardItem;
import com.evlevio.mihao.xiaohao.TitleFragment;
import com.evlevio.mihao.xiaohao.account.RenewNumFragment;
import com.evlevio.mihao.xiaohao.activity.AliaActivityHelper;
import com.evlevio.mihao.xiaohao.mihao.MihaoPurchaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PaymentResultFragment extends BasePromotionFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private GridView gv;
    private TextView tvUnit, tvPhoneNum, xiaohaoNo, failedMsgText;
    private String cardPwd = "", payType;

    private int resultCode;//1=fail -1=succ  其他待定

    private GridAdapter adapter;
    private List<Object> adItemList = new ArrayList<Object>();
    private Button actionButton;
    /**
     * Supplies continueItems, which become the grid content when the ad query fails.
     */
    private RechargeOptions paymentHelper;
    /**
     * Filled from the ad whose order is "0" and opened when the iv_ad view is clicked; all other
     * ads go into the grid instead.
     */
    private CommonLinkItem linkItem = new CommonLinkItem();
    private ImageView resultIcon;
    private TitleFragment titleFragment;

    private OrderData orderData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xh_fragment_payment_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = AliaActivityHelper.getInstance().getTargetBundle(getActivity());
        // When there is no bundle, resultCode keeps its default 0, which updateResultView treats
        // as the processing state; the code below still expects orderData to be set.
        if (bundle != null) {
            resultCode = bundle.getInt("xh_payment_result_code");
            orderData = (OrderData) bundle.getSerializable("relative.to.salenuminfo");

            Logger.info("ctcdev", "resultCode: " + resultCode);
        }

        // The title fragment must already be attached with its class name as tag. Its back button
        // is reused here and is also driven by onBackPressed.
        titleFragment = (TitleFragment) getFragmentManager().findFragmentByTag(TitleFragment.class.getName());
        titleFragment.backButton.setVisibility(View.VISIBLE);
        titleFragment.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // ORDER resets the pending order and runs the number home action. RENEW sets
                // renewSuccess only for a -1 result and then closes the stacked activities. Any
                // other bType does nothing on back.
                if (orderData.bType == MihaoPurchaseFragment.BType.ORDER) {
                    MyApplication.userModel.resetOrder();
                    NavigationActions.xiaoHaoAction.perform(getActivity());
                } else if (orderData.bType == MihaoPurchaseFragment.BType.RENEW) {
                    if (-1 == resultCode) {
                        MyApplication.userModel.userInfo.renewSuccess = true;
                    }

                    Logger.info("ctcdev", "succ: " + MyApplication.userModel.userInfo.renewSuccess);
                    finishStackActivities();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Created before loadAds starts, so the failure callback can read its continueItems.
        paymentHelper = new RechargeOptions(getActivity());
        gv = (GridView) findView(view, R.id.gv_funcs);
        initGrid();

        resultIcon = (ImageView) findView(view, R.id.paidResultTip);

        tvUnit = (TextView) findView(view, R.id.tvUnit);
        tvPhoneNum = (TextView) findView(view, R.id.tvPhoneNum);
        xiaohaoNo = (TextView) findView(view, R.id.xiaohaoNo);

        actionButton = (Button) findView(view, R.id.i_btn_cancle);

        failedMsgText = (TextView) findView(view, R.id.failedMsg1);

        // updateResultView needs titleFragment, resultIcon, actionButton and failedMsgText
        // assigned above, so it must stay after these lookups.
        updateResultView();

        tvUnit.setText(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
        xiaohaoNo.setText(orderData.xhSelectionItem.phoneNumber);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // On success the button opens the order detail and logs its own label as an event.
                // Otherwise it closes the activities back to the pay-confirm screen. In the
                // processing state the button is invisible, so users cannot click it there.
                if (-1 == resultCode) {
                    RenewNumFragment.openOrderDetail(getActivity());
                    StatisticsUtils.trackEvent(actionButton.getText().toString(), 7);
                } else {
                    finishToConfirm();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        loadAds();
    }

    /**
     * Maps resultCode onto the title, the button label and whether succMsg or failedMsg is shown.
     * The button is set visible first because only the processing branch hides it again.
     */
    private void updateResultView() {
        actionButton.setVisibility(View.VISIBLE);
        if (-1 == resultCode) {
            titleFragment.setTitle("支付成功");
            actionButton.setText("查询订单");
            resultIcon.setImageResource(R.drawable.addcontact);
            findView(getView(), R.id.succMsg).setVisibility(View.VISIBLE);
            findView(getView(), R.id.failedMsg).setVisibility(View.GONE);
        } else if (1 == resultCode) {
            titleFragment.setTitle("办理失败");
            actionButton.setText("再试试");
            resultIcon.setImageResource(R.drawable.addcontact);
            failedMsgText.setText(R.string.paidSuccTip);

            findView(getView(), R.id.succMsg).setVisibility(View.GONE);
            findView(getView(), R.id.failedMsg).setVisibility(View.VISIBLE);
        } else {
            titleFragment.setTitle("订单支付");
            actionButton.setVisibility(View.INVISIBLE);
            failedMsgText.setText(R.string.paidProcessingTip);
            resultIcon.setImageResource(R.drawable.addcontact);

            findView(getView(), R.id.succMsg).setVisibility(View.GONE);
            findView(getView(), R.id.failedMsg).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Replays the title back button, so hardware back and title back follow the same bType
        // rules.
        titleFragment.backButton.performClick();
        return false;
    }

    /**
     * Walks the activity stack from the top down to index 1, removing each entry. If
     * PayConfirmActivity turns up, it is written into slot 0, replacing the bottom reference, and
     * keeps running. Every other live activity is finished, and cleared references are dropped.
     * Example: [A, PayConfirm, B, C] gives C finished, B finished, then PayConfirm moved to slot
     * 0, so the stack becomes [PayConfirm]; A's reference is overwritten but A itself is not
     * finished.
     */
    private void finishToConfirm() {
        // Finish the stacked activities, keeping PayConfirmActivity at the bottom
        if (MyApplication.userModel.activityStack != null) {
            for (int i = MyApplication.userModel.activityStack.size() - 1; i > 0; i--) {
                Activity act = MyApplication.userModel.activityStack.remove(i).get();

                if (act != null) {

                    if (act instanceof PayConfirmActivity) {
                        MyApplication.userModel.activityStack.set(0, new WeakReference<>(act));
                    } else {
                        act.finish();
                    }
                }
            }

            Logger.debug("ctcdev", "after: " + MyApplication.userModel.activityStack.size());
        }
    }

    /**
     * Uses the same top-down removal but finishes every live activity above index 0, while the
     * bottom entry stays in the list and keeps running. Example: [A, B, C] gives C finished, then
     * B finished, leaving [A].
     */
    private void finishStackActivities() {
        if (MyApplication.userModel.activityStack != null) {
            for (int i = MyApplication.userModel.activityStack.size() - 1; i > 0; i--) {
                Activity act = MyApplication.userModel.activityStack.remove(i).get();

                if (act != null) {
                    act.finish();
                }
            }
        }
    }

    private void initGrid() {
        // The adapter is bound to the static sharedAdItems, so the ad callbacks change that list
        // and then notify the adapter; the list is shared by every instance of this fragment. The
        // transparent selector removes the default press highlight.
        adapter = new GridAdapter(getActivity(), sharedAdItems);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only iv_ad opens the link from the order "0" ad. For any clicked view, the activity then
        // gets a result under RechargeFragment.REQUEST_CARD_PASSWORD carrying cardPwd and payType,
        // and finishes.
        switch (v.getId()) {
            case R.id.iv_ad:
                linkItem.goTarget(getActivity());
                break;
        }

        Intent data = new Intent();
        data.putExtra("CardPwd", cardPwd);
        data.putExtra("type", payType);
        getActivity().setResult(RechargeFragment.REQUEST_CARD_PASSWORD, data);
        getActivity().finish();
        NBSEventTraceEngine.onClickEventExit();
    }

    private static List<Object> sharedAdItems = new ArrayList<>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The position indexes sharedAdItems, the list the adapter shows. LaunchTarget is tested
        // before AdCardItem, and items of any other type are ignored.
        Object adItem = sharedAdItems.get(position);

        if (adItem instanceof LaunchTarget) {
            ((LaunchTarget) adItem).launch(getActivity());
        } else if (adItem instanceof AdCardItem) {
            ((AdCardItem) adItem).launch(getActivity());
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    private void loadAds() {
        // Requests page 1 of the ads for the payment-result position with a loading indicator. The
        // task is kept in the inherited requestTask field before it runs.
        QueryAdListTask task = new QueryAdListTask(getActivity(), ApiConfig.AdPosition.paymentResult());
        task.setShowLoading(true);
        task.setPageIndex(1);
        task.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object result) {
                QueryAdListResponse response = (QueryAdListResponse) result;

                // With a positive total, the list is rebuilt: the ad whose order is "0" fills
                // linkItem, and all others become AdCardItems in response order. With a total of
                // 0, adItemList keeps its previous content.
                if (response.getTotalCount() > 0) {
                    adItemList.clear();
                    for (AdItem item : response.getAdItems()) {
                        if (item.getOrder().equals("0")) {
                            linkItem.linkType = item.getLinkType();
                            linkItem.link = item.getLink();
                        } else {
                            AdCardItem adItem = new AdCardItem(getActivity(), "", item.getOrder(),
                                    item.getDetail(), item.getIconUrl(), item.getTitle(),
                                    item.getLinkType(),
                                    item.getLink(), -1);

                            adItemList.add(adItem);
                        }
                    }
                }

                // Runs whatever the count, but refreshGrid copies only a non-empty list, so an
                // empty result leaves the grid as it was.
                refreshGrid();
            }

            @Override
            public void onFail(Object result) {
                // On failure the shared list is replaced by paymentHelper's continueItems,
                // whatever it held before.
                sharedAdItems.clear();
                sharedAdItems.addAll(paymentHelper.continueItems);

                adapter.notifyDataSetChanged();
            }
        });
        requestTask = task;
        requestTask.execute();
    }

    private void refreshGrid() {
        // An empty adItemList leaves sharedAdItems untouched, so the items already in the shared
        // list stay on screen.
        if (adItemList != null && adItemList.size() > 0) {
            sharedAdItems.clear();
            sharedAdItems.addAll(adItemList);
            adapter.notifyDataSetChanged();
        }
    }
}
