/*
 * Turns a JSON reply to the repairInvoice call into this response's fields. Gson reads the text
 * into XHRepairPesponse, and the header code and reason are stored first. parsePublicXML on the
 * same text then picks the branch. If it passes and the header code is "0000", the body's attach,
 * code and description take over. If it fails, or any step throws, the code is set to "002" with a
 * description from the shared communicationManager.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.XHRepairPesponse;
import com.evlevio.mihao.communication.response.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class XiHaoRepairInvoiceResponse extends Response {
    public XiHaoRepairInvoiceResponse() {
    }

    @Override
    public boolean parseXML(String content) {
        boolean bSuccess = false;

        try {
            Gson gson = (new GsonBuilder()).create();
            Type type = (new TypeToken<XHRepairPesponse>() {
            }).getType();
            // The instanceof test is always true for this non-null Gson, so
            // NBSGsonInstrumentation.fromJson always does the parsing; a null or empty content
            // yields null and the next line throws into the catch.
            XHRepairPesponse xhRepairPesponse = (XHRepairPesponse) (!(gson instanceof Gson) ? gson.fromJson(content, type)
                    : NBSGsonInstrumentation.fromJson(gson, content, type));
            this.setResultCode(xhRepairPesponse.headerInfos.code);
            this.setResultDesc(xhRepairPesponse.headerInfos.reason);
            bSuccess = this.parsePublicXML(content);
            if (bSuccess) {
                // If parsePublicXML passes with a header code other than "0000", the header code
                // and reason remain and isSuccess is left unchanged.
                if ("0000".equals(xhRepairPesponse.headerInfos.code)) {
                    this.setIsSuccess(true);
                    setAttach(xhRepairPesponse.responseData.attach);
                    this.setResultCode(xhRepairPesponse.responseData.resultCode);
                    this.setResultDesc(xhRepairPesponse.responseData.resultDesc);
                    // An empty body description is swapped for ResultCodeMapper's text for the
                    // body's result code.
                    if ("".equals(this.getResultDesc())) {
                        this.setResultDesc(ResultCodeMapper.getDescription(this.getResultCode()));
                    } else {
                        this.setResultDesc(xhRepairPesponse.responseData.resultDesc);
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

        // Mirrors parsePublicXML, so it can be true even when a later step threw.
        return bSuccess;
    }
}
