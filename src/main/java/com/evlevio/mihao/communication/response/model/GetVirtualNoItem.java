/*
 * Wraps a single string value, which defaults to "".
 */
package com.evlevio.mihao.communication.response.model;

public class GetVirtualNoItem {
	
	public String item = "";
}
