/*
 * Enum singleton that holds one fixed color string and calls ContactUtils.log once when INSTANCE
 * is created.
 */
package com.evlevio.mihao.xiaohao.contact2;

public enum AccountHolder {

	INSTANCE;

	private String color = "#F88B00";

	private AccountHolder() {
		ContactUtils.log("--->>AccountHolder init<<---");
	}

	public String getColor() {
		return color;
	}

}
