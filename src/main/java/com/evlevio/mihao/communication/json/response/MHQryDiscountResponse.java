/*
 * Header plus the discount payload; the lists sit at responseData.data.llList and hfList.
 */
package com.evlevio.mihao.communication.json.response;

public class MHQryDiscountResponse extends MHHearderInfo{
	
	public  MHQryDiscountResponseData responseData;
	
}
