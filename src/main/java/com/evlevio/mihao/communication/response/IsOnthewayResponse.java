/*
 * Parses the JSON reply to the on-the-way query into this Response. Gson maps the text onto the
 * private nested classes at the end of the file. The header code and reason are copied first, and
 * the inherited parsePublicXML check then decides whether the body is read. Only a body result
 * code of "0000" sets success, attach, code, description and result. Any exception along the way
 * marks failure with code "002".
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
 * 蜜号是否在路上查询响应
 * 
 *
 */
public class IsOnthewayResponse extends Response {

	/** 是否在路上 */
	public String result;

	/**
	 * Returns what parsePublicXML returned, not isSuccess. When the body code is anything but
	 * "0000", success is left untouched and the header code and reason set earlier remain.
	 */
	@Override
	public boolean parseXML(String json) {
		boolean isPublicParseSuccess = false;

		try {
			Gson gson = new GsonBuilder().create();
			Type t = new TypeToken<MHIsOnthewayResponse>() {}.getType();
			MHIsOnthewayResponse tmpResponse = (MHIsOnthewayResponse) NBSGsonInstrumentation
					.fromJson(gson, json, t);
			this.setResultCode(tmpResponse.headerInfos.code);
			this.setResultDesc(tmpResponse.headerInfos.reason);

			isPublicParseSuccess = parsePublicXML(json);
			if (isPublicParseSuccess) {
				if ("0000".equals(tmpResponse.responseData.resultCode)) {
					this.setIsSuccess(true);
					this.setAttach(tmpResponse.responseData.attach);
					this.setResultCode(tmpResponse.responseData.resultCode);
					// The description tested here is still the header reason copied above. Only an
					// exactly empty reason makes ResultCodeMapper derive one from the code; a null
					// reason takes the body's resultDesc instead.
					if ("".equals(this.getResultDesc())) {
						this.setResultDesc(ResultCodeMapper
								.describeResultCode(this.getResultCode()));
					} else {
						this.setResultDesc(tmpResponse.responseData.resultDesc);
					}
					
					this.result = tmpResponse.responseData.data.result;
				}
			} else {
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc(MyApplication.communicationManager.publicParseErrorDesc);
			}

		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc(MyApplication.communicationManager.parseExceptionDesc);
		}

		return isPublicParseSuccess;
	}
	
	private static class MHIsOntheway implements Serializable {
		public String result;
	}
	
	private static class MHIsOnthewayResponseData extends RetData {
		private MHIsOntheway data;
	}

	/**
	 * Mirrors the JSON shape: headerInfos comes from the parent class, then responseData carries
	 * resultCode, resultDesc, attach and data.result.
	 */
	private static class MHIsOnthewayResponse extends MHHearderInfo {
		private MHIsOnthewayResponseData responseData;
	}
}
