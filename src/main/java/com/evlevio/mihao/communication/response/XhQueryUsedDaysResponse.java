/*
 * Parses the reply string with Gson into MHQueryUsedDaysResponse and exposes address, xiaoHaoNum
 * and useDays. The header code and reason are stored first. When parsePublicXML returns true, the
 * body result code, attach and resultDesc replace them, and the data fields are copied whenever a
 * data object is present. A false from parsePublicXML or an exception sets code 002 with one of
 * two fixed texts. The method returns the parsePublicXML result.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHQueryUsedDaysResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class XhQueryUsedDaysResponse extends Response {
    /**
     * 地址
     */
    public String address = "";

    /**
     * 小号号码
     */
    public String xiaoHaoNum = "";

    /**
     * 已使用天数
     */
    public String useDays = "";

    @Override
    public boolean parseXML(String xml) {
        boolean checkError = false;
        try {
            /**
             * 保存数据格式转换按GSON的方法
             */
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<MHQueryUsedDaysResponse>() {
            }.getType();
            // gson is always a Gson, so the instrumented fromJson call is made; a null headerInfos
            // or responseData throws and is handled by the catch.
            MHQueryUsedDaysResponse queryUserInfoResponse = (MHQueryUsedDaysResponse) (!(gson instanceof Gson)
                    ? gson.fromJson(xml, type) : NBSGsonInstrumentation.fromJson(gson, xml, type));
            // 头的错误码
            setResultCode(queryUserInfoResponse.headerInfos.code);
            setResultDesc(queryUserInfoResponse.headerInfos.reason);

            checkError = parsePublicXML(xml);
            if (checkError) {
                // !返回正确
                setIsSuccess("0000".equals(queryUserInfoResponse.responseData.resultCode));
                // isSuccess is true only for the exact body code "0000", and a null code gives
                // false rather than throwing.
                setAttach(queryUserInfoResponse.responseData.attach);
                // 返回值的错误码
                setResultCode(queryUserInfoResponse.responseData.resultCode);
                // 返回值的错误描述
                setResultDesc(queryUserInfoResponse.responseData.resultDesc);

                // The body resultDesc is used here, and an empty one becomes the text mapped from
                // the body code.
                if ("".equals(getResultDesc())) {
                    setResultDesc( ResultCodeMapper.getDescription(getResultCode()));
                }
                // These fields are copied whatever the body result code is, unlike the other
                // replies. A null data leaves them at their defaults.
                if (queryUserInfoResponse.responseData.data != null) {
                    address = queryUserInfoResponse.responseData.data.address;
                    useDays = queryUserInfoResponse.responseData.data.useDays;
                    xiaoHaoNum = queryUserInfoResponse.responseData.data.xiaoHaoNum;
                }
            } else {
                // This text differs from the one set in the catch, so a false parsePublicXML can
                // be told apart from an exception.
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("服务器异常");
            }
        } catch (Exception e) {
            // 数据格式错误
            setIsSuccess(false);
            setResultCode("002");
            // 服务器异常
            setResultDesc("服务器数据异常");
        }
        // After an exception thrown once checkError is already true, the method still returns true
        // even though isSuccess is false.
        return checkError;
    }

    @Override
    public String toString() {
        // The label printed for useDays is usedDays.
        return "XhQueryUsedDaysResponse [address=" + address + ", xiaoHaoNum=" + xiaoHaoNum + ", usedDays=" + useDays + "]";
    }

}
