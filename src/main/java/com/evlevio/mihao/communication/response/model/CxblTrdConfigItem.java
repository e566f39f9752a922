/*
 * Holds one configuration entry: icon, title, action, link and sort values, each as a string.
 */
package com.evlevio.mihao.communication.response.model;

public class CxblTrdConfigItem {
	public String iconUrl;
	public String title;
	public String actionType;
	public String linkType;
	public String linkUrl;
	public String showSort;

	/**
	 * Starts every field as an empty string, so a reader sees "" rather than null until a value is
	 * assigned.
	 */
	public CxblTrdConfigItem() {
		iconUrl = "";
		title = "";
		actionType = "";
		linkType = "";
		linkUrl = "";
		showSort = "";
	}

}
