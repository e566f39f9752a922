/*
 * Parses the ads-picture reply as JSON into QueryAdsPicManagerResponse and runs the base
 * parsePublicXML on the same text. It then copies the body's result code, description and attach,
 * and also the image URL list when the code is "0000".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 广告图片查询解析
 * 
 */

public class QueryAdsPicResponse extends Response {
	public List<String> imageUrl;

	@Override
	public boolean parseXML(String xml) {
		boolean result = false;

		try {
			// 公共参数解析
			Gson gson = new GsonBuilder().create();
			// 注意：TypeToken中填写解析的实体类的路径
			Type type = new TypeToken<QueryAdsPicManagerResponse>() {
			}.getType();
			//QueryAdsPicManagerResponse是解析的实体类
			QueryAdsPicManagerResponse rsp = NBSGsonInstrumentation
					.fromJson(gson, xml, type);
			setResultCode(rsp.headerInfos.code);
			setResultDesc(rsp.headerInfos.reason);
			result = parsePublicXML(xml);
			if (result) {
				// Success means exactly the code "0000"; a null code yields false.
				setIsSuccess("0000".equals(rsp.responseData.resultCode));
				setAttach(rsp.responseData.attach);
				setResultCode(rsp.responseData.resultCode);
				setResultDesc(rsp.responseData.resultDesc);
				if ("".equals(getResultDesc())) {
					setResultDesc(ResultCodeMapper
							.getDescByCode(getResultCode()));
				}
				// 具体数据解析
				if (isSuccess()) {
					// Left untouched unless the reply succeeded, so it is null on a fresh instance
					// after any failure.
					imageUrl = rsp.responseData.data.imageUrl;
				}
			} else {
				setIsSuccess(false);
				setResultCode("002");
				// Unlike the catch path, a failed public parse keeps the header's reason as the
				// description.
				setResultDesc(rsp.headerInfos.reason);
			}

		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc(MyApplication.communicationManager.parseFailDesc);
		}
		return result;
	}
}
