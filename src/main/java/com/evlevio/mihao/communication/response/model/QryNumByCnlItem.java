package com.evlevio.mihao.communication.response.model;

/**
 * 按频道查询号码的号码项: a number item (QryPhoneNumberBdItem) with its favourite id.
 */
public class QryNumByCnlItem extends QryPhoneNumberBdItem {
	private String MarkId = "";//收藏id

	public void setMarkId(String markId) {
		this.MarkId = markId;
	}
}
