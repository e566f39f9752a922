/*
 * Describes an invoice entry with all seven fields as strings, amount included, and toString
 * assembles them piece by piece in a StringBuffer.
 */
package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;

public class InvoiceInfoList implements Serializable {
	public String amount;
	public String contentType;
	public String topType;
	public String topText;
	public String email;
	public String statusCode;
	public String statusName;
	@Override
	public String toString() {
		// The appends run in field order from amount through statusName and close with "]".
		StringBuffer sf = new StringBuffer();
		sf.append("InvoiceInfoList [amount=" + amount + ",");
		sf.append("contentType" + contentType + ",");
		sf.append("topType=" + topType + ",");
		sf.append("topText =" + topText + ",");
		sf.append("email=" + email + ",");
		sf.append("statusCode=" + statusCode + ",");
		sf.append("statusName=" + statusName + "]");
		return sf.toString();
	}
}
