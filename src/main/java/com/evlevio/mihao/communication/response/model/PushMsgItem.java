/*
 * A pushed-message record of six strings defaulting to "" plus a CommonLinkItem. setLinkType,
 * setLink and setTitle copy their values into that item as well. isLinkLegal and goTarget hand the
 * work to it, so those three setters must run before either is called.
 */
package com.evlevio.mihao.communication.response.model;

import android.content.Context;

import java.io.Serializable;

public class PushMsgItem implements Serializable{
	/**
	 * A fixed serialVersionUID means adding or removing fields does not by itself stop earlier
	 * serialized instances from being read.
	 */
	private static final long serialVersionUID = 8831101573982336185L;
	private String Id = "";
	private String LinkType = ""; // 协议类型
	private String Link = ""; // 详细链接地址
	private String Title = ""; // 推送标题
	private String Detail = ""; // 推送文字描述
	private String DeadLine = ""; // 截至日期
	/**
	 * Not transient, so serializing a PushMsgItem also writes this object, and its class must be
	 * serializable or writing throws NotSerializableException.
	 */
	private CommonLinkItem commonLinkItem = new CommonLinkItem();

	public String getId() {
		return Id;
	}

	public void setId(String value) {
		this.Id = value;
	}

	public String getLinkType() {
		return LinkType;
	}

	public void setLinkType(String value) {
		this.LinkType = value;
		commonLinkItem.linkType = value;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String value) {
		this.Link = value;
		commonLinkItem.link = value;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String value) {
		this.Title = value;
		commonLinkItem.title = value;
	}

	public String getDetail() {
		return Detail;
	}

	/**
	 * Detail and DeadLine are not copied into the link item, so they have no effect on isLinkLegal
	 * or goTarget.
	 */
	public void setDetail(String value) {
		this.Detail = value;
	}

	public String getDeadLine() {
		return DeadLine;
	}

	public void setDeadLine(String value) {
		this.DeadLine = value;
	}

	/**
	 * The answer depends only on the link type, link and title copied in by the setters.
	 */
	public boolean isLinkLegal(Context context) {
		return commonLinkItem.isLinkLegal(context);
	}
	
	public void goTarget(Context context) {
		commonLinkItem.goTarget(context);
	}

	@Override
	public String toString() {
		return "PushMsgItem [Id=" + Id + ", LinkType=" + LinkType + ", Link="
				+ Link + ", Title=" + Title + ", Detail=" + Detail
				+ ", DeadLine=" + DeadLine + ", commonLinkItem="
				+ commonLinkItem + "]";
	}
}
