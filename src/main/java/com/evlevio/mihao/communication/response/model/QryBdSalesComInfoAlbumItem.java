/*
 * Holds one photo-album entry as two strings, both starting empty. The setters store any value
 * given, including null, and defualt stays text rather than becoming a boolean.
 */
package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;

/**
 * QryBdSalesComInfo photoAlbum 结构
 */
@SuppressWarnings("serial")
public class QryBdSalesComInfoAlbumItem implements Serializable{
	/*
	    <photoAlbum>
            <items>
                <default></default>
                <url></url>
            </items>
        </photoAlbum>
	 */
	private String defualt = "";
	private String url = "";

	public String getDefualt() {
		return defualt;
	}

	public void setDefualt(String defualt) {
		this.defualt = defualt;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
