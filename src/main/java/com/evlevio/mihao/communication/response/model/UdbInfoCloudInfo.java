/*
 * Cloud storage figures plus a link and access token, all kept as strings.
 */
package com.evlevio.mihao.communication.response.model;

public class UdbInfoCloudInfo {

	public String capacity= "";
	public String available= "";
	public String link = "";
	public String accessToken = "";
}
