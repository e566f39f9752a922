// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): a billing stand-in. No payment is
// made; every order is answered as not paid (status 6001, the user left the payment), in Alipay's
// result format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    static String result = "resultStatus={6001};memo={};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return result;
    }
}
