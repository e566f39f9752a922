/*
 * Holds one account entry: a product offer name and its list of QueryPpaccuInfoItem rows, both
 * printed by toString.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.List;

/**
 * 
 * @Descp 账户信息
 */
public class AccList {
	public String prodOfferName;

	public List<QueryPpaccuInfoItem> item;

	@Override
	public String toString() {
		return "AccList [item=" + item + ", prodOfferName=" + prodOfferName + "]";
	}
}
