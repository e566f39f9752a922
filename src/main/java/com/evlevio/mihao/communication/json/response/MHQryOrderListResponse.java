/*
 * Order list response: responseData.data gives totalCount as a string, which must be parsed before
 * comparing it with the size of dataList, the list of DataList orders.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.model.DataList;

import java.io.Serializable;
import java.util.List;

public class MHQryOrderListResponse extends MHHearderInfo{
	
	public static class  MHQryOrderListResponseInfo implements Serializable{
		public String totalCount ; //查询的总数
		public  List<DataList> dataList;	//订单集合
	}
	public static class  MHQryOrderListResponseData extends RetData{
		public MHQryOrderListResponseInfo data;		
	}
	public  MHQryOrderListResponseData responseData;
	
}
