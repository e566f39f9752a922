/*
 * Relies on parsePublicXML and returns its result. A held result code of "0000" sets isSuccess
 * true, and an exception gives 002.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;

public class XhSetOpenResponse extends Response {

	@Override
	public boolean parseXML(String xml) {
		boolean isSuccess = false;
		try {
			isSuccess = parsePublicXML(xml);
			if (getResultCode().equals("0000")) {
				setIsSuccess(true);
			}
		} catch (Exception e) {
			// 数据格式错误
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc(MyApplication.communicationManager.defaultErrorDesc);
		}

		return isSuccess;
	}

}
