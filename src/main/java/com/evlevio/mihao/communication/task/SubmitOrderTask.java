/*
 * Submits an order built from the fields set through the setters and passes the server's response
 * to the callback. runTask copies the fields into a SubmitOrderRequest. It adds the delivery,
 * invoice and customer sections only when they are non-null and the detail code only when it is
 * non-empty, then returns the response's success flag. The user id comes from the shared
 * communication manager. onResult then calls onSucc or onFail with the same response.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig.DeliveryTimeType;
import com.evlevio.mihao.communication.request.SubmitOrderRequest;
import com.evlevio.mihao.communication.request.model.CustomerInfo;
import com.evlevio.mihao.communication.request.model.DeliveryInfo;
import com.evlevio.mihao.communication.request.model.InvoiceInfo;
import com.evlevio.mihao.communication.response.SubmitOrderResponse;

/**
 * 提交订单
 *
 */
public class SubmitOrderTask extends BaseTask {

    @Override
    protected Boolean runTask(String... params) {
        // When getSelectedValue() is false, the fixed id "bank888" is sent instead of the
        // manager's userId.
        String userId = MyApplication.communicationManager.getSelectedValue() ? MyApplication.communicationManager.userId : "bank888";
        SubmitOrderRequest postRequest = new SubmitOrderRequest();
        postRequest.setRemark(remark);
        postRequest.setDeliveryTime(deliveryTime);
        postRequest.setUserId(userId);
        postRequest.setOrderId(orderId);
        postRequest.setPayMethod(payMethod);
        postRequest.setType(type);
        // The order source is always "1", whatever the setters were given.
        postRequest.setOrderSource("1");
        if (deliveryInfo != null) {
            postRequest.setDeliveryInfo(deliveryInfo);
        }

        if (invoiceInfo != null) {
            postRequest.setInvoiceInfo(invoiceInfo);
        }

        if (customerInfo != null) {
            postRequest.setCustomerInfo(customerInfo);
        }

        // The referee is passed even when null, unlike the optional sections above.
        postRequest.setReferee(referee);

        // StringUtils.isEmpty guards the detail code, so null and "" both leave it unset on the
        // request.
        if (!StringUtils.isEmpty(detailCode)) {
            postRequest.setDetailCode(detailCode);

        }

        // Every setter call must happen before the task starts, because the request is complete
        // and sent at this point.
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
                // On failure the callback gets the response, so the server error can be read from it.
                callback.onFail(response);
            }
        }
    }

    private SubmitOrderResponse response;
    private DeliveryInfo deliveryInfo;
    private InvoiceInfo invoiceInfo;
    private CustomerInfo customerInfo;
    private String remark;
    /**
     * Stays null unless setDeliveryTime receives 1, 2 or 3.
     */
    private DeliveryTimeType deliveryTime;
    /**
     * 订单id
     */
    private String orderId;
    /**
     * 支付方式
     */
    private int payMethod;
    private String referee;
    private String detailCode;
    /**
     * 订单类型
     */
    private String type;

    public SubmitOrderTask(Context context) {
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
     * Maps 1 to WORKING_DAYS, 2 to NONWORKING_DAYS and 3 to EVERYDAY. Any other value leaves the
     * previous delivery time in place, so calling it with 0 after 2 keeps NONWORKING_DAYS.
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
     * The int is sent unchanged, while SubmitOrderUniTask maps the same codes to a PayMethod
     * constant.
     */
    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setReferee(String referee) {
        this.referee = referee;
    }

    public void setDetailCode(String detailCode) {
        this.detailCode = detailCode;
    }
}
