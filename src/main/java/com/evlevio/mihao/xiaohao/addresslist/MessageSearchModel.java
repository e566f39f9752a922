/*
 * One message-search result: a contact's number and name, a conversation's latest text and time,
 * the search keyword, a timestamp string, a message count and the letters used to sort it.
 */
package com.evlevio.mihao.xiaohao.addresslist;

public class MessageSearchModel {

	public String number; // 联系人电话
	public String name; // 联系人姓名
	public String time;//对话时间
	public String message;//对话内容
	public String editTextNeed;//搜索框关键字
	public String sentTimestamp;//消息时间的时间戳
	public int count;//对话数量
	public String sortLetters; // 显示数据拼音的首字母

	@Override
	public String toString() {
		// Every field appears, with string fields quoted and the count unquoted.
		return "MessageSearch{" +
				"number='" + number + '\'' +
				", name='" + name + '\'' +
				", time='" + time + '\'' +
				", message='" + message + '\'' +
				", count=" + count +
				", sortLetters='" + sortLetters + '\'' +
				", edittextNeed='" + editTextNeed + '\'' +
				", sent_timestamp='" + sentTimestamp + '\'' +
				'}';
	}

	public String getSortLetters() {
		return sortLetters;
	}

}
