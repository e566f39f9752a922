/*
 * Holds link settings and four usage records (total, province, national, local) plus an ad config.
 * The constructor leaves every object field null and sets the two strings to "".
 */
package com.evlevio.mihao.communication.response.model;

public class HgoLlInfoItem {
	public String linkType;
	public String link;
	public HgoYyLlDxBaseInfoItem totalInfo;
	public HgoYyLlDxBaseInfoItem provinceInfo;
	public HgoYyLlDxBaseInfoItem nationalInfo;
	public HgoYyLlDxBaseInfoItem localInfo;
	public AdConfigItem adConfig;
	
	/**
	 * Null object fields mean "not provided"; callers must check each one before reading its
	 * amounts.
	 */
	public HgoLlInfoItem(){
		linkType = "";
		link = "";
		totalInfo = null;
		provinceInfo = null;
		nationalInfo = null;
		localInfo = null;
		adConfig = null;
	}
}
