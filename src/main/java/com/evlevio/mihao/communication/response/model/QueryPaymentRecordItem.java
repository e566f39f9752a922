/*
 * Holds one payment record's amount, time and method as text, all null until set. toString prints
 * the three fields.
 */
package com.evlevio.mihao.communication.response.model;

public class QueryPaymentRecordItem {
	public String paymentAmount;
	public String paidTime;
	public String paymentMethod;

	@Override
	public String toString() {
		return "QueryPaymentRecordItem [paymentAmount=" + paymentAmount
				+ ", paidTime=" + paidTime + ", paymentMethod=" + paymentMethod
				+ "]";
	}
}
