package com.evlevio.mihao.xiaohao.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 名字拆分后的一段：一个汉字（每个读音一个节点）或一串非汉字字符。
 */
public class PinyinToken
{
	private boolean chinese;
	private int startIndex;
	private List<PinyinNode> nodes = new ArrayList<PinyinNode>();

	public boolean isChinese()
	{
		return chinese;
	}

	public void setChinese(boolean chinese)
	{
		this.chinese = chinese;
	}

	public void setStartIndex(int startIndex)
	{
		this.startIndex = startIndex;
	}

	public List<PinyinNode> getNodes()
	{
		return nodes;
	}
}
