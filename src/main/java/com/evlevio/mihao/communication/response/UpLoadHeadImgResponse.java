/*
 * Turns a JSON avatar-upload reply into this response, using Gson through the
 * NBSGsonInstrumentation wrapper to build an MHUpLoadHeadImgResponse. The header code and reason
 * are stored, then parsePublicXML decides whether the body is read. The body's resultCode,
 * resultDesc and attach replace the header values, an empty description is filled from
 * ResultCodeMapper, and the image address is copied only on success. Failure text comes from two
 * fields of MyApplication.communicationManager, so a failed basic parse can be told apart from an
 * exception.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHUpLoadHeadImgResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class UpLoadHeadImgResponse extends Response
{

    /**
     * Empty by default and changed only on success, so callers get "" rather than null after a
     * failed upload.
     */
    private String headImgUrl = "";

    @Override
    public boolean parseXML(String content)
    {
        boolean isBasicParseSuccess = false;
        try
        {
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<MHUpLoadHeadImgResponse>() {
            }.getType();

            MHUpLoadHeadImgResponse response = (MHUpLoadHeadImgResponse) NBSGsonInstrumentation.fromJson(gson, content, type);
            // Stored before the basic parse so that the header status is in place while
            // parsePublicXML runs; it is replaced once the body is read.
            this.setResultCode(response.headerInfos.code);
            this.setResultDesc(response.headerInfos.reason);

            isBasicParseSuccess = parsePublicXML(content);

            if (!isBasicParseSuccess)
            {
                this.setIsSuccess(false);
                this.setResultCode("002");
                // This path uses publicParseFailDesc, while the catch uses parseExceptionDesc,
                // which lets the two failure kinds give different messages under the same code
                // "002".
                this.setResultDesc(MyApplication.communicationManager.publicParseFailDesc);
                return isBasicParseSuccess;
            }

            // With the constant on the left, a null resultCode gives false instead of a
            // NullPointerException.
            this.setIsSuccess("0000".equals(response.responseData.resultCode));
            this.setAttach(response.responseData.attach);
            this.setResultCode(response.responseData.resultCode);
            this.setResultDesc(response.responseData.resultDesc);

            if ("".equals(this.getResultDesc()))
            {
                this.setResultDesc(ResultCodeMapper.getDescByCode(this.getResultCode()));
            }

            if (this.isSuccess())
            {
                // If a success reply has no data object, this throws, the catch marks failure and
                // headImgUrl stays at its previous value.
                this.headImgUrl = response.responseData.data.headImgUrl;
            }
        }
        catch (Exception e)
        {
            this.setIsSuccess(false);
            this.setResultCode("002");
            this.setResultDesc(MyApplication.communicationManager.parseExceptionDesc);
        }
        // Can be true even when isSuccess ended false, because an exception after the basic parse
        // does not change this flag.
        return isBasicParseSuccess;
    }

    public String getHeadImgUrl()
    {
        return headImgUrl;
    }

    @Override
    public String toString()
    {
        return "UpLoadHeadImgResponse [headImgUrl=" + headImgUrl + "]";
    }

}
