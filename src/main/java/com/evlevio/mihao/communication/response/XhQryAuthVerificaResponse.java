/*
 * Parses the reply string with Gson into MHQryAuthVerificaResponse and copies its codes,
 * description, attach and isIdentityAuth into the inherited result fields. The header code and
 * reason are stored first. The boolean from parsePublicXML then decides whether the body is read,
 * and that boolean is also what the method returns. A false result or any exception leaves
 * isSuccess false with result code 002 and a fixed message.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHQryAuthVerificaResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class XhQryAuthVerificaResponse extends Response {
    /**
     * Stays "" unless the body result code is exactly "0000"; only then is it copied from
     * responseData.data.
     */
    public String isIdentityAuth = "";

    @Override
    public boolean parseXML(String xml) {
        boolean checkError = false;
        try {
            /**
             * 保存数据格式转换按GSON的方法
             */
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<MHQryAuthVerificaResponse>() {
            }.getType();
            // gson is always a Gson here, so the instrumented fromJson call is the branch taken. A
            // null headerInfos or responseData throws on the next line and ends in the catch.
            MHQryAuthVerificaResponse queryUserInfoResponse = (MHQryAuthVerificaResponse) (!(gson instanceof Gson)
                    ? gson.fromJson(xml, type) : NBSGsonInstrumentation.fromJson(gson, xml, type));
            // 头的错误码
            setResultCode(queryUserInfoResponse.headerInfos.code);
            setResultDesc(queryUserInfoResponse.headerInfos.reason);

            checkError = parsePublicXML(xml);
            if (checkError) {
                // !返回正确
                setIsSuccess("0000".equals(queryUserInfoResponse.responseData.resultCode));
                setAttach(queryUserInfoResponse.responseData.attach);
                // 返回值的错误码
                setResultCode(queryUserInfoResponse.responseData.resultCode);
                // 头的错误描述
                setResultDesc(queryUserInfoResponse.headerInfos.reason);

                // Unlike most sibling replies, the description here is the header reason, not the
                // body resultDesc. Only an empty string is swapped for the text mapped from the
                // body code; null is kept.
                if ("".equals(getResultDesc())) {
                    setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
                }
                if (isSuccess()) {
                    isIdentityAuth = queryUserInfoResponse.responseData.data.isIdentityAuth;
                }
            } else {
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("解析失败，请检查您的网络");
            }

        } catch (Exception e) {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc("解析失败，请检查您的网络");

        }
        return checkError;
    }

}
