package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryBusinessFindResponse;

/**
 * 可订购增值服务查询<br>
 * 
 */
public class QryBusinessFindRequest extends Request<QryBusinessFindResponse> {

	/**
	 * 实例化QryBusinessFindRequest.
	 */
	public QryBusinessFindRequest() {
		super();
		// ProductOfferAddInfoRequest uses this same header code; this class sends the phone as
		// PhoneNumber, that one as PhoneNbr.
		getHeaderInfos().setCode("qryBusinessFind");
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
	 * Set the ProdclassId
	 * 
	 * @param value
	 *            ：业务分类ID
	 */
	public void setProdclassId(String value) {
		put("ProdclassId", value);
	}

	/**
	 * Set the Index
	 * 
	 * @param value
	 *            ：显示起始序号
	 */
	public void setIndex(String value) {
		// Index is the starting item number, not a page number; PageSize is the item count.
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

	@Override
	public QryBusinessFindResponse getResponse() {
		QryBusinessFindResponse response = new QryBusinessFindResponse();
		response.parseXML(httpPost());
		return response;
	}

}
