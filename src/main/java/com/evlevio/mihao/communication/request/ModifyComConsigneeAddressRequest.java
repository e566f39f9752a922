/*
 * Builds the modifyComConsigneeAddress call from twelve string fields: user id, user name, mobile
 * and landline numbers, email, province, city, county, street address, post code, address id and a
 * default flag. Each setter stores one field under a key spelled like its parameter, and
 * getResponse posts them and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.ModifyComConsigneeAddressResponse;

public class ModifyComConsigneeAddressRequest extends Request<ModifyComConsigneeAddressResponse> {

    public ModifyComConsigneeAddressRequest() {
	super();

	getHeaderInfos().setCode("modifyComConsigneeAddress");
    }

    public void setCusMobile(String CusMobile) {
	put("CusMobile", CusMobile);
    }
    
    public void setPostCode(String PostCode) {
	put("PostCode", PostCode);
    }
    
    public void setAddressId(String AddressId) {
	put("AddressId", AddressId);
    }
    
    public void setCity(String City) {
	put("City", City);
    }
    
    public void setCusTelnum(String CusTelnum) {
	put("CusTelnum", CusTelnum);
    }
    
    public void setCusEmail(String CusEmail) {
	put("CusEmail", CusEmail);
    }
    
    public void setCounty(String County) {
	put("County", County);
    }
    
    public void setAddress(String Address) {
	put("Address", Address);
    }
    
    public void setUserId(String UserId) {
	put("UserId", UserId);
    }
    
    public void setIfDefault(String IfDefault) {
	// IfDefault is a string, so the caller supplies its exact text.
	put("IfDefault", IfDefault);
    }
    
    public void setProvince(String Province) {
	put("Province", Province);
    }
    
    public void setUserName(String UserName) {
	put("UserName", UserName);
    }

    @Override
    public ModifyComConsigneeAddressResponse getResponse() {
	ModifyComConsigneeAddressResponse response = new ModifyComConsigneeAddressResponse();
	// Each call posts again.
	response.parseXML(httpPost());

	return response;
    }
}
