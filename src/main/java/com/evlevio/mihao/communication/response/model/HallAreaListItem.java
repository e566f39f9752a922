/*
 * Holds one freight area as a code and a name, stored in private fields named with an initial
 * capital and reached through getters and setters.
 */
package com.evlevio.mihao.communication.response.model;

public class HallAreaListItem {
	private String Freight_area_code;
	private String Freight_area_name;

	public String getFreight_area_code() {
		return Freight_area_code;
	}

	public void setFreight_area_code(String freight_area_code) {
		// The parameter differs from the field only by case, and Java names are case-sensitive, so
		// the assignment targets the field without needing this.
		Freight_area_code = freight_area_code;
	}

	public String getFreight_area_name() {
		return Freight_area_name;
	}

	public void setFreight_area_name(String freight_area_name) {
		Freight_area_name = freight_area_name;
	}

	/**
	 * Prints both the code and the name.
	 */
	@Override
	public String toString() {
		return "HallAreaListItem [Freight_area_code=" + Freight_area_code
				+ ", Freight_area_name=" + Freight_area_name + "]";
	}

}
