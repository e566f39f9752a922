/*
 * Deserializes a JSON reply into the nested MHChangeNoticeStateResponse type and maps it onto this
 * Response. The header code and reason are copied first; the shared parse then decides whether the
 * response data is read. Only code 0000 there sets success, the attach value and the code. Parse
 * failure and exceptions both use code 002, each with its own description.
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

/**
 * 更新推送消息读取状态
 */
public class ChangeNoticeStateResponse extends Response {
	@Override
	public boolean parseXML(String xmlData) {
		boolean parseResult = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type type = new TypeToken<MHChangeNoticeStateResponse>() {
			}.getType();
			MHChangeNoticeStateResponse rqObj = (MHChangeNoticeStateResponse) (!(gson instanceof Gson)
					? gson.fromJson(xmlData, type) : NBSGsonInstrumentation.fromJson(gson, xmlData, type));
			setResultCode(rqObj.headerInfos.code);
			setResultDesc(rqObj.headerInfos.reason);
			parseResult = parsePublicXML(xmlData);
			if (parseResult) {
				// A non-0000 code leaves the header code and reason in place and does not touch
				// the success flag.
				if ("0000".equals(rqObj.responseData.resultCode)) {
					setIsSuccess(true);
					setAttach(rqObj.responseData.attach);
					// 查询成功
					setResultCode(rqObj.responseData.resultCode);
					// An empty current description is filled from ResultCodeMapper for the code;
					// otherwise the response data's own description is used.
					if ("".equals(getResultDesc())) {
						setResultDesc(ResultCodeMapper.getDescByCode(getResultCode()));
					} else {
						setResultDesc(rqObj.responseData.resultDesc);
					}
				}
			} else {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc(MyApplication.communicationManager.parseFailureDesc);
			}
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc(MyApplication.communicationManager.parseExceptionDesc);
		}

		return parseResult;
	};

	/**
	 * Has no fields, so Gson leaves any data object in the JSON as an empty instance.
	 */
	public class MHGetNoreadNotices implements Serializable {
	}

	public class MHChangeNoticeStateResponseData extends RetData {
		private MHGetNoreadNotices data;
	}

	/**
	 * Shape of the whole JSON reply; the outer class reads the private responseData directly,
	 * which Java allows within one enclosing class.
	 */
	public class MHChangeNoticeStateResponse extends MHHearderInfo {
		private MHChangeNoticeStateResponseData responseData;
	}
}
