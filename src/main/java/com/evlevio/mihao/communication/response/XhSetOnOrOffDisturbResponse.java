/*
 * Relies on parsePublicXML alone and returns its result. isSuccess is set true only when the
 * result code held afterwards is "0000".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;

public class XhSetOnOrOffDisturbResponse extends Response{

	@Override
	public boolean parseXML(String xml) {
		boolean isSuccess = false;
		try {
			isSuccess = parsePublicXML(xml);
			// A null result code throws here and ends in the catch with code 002.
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
