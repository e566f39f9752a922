/*
 * Holds one payment-method entry as three strings. Each starts empty, so the getters return ""
 * rather than null until a setter stores another value, null included.
 */
package com.evlevio.mihao.communication.response.model;

public class PayMethodItem {
//	<Item>
//		<Code>0</Code>
//		<Text>翼支付</Text>
//		<Default>1</Default>
//	</Item>
	private String mCode = "";
	private String mText = "";
	private String mDefault = "";

	public String getCode() {
		return mCode;
	}

	public void setCode(String value) {
		this.mCode = value;
	}

	public String getText() {
		return mText;
	}

	public void setText(String value) {
		this.mText = value;
	}

	public String getDefault() {
		return mDefault;
	}

	public void setDefault(String value) {
		this.mDefault = value;
	}
}
