/*
 * Mailbox counts with a link and access token, each starting empty.
 */
package com.evlevio.mihao.communication.response.model;

public class UdbInfoMailInfo {
	public String mailTotalCount= "";
	public String unreadCount = "";
	public String link = "";
	public String accessToken = "";

}
