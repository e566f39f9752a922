/*
 * Gson data holder for a version check: update flags, download link and remark.
 */
package com.evlevio.mihao.communication.response;

import java.io.Serializable;

public class MHCheckUpdateData implements Serializable {
	public String isNewVersion;
	public String whetherUpdate;
	public String url;
	public String remark;
}
