/*
 * Response shape for six-month usage items. The list sits at responseData.fieldData.data.usedInfo,
 * and each level is a nested holder that stays null until assigned.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.model.Xh6MonthUsedInfoItem;

import java.io.Serializable;
import java.util.List;

public class MH6MonthUsedInfoResponse extends MHHearderInfo {
	public static class Xh6MonthUsedInfoResponseInfo implements Serializable {
		public  Info  data;
	
	}
	public static class Xh6MonthUsedInfoResponseData extends RetData {
		/**
		 * Unlike the sibling response classes, this holder is reached through fieldData rather
		 * than data.
		 */
		public Xh6MonthUsedInfoResponseInfo fieldData;
	}
	
	public Xh6MonthUsedInfoResponseData responseData;
	

	public static class Info implements Serializable {
	    public List<Xh6MonthUsedInfoItem> usedInfo;
	}
}
