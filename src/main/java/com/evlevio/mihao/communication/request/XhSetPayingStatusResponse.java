/*
 * Turns a JSON reply to the payingStatus call into this response's fields. Gson reads the text
 * into XhPayingStatus, and the header code and reason are copied first. parsePublicXML on the same
 * text then decides the path. If it passes and the header code is "0000", the body's attach, code
 * and description replace the header values. If it fails, or anything throws, the code becomes
 * "002" with a description from the shared communicationManager.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.XhPayingStatus;
import com.evlevio.mihao.communication.response.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class XhSetPayingStatusResponse extends Response {
    public XhSetPayingStatusResponse() {
    }

    @Override
    public boolean parseXML(String content) {
        boolean bSuccess = false;

        try {
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<XhPayingStatus>() {
            }.getType();
            // gson is a non-null Gson, so this test is always true and parsing always goes through
            // NBSGsonInstrumentation.fromJson.
            XhPayingStatus payingStatus = (XhPayingStatus) (!(gson instanceof Gson) ? gson.fromJson(content, type)
                    : NBSGsonInstrumentation.fromJson(gson, content, type));
            this.setResultCode(payingStatus.headerInfos.code);
            this.setResultDesc(payingStatus.headerInfos.reason);
            bSuccess = this.parsePublicXML(content);
            if (bSuccess) {
                // When parsePublicXML passes but the header code is not "0000", the header code
                // and reason stay and isSuccess is not touched here.
                if ("0000".equals(payingStatus.headerInfos.code)) {
                    this.setIsSuccess(true);
                    setAttach(payingStatus.responseData.attach);
                    this.setResultCode(payingStatus.responseData.resultCode);
                    this.setResultDesc(payingStatus.responseData.resultDesc);
                    // An empty body description falls back to ResultCodeMapper's text for the
                    // body's result code.
                    if ("".equals(this.getResultDesc())) {
                        this.setResultDesc(ResultCodeMapper.getDescription(this.getResultCode()));
                    } else {
                        this.setResultDesc(payingStatus.responseData.resultDesc);
                    }
                }
            } else {
                this.setIsSuccess(false);
                this.setResultCode("002");
                this.setResultDesc(MyApplication.communicationManager.responseErrorDesc);
            }
        } catch (Exception e) {
            this.setIsSuccess(false);
            this.setResultCode("002");
            this.setResultDesc(MyApplication.communicationManager.exceptionErrorDesc);
        }

        // Returns parsePublicXML's result, so it can be true even when a later step threw, for
        // example on a missing responseData.
        return bSuccess;
    }
}
