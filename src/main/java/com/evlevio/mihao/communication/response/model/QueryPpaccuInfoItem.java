/*
 * Holds four text fields of one accumulation entry, all null until set. toString labels its output
 * Item, not the class name.
 */
package com.evlevio.mihao.communication.response.model;

public class QueryPpaccuInfoItem {
	public String accAmount;
	public String unitTypeId;
	public String balanceAmount;
	public String accuRscName;

	@Override
	public String toString() {
		return "Item [accAmount=" + accAmount + ", unitTypeId=" + unitTypeId
				+ ", balanceAmount=" + balanceAmount + ", accuRscName="
				+ accuRscName + "]";
	}

}
