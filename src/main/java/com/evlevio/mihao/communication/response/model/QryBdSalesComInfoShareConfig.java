package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;

/**
 * 销售品分享配置. Every field starts as "".
 */
@SuppressWarnings("serial")
public class QryBdSalesComInfoShareConfig implements Serializable {
	private String shareTitle = "";
	private String shareLink = "";
	private String shareImg = "";
	private String comString = "";

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public String getShareImg() {
		return shareImg;
	}

	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}

	public String getComString() {
		return comString;
	}

	public void setComString(String comString) {
		this.comString = comString;
	}
}
