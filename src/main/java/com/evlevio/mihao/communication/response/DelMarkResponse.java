/*
 * Parses just the shared header via parsePublicXML and marks success for result code "0000"; any
 * exception yields code "002", a parse-failure description and false.
 */
package com.evlevio.mihao.communication.response;

/**
 * 
 * @ClassName DelMarkResponse
 * @Description 删除标记
 *
 */
public class DelMarkResponse extends Response {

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
