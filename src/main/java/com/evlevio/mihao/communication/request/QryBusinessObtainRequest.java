package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryBusinessObtainResponse;

/**
 * 已获得增值服务查询<br>
 * 
 */
public class QryBusinessObtainRequest extends Request<QryBusinessObtainResponse> {

	/**
	 * 实例化QryBusinessObtainRequest.
	 */
	public QryBusinessObtainRequest() {
		super();
		// Header code qryBusinessObtain identifies this query to the server.
		getHeaderInfos().setCode("qryBusinessObtain");
	}

	/**
	 * Set the ShopId
	 * 
	 * @param value
	 *            ：渠道商ID
	 */
	public void setShopId(String value) {
		put("ShopId", value);
	}

	/**
	 * Set the PhoneNumber
	 * 
	 * @param value
	 *            ：电话号码
	 */
	public void setPhoneNumber(String value) {
		put("PhoneNumber", value);
	}

	/**
	 * Set the Index
	 * 
	 * @param value
	 *            ：显示起始序号
	 */
	public void setIndex(String value) {
		// Index is the starting item number, not a page number; PageSize is how many items.
		put("Index", value);
	}

	/**
	 * Set the PageSize
	 * 
	 * @param value
	 *            ：显示条数
	 */
	public void setPageSize(String value) {
		put("PageSize", value);
	}

	/**
	 * Each call posts again.
	 */
	@Override
	public QryBusinessObtainResponse getResponse() {
		QryBusinessObtainResponse response = new QryBusinessObtainResponse();
		response.parseXML(httpPost());
		return response;
	}

}
