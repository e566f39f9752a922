/*
 * Parses the JSON reply of the "is the number opened" query into the status field, which isOpen()
 * tests afterwards. The header code and reason are stored first. If parsePublicXML accepts the
 * header, the body status replaces them and status is copied only for body code "0000". status
 * therefore stays "" after any failure, and isOpen() then returns false.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHIsOpenResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

/**
 * Title:是否开通小号接口Response<br>
 * Description:是否开通小号接口Response<br>
 */

public class XhIsOpenResponse extends Response {
    /** 用户是否开通小号 value:open(已开通)*/
    public String status = "";
	
	public XhIsOpenResponse() {
		super();
	}

	/**
	 * The returned flag reports only header acceptance; a false isSuccess() with a true return
	 * means the server answered with a non-"0000" body code.
	 */
	@Override
	public boolean parseXML(String content) {
		boolean isParseResponseXML = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type mhIsOpenResponseType = new TypeToken<MHIsOpenResponse>(){}.getType();
			MHIsOpenResponse mhIsOpenResponse = (MHIsOpenResponse) NBSGsonInstrumentation.fromJson(gson, content, mhIsOpenResponseType);
			
			this.setResultCode(mhIsOpenResponse.headerInfos.code);
			this.setResultDesc(mhIsOpenResponse.headerInfos.reason);
			
			isParseResponseXML = this.parsePublicXML(content);
			if (isParseResponseXML) {
				this.setIsSuccess("0000".equals(mhIsOpenResponse.responseData.resultCode) ? true : false);
				
				this.setAttach(mhIsOpenResponse.responseData.attach);
				this.setResultCode(mhIsOpenResponse.responseData.resultCode);
				this.setResultDesc(mhIsOpenResponse.responseData.resultDesc);
				if ("".equals(this.getResultDesc())) {
					this.setResultDesc(ResultCodeMapper.getDescByCode(this.getResultCode()));
				}
				
				if (this.isSuccess()) {
					// A missing data object throws NullPointerException here, so the catch sets
					// code "002" while the method still returns true.
					status = mhIsOpenResponse.responseData.data.status;
				}
			} else {
				this.setIsSuccess(false);
				this.setResultCode("002");
				// A rejected header keeps the server's header reason as the description rather
				// than the fixed parse-failure text.
				this.setResultDesc(mhIsOpenResponse.headerInfos.reason);
			}
			
		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc(MyApplication.communicationManager.parseExceptionDesc);
		}
		return isParseResponseXML;
	}
	
	/**
	 * The match is exact and case-sensitive: "open" gives true, while "OPEN", "" and null give
	 * false.
	 */
	public boolean isOpen() {
		boolean isOpen = "open".equals(status);
		return isOpen;
	}
	
	@Override
	public String toString() {
		return "XhIsOpenResponse [status=" + status + "]";
	}

}
