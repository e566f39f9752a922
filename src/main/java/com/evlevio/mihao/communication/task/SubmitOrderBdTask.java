/*
 * Submits an order built from values set through the setters, plus fixed fields: type and order
 * source are both "1", and the user id comes from the shared manager or, when that is empty, a
 * fixed fallback id. sendRequest copies each value into the request, skipping null delivery,
 * invoice and customer objects and an empty coupon code. It stores the response and returns its
 * success, which onResult uses to pick the listener's onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig.DeliveryTimeType;
import com.evlevio.mihao.communication.request.SubmitOrderBdRequest;
import com.evlevio.mihao.communication.request.model.CustomerInfo;
import com.evlevio.mihao.communication.request.model.DeliveryInfo;
import com.evlevio.mihao.communication.request.model.InvoiceInfo;
import com.evlevio.mihao.communication.response.SubmitOrderBdResponse;

/**
 * 提交订单
 *
 */
public class SubmitOrderBdTask extends BaseTask {

    private DeliveryInfo deliveryInfo;
    private InvoiceInfo invoiceInfo;
    private CustomerInfo customerInfo;
    private DeliveryTimeType deliveryTime; // 配送类型
    private String orderId;
    private String detailCode;
    private String referee;
    private String remark;
    private String productId; // 销售产品ID
    /**
     * Passed to the request as a raw int; unlike the delivery time, it is not mapped to an enum
     * here.
     */
    private int payMethod;
    private SubmitOrderBdResponse response;

    public SubmitOrderBdTask(Context context) {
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
     * Maps 1 to WORKING_DAYS, 2 to NONWORKING_DAYS and 3 to EVERYDAY. Any other code leaves the
     * field as it was, so setDeliveryTime(5) on a new task keeps it null.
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

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setReferee(String referee) {
        this.referee = referee;
    }

    /**
     * Alias of setReferee; a recommend code is sent as the referee.
     */
    public void setRecommendCode(String recommendCode) {
        setReferee(recommendCode);
    }

    public void setDetailCode(String detailCode) {
        this.detailCode = detailCode;
    }

    /**
     * Alias of setDetailCode; the coupon code travels as the detail code.
     */
    public void setCouponCode(String couponCode) {
        setDetailCode(couponCode);
    }

    @Override
    protected Boolean sendRequest(String... params) {
        String userId = MyApplication.communicationManager.userId;
        // A null or empty user id, as StringUtils.isEmpty judges it, is replaced by the fixed
        // fallback id, so the order is still submitted when no user id is stored.
        userId = StringUtils.isEmpty(userId) ? "bank888" : userId;

        SubmitOrderBdRequest request = new SubmitOrderBdRequest();
        request.setRemark(remark);
        request.setDeliveryTime(deliveryTime);
        request.setUserId(userId);
        request.setOrderId(orderId);
        request.setPayMethod(payMethod);
        request.setType("1");
        request.setOrderSource("1");
        request.setSalesProdId(productId);
        // Null objects are skipped, leaving that part of the request unset by this task.
        if (deliveryInfo != null) {
            request.setDeliveryInfo(deliveryInfo);
        }
        if (invoiceInfo != null) {
            request.setInvoiceInfo(invoiceInfo);
        }
        if (customerInfo != null) {
            request.setCustomerInfo(customerInfo);
        }
        request.setReferee(referee);
        // Only a non-empty coupon code is set, so null or empty leaves the detail code untouched.
        // The referee above is passed even when null.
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
                listener.onSucc(response);
            } else {
                listener.onFail(response);
            }
        }
    }
}
