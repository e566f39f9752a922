/*
 * Holds a mobile number string and a type string, both defaulting to "".
 */
package com.evlevio.mihao.communication.response.model;

public class JfyAccountInfoItem {
	public String mobile = "";
	public String type = "";
}
