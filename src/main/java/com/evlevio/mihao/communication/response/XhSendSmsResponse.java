/*
 * Parses the reply string with Gson into MHDialResponse and fills the inherited result fields. The
 * header code and reason are stored first, and parsePublicXML then decides whether anything more
 * is read. Success is keyed to the header code "0000", not to the body result code. The method
 * returns the parsePublicXML result.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHDialResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class XhSendSmsResponse  extends Response {
    @Override
    public boolean parseXML(String xml) {
        boolean checkError = false;
        try {
            /**
             * 保存数据格式转换按GSON的方法
             */
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<MHDialResponse>() {
            }.getType();
            // gson is always a Gson, so the instrumented fromJson path is taken; a null
            // headerInfos throws on the next line into the catch.
            MHDialResponse diaResponse = (MHDialResponse) (!(gson instanceof Gson)
                    ? gson.fromJson(xml, type) : NBSGsonInstrumentation.fromJson(gson, xml, type));
            // 头的错误码
            setResultCode(diaResponse.headerInfos.code);
            setResultDesc(diaResponse.headerInfos.reason);

            checkError = parsePublicXML(xml);
            if (checkError) {
                // !返回正确
                if ("0000".equals(diaResponse.headerInfos.code)) {
                    setIsSuccess(true);
                    setAttach(diaResponse.responseData.attach);
                    // 返回值的错误码
                    setResultCode(diaResponse.responseData.resultCode);

                    // getResultDesc holds the body resultDesc that parsePublicXML put there. An empty
                    // one gives the text mapped from the body code.
                    if ("".equals(getResultDesc())) {
                        setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
                    }else{
                        // A non-empty description is replaced by the body resultDesc, read afresh
                        // from the parsed reply.
                        setResultDesc(diaResponse.responseData.resultDesc);
                    }
                }
            } else {
                setIsSuccess(false);
                setResultCode("002");
                // The two failure paths both give code 002 but use different fixed texts, one for
                // a false parsePublicXML and one for an exception.
                setResultDesc("网络异常,请重新发送");
            }
        } catch (Exception e) {
            // 数据格式错误
            setIsSuccess(false);
            setResultCode("002");
            // 服务器异常
            setResultDesc("服务器异常,请重新发送");
        }

        return checkError;
    }
}
