/*
 * Submits an order through SubmitOrderUniRequest, including a sales product id, and reports the
 * response to the callback. The setters fill the fields first. setDeliveryTime and setPayMethod
 * turn int codes into enum values, and setRecommendCode and setCouponCode forward to the referee
 * and detail-code setters. runTask then copies the fields into the request, adding the optional
 * sections only when present, and its success flag decides whether onResult calls onSucc or
 * onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig.DeliveryTimeType;
import com.evlevio.mihao.communication.ApiConfig.PayMethod;
import com.evlevio.mihao.communication.request.SubmitOrderUniRequest;
import com.evlevio.mihao.communication.request.model.CustomerInfo;
import com.evlevio.mihao.communication.request.model.DeliveryInfo;
import com.evlevio.mihao.communication.request.model.InvoiceInfo;
import com.evlevio.mihao.communication.response.SubmitOrderUniResponse;

/**
 * 提交订单
 *
 */
public class SubmitOrderUniTask extends BaseTask {

    /**
     * Same flow as SubmitOrderTask, with three differences: a different user id fallback, a fixed
     * type and a mapped pay method.
     */
    @Override
    protected Boolean runTask(String... params) {
        // The fallback depends on the manager's userId itself, not on getSelectedValue(): a null
        // or empty userId is replaced by "bank888".
        String userId = MyApplication.communicationManager.userId;
        if (StringUtils.isEmpty(userId)) {
            userId = "bank888";
        }
        SubmitOrderUniRequest postRequest = new SubmitOrderUniRequest();
        postRequest.setRemark(remark);
        // deliveryTime and payMethod are null here if their setters never received a mapped code.
        postRequest.setDeliveryTime(deliveryTime);
        postRequest.setUserId(userId);
        postRequest.setOrderId(orderId);
        postRequest.setPayMethod(payMethod);
        // Type and order source are both fixed at "1", and this class has no setter for the type.
        postRequest.setType("1");
        postRequest.setOrderSource("1");
        // productId is null unless setProductId was called.
        postRequest.setSalesProdId(productId);
        if (deliveryInfo != null) {
            postRequest.setDeliveryInfo(deliveryInfo);
        }

        if (invoiceInfo != null) {
            postRequest.setInvoiceInfo(invoiceInfo);
        }

        if (customerInfo != null) {
            postRequest.setCustomerInfo(customerInfo);
        }

        postRequest.setReferee(referee);

        // A null or empty detail code is left off the request; setCouponCode writes this same
        // field.
        if (!StringUtils.isEmpty(detailCode)) {
            postRequest.setDetailCode(detailCode);

        }

        this.response = postRequest.getResponse();

        return this.response.isSuccess();
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        if (callback != null) {
            if (result) {
                callback.onSucc(response);
            } else {
                callback.onFail(response);
            }
        }
    }

    private SubmitOrderUniResponse response;
    private DeliveryInfo deliveryInfo;
    private InvoiceInfo invoiceInfo;
    private CustomerInfo customerInfo;
    private String remark;
    private DeliveryTimeType deliveryTime;
    /**
     * 订单id
     */
    private String orderId;
    /**
     * 支付方式
     */
    private PayMethod payMethod;
    private String referee;
    private String detailCode;
    /**
     * 销售产品ID
     */
    private String productId;

    public SubmitOrderUniTask(Context context) {
        super(context);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runTask((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((Boolean) result);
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
     * Uses the same 1/2/3 mapping as SubmitOrderTask, and any other value leaves deliveryTime as
     * it was.
     */
    public void setDeliveryTime(int deliveryTime) {
        switch (deliveryTime) {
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
     * Maps 0 to ONLINE_PAYMENT, 1 to CASH_ON_DELIVERY, 2 to PAID_IN_INSTALLMENTS and 3 to
     * TAKE_THEIR_OWN. Other values keep the previous choice, so passing 5 to a fresh task leaves
     * payMethod null.
     */
    public void setPayMethod(int payMethod) {
        switch (payMethod) {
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

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setReferee(String referee) {
        this.referee = referee;
    }

    /**
     * Alias of setReferee, so whichever of the two is called last wins.
     */
    public void setRecommendCode(String recommendCode) {
        setReferee(recommendCode);
    }

    public void setDetailCode(String detailCode) {
        this.detailCode = detailCode;
    }

    /**
     * Alias of setDetailCode, sharing the same field.
     */
    public void setCouponCode(String couponCode) {
        setDetailCode(couponCode);
    }
}
