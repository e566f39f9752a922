/*
 * Parses the reply string with Gson into MHSkinDownloadResponse and fills only the inherited
 * result fields. The header code and reason are stored first. When parsePublicXML returns true,
 * the body code, attach and resultDesc replace them, and isSuccess is true only for body code
 * "0000". The method returns the parsePublicXML result, not the body outcome.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHSkinDownloadResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class XhSkinDownloadResponse extends Response {

    @Override
    public boolean parseXML(String xml) {
        boolean checkError = false;
        try {
            /**
             * 保存数据格式转换按GSON的方法
             */
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<MHSkinDownloadResponse>() {
            }.getType();
            // gson is always a Gson, so the instrumented fromJson call is used; a null headerInfos
            // or responseData throws into the catch.
            MHSkinDownloadResponse skinDownloadResponse = (MHSkinDownloadResponse) (!(gson instanceof Gson)
                    ? gson.fromJson(xml, type) : NBSGsonInstrumentation.fromJson(gson, xml, type));
            // 头的错误码
            setResultCode(skinDownloadResponse.headerInfos.code);
            setResultDesc(skinDownloadResponse.headerInfos.reason);

            checkError = parsePublicXML(xml);
            if (checkError) {
                // !返回正确
                setIsSuccess("0000".equals(skinDownloadResponse.responseData.resultCode));
                setAttach(skinDownloadResponse.responseData.attach);
                // 返回值的错误码
                setResultCode(skinDownloadResponse.responseData.resultCode);
                // 返回值的错误描述
                setResultDesc(skinDownloadResponse.responseData.resultDesc);

                // Only an empty body description is replaced by the text mapped from the body
                // code.
                if ("".equals(getResultDesc())) {
                    setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
                }
                if (isSuccess()) {
                }
            } else {
                setIsSuccess(false);
                setResultCode("002");
                // A false from parsePublicXML keeps the header reason as the description, together
                // with code 002.
                setResultDesc(skinDownloadResponse.headerInfos.reason);
            }
        } catch (Exception e) {
            // 数据格式错误
            setIsSuccess(false);
            setResultCode("002");
            // An exception uses the shared default description from
            // MyApplication.communicationManager.
            setResultDesc(MyApplication.communicationManager.defaultErrorDesc);
        }
        return checkError;
    }

}
