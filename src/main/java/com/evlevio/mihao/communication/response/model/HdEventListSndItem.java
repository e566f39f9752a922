/*
 * Describes a second-level event entry with the same string fields as the first-level item but no
 * child list. It is Serializable so it can travel inside its parent's list.
 */
package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;

public class HdEventListSndItem implements Serializable{
	public String id;
	public String name;
	public String intro;
	public String linkType;
	public String link;
	public String rewardPoints;
	public String mapIcon;
	public String mapIconText;
	public String icon;
	public String image;
	public String showSort;
	public String mapAreaId;
	public String shareRichText;
	public String shareTitle;
	public String shareImage;
	public String shareIntro;
	public String shareLink;
	public String menuLevel;
	/**
	 * Sets all eighteen fields to "", so a freshly built item never holds null.
	 */
	public HdEventListSndItem() {
		id = "";
		name = "";
		intro = "";
		linkType = "";
		link = "";
		rewardPoints = "";
		mapIcon = "";
		mapIconText = "";
		icon = "";
		image = "";
		showSort = "";
		mapAreaId = "";
		shareRichText = "";
		shareTitle = "";
		shareImage = "";
		shareIntro = "";
		shareLink = "";
		menuLevel = "";
	}

	
}
