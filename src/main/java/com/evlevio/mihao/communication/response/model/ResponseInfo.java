/*
 * Holds the two parsed response parts, info and order list, as public fields; toString prints
 * both, and a field that was never set prints as null.
 */
package com.evlevio.mihao.communication.response.model;

import com.evlevio.mihao.communication.response.IgInfoResponse;
import com.evlevio.mihao.communication.response.IgOrderListResponse;

/**
 * 接口请求返回 通信协议
 */
public class ResponseInfo {

	public IgInfoResponse igInfoResponse;
	public IgOrderListResponse igOrderListResponse;
	
	@Override
	public String toString() {
		return "ResponseInfo [igInfoResponse=" + igInfoResponse
				+ ", igOrderListResponse=" + igOrderListResponse + "]";
	}
	
}
