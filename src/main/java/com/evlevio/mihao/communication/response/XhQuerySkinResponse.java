/*
 * Parses the reply string with Gson into MHQuerySkinResponse and exposes the server's skin list
 * through skinLists. The header code and reason are stored first. When parsePublicXML returns
 * true, the body code, attach and resultDesc replace them, and the list is taken only on a "0000"
 * body code. The return value is the parsePublicXML result, and isSuccess carries the body
 * outcome.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHQuerySkinResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.List;

public class XhQuerySkinResponse extends Response {

    /**
     * 皮肤列表
     */
    public List<SkinList> skinLists = null;

    /**
     * parse from xml file
     * @param xml xml file content
     *            
     * @return whether parse success
     */
    @Override
    public boolean parseXML(String xml) {
        boolean checkError = false;
        try {
            /**
             * 保存数据格式转换按GSON的方法
             */
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<MHQuerySkinResponse>(){}.getType();
            // gson is always a Gson, so the instrumented fromJson path runs; a null headerInfos or
            // responseData throws into the catch.
            MHQuerySkinResponse querySkinResponse = (MHQuerySkinResponse) (!(gson instanceof Gson)
                    ? gson.fromJson(xml, type) : NBSGsonInstrumentation.fromJson(gson, xml, type));
            // 头的错误码
            setResultCode(querySkinResponse.headerInfos.code);
            setResultDesc(querySkinResponse.headerInfos.reason);
            
            checkError = parsePublicXML(xml);
            if (checkError) {
                // !返回正确
                setIsSuccess("0000".equals(querySkinResponse.responseData.resultCode));
                setAttach(querySkinResponse.responseData.attach);
                // 返回值的错误码
                setResultCode(querySkinResponse.responseData.resultCode);
                // 返回值的错误描述
                setResultDesc(querySkinResponse.responseData.resultDesc);
                
                // Only an empty body description is replaced by the text mapped from the body
                // code.
                if ("".equals(getResultDesc())) {
                    setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
                }
                // Outside this branch skinLists keeps its earlier value, which is null on a fresh
                // object.
                if (isSuccess()) {                    
                    // 皮肤列表
                    skinLists = querySkinResponse.responseData.data.skinList;
                }
            } else {
                setIsSuccess(false);
                setResultCode("002");
                // When parsePublicXML fails, the description falls back to the header reason
                // rather than a fixed message.
                setResultDesc(querySkinResponse.headerInfos.reason);
            }
        } catch (Exception e) {
            // 数据格式错误
            setIsSuccess(false);
            setResultCode("002");
            // A thrown exception uses the shared default description held by
            // MyApplication.communicationManager.
            setResultDesc(MyApplication.communicationManager.defaultErrorDesc);
        }
        return checkError;
    }    
    
}
