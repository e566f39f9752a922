/*
 * Places a "bussSub" order: user, shop, quantity, ID card number, customer name and type go in as
 * strings, while product IDs and attributes go in as PiIds and Attributes model objects, and
 * getResponse parses the httpPost result into a BussSubResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.request.model.Attributes;
import com.evlevio.mihao.communication.request.model.PiIds;
import com.evlevio.mihao.communication.response.BussSubResponse;

public class BussSubRequest extends Request<BussSubResponse>{
    
    /** bussSub
     1.UserId
     2.ShopId 商店Id
     3.Number 订购数量
     4.PiIds 商品Id集合
     5.Attributes 属性信息
     6.IdCardNbr 身份证号
     7.CustName 客户名称
     8.Type 购买形式
     */
   public BussSubRequest(){
	   super();
	   getHeaderInfos().setCode("bussSub");
   }

	
   public void setUserId(String userId){put("UserId",userId);}
	
   public void setShopId(String shopId){put("ShopId",shopId);}

   /**
    * Number is a string quantity such as "2", and it is not parsed or checked here.
    */
   public void setNumber(String number){put("Number",number);}
   
   /**
    * PiIds and Attributes are stored as whole objects rather than flattened into strings here.
    */
   public void setPiIds(PiIds piIds){put("PiIds",piIds);}
   
   public void setAttributes(Attributes attributes){put("Attributes",attributes);}
   
   public void setIdCardNbr(String IdCardNbr){put("IdCardNbr",IdCardNbr);}
   
   public void setCustName(String custName){put("CustName",custName);}
   
   public void setType(String type){put("Type",type);}

	
	@Override
	public BussSubResponse getResponse() {
		BussSubResponse response=new BussSubResponse();
		response.parseXML(httpPost());
		return response;
	}
}
