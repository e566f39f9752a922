/*
 * Handles a reply that carries only a status. parsePublicXML fills it and a "0000" result code
 * marks success; any exception means code 002 and a false return.
 */
package com.evlevio.mihao.communication.response;

public class ModifyPswInfoResponse extends Response {
	
	@Override
	public boolean parseXML(String xml) {
		boolean bRet = false;
		try {
			bRet = parsePublicXML(xml);
			if(getResultCode().equals("0000")){
				setIsSuccess(true);
			}
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			bRet = false;
		}
		return bRet;
	}
	
}
