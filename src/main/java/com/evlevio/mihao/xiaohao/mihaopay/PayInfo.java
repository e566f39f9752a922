/*
 * Serializable holder for one payment's money, time and number as strings, with values set through
 * its accessors.
 */
package com.evlevio.mihao.xiaohao.mihaopay;

import java.io.Serializable;

public class PayInfo implements Serializable{
	private String payMoney;
	private String payTime;
	private String payNumber;
	/**
	 * These public fields are separate from the private pay fields, so setting payTime does not
	 * change time, and the reverse.
	 */
	public String time;
	public String number;
	public String money;
	
	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getPayNumber() {
		return payNumber;
	}

	public void setPayNumber(String payNumber) {
		this.payNumber = payNumber;
	}

	public PayInfo() {
		super();
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	
}
