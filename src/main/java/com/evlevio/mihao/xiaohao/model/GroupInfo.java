package com.evlevio.mihao.xiaohao.model;

import java.io.Serializable;

/**
 * 联系人所属的一个分组：id 为成员关系数据行ID，groupId 为分组ID
 */
public class GroupInfo implements Serializable
{
	public String id;
	public String groupId;
	public String title;
}
