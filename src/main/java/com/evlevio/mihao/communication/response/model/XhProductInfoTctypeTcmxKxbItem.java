/*
 * Serializable option entry whose isSelected starts false.
 */
package com.evlevio.mihao.communication.response.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class XhProductInfoTctypeTcmxKxbItem implements Serializable{

	public String id = "";
	public String code = "";
	public String name = "";
	public String description = "";
	/**
	 * Gson fills this from the JSON key types.
	 */
	@SerializedName("types")
	public String type = "";
	public boolean isSelected = false;

}
