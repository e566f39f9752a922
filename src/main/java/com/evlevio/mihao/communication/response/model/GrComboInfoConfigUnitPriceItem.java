package com.evlevio.mihao.communication.response.model;

/**
 * One price tier, with begin, end and price held as strings that default to "".
 */
public class GrComboInfoConfigUnitPriceItem {
	public String begin = "";
	public String end = "";
	public String price = "";
}
