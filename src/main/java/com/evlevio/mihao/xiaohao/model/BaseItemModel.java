package com.evlevio.mihao.xiaohao.model;

/**
 * 列表项数据的基类（ContactListAdapter 等列表适配器的元素类型）
 */
public class BaseItemModel
{
	/** 数据类型，如号码类型 Phone.TYPE_MOBILE */
	public int type;
	/** 显示的类型文字 */
	public String displayLabel;
	public String subLabel;
	/** 内容，如号码 */
	public String value;
}
