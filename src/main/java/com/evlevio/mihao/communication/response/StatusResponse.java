package com.evlevio.mihao.communication.response;

/**
 * Status-only reply: success only for result code 0000. Base of the replies whose body no caller
 * reads.
 */
public class StatusResponse extends Response {

	@Override
	public boolean parseXML(String xml) {
		boolean flag = false;
		try {
			flag = parsePublicXML(xml);
			if (getResultCode().equals("0000")) {
				setIsSuccess(true);
			}
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("\u89e3\u6790\u5931\u8d25");
			flag = false;
		}
		return flag;
	}
}
