/*
 * One product entry built by FilterSlsPrdListHandler from an Item inside Items, with every element
 * text stored as a string.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;
import java.util.List;

public class SlsPrdListItem {

	public String abType = "";
	public String stock = "";
	public String iconUrl = "";
	public String salesProdType = "";
	public String salesProdId = "";
	public String name = "";
	public String disIcoUrl = "";
	public String disInfo = "";
	public String disPrice = "";
	public String marketPrice = "";
	public String markId = "";
	/**
	 * Created empty so the handler can append each nested gift without a null check.
	 */
	public List<SlsPrdListGiftItem> giftItemList = new ArrayList<SlsPrdListGiftItem>();
}
