/*
 * Removes marked goods through the "delMark" call. It puts one DelMarkItems object and parses the
 * httpPost result into a new DelMarkResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.request.model.DelMarkItems;
import com.evlevio.mihao.communication.response.DelMarkResponse;

/**
 * 删除标记的商品
 */
public class DelMarkRequest extends Request<DelMarkResponse> {

	public DelMarkRequest() {
		getHeaderInfos().setCode("delMark");
	}

	public void setItems(DelMarkItems items) {
		// The DelMarkItems object itself is put under the single key "Items".
		put("Items", items);
	}

	@Override
	public DelMarkResponse getResponse() {
		DelMarkResponse response = new DelMarkResponse();
		response.parseXML(httpPost());
		return response;
	}

}
