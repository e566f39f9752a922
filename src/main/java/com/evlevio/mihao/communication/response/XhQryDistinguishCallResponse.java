/*
 * Parses the reply string with Gson into MHQryDistinguishCallResponse and fills the inherited
 * result fields plus three flags. The header code and reason are stored first, and parsePublicXML
 * then decides whether the body is read. On a body result code of "0000" the flags isSuccspension,
 * isPush and isMessage are copied together from responseData.data. The method returns the
 * parsePublicXML result, while isSuccess carries the body outcome.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHQryDistinguishCallResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class XhQryDistinguishCallResponse extends Response {

    /**
     * All three flags start as "" and change only together, when the body code is "0000".
     */
    public String isSuspension = "";

    public String isPush = "";

    public String isMessage = "";

    @Override
    public boolean parseXML(String xml) {
        boolean checkError = false;
        try {
            /**
             * 保存数据格式转换按GSON的方法
             */
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<MHQryDistinguishCallResponse>() {
            }.getType();
            // gson is always a Gson, so NBSGsonInstrumentation.fromJson is the path taken; a null
            // headerInfos throws at once and goes to the catch.
            MHQryDistinguishCallResponse idInquiryResponse = (MHQryDistinguishCallResponse) (!(gson instanceof Gson)
                    ? gson.fromJson(xml, type) : NBSGsonInstrumentation.fromJson(gson, xml, type));
            // 头的错误码
            setResultCode(idInquiryResponse.headerInfos.code);
            setResultDesc(idInquiryResponse.headerInfos.reason);

            checkError = parsePublicXML(xml);
            if (checkError) {
                // !返回正确
                setIsSuccess("0000".equals(idInquiryResponse.responseData.resultCode));
                setAttach(idInquiryResponse.responseData.attach);
                // 返回值的错误码
                setResultCode(idInquiryResponse.responseData.resultCode);
                // 头的错误描述
                setResultDesc(idInquiryResponse.headerInfos.reason);

                // The description is the header reason; an empty one, not a null one, becomes the
                // text mapped from the body code.
                if ("".equals(getResultDesc())) {
                    setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
                }
                // If data is null on a "0000" reply, the read throws. The catch then sets 002, but
                // checkError stays true, so the method still returns true.
                if (isSuccess()) {
                    isSuspension = idInquiryResponse.responseData.data.isSuspension;
                    isPush = idInquiryResponse.responseData.data.isPush;
                    isMessage = idInquiryResponse.responseData.data.isMessage;
                }
            } else {
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("解析失败，请检查您的网络");
            }

        } catch (Exception e) {
            // 数据格式错误
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc("解析失败，请检查您的网络");

        }

        return checkError;
    }

    @Override
    public String toString() {
        return "XhQryDistinguishCallResponse{" +
                "isSuspension='" + isSuspension + '\'' +
                ", isPush='" + isPush + '\'' +
                ", isMessage='" + isMessage + '\'' +
                '}';
    }
}
