/*
 * Sends "contractSelect" with a sales product ID and a contract type ID, and parses the httpPost
 * result into a ContractSelectResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.ContractSelectResponse;

public class ContractSelectRequest extends Request<ContractSelectResponse> {
      /**
       * 添加接口参数：
          1.SalesProductId 套餐id 我需要：1.套餐id
          2.ContractTypeId  选择的类型 我需要：1．选择的类型
       */
	
	public ContractSelectRequest(){
		super();
		getHeaderInfos().setCode("contractSelect");
	}
	
	/**
	 * The setter is spelled setSalesproductId but writes the key "SalesProductId", so search by
	 * the key when tracing what is sent.
	 */
	public void  setSalesproductId(String salesproductId) {
		put("SalesProductId",salesproductId);
	}
	
	public void setContractTypeId(String contractTypeId){
		put("ContractTypeId", contractTypeId);
	}
	
	@Override
	public ContractSelectResponse getResponse() {
		ContractSelectResponse response=new ContractSelectResponse();
		response.parseXML(httpPost());
		return response;
	}
}
