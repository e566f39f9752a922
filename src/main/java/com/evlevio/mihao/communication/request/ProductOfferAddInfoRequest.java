package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.ProductOfferAddInfoResponse;

/**
 * 可订购增值服务查询<br>
 * 
 */
public class ProductOfferAddInfoRequest extends Request<ProductOfferAddInfoResponse> {

	/**
	 * 实例化ProductOfferAddInfoRequest.
	 */
	public ProductOfferAddInfoRequest() {
		super();
		// Shares the header code qryBusinessFind with QryBusinessFindRequest; this class sends the
		// phone under PhoneNbr, that one under PhoneNumber.
		getHeaderInfos().setCode("qryBusinessFind");
	}

	/**
	 * Set the PhoneNbr
	 * 
	 * @param value
	 *            ：电话号码
	 */
	public void setPhoneNbr(String value) {
		put("PhoneNbr", value);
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
		// Index is the starting item number of the page, not a page number; PageSize is the item
		// count.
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
	public ProductOfferAddInfoResponse getResponse() {
		ProductOfferAddInfoResponse response = new ProductOfferAddInfoResponse();
		response.parseXML(httpPost());
		return response;
	}

}
