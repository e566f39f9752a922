package com.evlevio.mihao.xiaohao.model;

import java.io.Serializable;
import java.util.List;

/**
 * 选择拨号时的联系人：名字和可拨打的号码
 */
public class CallContact implements Serializable
{
	public String name;
	private List<String> numbers;

	public List<String> getNumbers()
	{
		return numbers;
	}

	public void setNumbers(List<String> numbers)
	{
		this.numbers = numbers;
	}
}
