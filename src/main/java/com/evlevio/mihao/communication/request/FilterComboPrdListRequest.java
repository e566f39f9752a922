/*
 * Fetches a filtered, sorted page of packages through the "filterComboPrdList" call. The shop id,
 * sort key, page index, page size and user id are put, and the reply is parsed into a new
 * FilterComboPrdListResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.FilterComboPrdListResponse;

/**
 * 套餐筛选查找
 */
public class FilterComboPrdListRequest extends Request<FilterComboPrdListResponse> {

	public FilterComboPrdListRequest() {
		getHeaderInfos().setCode("filterComboPrdList");
	}

	public void setShopId(String shopId) {
		put("ShopId", shopId);
	}

	public void setSortby(String sortby) {
		// Sortby is a free string, and nothing here checks its value.
		put("Sortby", sortby);
	}

	public void setIndex(String Index) {
		// Index and PageSize are passed as strings, so the caller formats the page numbers.
		put("Index", Index);
	}

	public void setPageSize(String PageSize) {
		put("PageSize", PageSize);
	}

	public void setUserId(String UserId) {
		put("UserId", UserId);

	}

	@Override
	public FilterComboPrdListResponse getResponse() {
		FilterComboPrdListResponse response = new FilterComboPrdListResponse();
		response.parseXML(httpPost());
		return response;
	}

}
