/*
 * Holds a pair of amount strings used by the usage records above.
 */
package com.evlevio.mihao.communication.response.model;

public class HgoYyLlDxBaseInfoItem {
	/**
	 * 已经使用的额度 accAmount
	 * 剩余额度  balanceAmount
	 **/
	public String accAmount;
	public String balanceAmount;
	
	/**
	 * Both amounts start as "", so a record always has non-null text until reassigned.
	 */
	public HgoYyLlDxBaseInfoItem() {
		accAmount = "";
		balanceAmount = "";
	}
}
