/*
 * Turns the JSON reply to an identity-card upload into public fields holding the recognised card
 * details. parseXML maps the input onto MHUpLoadIdCardResponse with Gson, through the
 * NBSGsonInstrumentation wrapper, and records the header code and reason first. If parsePublicXML
 * then accepts the same input, the body's result code and description replace them. The card
 * fields are copied only when that body code is "0000"; otherwise they keep their current values.
 */
package com.evlevio.mihao.communication.response;

import android.text.TextUtils;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHUpLoadIdCardResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class UpLoadIdCardResponse extends Response {
	/**
	 * Every card field starts as "1" and keeps that value unless a successful parse overwrites it.
	 */
	public String ethnic = "1";// ethnic String Y 民族，比如汉，藏，维吾尔，东乡族
	public String id_code = "1";// id_code String Y 身份证号码
	public String real_name = "1";// real_name String Y 用户姓名
	public String gender = "1";// gender String Y 性别
	public String addr = "1";
	public String issue_authority = "1";// issue_authority String Y 签发机关
	public String valid_period = "1";// valid_period String Y 有效期限
	public String img_type = "1";
	public String picId = "1";
	public String isExpired = "1";
	

	
	@Override
	public boolean parseXML(String input) {
		boolean b = false;
		try {
			Logger.log("身份上传", "inputXML" + input);
			Gson gson = new GsonBuilder().create();
			Type type = new TypeToken<MHUpLoadIdCardResponse>() {}.getType();
			// A null result, or a missing headerInfos, responseData or data object, throws
			// NullPointerException, which the catch block turns into the failure state.
			MHUpLoadIdCardResponse mHUpLoadIdCardResponse = (MHUpLoadIdCardResponse) NBSGsonInstrumentation.fromJson(gson, input, type);
			
			// These header values are provisional: both branches below replace the code and the
			// description.
			setResultCode(mHUpLoadIdCardResponse.headerInfos.code);
			setResultDesc(mHUpLoadIdCardResponse.headerInfos.reason);
			
			b = parsePublicXML(input);
			if (b) {
				setIsSuccess("0000".equals(mHUpLoadIdCardResponse.responseData.resultCode));
				setAttach(mHUpLoadIdCardResponse.responseData.attach);
				
				setResultCode(mHUpLoadIdCardResponse.responseData.resultCode);
				setResultDesc(mHUpLoadIdCardResponse.responseData.resultDesc);
				// Only an empty description falls back to ResultCodeMapper, and a null one stays
				// null; e.g. resultCode "0000" with resultDesc "" gets the mapper's text for
				// "0000".
				if ("".equals(getResultDesc())) {
					setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
				}
				
				if(isSuccess()){
					picId = mHUpLoadIdCardResponse.responseData.data.picId;
					addr = mHUpLoadIdCardResponse.responseData.data.addr;
					ethnic = mHUpLoadIdCardResponse.responseData.data.ethnic;
					gender = mHUpLoadIdCardResponse.responseData.data.gender;
					id_code = mHUpLoadIdCardResponse.responseData.data.id_code;
					img_type = mHUpLoadIdCardResponse.responseData.data.img_type;
					issue_authority = mHUpLoadIdCardResponse.responseData.data.issue_authority;
					real_name = mHUpLoadIdCardResponse.responseData.data.real_name;
					valid_period = mHUpLoadIdCardResponse.responseData.data.valid_period;
					// isExpired keeps its previous value when the reply sends null or an empty
					// string, while the fields above are copied as they are, including null.
					if(!TextUtils.isEmpty(mHUpLoadIdCardResponse.responseData.data.isExpired)){
						isExpired = mHUpLoadIdCardResponse.responseData.data.isExpired;
					}
				}
			} else {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
		}

		// Returns the parsePublicXML result, not isSuccess: a reply whose body code is not "0000"
		// still returns true, and an exception after that check leaves b as it was.
		return b;
	}


	@Override
	public String toString() {
		return "UpLoadIdCardResponse [picId=" + picId + "]";
	}
	
}
