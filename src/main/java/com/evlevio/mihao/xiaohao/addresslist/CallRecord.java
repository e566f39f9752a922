/*
 * Holds one entry for the contact and call lists: name and number, date and time strings, display
 * fields, call type, duration, sort letters and a list of numbers. Two records are equal when both
 * name and number match, and hashCode mixes the same two fields, so equal records land in the same
 * hash bucket.
 */
package com.evlevio.mihao.xiaohao.addresslist;

import com.evlevio.mihao.xiaohao.t9search.ContactTag;

import java.util.ArrayList;
import java.util.List;

public class CallRecord {

	public boolean selected;
	public String recordSource;
	public String recordId;
	public String recordName;
	public String recordNumber;
	public String recordNote;

	/**
	 * Seeds numberList with the given number and starts with an empty tag list.
	 */
	public CallRecord(String name, String number) {
		this.name = name;
		this.number = number;
		setContactTags(new ArrayList<ContactTag>());
		numberList.add(number);
	}

	private List<ContactTag> contactTags;
	private String name;// 联系人姓名
	private String number;// 联系人电话
	private String date;// 联系人日期
	private String time;// 联系人时间
	private String displayDate;
	private String displayTime;
	private int type;//通话类型
	private long duration;
	private String sortLetters;
	private String joinedNumbers;

	/**
	 * Leaves name and number null and numberList empty.
	 */
	public CallRecord() {
		setContactTags(new ArrayList<ContactTag>());
	}

	public List<ContactTag> getContactTags() {
		return contactTags;
	}

	public void setContactTags(List<ContactTag> contactTags) {
		this.contactTags = contactTags;
	}

	/**
	 * Extra numbers for the same entry, added through addNumber.
	 */
	public List<String> numberList=new ArrayList<>();

	public void addNumber(String number) {
		numberList.add(number);
	};

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getJoinedNumbers() {
		return joinedNumbers;
	}

	public void setJoinedNumbers(String joinedNumbers) {
		this.joinedNumbers = joinedNumbers;
	}

	public int getType() {
		return type;
	}

	public String getDisplayDate() {
		return displayDate;
	}

	public String getDisplayTime() {
		return displayTime;
	}

	public long getDuration() {
		return duration;
	}

	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	/**
	 * The number must be non-null; "+86", spaces and dashes are removed, and one space is
	 * appended.
	 */
	public String toString() {
		return number.replace("+86", "").replace(" ", "").replace("-", "") + " ";
	}

	@Override
	public int hashCode() {
		// Result is 31 * (31 + hash of number) + hash of name, with a null field counting as 0.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((number == null) ? 0 : number.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	/**
	 * 按姓名和号码判断是否相等
	 */
	@Override
	public boolean equals(Object obj) {
		// Returns false for null or another type. A null name or number equals only a null one.
		if (!(obj instanceof CallRecord)) {
			return false;
		}
		CallRecord contact = (CallRecord) obj;
		String peopleName = contact.getName();
		String peopleNumber = contact.getNumber();
		return (this.name == null ? peopleName == null : this.name.equals(peopleName))
				&& (this.number == null ? peopleNumber == null : this.number.equals(peopleNumber));
	}

}
