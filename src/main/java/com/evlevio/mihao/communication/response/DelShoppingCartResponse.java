/*
 * Relies entirely on parsePublicXML for the header; a result code of "0000" sets success, and an
 * exception sets code "002" with a parse-failure description and returns false.
 */
package com.evlevio.mihao.communication.response;

/**
 * 
 * @ClassName DelShoppingCartResponse
 * @Description 删除购物车数据
 *
 */
public class DelShoppingCartResponse extends Response {
	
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
