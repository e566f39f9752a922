// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): a billing stand-in. No payment is
// made; every order is answered as not paid (status 6001, the user left the payment), in Alipay's
// result format. Only test code sets a paid answer (9000); then, as Alipay does for a paid order,
// the payment notice goes to the order string's notify_url before pay returns.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    static String result = "resultStatus={6001};memo={};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        String answer = result;
        if (answer.startsWith("resultStatus={9000}")) {
            notifyPaid(orderInfo);
        }
        return answer;
    }

    private static void notifyPaid(String orderInfo) {
        String form = "out_trade_no=" + encode(field(orderInfo, "out_trade_no")) + "&total_fee=" + encode(field(orderInfo, "total_fee"))
                + "&trade_status=TRADE_SUCCESS&sign=" + encode(field(orderInfo, "sign"));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(field(orderInfo, "notify_url")).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            connection.getInputStream().readAllBytes();
            connection.disconnect();
        } catch (java.io.IOException e) {
            // the merchant's server missed the notice; the order stays unpaid there
        }
    }

    private static String field(String orderInfo, String key) {
        Matcher matcher = Pattern.compile("(?:^|&)" + key + "=\"([^\"]*)\"").matcher(orderInfo);
        return matcher.find() ? matcher.group(1) : "";
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
