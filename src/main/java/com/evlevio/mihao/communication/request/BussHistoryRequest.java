/*
 * Fetches one page of "bussHistory" records for a user and phone number, where PageIndex and
 * PageSize choose the page, and parses the httpPost result into a BussHistoryResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.BussHistoryResponse;

public class BussHistoryRequest  extends Request<BussHistoryResponse>{
    /**添加接口参数
         1.UserId 用户标识
         2.PhoneNum 手机号码
         3.PageIndex 页码
         4.PageSize 分页大小
     */
   public BussHistoryRequest(){
	   super();
	   getHeaderInfos().setCode("bussHistory");
   }
	
   public void setUserId(String userId){
	   put("UserId",userId);
   }
	
   public void setPhoneNum(String phoneNum){
	   put("PhoneNum",phoneNum);
   }
   
   /**
    * Both paging values are strings, such as "1" and "20", and no range check is done here.
    */
   public void setPageIndex(String pageIndex){
	   put("PageIndex",pageIndex);
   }
	
   public void setPageSize(String pageSize){
	   put("PageSize",pageSize);
   }
	
	@Override
	public BussHistoryResponse getResponse() {
		BussHistoryResponse response=new BussHistoryResponse();
		response.parseXML(httpPost());
		return response;
	}
}
