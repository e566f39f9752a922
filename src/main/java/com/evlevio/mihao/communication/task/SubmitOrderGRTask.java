/*
 * Submits an order with a fixed shop id and an enum payment method, taking the remaining values
 * from the setters. setDeliveryTime and setPayMethod turn integer codes from the caller into
 * enums. sendRequest picks the user id (the shared manager's, or a fixed fallback when that is
 * empty), copies every field into the request, and skips null delivery, invoice and customer
 * objects and an empty coupon code. It returns the response's success, which onResult turns into
 * onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig.DeliveryTimeType;
import com.evlevio.mihao.communication.ApiConfig.PayMethod;
import com.evlevio.mihao.communication.request.SubmitOrderGRRequest;
import com.evlevio.mihao.communication.request.model.CustomerInfo;
import com.evlevio.mihao.communication.request.model.DeliveryInfo;
import com.evlevio.mihao.communication.request.model.InvoiceInfo;
import com.evlevio.mihao.communication.response.SubmitOrderGRResponse;

/**
 * 提交订单
 */
public class SubmitOrderGRTask extends BaseTask {

    private String type;
    private String referee;
    private String remark;
    private String detailCode;
    private String orderId;
    /**
     * Stays null until setPayMethod receives a known code; if none arrives, the request gets null.
     */
    private PayMethod payMethod;
    private DeliveryTimeType deliveryTime;
    private CustomerInfo customerInfo;
    private InvoiceInfo invoiceInfo;
    private DeliveryInfo deliveryInfo;
    private SubmitOrderGRResponse response;

    public SubmitOrderGRTask(Context context) {
        super(context);
    }

    public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    /**
     * 1, 2 and 3 select WORKING_DAYS, NONWORKING_DAYS and EVERYDAY; any other code changes
     * nothing.
     */
    public void setDeliveryTime(int deliveryTimeCode) {
        switch (deliveryTimeCode) {
        case 1:
            this.deliveryTime = DeliveryTimeType.WORKING_DAYS;
            break;
        case 2:
            this.deliveryTime = DeliveryTimeType.NONWORKING_DAYS;
            break;
        case 3:
            this.deliveryTime = DeliveryTimeType.EVERYDAY;
            break;
        }
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Codes 0 to 3 map, in order, to ONLINE_PAYMENT, CASH_ON_DELIVERY, PAID_IN_INSTALLMENTS and
     * TAKE_THEIR_OWN. For example, setPayMethod(1) stores CASH_ON_DELIVERY, while setPayMethod(7)
     * keeps the previous value.
     */
    public void setPayMethod(int payMethodCode) {
        switch (payMethodCode) {
        case 0:
            this.payMethod = PayMethod.ONLINE_PAYMENT;
            break;
        case 1:
            this.payMethod = PayMethod.CASH_ON_DELIVERY;
            break;
        case 2:
            this.payMethod = PayMethod.PAID_IN_INSTALLMENTS;
            break;
        case 3:
            this.payMethod = PayMethod.TAKE_THEIR_OWN;
            break;
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOrderType(String orderType) {
        setType(orderType);
    }

    public void setReferee(String referee) {
        this.referee = referee;
    }

    public void setRecommendCode(String recommendCode) {
        setReferee(recommendCode);
    }

    public void setDetailCode(String detailCode) {
        this.detailCode = detailCode;
    }

    public void setCouponCode(String couponCode) {
        setDetailCode(couponCode);
    }

    @Override
    protected Boolean sendRequest(String... params) {
        String userId = MyApplication.communicationManager.userId;
        // A null or empty id from the shared manager, as StringUtils.isEmpty judges it, is
        // replaced by the fixed fallback id.
        userId = StringUtils.isEmpty(userId) ? "bank888" : userId;

        SubmitOrderGRRequest request = new SubmitOrderGRRequest();
        request.setRemark(remark);
        request.setDeliveryTime(deliveryTime);
        request.setUserId(userId);
        request.setOrderId(orderId);
        // A fixed shop id goes with every order from this task.
        request.setShopId("20070");
        request.setPayMethod(payMethod);
        request.setType(type);

        if (deliveryInfo != null) { // 配送信息
            request.setDeliveryInfo(deliveryInfo);
        }

        if (invoiceInfo != null) {
            request.setInvoiceInfo(invoiceInfo);
        }

        if (customerInfo != null) {
            request.setCustomerInfo(customerInfo);
        }

        request.setReferee(referee);
        // Only a non-empty coupon code is copied; the referee above is copied even when null.
        if (!StringUtils.isEmpty(detailCode))
            request.setDetailCode(detailCode);

        response = request.getResponse();
        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean flag) {
        super.onResult(flag);
        if (listener != null) {
            if (flag) {
                // flag is the success value that sendRequest returned; the same stored response
                // goes to either callback.
                listener.onSucc(response);
            } else {
                listener.onFail(response);
            }
        }

    }

}
