/*
 * Submits an order from the values set through the setters, with the order type supplied by the
 * caller. The user id is taken from the shared manager when it reports a login and is otherwise a
 * fixed fallback id. sendRequest copies the fields into the request, leaving out null delivery,
 * invoice and customer objects and an empty coupon code. It stores the response and returns its
 * success, which onResult uses to pick the listener's onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig.DeliveryTimeType;
import com.evlevio.mihao.communication.request.SubmitOrderCLDRequest;
import com.evlevio.mihao.communication.request.model.CustomerInfo;
import com.evlevio.mihao.communication.request.model.DeliveryInfo;
import com.evlevio.mihao.communication.request.model.InvoiceInfo;
import com.evlevio.mihao.communication.response.SubmitOrderCLDResponse;

/**
 * 提交订单
 *
 */
public class SubmitOrderCLDTask extends BaseTask {

    private DeliveryInfo deliveryInfo;
    private InvoiceInfo invoiceInfo;
    private CustomerInfo customerInfo;
    private DeliveryTimeType deliveryTime; // 配送类型
    private String orderId;
    private String detailCode;
    private String type;
    private String referee;
    private String remark;
    private int payMethod;
    private SubmitOrderCLDResponse response;

    public SubmitOrderCLDTask(Context context) {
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
     * Codes 1, 2 and 3 map to WORKING_DAYS, NONWORKING_DAYS and EVERYDAY. Any other code leaves
     * deliveryTime unchanged, so 0 on a fresh task keeps it null.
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
     * Sent to the request as the raw int, with no mapping.
     */
    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }


    public void setType(String type) {
        this.type = type;
    }

    /**
     * Alias of setType; the order type set here is sent as the request type.
     */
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
        // Chooses by login state rather than by whether userId is empty, so a stored id is ignored
        // when isLoggedIn() is false.
        String userId =
                MyApplication.communicationManager.isLoggedIn() ? MyApplication.communicationManager.userId :
                        "bank888";

        SubmitOrderCLDRequest request = new SubmitOrderCLDRequest();
        request.setRemark(remark);
        request.setDeliveryTime(deliveryTime);
        request.setUserId(userId);
        request.setOrderId(orderId);
        request.setPayMethod(payMethod);
        request.setType(type);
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
        // A null or empty coupon code is not set; the referee is passed even when null.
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
                // Both callbacks get the same stored response; flag is its success value from
                // sendRequest.
                listener.onSucc(response);
            } else {
                listener.onFail(response);
            }
        }
    }
}
