/*
 * Order query response: responseData.data gives the id, price, status code and text, created and
 * paid dates, user, combo and type. The phone number has two fields, phoneNumber and phone_number,
 * and every field starts null.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHQryOrderInfoResponse extends MHHearderInfo {
	
	public static class MHQryOrderInfoResponseInfo implements Serializable {
		public String orderId ;
		public String orderPrice;
		public String orderStatusCode;
		public String orderStatusDescription;
		public String orderCreatedDate;
		public String orderPayedDate;
		public String userId ;
		public String comboDescription;
		public String phoneNumber ;
        public String phone_number ;
		public String orderType ;
	}
	
	public static class MHQryOrderInfoResponseData extends RetData{
		public MHQryOrderInfoResponseInfo data;
	}
	
	public  MHQryOrderInfoResponseData responseData;
}
