/*
 * Holds one application entry. Every field is an unparsed String, including the download count,
 * package size, rating and price. toString prints all sixteen fields.
 */
package com.evlevio.mihao.communication.response.model;

public class AppItem {
	/**
	 * 详细介绍
	 */
	public String detail;
	/**
	 * 其它介绍
	 */
	public String otherIntro;
	/**
	 * 更新内容
	 */
	public String news;
	/**
	 * TurnId
	 */
	public String turnId;
	/**
	 * appType
	 */
	public String appType;
	/**
	 * imageUrl
	 */
	public String imageUrl;
	/**
	 * iconUrl
	 */
	public String iconUrl;
	/**
	 * DownLoads
	 */
	public String downLoads;
	/**
	 * LinkType
	 */
	public String linkType;
	/**
	 * 应用链接
	 */
	public String appLink;
	/**
	 * 应用介绍
	 */
	public String appIntro;
	/**
	 * 版本
	 */
	public String version;
	/**
	 * 包大小
	 */
	public String packgeSize;
	/**
	 * 评分
	 */
	public String rating;
	/**
	 * 价格
	 */
	public String priceInfo;
	/**
	 * AppName
	 */
	public String appName;

	/**
	 * No field is initialised, so any value never set prints as null. downLoads and rating are not
	 * converted to numbers here.
	 */
	@Override
	public String toString() {
		return "AppItem [detail=" + detail + ", otherIntro=" + otherIntro + ", news=" + news + ", turnId=" + turnId + ", appType=" + appType + ", imageUrl=" + imageUrl
				+ ", iconUrl=" + iconUrl + ", downLoads=" + downLoads + ", linkType=" + linkType + ", appLink=" + appLink + ", appIntro=" + appIntro + ", version="
				+ version + ", packgeSize=" + packgeSize + ", rating=" + rating + ", priceInfo=" + priceInfo + ", appName=" + appName + "]";
	}

}
