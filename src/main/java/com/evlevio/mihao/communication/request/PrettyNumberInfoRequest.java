package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.PrettyNumberInfoResponse;

/**
 * 靓号详情查询
 * 
 */
public class PrettyNumberInfoRequest extends Request<PrettyNumberInfoResponse> {

	/** 实例化PrettyNumberInfoRequest. */
	public PrettyNumberInfoRequest() {
		super();
		// Header code prettyNumberInfo identifies this query to the server.
		getHeaderInfos().setCode("prettyNumberInfo");
		// PrettyPattern gets a default at construction so the key is always present;
		// setPrettyPattern later puts the same key with the chosen pattern.
		put("PrettyPattern", "");
	}

	/**
	 * Set the ProvinceCode
	 * 
	 * @param value
	 *            ：省份编码
	 */
	public void setProvinceCode(String value) {
		put("ProvinceCode", value);
	}

	/**
	 * Set the AreaCode
	 * 
	 * @param value
	 *            ：区号
	 */
	public void setAreaCode(String value) {
		put("AreaCode", value);
	}

	/**
	 * Set the ShopId
	 * 
	 * @param value
	 *            ：渠道ID
	 */
	public void setShopId(String value) {
		put("ShopId", value);
	}

	/**
	 * Set the PageIndex
	 * 
	 * @param value
	 *            ：分页参数
	 */
	public void setPageIndex(String value) {
		put("PageIndex", value);
	}

	/**
	 * Set the PageSize
	 * 
	 * @param value
	 *            ：分页参数
	 */
	public void setPageSize(String value) {
		put("PageSize", value);
	}

	/**
	 * Set the Sortby
	 * 
	 * @param value
	 *            ：根据指定字段排序
	 */
	public void setSortby(ApiConfig.SortType value) {
		// The enum is passed to put as is, not turned into a string here.
		put("Sortby", value);
	}

	/**
	 * Set the PrettyPattern
	 * 
	 * @param value
	 *            ：号码包含的模式
	 */
	public void setPrettyPattern(ApiConfig.PrettyPattern value) {
		put("PrettyPattern", value);
	}

	/**
	 * Set the ContNumber
	 * 
	 * @param value
	 *            ：要查询的连续位数
	 */
	public void setContNumber(String value) {
		// ContNumber is the count of consecutive digits to match, as a string.
		put("ContNumber", value);
	}

	/**
	 * Set the Headnumber
	 * 
	 * @param value
	 *            ：号段
	 */
	public void setHeadnumber(ApiConfig.HeadNumberType value) {
		put("Headnumber", value);
	}

	/**
	 * Set the MinPay
	 * 
	 * @param value
	 *            ：最小价格范围(单位分)  <br>
	 */
	public void setMinPay(String value) {
		// MinPay and MaxPay are in fen, so "1000" means 10 yuan.
		put("MinPay", value);
	}

	/**
	 * Set the MaxPay
	 * 
	 * @param value
	 *            ：最大价格范围(单位分)
	 */
	public void setMaxPay(String value) {
		put("MaxPay", value);
	}

	/**
	 * Set the Level
	 * 
	 * @param value
	 *            ：档次
	 */
	public void setLevel(String value) {
		put("Level", value);
	}

	@Override
	public PrettyNumberInfoResponse getResponse() {
		PrettyNumberInfoResponse response = new PrettyNumberInfoResponse();
		response.parseXML(httpPost());
		return response;
	}

}
