/*
 * Parses the JSON reply of the home-page information call into the string fields that describe the
 * user's number, arrears, contact and location state. Unlike the other responses here, the header
 * check does not gate the body: success is decided only by body resultCode "0000". On success
 * every data field is copied as sent, including null values. On any other code the header code and
 * reason are stored again. The method's return value is the separate parsePublicXML verdict.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.json.response.MHMainInfoResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

/**
 * Title:首页信息接口Response<br>
 * Description:首页信息接口Response<br>
 */

public class XhMainInfoResponse extends Response {
	
	/** 是否开通小号*/
	public String isXiaoHao = "";
	
	/** 小号号码*/
	public String xiaoHaoNum = "";
	
	/** 小号欠费停机标识*/
	public String overdates = "";
	
	/** 未查看短信标志*/
	public String hasNotes = "";
	
	/** 主号号码*/
	public String phoneNum = "";
	
	/** 用户自定义昵称*/
	public String nickName = "";
	
	/** 小号开通时间*/
	public String startTime = "";
	
	/** 小号全月停机时间*/
	public String endTime = "";
	
	/** 小号销户时间*/
	public String logoffTime = "";
	
	/** 头像链接*/
	public String protraitUrl = "";
	
	/** 具体的欠费状态码*/
	public String overdateCode = "";
	
	/**  小号号码归属地的地市编码*/
	public String cityCode = "";
	
	/** 小号号码归属地的省份编码*/
	public String provinceCode = "";
	
	/** 小号号码归属省份*/
	public String provinceName = "";
	
	/** 小号号码归属地市*/
	public String cityName = "";
	
	/** 保留达几天*/
	public String retainDays = "";
	
	/** 区分地市所在省份*/
	public String xhProviceName = "";
	
	/** 区分地市所在地市*/
	public String xhCityName = "";
	
	/** 是否进行了实名认证*/
	public String isIdentityAuth = "";
	
	public XhMainInfoResponse() {
		super();
	}

	/**
	 * The returned boolean and isSuccess() can disagree in both directions. Example: a rejected
	 * header with body code "0000" returns false, yet isSuccess() is true and the fields are
	 * filled.
	 */
	@Override
	public boolean parseXML(String content) {
		boolean isParseResponseXML = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type mhMainInfoResponseType = new TypeToken<MHMainInfoResponse>(){}.getType();
			MHMainInfoResponse mhMainInfoResponse = (MHMainInfoResponse) NBSGsonInstrumentation.fromJson(gson, content, mhMainInfoResponseType);
			
			this.setResultCode(mhMainInfoResponse.headerInfos.code);
			this.setResultDesc(mhMainInfoResponse.headerInfos.reason);
			
			// The result is only kept for the return value and never consulted in the branching
			// below.
			isParseResponseXML = this.parsePublicXML(content);
			// If responseData is absent this line throws, and the catch reports code "002" with
			// the parse-exception text.
			this.setIsSuccess("0000".equals(mhMainInfoResponse.responseData.resultCode) ? true : false);
			if (this.isSuccess()) {
				this.setAttach(mhMainInfoResponse.responseData.attach);
				this.setResultCode(mhMainInfoResponse.responseData.resultCode);
				// The body description is used even when it is empty; no ResultCodeMapper fallback
				// is applied in this class.
				this.setResultDesc(mhMainInfoResponse.responseData.resultDesc);
				
				// 是否开通小号 
				this.isXiaoHao = mhMainInfoResponse.responseData.data.isXiaoHao;
				// 未查看短信标志
				this.hasNotes = mhMainInfoResponse.responseData.data.hasNotes;
				// 主号号码
				this.phoneNum = mhMainInfoResponse.responseData.data.phoneNum;
				// 欠费停机标识
				this.overdates = mhMainInfoResponse.responseData.data.overdates;
				// 小号号码
				this.xiaoHaoNum = mhMainInfoResponse.responseData.data.xiaoHaoNum;
				// 用户自定义昵称
				this.nickName = mhMainInfoResponse.responseData.data.nickName;
				// 头像链接
				this.protraitUrl = mhMainInfoResponse.responseData.data.protraitUrl;
				// 小号开通时间
				this.startTime = mhMainInfoResponse.responseData.data.startTime;
				// 小号全月停机时间
				this.endTime = mhMainInfoResponse.responseData.data.endTime;
				// 小号销户时间
				this.logoffTime = mhMainInfoResponse.responseData.data.logoffTime;
				// 具体的欠费状态码
				this.overdateCode = mhMainInfoResponse.responseData.data.overdateCode;
				// 小号号码归属地的地市编码
				this.cityCode = mhMainInfoResponse.responseData.data.cityCode;
				// 小号号码归属地的省份编码
				this.provinceCode = mhMainInfoResponse.responseData.data.provinceCode;
				// 小号号码归属省份
				this.provinceName = mhMainInfoResponse.responseData.data.provinceName;
				// 小号号码归属地市
				this.cityName = mhMainInfoResponse.responseData.data.cityName;
				// 保留中天数
				this.retainDays = mhMainInfoResponse.responseData.data.retainDays;
				// 区分地市所在省份
				this.xhProviceName = mhMainInfoResponse.responseData.data.xhProviceName;
				// 区分地市所在地市
				this.xhCityName = mhMainInfoResponse.responseData.data.xhCityName;
				// 是否进行了实名认证
				this.isIdentityAuth = mhMainInfoResponse.responseData.data.isIdentityAuth;
			} else {
				// For a non-"0000" body code the header code and reason become the result, and the
				// body's attach and description are ignored. The data fields keep their previous
				// values.
				this.setIsSuccess(false);
				this.setResultCode(mhMainInfoResponse.headerInfos.code);
				this.setResultDesc(mhMainInfoResponse.headerInfos.reason);
			}
			
		} catch (Exception e) {
			// Fields copied before the throw stay assigned, so a partly filled object can sit
			// behind a false isSuccess().
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc(MyApplication.communicationManager.parseExceptionDesc);
		}
		return isParseResponseXML;
	}
	
	@Override
	public String toString() {
		// Prints all nineteen data fields in field order, each wrapped in single quotes.
		return "XhMainInfoResponse{" +
				"isXiaoHao='" + isXiaoHao + '\'' +
				", xiaoHaoNum='" + xiaoHaoNum + '\'' +
				", overdates='" + overdates + '\'' +
				", hasNotes='" + hasNotes + '\'' +
				", phoneNum='" + phoneNum + '\'' +
				", nickName='" + nickName + '\'' +
				", startTime='" + startTime + '\'' +
				", endTime='" + endTime + '\'' +
				", logoffTime='" + logoffTime + '\'' +
				", protraitUrl='" + protraitUrl + '\'' +
				", overdateCode='" + overdateCode + '\'' +
				", cityCode='" + cityCode + '\'' +
				", provinceCode='" + provinceCode + '\'' +
				", provinceName='" + provinceName + '\'' +
				", cityName='" + cityName + '\'' +
				", retainDays='" + retainDays + '\'' +
				", xhProviceName='" + xhProviceName + '\'' +
				", xhCityName='" + xhCityName + '\'' +
				", isIdentityAuth='" + isIdentityAuth + '\'' +
				'}';
	}
	
}
