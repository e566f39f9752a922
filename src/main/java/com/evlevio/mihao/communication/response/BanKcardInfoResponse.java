/*
 * Parses a JSON reply into order details, although the method is named parseXML. Gson maps the
 * text onto MHBanKcardInfoResponse. The header code and reason are stored, and then parsePublicXML
 * runs on the same text. Only when that returns true are the body's result code, description and
 * attachment copied over, and the order fields are filled only when the body code is 0000. A false
 * header result gives code 002 with the parse error message, and any exception gives code 002 with
 * the request error message.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHBanKcardInfoResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

/**
 * @className BanKcardInfoResponse
 * @description 银行卡信息响应
 */
public class BanKcardInfoResponse extends Response {
    /**
     * orderId 订单号
     */
    public String orderId;
    /**
     * orderPrice 订单总金额
     */
    public String orderPrice;
    /**
     * orderStatus 订单状态
     */
    public String orderStatus;
    /**
     * orderCreatedDate 下单日期
     */
    public String orderCreatedDate;
    /**
     * flow 流量
     */
    public String flow;

    /**
     * 将JSON格式的字符串响应数据转换成响应实体对象
     *
     * @param responseData JSON格式的字符串
     * @return boolean true表示转换成功，false表示转换失败
     */
    @Override
    public boolean parseXML(String responseData) {
        boolean flag = false;

        try {
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<MHBanKcardInfoResponse>() {}.getType();
            MHBanKcardInfoResponse response = (MHBanKcardInfoResponse) (!(gson instanceof Gson)
                    ? gson.fromJson(responseData, type) : NBSGsonInstrumentation.fromJson(gson, responseData, type));
            // The header code and reason are set before parsePublicXML runs. On a true result the
            // body's values replace them below; on a false result code 002 replaces them.
            setResultCode(response.headerInfos.code);
            setResultDesc(response.headerInfos.reason);
            flag = parsePublicXML(responseData);
            if (flag) {
                // Success is decided by the body's result code, not the header's. Writing
                // "0000".equals(...) means a null body code gives false instead of throwing.
                setIsSuccess("0000".equals(response.responseData.resultCode));
                setAttach(response.responseData.attach);
                setResultCode(response.responseData.resultCode);
                setResultDesc(response.responseData.resultDesc);
                // Only an exactly empty description is replaced with the text ResultCodeMapper
                // gives for the code; a null description is kept as it is.
                if("".equals(getResultDesc())){
                    setResultDesc(ResultCodeMapper.describe(getResultCode()));
                }
                if(isSuccess()){
                    // A missing data object throws a NullPointerException here. The catch below
                    // turns that into code 002 even though the body code was 0000.
                    orderId = response.responseData.data.orderId;
                    orderPrice = response.responseData.data.orderPrice;
                    orderStatus = response.responseData.data.orderStatus;
                    orderCreatedDate = response.responseData.data.orderCreatedDate;
                    flow = response.responseData.data.flow;
                }         
            } else {
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc(MyApplication.communicationManager.parseErrorMessage);
            }
        } catch (Exception e) {
            setIsSuccess(false);
            setResultCode("002");
            // This path also covers empty input, because Gson returns null for it and the header
            // access then throws. A false header parse gets the parse error message instead.
            setResultDesc(MyApplication.communicationManager.requestErrorMessage);
            flag = false;
           
        }
        return flag;
    }

    @Override
    public String toString() {
        return "BanKcardInfoResponse [orderId=" + orderId + ", orderPrice="
                + orderPrice + ", orderStatus=" + orderStatus
                + ", orderCreatedDate=" + orderCreatedDate + ", flow=" + flow
                + "]";
    }
}
