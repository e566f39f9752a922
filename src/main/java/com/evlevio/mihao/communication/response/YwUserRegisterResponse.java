package com.evlevio.mihao.communication.response;

/**
 * 用户注册Response: status only, in either reply form.
 */
public class YwUserRegisterResponse extends Response {

	@Override
	public boolean parseXML(String reply) {
		boolean isBaseSuccess = parsePublicXML(reply);
		if (getResultCode().equals("0000")) {
			setIsSuccess(true);
		}
		return isBaseSuccess;
	}
}
