package com.evlevio.mihao.xiaohao.model;

/**
 * 作为 R.id.itemHasMargin 标签挂在列表行上的数据：callAmount 为该行的上边距（dp）
 */
public class ListItemModel
{
	public Float callAmount;
}
