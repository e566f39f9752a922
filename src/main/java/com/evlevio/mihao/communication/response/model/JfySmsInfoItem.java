/*
 * Holds three strings (amountName, accAmount, balanceAmount) behind getters and setters. All start
 * empty, and each setter stores whatever it is given, null included.
 */
package com.evlevio.mihao.communication.response.model;

public class JfySmsInfoItem {
	private String amountName = "";
	private String accAmount = "";
	private String balanceAmount = "";

	public String getAmountName() {
		return amountName;
	}

	public void setAmountName(String amountname) {
		amountName = amountname;
	}

	public String getAccAmount() {
		return accAmount;
	}

	public void setAccAmount(String accamount) {
		accAmount = accamount;
	}

	public String getBalanceAmount() {
		return balanceAmount;
	}

	public void setBalanceAmount(String balanceamount) {
		balanceAmount = balanceamount;
	}
}
