/*
 * Describes a first-level event entry with display, link, map and share fields, plus its list of
 * second-level HdEventListSndItem children. It is Serializable, so the children must be
 * Serializable too, which they are. The background resource and the map point values are private
 * and reached only through accessors.
 */
package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HdEventListFirstItem implements Serializable {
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

	public List<HdEventListSndItem> hdEventListSndItemList;
	/**
	 * These three fields are not set in the constructor, so they take Java's defaults: 0 and 0.0f.
	 */
	private int bgResource;
	private float mapWidthPoint;
	private float mapHieghtPoint;

	/**
	 * Sets every string to "" and creates an empty child list, so none of these fields is null
	 * after construction.
	 */
	public HdEventListFirstItem() {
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
		// An empty list rather than null lets callers add to it or iterate over it straight away.
		hdEventListSndItemList = new ArrayList<HdEventListSndItem>();

	}

	public int getBgResource() {
		return bgResource;
	}

	/**
	 * Stores any int as given; there is no range check.
	 */
	public void setBgResource(int bgResource) {
		this.bgResource = bgResource;
	}

	public float getMapWidthPoint() {
		return mapWidthPoint;
	}

	/**
	 * Together with the height point, this holds the map position as floats, set separately from
	 * the string fields.
	 */
	public void setMapWidthPoint(float mapWidthPoint) {
		this.mapWidthPoint = mapWidthPoint;
	}

	public float getMapHieghtPoint() {
		return mapHieghtPoint;
	}

	public void setMapHieghtPoint(float mapHieghtPoint) {
		this.mapHieghtPoint = mapHieghtPoint;
	}

}
