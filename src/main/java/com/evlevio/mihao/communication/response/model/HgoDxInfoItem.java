/*
 * Pairs link settings with a total usage record and an ad config. Both objects start as null, so
 * readers must check them.
 */
package com.evlevio.mihao.communication.response.model;

public class HgoDxInfoItem {
	public String linkType;
	public String link;
	public HgoYyLlDxBaseInfoItem totalInfo;
	public AdConfigItem adConfig;
	
	public HgoDxInfoItem(){
		linkType = "";
		link = "";
		totalInfo = null;
		adConfig = null;
	}
}
