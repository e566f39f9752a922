/*
 * Parses the reply string with Gson into MHReadedResponse and fills only the inherited result
 * fields: success, attach, code and description. The header code and reason are stored first. When
 * parsePublicXML returns true, the body code, attach and resultDesc replace them, and isSuccess is
 * true only for body code "0000". No data fields are read from the body, and the method returns
 * the parsePublicXML result.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHReadedResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class XhReadedResponse extends Response {

    @Override
    public boolean parseXML(String xml) {
        boolean checkError = false;
        try {
            /**
             * 保存数据格式转换按GSON的方法
             */
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<MHReadedResponse>() {
            }.getType();
            // gson is always a Gson, so NBSGsonInstrumentation.fromJson is used; a null
            // headerInfos throws on the next line into the catch.
            MHReadedResponse hylhQryResourceResponse = (MHReadedResponse) (!(gson instanceof Gson)
                    ? gson.fromJson(xml, type) : NBSGsonInstrumentation.fromJson(gson, xml, type));
            // 头的错误码
            setResultCode(hylhQryResourceResponse.headerInfos.code);
            setResultDesc(hylhQryResourceResponse.headerInfos.reason);

            checkError = parsePublicXML(xml);
            if (checkError) {
                // !返回正确
                setIsSuccess("0000".equals(hylhQryResourceResponse.responseData.resultCode));
                setAttach(hylhQryResourceResponse.responseData.attach);
                // 返回值的错误码
                setResultCode(hylhQryResourceResponse.responseData.resultCode);
                // 返回值的错误描述
                setResultDesc(hylhQryResourceResponse.responseData.resultDesc);

                // An empty body description, not a null one, is replaced by the text mapped from
                // the body code.
                if ("".equals(getResultDesc())) {
                    setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
                }

                if (isSuccess()) {
                }
            } else {
                setIsSuccess(false);
                setResultCode("002");
                // The header reason becomes the description, and it is also logged. The "" +
                // prefix turns a null reason into the text "null" instead of throwing.
                setResultDesc(hylhQryResourceResponse.headerInfos.reason);
                Logger.log("dev:", "" + hylhQryResourceResponse.headerInfos.reason);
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
