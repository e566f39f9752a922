/*
 * Removes one shopping-cart entry through the "delShoppingCart" call. It puts its id and parses
 * the reply into a new DelShoppingCartResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.DelShoppingCartResponse;

/**
 * 购物车商品删除
 */
public class DelShoppingCartRequest extends Request<DelShoppingCartResponse> {

	public DelShoppingCartRequest() {
		getHeaderInfos().setCode("delShoppingCart");
	}

	public void setId(String id) {
		// Only the entry id is sent; no user id is put here.
		put("Id", id);
	}

	@Override
	public DelShoppingCartResponse getResponse() {
		DelShoppingCartResponse response = new DelShoppingCartResponse();
		response.parseXML(httpPost());
		return response;
	}

}
