/*
 * Holds a list of image URL strings plus modifyDate and isNew, both of which start as empty
 * strings.
 */
package com.evlevio.mihao.communication.response;

import java.io.Serializable;
import java.util.List;

public class MHQryExPageData implements Serializable {
	public List<String> imageUrl;
	public String modifyDate = "";
	public String isNew = "";
}
