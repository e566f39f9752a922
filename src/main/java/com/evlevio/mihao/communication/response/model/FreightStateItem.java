/*
 * Records one shipping status step as a state name, a date string and remarks, and prints all
 * three in toString.
 */
package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;

public class FreightStateItem implements Serializable {
	public String freightStateName;
	public String stateDate;
	public String Remarks;
	@Override
	public String toString() {
		return "FreightStateItem [freightStateName=" + freightStateName
				+ ", stateDate=" + stateDate + ", Remarks=" + Remarks + "]";
	}
	
	
	
}
