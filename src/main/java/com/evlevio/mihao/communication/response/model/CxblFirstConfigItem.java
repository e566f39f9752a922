/*
 * Top level of a nested menu config. Each entry has icon, title, action and link fields, plus
 * second-level CxblSndConfigItem children in a list that starts empty. showSort is a String, so
 * any sorting must parse it.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;
import java.util.List;

public class CxblFirstConfigItem {
	/** icon链接*/
	public String iconUrl = "";
	/**栏目标题*/
	public String title = "";
	/**点击动作类型 > 0内链；1外链*/
	public String actionType = "";
	/**点击动作内容，具体由actionType决定*/
	public String linkType = "";
	/**点击链接地址内容，仅当actionType为1时填写*/
	public String linkUrl = "";
	/**显示顺序*/
	public String showSort = "";
	
	public List<CxblSndConfigItem> sndConfig = new ArrayList<CxblSndConfigItem>();
	
}
