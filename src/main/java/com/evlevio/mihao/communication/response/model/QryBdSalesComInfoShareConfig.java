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

	public String getShareLink() {
		return shareLink;
	}

	public String getShareImg() {
		return shareImg;
	}

	public String getComString() {
		return comString;
	}
}
