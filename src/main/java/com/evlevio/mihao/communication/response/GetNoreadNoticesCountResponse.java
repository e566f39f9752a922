/*
 * Reads an unread-notice count from a JSON reply, even though the method is named parseXML. Gson,
 * called through the instrumentation helper, maps the text onto the private nested classes: a
 * header with code and reason, and responseData holding result fields and a data object with
 * count. Header values are copied first, and the parent parse then decides whether the response
 * data is applied.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHHearderInfo;
import com.evlevio.mihao.communication.json.response.RetData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.io.Serializable;
import java.lang.reflect.Type;

public class GetNoreadNoticesCountResponse extends Response {

    public GetNoreadNoticesCountResponse() {

    }

    public String count;

    @Override
    public boolean parseXML(String json) {
        boolean ret = false;
        try {
            Gson gson = new GsonBuilder().create();
            Type beanType = new TypeToken<MHGetNoreadNoticesCountResponse>() {
            }.getType();
            MHGetNoreadNoticesCountResponse getNoreadNoticesCountResponse = (MHGetNoreadNoticesCountResponse) NBSGsonInstrumentation
                    .fromJson(gson, json, beanType);

            // These header values stay as the result when the parent parse returns true but the
            // data result code is not 0000.
            setResultCode(getNoreadNoticesCountResponse.headerInfos.code);
            setResultDesc(getNoreadNoticesCountResponse.headerInfos.reason);

            ret = parsePublicXML(json);

            if (ret) {

                // Only a data code of 0000 applies attach, code, description and count. Any other
                // code leaves count null and the success flag unchanged.
                if ("0000".equals(getNoreadNoticesCountResponse.responseData.resultCode)) {
                    setIsSuccess(true);
                    setAttach(getNoreadNoticesCountResponse.responseData.attach);
                    setResultCode(getNoreadNoticesCountResponse.responseData.resultCode);
                    // This tests the description already stored from the header. If it is empty,
                    // ResultCodeMapper supplies the text; otherwise the data's own resultDesc
                    // replaces it.
                    if ("".equals(getResultDesc())) {
                        setResultDesc(ResultCodeMapper.describe(getResultCode()));
                    } else {
                        setResultDesc(getNoreadNoticesCountResponse.responseData.resultDesc);
                    }

                    count = getNoreadNoticesCountResponse.responseData.data.count;


                }
            } else {
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc(MyApplication.communicationManager.parseFailedDesc);

            }
        } catch (Exception e) {
            // A null header, responseData or data throws NullPointerException and lands here with
            // code 002. ret is returned as it stood, which is false if the throw came before the
            // parent parse.
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc(MyApplication.communicationManager.exceptionDesc);
        }
        return ret;
    }



    /**
     * Together with the two classes below, this mirrors the JSON shape Gson fills by field name:
     * responseData.data.count.
     */
    private static class MHGetNoreadNoticesCount implements Serializable
    {
        public String count;
    }

    private static class MHGetNoreadNoticesCountResponseData extends RetData
    {
        private MHGetNoreadNoticesCount data;
    }


    private static class MHGetNoreadNoticesCountResponse extends MHHearderInfo
    {
        private MHGetNoreadNoticesCountResponseData responseData;
    }

    @Override
    public String toString() {
        return "GetNoreadNoticesCountResponse{" +
                "count='" + count + '\'' +
                '}';
    }
}
