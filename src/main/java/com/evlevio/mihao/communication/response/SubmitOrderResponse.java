/*
 * Turns a JSON order-submission reply into this response, using Gson through the
 * NBSGsonInstrumentation wrapper to build an MHSubmitOrderResponse. The header code and reason are
 * stored first, then parsePublicXML runs on the same content, and its result decides whether the
 * body is read. The body's resultCode, resultDesc and attach then replace the header values. An
 * empty description is filled from ResultCodeMapper, and orderId is copied only on success.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHSubmitOrderResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class SubmitOrderResponse extends Response
{
    private String id;

    /**
     * Set only when the body's resultCode is "0000"; otherwise it keeps its previous value, which
     * is null on a new instance.
     */
    private String orderId;

    @Override
    public boolean parseXML(String content)
    {
        boolean isBasicParseSuccess = false;

        try
        {
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<MHSubmitOrderResponse>() {
            }.getType();

            MHSubmitOrderResponse response = (MHSubmitOrderResponse) NBSGsonInstrumentation.fromJson(gson, content, type);
            // Header values are stored before the basic parse so that they are in place while
            // parsePublicXML runs; they are replaced below once the body is read.
            this.setResultCode(response.headerInfos.code);
            this.setResultDesc(response.headerInfos.reason);

            isBasicParseSuccess = parsePublicXML(content);

            if (!isBasicParseSuccess)
            {
                this.setIsSuccess(false);
                this.setResultCode("002");
                this.setResultDesc("\u89e3\u6790\u5931\u8d25");

                return isBasicParseSuccess;
            }

            // The constant is compared first, so a null resultCode yields false instead of
            // throwing.
            this.setIsSuccess("0000".equals(response.responseData.resultCode));
            this.setAttach(response.responseData.attach);
            this.setResultCode(response.responseData.resultCode);
            this.setResultDesc(response.responseData.resultDesc);

            // Only an empty string triggers the mapped description; a null resultDesc is kept as
            // is.
            if ("".equals(this.getResultDesc()))
            {
                this.setResultDesc(ResultCodeMapper.getDescByCode(this.getResultCode()));
            }

            if (this.isSuccess())
            {
                // A success reply with no data object throws here, and the catch turns the whole
                // result into failure code "002".
                orderId = response.responseData.data.orderId;
            }
        }
        catch (Exception e)
        {
            this.setIsSuccess(false);
            this.setResultCode("002");
            this.setResultDesc("\u89e3\u6790\u5931\u8d25");
        }

        // When an exception came after the basic parse, this still returns true while isSuccess is
        // false.
        return isBasicParseSuccess;
    }

    public String getId()
    {
        return id;
    }

    public String getOrderId()
    {
        return orderId;
    }

    @Override
    public String toString()
    {
        return "SubmitOrderResponse [id=" + this.id + ", orderId=" + this.orderId + "]";
    }

}
