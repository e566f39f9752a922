package com.evlevio.mihao.communication.response;

/**
 * 密码重置Response: status only, in either reply form.
 */
public class YwPasswordResetResponse extends Response {

	@Override
	public boolean parseXML(String reply) {
		boolean isBaseSuccess = parsePublicXML(reply);
		if (getResultCode().equals("0000")) {
			setIsSuccess(true);
		}
		return isBaseSuccess;
	}
}
