package com.evlevio.mihao.xiaohao.mihao;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项侧滑菜单：按添加顺序排列的菜单项
 */
public class SwipeMenu2
{
	private final List<SwipeMenuItem2> menuItems = new ArrayList<SwipeMenuItem2>();

	public void addMenuItem(SwipeMenuItem2 item)
	{
		menuItems.add(item);
	}

	public List<SwipeMenuItem2> getMenuItems()
	{
		return menuItems;
	}
}
