/*
 * Parses a header-only reply to the virtual-number request through parsePublicXML. Success is set
 * only when the result code is 0000. An exception sets code 002 and a fixed description and
 * returns false.
 */
package com.evlevio.mihao.communication.response;

/**
 * 获取虚拟号请求响应对象，封装获取虚拟号接口返回的数据。
 * @className ApplyVirtualNoResponse
 *
 */
public class ApplyVirtualNoResponse extends Response{ 

    /**
     * 将XML格式的字符串响应数据转换成响应实体对象
     * 
     * @param responseData
     *            XML格式的字符串
     * @return boolean true表示转换成功，false表示转换失败
     */
	@Override
	public boolean parseXML(String responseData) {
		boolean flag = false;
		try {
			flag = parsePublicXML(responseData);
			// On any other code success is not touched, so it keeps whatever value it held before.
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
