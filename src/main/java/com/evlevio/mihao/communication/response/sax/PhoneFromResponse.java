/*
 * Reads a JSON reply into the inherited result fields and, on success, a PhoneFromInfo. parseXML
 * deserialises the text with Gson, runs parsePublicXML on the same text, then takes code,
 * description and attach from responseData; a rejected or unreadable reply gets code 002 with a
 * failure text from communicationManager.
 */
package com.evlevio.mihao.communication.response.sax;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHPhoneFromResponse;
import com.evlevio.mihao.communication.response.Response;
import com.evlevio.mihao.communication.response.model.PhoneFromInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class PhoneFromResponse extends Response {
    public PhoneFromInfo PhoneFromInfo;

    @Override
    public boolean parseXML(String strXML) {
        boolean result = false;
        try {


            Gson gson = new GsonBuilder().create();
            //json字符串转成对象
            Type type = new TypeToken<MHPhoneFromResponse>() {
            }.getType();
            // Malformed JSON, or a missing headerInfos node, throws here and ends in the catch
            // below.
            MHPhoneFromResponse phoneFromResponse = (MHPhoneFromResponse) NBSGsonInstrumentation.fromJson(gson, strXML, type);
            // Stored first, then overwritten on every path below.
            setResultCode(phoneFromResponse.headerInfos.code);
            setResultDesc(phoneFromResponse.headerInfos.reason);

            result = parsePublicXML(strXML);
            if (result) {
                // Only 0000 counts as success; a code such as 1001 is kept but marks the call
                // failed.
                setIsSuccess("0000".equals(phoneFromResponse.responseData.resultCode));//是否请求服务器成功0000成功 其他为失败
                setAttach(phoneFromResponse.responseData.attach);
                setResultCode(phoneFromResponse.responseData.resultCode);
                setResultDesc(phoneFromResponse.responseData.resultDesc);

                if ("".equals(getResultDesc())) {
                    setResultDesc(ResultCodeMapper.getDescByCode(getResultCode()));
                }
                // Otherwise PhoneFromInfo keeps its earlier value, null on a fresh instance.
                if (isSuccess()) {
                    PhoneFromInfo = phoneFromResponse.responseData.data;
                    Logger.debug("这里的", "" + phoneFromResponse.responseData.data);
                }
            } else {
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc(MyApplication.communicationManager.parseFailedDesc);
            }

        } catch (Exception e) {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc(MyApplication.communicationManager.parseExceptionDesc);
        }

        // True means parsePublicXML accepted the text, not that the service succeeded; check
        // isSuccess for that.
        return result;
    }


    @Override
    public String toString() {
        return "PhoneFromResponse{" +
                "PhoneFromInfo=" + PhoneFromInfo +
                '}';
    }
}
