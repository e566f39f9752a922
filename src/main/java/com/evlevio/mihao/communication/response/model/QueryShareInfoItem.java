/*
 * Public-field holder for one share record, covering who shared what, with whom and when. It can
 * nest further records of the same type below it.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;
import java.util.List;

public class QueryShareInfoItem 
{
	public String id = "";//ID
	public String phoneNum = "";//被分享者手机号
	public String shopId = "";//会员系统省ID
	public String userId = "";//会员系统分享者的用户ID
	public String title = "";//用户分享标题
	public String content = "";//用户分享内容
	public String introduct = "";//用户分享简介
	public String link = "";//用户分享链接url
	public String sourceType = "";//用户来源
	public String sourceId = "";//用户信息ID
	public String destinationName = "";//被分享者名称
	public String sharedTime = "";//最后分享时间
	
	
	/**
	 * Makes each item a node in a tree of items. It starts empty and is public, so callers may add
	 * to it or replace it directly.
	 */
	public List<QueryShareInfoItem> childList = new ArrayList<QueryShareInfoItem>();  
}
