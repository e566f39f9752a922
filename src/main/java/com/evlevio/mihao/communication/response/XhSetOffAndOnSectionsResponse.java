/*
 * Parses the reply string with Gson into MHSetOffAndOnSectionsResponse and fills only the
 * inherited result fields. The header code and reason are stored first. When parsePublicXML
 * returns true, the body code, attach and resultDesc replace them, and isSuccess is true only for
 * body code "0000". No data is copied. The method returns the parsePublicXML result, so a true
 * return does not by itself mean the setting was accepted.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHSetOffAndOnSectionsResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

@SuppressWarnings("serial")
public class XhSetOffAndOnSectionsResponse extends Response {

    /**
     * 解析xml文件
     * @param xml xmlFile content to be parsed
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
            Type type = new TypeToken<MHSetOffAndOnSectionsResponse>() {
            }.getType();
            // gson is always a Gson, so NBSGsonInstrumentation.fromJson runs; a null headerInfos
            // or responseData throws and reaches the catch.
            MHSetOffAndOnSectionsResponse setOffAndOnSections = (MHSetOffAndOnSectionsResponse) (!(gson instanceof Gson)
                    ? gson.fromJson(xml, type) : NBSGsonInstrumentation.fromJson(gson, xml, type));
            
            // 头的错误码
            setResultCode(setOffAndOnSections.headerInfos.code);
            setResultDesc(setOffAndOnSections.headerInfos.reason);

            checkError = parsePublicXML(xml);
            if (checkError) {
                // !返回正确
                setIsSuccess("0000".equals(setOffAndOnSections.responseData.resultCode));
                setAttach(setOffAndOnSections.responseData.attach);
				// 返回值的错误码
				setResultCode(setOffAndOnSections.responseData.resultCode);
				/**
				 * 错误描述
				 */
				setResultDesc(setOffAndOnSections.responseData.resultDesc);

                // An empty body description becomes the text mapped from the body code; a null one
                // is kept.
                if ("".equals(getResultDesc())) {
                    setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
                }
                if (isSuccess()) {
                }
            } else {
                // Both failure paths use code 002 with the same fixed text, so they cannot be told
                // apart from the result fields.
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("解析失败");
            }

        } catch (Exception e) {
            // 数据格式错误
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc("解析失败");

        }
        return checkError;
    }

}
