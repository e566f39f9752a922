package com.evlevio.mihao.recharge.ltepackage;

/**
 * 转盘菜单上的一项：标题、图片地址，以及是否为默认选中项
 */
public class WheelItem
{
	public String title;
	public String imageUrl;
	public boolean selected;

	public WheelItem(String title, String imageUrl, boolean selected)
	{
		this.title = title;
		this.imageUrl = imageUrl;
		this.selected = selected;
	}
}
