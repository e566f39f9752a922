/*
 * Parses the XML reply of the 验证验证码 call and sets success on result code 0000. If parsing throws,
 * it records failure code 002 and returns false.
 */
package com.evlevio.mihao.communication.response;

/**
 * 
 * 验证验证码
 */
public class YwValidateSmsCodeResponse extends Response {

	@Override
	public boolean parseXML(String xmlStr) {
		boolean isBaseSuccess = false;
		try {
			isBaseSuccess = parsePublicXML(xmlStr);
			if (getResultCode().equals("0000")) {
				super.setIsSuccess(true);
			}
		} catch (Exception e) {
			super.setIsSuccess(false);
			super.setResultCode("002");
			super.setResultDesc("解析失败");
			isBaseSuccess = false;
		}
		return isBaseSuccess;
	}
}
