/*
 * Holds a subtitle and a link, each defaulting to "".
 */
package com.evlevio.mihao.communication.response.model;

public class HgoYyLlDxFzItem {
	public String fzSubTitle;
	public String linkType;
	public String link;
	
	public HgoYyLlDxFzItem(){
		fzSubTitle = "";
		linkType = "";
		link = "";
	}
}
