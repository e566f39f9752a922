package com.evlevio.mihao.xiaohao.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.response.SubmitOrderResponse;
import com.evlevio.mihao.communication.response.model.OrderData;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.promotion.comm.PromotionData;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.evlevio.mihao.xiaohao.activity.AliaActivityHelper;
import com.evlevio.mihao.xiaohao.activity.ContactsMain;
import com.evlevio.mihao.xiaohao.mihao.MihaoPurchaseFragment;
import com.evlevio.mihao.xiaohao.model.DialogInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 订单确认页面
 */

public class CheckPhoneFragment extends BasePromotionFragment {
    private Button confirmButton;
    private TextView priceText, packageText, locationText, localPhoneText1, localPhoneText2, phoneNumText;
    private OrderData orderData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xh_activity_check_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run before fillData, because fillData writes into the text views bound
        // there. Both rely on getView(), which is available once onCreateView has returned.
        bindViews();
        fillData();
    }

    public void bindViews() {
        priceText = (TextView) findView(getView(), R.id.textView5);
        packageText = (TextView) findView(getView(), R.id.textView3);
        locationText = (TextView) findView(getView(), R.id.textView4);
        localPhoneText1 = (TextView) findView(getView(), R.id.textView1);
        localPhoneText2 = (TextView) findView(getView(), R.id.textView7);
        confirmButton = (Button)getView().findViewById(R.id.btn_check_next);
        phoneNumText = (TextView)getView().findViewById(R.id.tv_check_phone_num);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Checks run in this order. Not real-name checked opens RealNameFragment. Checked
                // but not authenticated shows an exit dialog. When both are true, bType decides:
                // ORDER submits the order, RENEW goes straight to payment, and any other value
                // does nothing.
                if (MyApplication.communicationManager.realNameVerified) {//已实名
                    if (MyApplication.communicationManager.stateValid)//已认证
                    {
                        if (MihaoPurchaseFragment.BType.ORDER == orderData.bType) {
                            submitOrder();
                        } else if (MihaoPurchaseFragment.BType.RENEW == orderData.bType) {
                            PayForXhFragment.startPayConfirm(getActivity(), orderData);
                        }
                    } else {//未认证
                        AuthDialog dialog = new AuthDialog(getActivity());
                        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

                        // Back and outside touches cannot close the dialog. Confirm and cancel
                        // both call ContactsMain.instance.exit() while it is open, so every way out leaves the app.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setTitle(getString(R.string.exitXiaohao));
                        dialog.setContentText(String.format(getString(R.string.noAuthenticateTip), MyApplication.userModel.formatPhoneNumber(MyApplication.communicationManager.phoneNumber)));
                        dialog.setSureCallback(new DialogCallback() {
                            @Override
                            public void onCallback() {
                                if (ContactsMain.instance != null) {
                                    ContactsMain.instance.exit();
                                }
                            }
                        });

                        dialog.setSkipCallback(new DialogCallback() {
                            @Override
                            public void onCallback() {
                                if (ContactsMain.instance != null) {
                                    ContactsMain.instance.exit();
                                }
                            }
                        });
                        dialog.show();
                    }
                } else {//未实名
                    //实名制
                    RealNameFragment.start(getActivity(), orderData);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Used only for ORDER. It overwrites the customer name, ID number and address with fixed
     * values and clears ZM, FM and SC. The real-name path fills these from user input instead.
     */
    private void submitOrder() {
        //组装信息
        orderData.Cust_Name = "蜜号";
        orderData.Idcardno = "110101199001011234";
        orderData.Cust_Address = "与主号机主通信地址一致";
        orderData.FM = "";
        orderData.ZM = "";
        orderData.SC = "";
        PayForXhFragment.createSubmitDialog(getActivity(), orderData, new ResultCallback() {
            @Override
            public void onSucc(Object result) {
                // The returned order ID is only logged next to mainOrder.orderId. Payment starts
                // with orderData as it was before submission.
                SubmitOrderResponse res = (SubmitOrderResponse) result;
                Logger.log("ctcdev",res.getOrderId()+ "\n" + orderData.mainOrder.orderId);
                PayForXhFragment.startPayConfirm(getActivity(), orderData);
            }

            @Override
            public void onFail(Object result) {
                // A null result is reported as no network connection. Any other result is cast to
                // SubmitOrderResponse.
                if (result == null) {
                    ToastUtil.show(getActivity(), getString(R.string.network_no_connect));
                } else {
                    SubmitOrderResponse res = (SubmitOrderResponse) result;
                    ToastUtil.show(getActivity(), res.getResultDesc());
                }
            }
        }).execute();//订单提交
    }

    public void fillData() {
        // Uses the same bundle key as start() and RealNameFragment. The number, location, package
        // and price come from this order, while both local-number lines show the logged-in user's
        // number.
        orderData = (OrderData) AliaActivityHelper.getInstance().getTargetBundle(getActivity()).getSerializable("relative.to.salenuminfo");

        phoneNumText.setText(MyApplication.userModel.formatPhoneNumber(orderData.xhSelectionItem.phoneNumber));
        locationText.setText(orderData.xhSelectionItem.provinceName + " " + orderData.xhSelectionItem.cityName);
        packageText.setText(String.format(getString(R.string.packageTitle), orderData.tcDesc));
        // realPrice is formatted by StringUtils.formatPrice before it is placed into the
        // totalPrice string.
        priceText.setText(String.format(getString(R.string.totalPrice), StringUtils.formatPrice(orderData.mainOrder.realPrice)));

        localPhoneText1.setText(String.format(getString(R.string.localpno1), MyApplication.userModel.formatPhoneNumber(MyApplication.communicationManager.phoneNumber)));
        localPhoneText2.setText(String.format(getString(R.string.localpno2), MyApplication.userModel.formatPhoneNumber(MyApplication.communicationManager.phoneNumber)));
    }

    /**
     * Same launch path as RealNameFragment.start, but titled with R.string.orderConfirm.
     */
    public static void start(Activity context, OrderData data) {
        PromotionData info = new PromotionData();
        info.name = CheckPhoneFragment.class.getName();
        DialogInfo d = new DialogInfo();
        d.showTitle = true;
        d.title = context.getString(R.string.orderConfirm);
        info.value = d;

        Bundle b = new Bundle();
        b.putSerializable("relative.to.salenuminfo", data);

        AliaActivityHelper.getInstance().launchDirect(context, b, info);
    }
}
