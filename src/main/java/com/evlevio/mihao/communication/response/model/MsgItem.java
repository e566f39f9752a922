/*
 * Models one message with a title, link, text and read flag, and hands link checking and
 * navigation to its own CommonLinkItem. The setters for title, link and link type write both the
 * local field and commonLinkItem, so isLinkLegal and goTarget see the same values the getters
 * return. The read flag is stored as the string "true" or "false".
 */
package com.evlevio.mihao.communication.response.model;

import android.content.Context;

public class MsgItem {
    private String Id;
    private String Title;
    private String News;
    private String Link;// 链接
    private String Introduction;
    private String LinkType;// 链接类型
    private String IconUrl;//图标
    private String ImageUrl;//图片卡片
    /**
     * 用户是否已读 true已读，false未读
     */
    private String IsRead = "false";
    private String Usertype;// 服务类型
    /**
     * Created per instance and updated only through setTitle, setLink and setLinkType. Assigning
     * Title, Link or LinkType directly would leave it stale.
     */
    private CommonLinkItem commonLinkItem = new CommonLinkItem();

    public MsgItem() {
        IsRead = "false";
    }

    /**
     * Uses the setters that copy title, link and link type into commonLinkItem.
     */
    public MsgItem(String title, String introduction, String link) {
        setLinkType("1");
        setTitle(title);
        // Introduction is assigned directly and is not part of commonLinkItem.
        this.Introduction = introduction;
        setLink(link);
        this.IsRead = "false";
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getLinkType() {
        return LinkType;
    }

    public void setLinkType(String linkType) {
        LinkType = linkType;
        commonLinkItem.linkType = linkType;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
        commonLinkItem.link = link;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
        commonLinkItem.title = title;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public String getUsertype() {
        return Usertype;
    }

    public void setUsertype(String usertype) {
        Usertype = usertype;
    }

    /**
     * Sees only what the three syncing setters passed in. After the no-argument constructor with
     * no setter calls, those values are whatever CommonLinkItem starts with.
     */
    public boolean isLinkLegal(Context context) {
        return commonLinkItem.isLinkLegal(context);
    }

    public boolean isRead() {
        return IsRead.equalsIgnoreCase("true");
    }

    public void setReadFlg() {
        IsRead = "true";
    }

    public void setRead(String read) {
        // Only the exact lowercase "true" marks the item read; null, "TRUE" or any other value
        // stores "false".
        if (read != null && read.equals("true"))
            IsRead = "true";
        else
            IsRead = "false";
    }

    public String getRead() {
        return this.IsRead;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.IconUrl = iconUrl;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String iconUrl) {
        this.ImageUrl = iconUrl;
    }

    public String getNews() {
        return News;
    }

    public void setNews(String iconUrl) {
        this.News = iconUrl;
    }

    public void goTarget(Context context) {
        commonLinkItem.goTarget(context);
    }
}
