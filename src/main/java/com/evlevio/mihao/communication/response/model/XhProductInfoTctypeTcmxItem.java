/*
 * Serializable package detail read with Gson: price and allowance strings, identifiers, and a kxbs
 * list that starts empty.
 */
package com.evlevio.mihao.communication.response.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XhProductInfoTctypeTcmxItem implements Serializable{

	/**
	 * Gson maps the JSON key tcMxName, with a capital N, to this field.
	 */
	@SerializedName("tcMxName")
	public String tcMxname = "";
	public String tcMxId = "";
	public String tcMxPrice = "";
	public String yy = "";
	public String ll = "";
	public String dx = "";
	public String cx = "";
	public String wifisc = "";
	public String prodCode = "";
	public String prodNbr = "";
	public String tsSpName = "";
	public List<XhProductInfoTctypeTcmxKxbItem> kxbs = new ArrayList<XhProductInfoTctypeTcmxKxbItem>();
	//套餐是否已支付
    public String isPay = "";
    
    public boolean isSelected = false;
    
    public String tcTypeId = "";
    public String tcTypeName = "";

}
