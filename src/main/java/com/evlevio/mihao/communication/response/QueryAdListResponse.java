/*
 * Reads the ad list reply with Gson into MHQueryAdListResponse, then lets the base parsePublicXML
 * check the same text. Only after that does it copy the body's result fields, and, on code "0000",
 * the total count and ad items. getTotalCount converts the stored count string to an int.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHQueryAdListResponse;
import com.evlevio.mihao.communication.response.model.AdItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 
 * description: 广告列表查询解析
 * 
 */

public class QueryAdListResponse extends Response {

	public String totalCount = "0";
	public List<AdItem> adItems;

	@Override
	public boolean parseXML(String xml) {
		boolean result = false;

		try {
			// 公共参数解析
			Gson gson = new GsonBuilder().create();
			// 注意：TypeToken中填写解析的实体类的路径
			Type type = new TypeToken<MHQueryAdListResponse>() {
			}.getType();
			// 注意：MHQueryAdListResponse是解析的实体类
			MHQueryAdListResponse rsp = NBSGsonInstrumentation
					.fromJson(gson, xml, type);
			// Every branch below overwrites both header values before returning.
			setResultCode(rsp.headerInfos.code);
			setResultDesc(rsp.headerInfos.reason);
			result = parsePublicXML(xml);
			if (result) {
				// Comparing from the literal side keeps a null code from throwing.
				setIsSuccess("0000".equals(rsp.responseData.resultCode));
				setAttach(rsp.responseData.attach);
				setResultCode(rsp.responseData.resultCode);
				setResultDesc(rsp.responseData.resultDesc);
				// Only an empty description falls back to ResultCodeMapper; a null one stays null.
				if ("".equals(getResultDesc())) {
					setResultDesc(ResultCodeMapper
							.getDescByCode(getResultCode()));
				}
				// 具体数据解析
				if (isSuccess()) {
					// Copied only on success, so after a failure a fresh instance keeps "0" and a
					// null list.
					totalCount = rsp.responseData.data.totalCount;
					adItems = rsp.responseData.data.adItem;
				}
			} else {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}

		} catch (Exception e) {
			// Reached on any exception, e.g. null responseData; if parsePublicXML had already
			// returned true the method still returns true.
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
		}
		return result;
	}

	public int getTotalCount() {
		try {
			// Null, "abc" or a value beyond int range all give 0; "12" gives 12.
			return Integer.valueOf(totalCount);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public List<AdItem> getAdItems() {
		return adItems;
	}

	@Override
	public String toString() {
		return "QueryAdListResponse [totalCount=" + totalCount + ", adItems="
				+ adItems + "]";
	}

}
