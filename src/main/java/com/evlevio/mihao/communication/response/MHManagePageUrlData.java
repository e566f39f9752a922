/*
 * Gson data holder for a management page reply: just its url.
 */
package com.evlevio.mihao.communication.response;

import java.io.Serializable;

/**
 * 管理页面的url
 */
public class MHManagePageUrlData implements Serializable {
	public String url;
}
