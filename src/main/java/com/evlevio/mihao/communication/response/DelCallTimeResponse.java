/*
 * Handles a reply with no body fields: parsePublicXML reads the header, success means result code
 * "0000", and any exception gives code "002" and false.
 */
package com.evlevio.mihao.communication.response;

/**
 * 
 * @ClassName DelCallTimeResponse
 * @Description 删除时光轴
 *
 */
public class DelCallTimeResponse extends Response {
	
	@Override
	public boolean parseXML(String xml) {
		boolean flag = false;

		try {

			flag = this.parsePublicXML(xml);

			if (getResultCode().equals("0000"))
				setIsSuccess(true);

		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc("解析失败");
			flag = false;
		}
		return flag;
	}

}
