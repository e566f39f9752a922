/*
 * Parses a JSON reply that lists unread notices into the public notices list. Gson maps the text
 * onto the nested MHGetNoreadNoticesResponse, whose responseData.data holds a list of Notices
 * records. The header code and reason are copied, and the parent parse gates the rest. A data
 * result code of 0000 then applies attach, code, description and the list.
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
import java.util.List;

public class GetNoreadNoticesResponse extends Response {
    /**
     * One notice as Gson fills it by JSON field name. isread is false when the JSON omits it.
     */
    public class Notices implements Serializable {
        /**
         * 消息id
         */
        public String id;

        public String title;

        public String cellphone;

        public String syscontent;

        public String eventtime;

        /**
         * 阅读状态
         */
        public boolean isread = false;

    }

    public class MHGetNoreadNotices implements Serializable
    {
        public List<Notices> notices;
    }

    public class MHGetNoreadNoticesResponseData extends RetData
    {
        private MHGetNoreadNotices data;
    }


    public class MHGetNoreadNoticesResponse extends MHHearderInfo
    {
        private MHGetNoreadNoticesResponseData responseData;
    }

    public GetNoreadNoticesResponse() {

    }

    /**
     * Assigned only by a successful parse that returns a non-empty list. Otherwise it keeps its
     * earlier value, which is null on a new object, so an empty server list shows as null.
     */
    public List<Notices> notices;

    @Override
    public boolean parseXML(String json) {
        boolean ret = false;
        try {
            Gson gson1 = new GsonBuilder().create();
            Type beanType = new TypeToken<MHGetNoreadNoticesResponse>() {
            }.getType();
            MHGetNoreadNoticesResponse getNoreadNoticesResponse = (MHGetNoreadNoticesResponse) NBSGsonInstrumentation
                    .fromJson(gson1, json, beanType);

            setResultCode(getNoreadNoticesResponse.headerInfos.code);
            setResultDesc(getNoreadNoticesResponse.headerInfos.reason);

            ret = parsePublicXML(json);

            if (ret) {
                if ("0000".equals(getNoreadNoticesResponse.responseData.resultCode)) {
                    setIsSuccess(true);
                    setAttach(getNoreadNoticesResponse.responseData.attach);
                    setResultCode(getNoreadNoticesResponse.responseData.resultCode);
                    // When the header reason was empty, ResultCodeMapper gives the text; otherwise
                    // the data's resultDesc overwrites it.
                    if ("".equals(getResultDesc())) {
                        setResultDesc(ResultCodeMapper.describe(getResultCode()));
                    } else {
                        setResultDesc(getNoreadNoticesResponse.responseData.resultDesc);
                    }
                    // A missing data or notices field throws NullPointerException here, and the
                    // catch turns it into code 002.
                    if (getNoreadNoticesResponse.responseData.data.notices.size()>0) {
                        this.notices=getNoreadNoticesResponse.responseData.data.notices;
                    }

                }
            } else {
                setIsSuccess(false);
                setResultCode("002");
                // On this path the description is the header reason rather than a fixed
                // parse-failure text.
                setResultDesc(getNoreadNoticesResponse.headerInfos.reason);

            }
        } catch (Exception e) {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc(MyApplication.communicationManager.exceptionDesc);
        }
        return ret;
    }
}
