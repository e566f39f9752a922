/*
 * Gathers the details of one purchase order as public fields and is Serializable. Every non-null
 * field value must itself be serializable, or writing the object fails.
 */
package com.evlevio.mihao.communication.response.model;

import com.evlevio.mihao.communication.request.model.XhOptPackages;
import com.evlevio.mihao.xiaohao.mihao.MihaoPurchaseFragment;

import java.io.Serializable;

public class OrderData implements Serializable{
	public MihaoPurchaseFragment.BType bType;//购买渠道
	public CreateOrderGRMainOrder mainOrder;
	public String comboId;//资费id
	public String tcDesc;//该字段是对商品的描述
	public String kxTcPrice;//快选套餐内容的价格
	public String kxTcDesc;//快选套餐内容
	/**
	 * Starts as a fresh XhOptPackages. By contrast, comboId, tcDesc, mainOrder and the other
	 * fields without an initializer start null.
	 */
	public XhOptPackages optPackage = new XhOptPackages();
	public boolean hasKxTc = false;

	public String ZM = "";
	public String FM = "";
	public String SC = "";


	public String xhTcDesc;//该字段是对商品的描述

	public XhSelectionListItem xhSelectionItem;

	public String Cust_Name = "", Cust_Address = "", Idcard_Postcode = "", Idcardno = "";//用户的姓名，地址，邮编，身份证号


}
