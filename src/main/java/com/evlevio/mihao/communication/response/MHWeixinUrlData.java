/*
 * Holds the single url string that MHWeixinUrlResponse copies out on success.
 */
package com.evlevio.mihao.communication.response;

import java.io.Serializable;

public class MHWeixinUrlData implements Serializable {
	public String url;
}
