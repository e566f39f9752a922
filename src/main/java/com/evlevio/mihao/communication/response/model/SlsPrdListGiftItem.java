/*
 * One gift entry that FilterSlsPrdListHandler fills from an Item inside Gifts; count stays the raw
 * text read.
 */
package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;

public class SlsPrdListGiftItem implements Serializable {

	public String giftSalesProdId = "";
	public String giftSalesProdCode = "";
	public String name = "";
	public String iconUrl = "";
	public String count = "";
	public String remark = "";
}
