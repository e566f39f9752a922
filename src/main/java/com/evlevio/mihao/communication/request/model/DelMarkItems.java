package com.evlevio.mihao.communication.request.model;

/**
 * 待删除的标记商品<Items>. No caller fills it, so it is sent empty.
 */
public class DelMarkItems {

	public String toString()
	{
		return "";
	}
}
