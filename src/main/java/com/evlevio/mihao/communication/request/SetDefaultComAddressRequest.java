/*
 * Posts UserId and AddressId under code setDefaultComAddress. getResponse blocks on the HTTP call
 * and parses its reply, which is null when the status is not 200 or an error occurs.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.SetDefaultComAddressResponse;

public class SetDefaultComAddressRequest extends Request<SetDefaultComAddressResponse>{
	public SetDefaultComAddressRequest(){
		getHeaderInfos().setCode("setDefaultComAddress");
	}
	/**
	 * 用户ID
	 * @param userId
	 */
	public void setUserId(String userId){
		put("UserId", userId);
	}
	/**
	 * 地址ID
	 * @param addressId
	 */
	public void setAddressId(String addressId){
		put("AddressId", addressId);
	}
	@Override
	public SetDefaultComAddressResponse getResponse() {
		SetDefaultComAddressResponse response = new SetDefaultComAddressResponse();
		response.parseXML(httpPost());
		return response;
	}
}
