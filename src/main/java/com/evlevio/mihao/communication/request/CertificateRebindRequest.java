/*
 * Sends operation "huoTiBinding" with an order ID and front, back and hand picture IDs, and parses
 * the httpPost result into a CertificateRebindResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.CertificateRebindResponse;

public class CertificateRebindRequest extends Request<CertificateRebindResponse>{

	public CertificateRebindRequest() {
		super();
		getHeaderInfos().setCode("huoTiBinding");
	}

	public void setOrderId(String orderId){
		// Unlike most requests here, these keys start lowercase ("orderId", "frontPicId" and so
		// on), so they must be kept as written.
		put("orderId",orderId);
	}
	
	public void setFrontPicId(String fronPicId){
		put("frontPicId",fronPicId);
	}
	
	public void setBackPicId(String backPicId){
		put("backPicId",backPicId);
	}

	public void setHandPicId(String handPicId){
		put("handPicId",handPicId);
	}

	@Override
	public CertificateRebindResponse getResponse() {
		CertificateRebindResponse response=new CertificateRebindResponse();
		response.parseXML(httpPost());
		return response;
	}
}
