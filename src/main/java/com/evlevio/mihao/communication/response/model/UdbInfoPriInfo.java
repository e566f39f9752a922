/*
 * A count with its link and access token, all empty strings initially.
 */
package com.evlevio.mihao.communication.response.model;

public class UdbInfoPriInfo {

	public String priCount= "";
	public String link = "";
	public String accessToken = "";
}
