/*
 * Serializable value object for one contact group. ContactsRepository.getGroups fills in the ID,
 * display title and member count, which is stored as text, and the checked flag holds selection
 * state.
 */
package com.evlevio.mihao.xiaohao.contact;

import java.io.Serializable;

/**
 * 联系人组
 */
public class ContactGroup implements Serializable{

	private String groupId;

	private String title;

	/**
	 * Stored as a string because ContactsRepository builds it by concatenating the count onto an
	 * empty string.
	 */
	private String memberCount;

	private boolean checked;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
