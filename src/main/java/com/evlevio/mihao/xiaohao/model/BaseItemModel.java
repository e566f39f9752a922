package com.evlevio.mihao.xiaohao.model;

/**
 * 列表项数据的基类（ContactListAdapter 等列表适配器的元素类型）
 */
public class BaseItemModel
{
}
