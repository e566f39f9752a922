/*
 * Parses the reply string with Gson into MHQueryOffAndOnSectionsResponse and exposes the returned
 * time window, type and customer as public string fields. The header code and reason are stored
 * first. If parsePublicXML returns true, the body result code, attach and resultDesc replace them,
 * and the four data fields are copied only when that code is "0000". The return value is the
 * parsePublicXML result, not the body outcome.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHQueryOffAndOnSectionsResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

@SuppressWarnings("serial")
public class XhQueryOffAndOnSectionsResponse extends Response {
    /**
     * startTime, endTime, distubType and customer all start as "" and are filled together from
     * responseData.data on a "0000" body code.
     */
    public String startTime = "";

    public String endTime = "";

    public String distubType = "";

    public String customer = "";

    public String isOpen = "";

    @Override
    public boolean parseXML(String xml) {
        boolean checkError = false;
        try {
            /**
             * 保存数据格式转换按GSON的方法
             */
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<MHQueryOffAndOnSectionsResponse>() {
            }.getType();
            // gson is always a Gson, so the instrumented fromJson is called. A missing header or
            // body object throws on a later dereference and is caught below.
            MHQueryOffAndOnSectionsResponse queryUserInfoResponse = (MHQueryOffAndOnSectionsResponse) (!(gson instanceof Gson)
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
                // 返回值的错误描述
                setResultDesc(queryUserInfoResponse.responseData.resultDesc);

                // Here the body resultDesc overwrites the header reason. For example, body code
                // "0000" with resultDesc "" ends with the description ResultCodeMapper gives for
                // "0000".
                if ("".equals(getResultDesc())) {
                    setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
                }
                if (isSuccess()) {
                    customer = queryUserInfoResponse.responseData.data.customer;
                    distubType = queryUserInfoResponse.responseData.data.distubType;
                    endTime = queryUserInfoResponse.responseData.data.endTime;
                    startTime = queryUserInfoResponse.responseData.data.startTime;
                }
            } else {
                // A false from parsePublicXML and a thrown exception end the same way: isSuccess
                // false, code 002 and the same fixed text.
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("解析失败");
            }

        } catch (Exception e) {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc("解析失败");

        }
        return checkError;
    }

    @Override
    public String toString() {
        return "XhQueryOffAndOnSectionsResponse [startTime=" + startTime + ", endTime=" + endTime + ", distubType="
                + distubType + ", customer=" + customer + "]";
    }
}
