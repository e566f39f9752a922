/*
 * Keeps two amount strings behind getters and setters. Both start empty, and a null passed to a
 * setter is what the getter later returns.
 */
package com.evlevio.mihao.communication.response.model;

public class JfyVoiceInfoItem {
	/**
	 * 实际费用
	 */
	private String accAmount = "";
	/**
	 * 语音余额
	 */
	private String balanceAmount = "";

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
