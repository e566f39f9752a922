/*
 * Reads only the common header of the reply through parsePublicXML; result code "0000" sets
 * success, while an exception sets code "002" and returns false.
 */
package com.evlevio.mihao.communication.response;

/**
 * 
 * @ClassName DelComConsigneeAddressResponse
 * @Description 删除收货地址
 *
 */
public class DelComConsigneeAddressResponse extends Response {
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
