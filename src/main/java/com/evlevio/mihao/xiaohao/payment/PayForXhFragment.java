/*
 * Shows the summary of a pending number order and lets the user pick one of four payment-type
 * checkboxes before moving on. onViewCreated binds the views first, then reads the serialized
 * OrderData from the bundle that AliaActivityHelper supplies and fills the labels, then attaches
 * listeners. The checkboxes act as a single-choice group through selectPayType, and the next
 * button goes on only when one of them is checked. The static helpers open the pay-confirm screen
 * or the payment result fragment, and build a SubmitOrderTask from an OrderData without running
 * it.
 */
package com.evlevio.mihao.xiaohao.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.model.CustomerInfo;
import com.evlevio.mihao.communication.request.model.DeliveryInfo;
import com.evlevio.mihao.communication.request.model.InvoiceInfo;
import com.evlevio.mihao.communication.response.model.OrderData;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.SubmitOrderTask;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.promotion.comm.PromotionData;
import com.evlevio.mihao.recharge.PayConfirmActivity;
import com.evlevio.mihao.xiaohao.activity.AliaActivityHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class PayForXhFragment extends BasePromotionFragment {

    private TextView payNumText;
    private Button payNextButton;

    private CheckBox payTypeBox1;
    private CheckBox payTypeBox2;
    private CheckBox payTypeBox3;
    private CheckBox payTypeBox4;

    /**
     * Holds the four boxes in a fixed order so the next-button check and selectPayType can treat
     * them as one group; it is filled in bindViews.
     */
    private ArrayList<CheckBox> payTypeBoxes = new ArrayList<>();

    private TextView provinceCityText;
    private TextView packageText;
    private TextView totalPriceText;

    /**
     * Set by showOrderInfo from the bundle and passed on unchanged to BuySuccessFragment when the
     * user proceeds.
     */
    private OrderData orderData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xh_activity_pay_for_xh, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: showOrderInfo and setListeners both use fields that bindViews assigns, so
        // they must run after it.
        bindViews();

        showOrderInfo();

        setListeners();
    }

    private void bindViews() {
        payNumText = (TextView) getView().findViewById(R.id.tv_pay_num);
        payNextButton = (Button) getView().findViewById(R.id.btn_pay_next);

        payTypeBox1 = (CheckBox) findView(getView(), R.id.type1);
        payTypeBox2 = (CheckBox) findView(getView(), R.id.type2);
        payTypeBox3 = (CheckBox) findView(getView(), R.id.type3);
        payTypeBox4 = (CheckBox) findView(getView(), R.id.type4);

        payTypeBoxes.add(payTypeBox1);
        payTypeBoxes.add(payTypeBox2);
        payTypeBoxes.add(payTypeBox3);
        payTypeBoxes.add(payTypeBox4);

        provinceCityText = (TextView) findView(getView(), R.id.textView4);
        packageText = (TextView) findView(getView(), R.id.textView3);
        totalPriceText = (TextView) findView(getView(), R.id.textView1);
    }

    private void showOrderInfo() {
        // Expects the target bundle to hold an OrderData, with xhSelectionItem and mainOrder set,
        // under "relative.to.salenuminfo", the same key that startPayConfirm and
        // startPaymentResult write; the reads below dereference these without checks.
        Bundle bundle = AliaActivityHelper.getInstance().getTargetBundle(getActivity());

        orderData = (OrderData) bundle.getSerializable("relative.to.salenuminfo");

        payNumText.setText(MyApplication.userModel.formatPhoneNumber(orderData.xhSelectionItem.phoneNumber));
        // Province and city are joined with a single space into one label.
        provinceCityText.setText(orderData.xhSelectionItem.provinceName + " " + orderData.xhSelectionItem.cityName);
        // Both texts come from format resources whose only argument is the tariff description or
        // the order's real price.
        packageText.setText(String.format(getString(R.string.packageTitle), orderData.xhTcDesc));
        totalPriceText.setText(String.format(getString(R.string.totalPrice), orderData.mainOrder.realPrice));
    }

    /**
     * Besides the next button, each checkbox's parent view gets a click listener, so tapping
     * anywhere on a row selects that payment type; the cast assumes each box's parent is a View.
     */
    private void setListeners() {
        payNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);

                // Scans the group for any checked box and stops at the first hit, because only
                // whether a choice exists matters here; which type was chosen is not read.
                boolean checked = false;
                for (CheckBox payBox : payTypeBoxes) {
                    if (payBox.isChecked()) {
                        checked = true;
                        break;
                    }
                }

                // With a choice made, control passes to BuySuccessFragment with the same
                // OrderData; otherwise a toast is shown and the screen stays as it is.
                if (checked) {
                    BuySuccessFragment.start(getActivity(), orderData);
                } else {
                    ToastUtil.show(getActivity(), "请选择付款方式");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        ((View) payTypeBox1.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                selectPayType(payTypeBox1);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        ((View) payTypeBox2.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                selectPayType(payTypeBox2);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        ((View) payTypeBox3.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                selectPayType(payTypeBox3);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        ((View) payTypeBox4.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                selectPayType(payTypeBox4);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Makes the boxes behave like radio buttons: if the tapped box is not yet checked, all four
     * are cleared and then the tapped one is checked. Tapping an already checked row leaves it
     * checked, so the user can switch the choice but never clear it. Example: box 2 checked, row 3
     * tapped, so all four are cleared and box 3 ends up checked.
     */
    private void selectPayType(CheckBox checkBox) {
        if (!checkBox.isChecked()) {
            for (CheckBox payBox : payTypeBoxes) {
                payBox.setChecked(false);
            }
        }

        checkBox.setChecked(true);
    }

    /**
     * Starts PayConfirmActivity with the order under the shared key, a fixed chargeType of "7" and
     * the current user id from the communication manager.
     */
    public static void startPayConfirm(Activity activity, OrderData orderData) {
        Intent intent = new Intent(activity, PayConfirmActivity.class);
        intent.putExtra("relative.to.salenuminfo", orderData);
        intent.putExtra("chargeType", "7");
        intent.putExtra("UserId", MyApplication.communicationManager.userId);
        activity.startActivity(intent);
    }

    /**
     * Opens PaymentResultFragment through AliaActivityHelper: PromotionData names the fragment
     * class, and the bundle carries the result code that PaymentResultFragment reads (-1 success,
     * 1 failure, anything else processing) together with the order.
     */
    public static void startPaymentResult(Activity activity, int result, OrderData orderData) {
        PromotionData promotionData = new PromotionData();
        promotionData.name = PaymentResultFragment.class.getName();

        Bundle bundle = new Bundle();
        bundle.putInt("xh_payment_result_code", result);
        bundle.putSerializable("relative.to.salenuminfo", orderData);
        AliaActivityHelper.getInstance().launchDirect(activity, bundle, promotionData);
    }

    public static SubmitOrderTask createSubmitDialog(Context context,
                                                     OrderData mainOrder, ResultCallback callback) {
        // The task is only configured here; the caller must execute it, and the loading message
        // appears while it runs.
        SubmitOrderTask requestTask = new SubmitOrderTask(context);
        requestTask.setLoadingMessage("\u6b63\u5728\u63d0\u4ea4\u8ba2\u5355...");
        requestTask.setShowLoading(true);
        requestTask.setDeliveryTime(3);

        CustomerInfo custInfo = new CustomerInfo();
        // The phone number is the user's own number from the global user model, while name,
        // address, ID number and the three picture ids are copied from the order.
        custInfo.phone_Number = MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber;
        custInfo.cust_Name = mainOrder.Cust_Name;
        custInfo.cust_Affress = mainOrder.Cust_Address;
        custInfo.idcardno = mainOrder.Idcardno;
        custInfo.frontPicId = mainOrder.ZM;
        custInfo.backPicId = mainOrder.FM;
        custInfo.handPicId = mainOrder.SC;

        requestTask.setCustomerInfo(custInfo);

        // The order id comes from the nested mainOrder. Every task built here sends pay method 0,
        // no delivery or invoice info, no referee and an empty detail code, typed as a general
        // order.
        requestTask.setOrderId(mainOrder.mainOrder.orderId);
        requestTask.setPayMethod(0);
        DeliveryInfo deliveryInfo = null;
        requestTask.setDeliveryInfo(deliveryInfo);
        InvoiceInfo invoiceInfo = null;
        requestTask.setInvoiceInfo(invoiceInfo);

        requestTask.setReferee(null);
        requestTask.setType(ApiConfig.OrderType2.GENERAL_ORDER.toString());
        requestTask.setDetailCode("");

        // The caller's callback receives the outcome of the submission.
        requestTask.setCallback(callback);

        return requestTask;
    }
}
