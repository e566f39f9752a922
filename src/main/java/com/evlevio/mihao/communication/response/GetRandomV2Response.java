/*
 * Reads a random-code reply from JSON, using Gson to fill MHGetRandomV2Response. The header code
 * and reason are copied first. When the parent parse returns true, they are overwritten by the
 * response data's code, description and attach; otherwise code 002 with the parse-failure text
 * from the communication manager is set.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHGetRandomV2Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class GetRandomV2Response extends Response {
    public String randomCode;

    public GetRandomV2Response() {

    }

    @Override
    public boolean parseXML(String json) {
        boolean ret = false;
        try {
            Gson gson1 = new GsonBuilder().create();
            Type beanType = new TypeToken<MHGetRandomV2Response>() {
            }.getType();
            MHGetRandomV2Response getRandomV2Response = (MHGetRandomV2Response) NBSGsonInstrumentation
                    .fromJson(gson1, json, beanType);

            setResultCode(getRandomV2Response.headerInfos.code);
            setResultDesc(getRandomV2Response.headerInfos.reason);

            ret = parsePublicXML(json);
            
            if (ret) {
                // Success follows the data code directly, so any code other than 0000 sets the
                // flag to false, not just leaves it unchanged.
                setIsSuccess("0000".equals(getRandomV2Response.responseData.resultCode));
                setAttach(getRandomV2Response.responseData.attach);
                setResultCode(getRandomV2Response.responseData.resultCode);
                setResultDesc(getRandomV2Response.responseData.resultDesc);

                // Only an empty data description, not a null one, is replaced by the
                // ResultCodeMapper text for the code.
                if ("".equals(getResultDesc())) {
                    setResultDesc(ResultCodeMapper.describe(getResultCode()));
                }
                isSuccess();
            } else {
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc(MyApplication.communicationManager.parseFailedDesc);
            }
        } catch (Exception e) {
            // Any throw, such as a missing header or responseData, ends here. ret is returned as
            // it stood.
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc(MyApplication.communicationManager.exceptionDesc);
        }
        return ret;
    }


}
