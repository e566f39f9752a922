/*
 * Holds one configurable service entry (id, icon, title, description, link, sort, remarks) behind
 * getters and setters, with every field starting as an empty string. Remarks also acts as a flag:
 * one fixed marker value identifies entries that open a native page. goLink passes the stored link
 * to a CommonLinkItem, which does the navigation with the given Context.
 */
package com.evlevio.mihao.communication.request.model;

import android.content.Context;

import com.evlevio.mihao.communication.response.model.CommonLinkItem;

public class OlServiceConfigItem {

	private String Id = "";
	private String IconUrl = "";
	private String Title = "";
	private String Description = "";
	private String LinkUrl = "";
	private String Sort = "";
	private String Remarks = "";

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getIconUrl() {
		return IconUrl;
	}

	public void setIconUrl(String iconUrl) {
		IconUrl = iconUrl;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}

	public String getSort() {
		return Sort;
	}

	public void setSort(String sort) {
		Sort = sort;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}
	
	public boolean isNativiePage(){
		// The null check keeps a null passed to setRemarks from throwing; the match is exact and
		// case-sensitive.
		if(Remarks != null &&  Remarks.equals("GOTO_NATIVE_PAGE")){
			return true;
		}
		return false;
		
	}
	
	public void goLink(Context context){
	    // Title and link type are fixed values here; only the link URL comes from this entry.
	    CommonLinkItem commonLinkItem = new CommonLinkItem();
        commonLinkItem.title = "test";
        commonLinkItem.linkType = "1";
        commonLinkItem.link = LinkUrl;
        commonLinkItem.goTarget(context);
	}

}
