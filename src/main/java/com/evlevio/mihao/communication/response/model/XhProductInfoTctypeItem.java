/*
 * Serializable package type that groups its tcmxs entries under one type id and name; the list
 * starts empty, not null.
 */
package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XhProductInfoTctypeItem implements Serializable{

	public String tcTypeId = "";
	public String tcTypeName = "";
	public List<XhProductInfoTctypeTcmxItem> tcmxs = new ArrayList<XhProductInfoTctypeTcmxItem>();

}
