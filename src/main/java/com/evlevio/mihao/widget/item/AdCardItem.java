package com.evlevio.mihao.widget.item;

import android.content.Context;

import com.evlevio.mihao.communication.response.model.CommonLinkItem;

/**
 * 广告卡片：宫格/列表中的一项广告，点击后按 linkType/link 跳转（同 CommonLinkItem.goTarget）。
 * imageResId 为 -1 时显示网络图片 imageUrl，否则显示本地资源。
 */
public class AdCardItem
{
	public String title;
	/** news 为 "1" 时显示"新"角标 */
	public boolean isNew;
	public String iconUrl;
	public String imageUrl;
	public int imageResId;
	private CommonLinkItem linkItem = new CommonLinkItem();

	public AdCardItem(Context context, String news, String order, String detail, String iconUrl, String title,
			String linkType, String link, int imageResId)
	{
		this.title = title;
		this.isNew = "1".equals(news);
		this.iconUrl = iconUrl;
		this.imageUrl = iconUrl;
		this.imageResId = imageResId;
		linkItem.title = title;
		linkItem.linkType = linkType;
		linkItem.link = link;
	}

	/** 打开广告链接 */
	public void launch(Context context)
	{
		linkItem.goTarget(context);
	}
}
