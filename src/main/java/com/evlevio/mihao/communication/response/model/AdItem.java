package com.evlevio.mihao.communication.response.model;

/**
 * 广告项. Title, link and link type are the CommonLinkItem fields, so isLinkLegal and goTarget
 * open the ad's own link.
 */
public class AdItem extends CommonLinkItem {
	private String iconUrl = "";//图标
	private String imageUrl = "";//图片
	private String introduction = "";//简介
	private String order = "";//顺序, "0" is the banner
	private String detail = "";//详情
	private String otherIntro = "";//其他说明
	private String news = "";//角标

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setOtherIntro(String otherIntro) {
		this.otherIntro = otherIntro;
	}

	public String getNews() {
		return news;
	}

	public void setNews(String news) {
		this.news = news;
	}

	@Override
	public String toString() {
		return "AdItem [title=" + title + ", link=" + link + ", linkType=" + linkType + ", iconUrl=" + iconUrl
				+ ", imageUrl=" + imageUrl + ", introduction=" + introduction + ", order=" + order + ", detail="
				+ detail + ", otherIntro=" + otherIntro + ", news=" + news + "]";
	}
}
