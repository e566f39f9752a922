/*
 * Pairs a category name with a list of charge-info rows behind getters and setters.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;
import java.util.List;

public class JfyHisBillDataItem {
	/**
	 * 类别
	 */
	private String chargeDisname = "";
	/**
	 * Starts as an empty list, so getChargeInfo is non-null until setChargeInfo is given null. The
	 * getter hands out this same list, so a caller's changes show up here.
	 */
	private List<JfyHisBillDataChargeInfoItem> chargeInfo = new ArrayList<JfyHisBillDataChargeInfoItem>();

	public String getChargeDisname() {
		return chargeDisname;
	}

	public void setChargeDisname(String chargedisname) {
		chargeDisname = chargedisname;
	}

	public List<JfyHisBillDataChargeInfoItem> getChargeInfo() {
		return chargeInfo;
	}

	public void setChargeInfo(List<JfyHisBillDataChargeInfoItem> chargeinfo) {
		chargeInfo = chargeinfo;
	}
}
