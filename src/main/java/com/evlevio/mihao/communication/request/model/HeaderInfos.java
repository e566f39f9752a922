package com.evlevio.mihao.communication.request.model;

import org.json.JSONObject;

/**
 * 请求头<headerInfos>. The code is per request; the token and the phone number are process-wide
 * and set by Request.init and Request.setToken.
 */
public class HeaderInfos {

	private static String token = "";

	private static String phoneNbr = "";

	private String code = "";

	public static void init(String phoneNumber) {
		phoneNbr = phoneNumber;
	}

	public static void setToken(String newToken) {
		token = newToken;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * The member text "headerInfos":{"code":..,"token":..,"phoneNbr":..} of the request body.
	 */
	public String toXmlString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\"headerInfos\":{");
		sb.append("\"code\":").append(JSONObject.quote(code)).append(",");
		sb.append("\"token\":").append(JSONObject.quote(token)).append(",");
		sb.append("\"phoneNbr\":").append(JSONObject.quote(phoneNbr));
		sb.append("}");
		return sb.toString();
	}
}
