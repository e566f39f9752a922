/*
 * Describes one invoice, with amount held as a float and the other fields as strings.
 */
package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;

public class InvoiceInfo implements Serializable {
	public String topType;
	public float amount;
	public String statusName;
	public String topText;
	public String contentType;
	public String email;
	/**
	 * This is the only field given a default (""); the rest stay null until set.
	 */
	public String taxPayerNo = "";
	public String statusCode;
	/**
	 * Prints every field except taxPayerNo and quotes each string value, so a null prints as
	 * 'null' inside quotes.
	 */
	@Override
	public String toString() {
		return "InvoiceInfo{" +
				"topType='" + topType + '\'' +
				", amount=" + amount +
				", statusName='" + statusName + '\'' +
				", topText='" + topText + '\'' +
				", contentType='" + contentType + '\'' +
				", email='" + email + '\'' +
				", statusCode='" + statusCode + '\'' +
				'}';
	}
}
