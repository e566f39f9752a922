/*
 * Groups a description and a time string with a list of ContractsInfo entries; toString prints all
 * three, and the list prints through its own toString.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.List;

public class DataInfo {
	public String description;
	public String time;
	public List<ContractsInfo> Contracts;
	@Override
	public String toString() {
		return "DataInfo [description=" + description + ", time=" + time
				+ ", Contracts=" + Contracts + "]";
	}
	
}
