/*
 * Parses the reply string with Gson into MHSelectionListResponse and exposes the number list as
 * selectionList. The header code and reason are stored first. When parsePublicXML returns true,
 * the body code, attach and resultDesc replace them, and the list is taken on a "0000" body code.
 * On failure the description is the header reason, and on an exception it is the shared default.
 * The method returns the parsePublicXML result.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHSelectionListResponse;
import com.evlevio.mihao.communication.response.model.XhSelectionListItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class XhSelectionListResponse extends Response {
    /**
     * 选号列表
     */
    public List<XhSelectionListItem> selectionList = new ArrayList<XhSelectionListItem>();

    @Override
    public boolean parseXML(String xml) {
        boolean checkError = false;
        try {
            /**
             * 保存数据格式转换按GSON的方法
             */
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<MHSelectionListResponse>() {
            }.getType();
            // gson is always a Gson, so the instrumented fromJson runs; a null headerInfos or
            // responseData throws and is caught below.
            MHSelectionListResponse idInquiryResponse = (MHSelectionListResponse) (!(gson instanceof Gson)
                    ? gson.fromJson(xml, type) : NBSGsonInstrumentation.fromJson(gson, xml, type));
            // 头的错误码
            setResultCode(idInquiryResponse.headerInfos.code);
            setResultDesc(idInquiryResponse.headerInfos.reason);

            checkError = parsePublicXML(xml);
            if (checkError) {
                // !返回正确
                setIsSuccess("0000".equals(idInquiryResponse.responseData.resultCode));
                setAttach(idInquiryResponse.responseData.attach);
                // 返回值的错误码
                setResultCode(idInquiryResponse.responseData.resultCode);
                // 返回值的错误描述
                setResultDesc(idInquiryResponse.responseData.resultDesc);

                // Only an empty body description is replaced by the text mapped from the body
                // code.
                if ("".equals(getResultDesc())) {
                    setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
                }
                if (isSuccess()) {
                    // The list comes from getSelectionList on the parsed reply, not from a direct
                    // field read. Outside success, selectionList keeps its starting empty
                    // ArrayList or its earlier value.
                    selectionList = idInquiryResponse.getSelectionList();
                }
            } else {
                setIsSuccess(false);
                setResultCode("002");
                // A false from parsePublicXML keeps the header reason as the description, together
                // with code 002.
                setResultDesc(idInquiryResponse.headerInfos.reason);
            }
        } catch (Exception e) {
            // 数据格式错误
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc(MyApplication.communicationManager.defaultErrorDesc);
        }

        return checkError;
    }

    @Override
    public String toString() {
        // The list is printed through its own toString, so each item shows in its own form.
        return "XhSelectionListResponse [selectionList=" + selectionList + "]";
    }

}
