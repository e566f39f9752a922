/*
 * Order-creation response made of the header plus responseData.data. That payload holds combo,
 * prestore and contract text, one SubOrderMap and one MHCreateOrderGRMainOrder. The sub-order
 * nests numbers.item, a single NumbersMap with the number's region, fees and codes. String fields
 * start as empty strings so unset values read as "" rather than null, while mainOrder, subOrders,
 * numbers and item start null.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHCreateOrderResponse extends MHHearderInfo {
	
	/**
	 * Includes only responseData; the inherited headerInfos is left out of the text.
	 */
	@Override
	public String toString() {
		return "MHCreateOrderResponse{" +
				"responseData=" + responseData +
				'}';
	}

	public static class MHCreateOrderResponseInfo implements Serializable {
		public String comboDescription = "";
		public String prestoreAmount = "";
		public String contractDescription = "";
        public SubOrderMap subOrders;
		public MHCreateOrderGRMainOrder mainOrder = null;

	}

	public static class MHCreateOrderGRMainOrder implements Serializable {
		public String orderId = "";
		public String opCode = "";
		public String marketPrice = "";
		public String realPrice = "";
		public String userId = "";
		public String shopId = "";
	}
	
	public static class MHCreateOrderResponseData extends RetData {
		public MHCreateOrderResponseInfo data;
	}
	
	public MHCreateOrderResponseData responseData;
	
	public static class Info implements Serializable {
		public NumbersMap item;
	}

	/**
	 * Holds a single sub-order's id, type and numbers, not a collection.
	 */
	public static class SubOrderMap implements Serializable {
		public String subOrderId = "";
		public String subOrderType = "";
		public Info numbers;
	}

	public static class NumbersMap implements Serializable {
		public String generalType = "";
		public String subNumber = "";
		public String oldNumber = "";
		public String uimType = "";
		public String number = "";
		public String prestoreAmount = "";
		public String provinceCode = "";
		public String cityCode = "";
		public String provinceName = "";
		public String cityName = "";
		public String opCode = "";
		public String minExpense = "";
	}
}
