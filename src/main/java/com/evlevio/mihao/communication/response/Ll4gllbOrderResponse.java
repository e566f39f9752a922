package com.evlevio.mihao.communication.response;

/**
 * 4G流量包订购Response: status only, in either reply form.
 */
public class Ll4gllbOrderResponse extends Response {

	@Override
	public boolean parseXML(String reply) {
		boolean isBaseSuccess = parsePublicXML(reply);
		if (getResultCode().equals("0000")) {
			setIsSuccess(true);
		}
		return isBaseSuccess;
	}
}
