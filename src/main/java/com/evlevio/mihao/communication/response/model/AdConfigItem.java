/*
 * Groups advertisement items under a main title and a subtitle, with the item list starting empty.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;

/**
 * 
 * @descp 广告列表
 */
public class AdConfigItem {
	public String mainTitle = "";
	public String subTitle = "";
	public ArrayList<AdItem> adItemList = new ArrayList<AdItem>();
}
