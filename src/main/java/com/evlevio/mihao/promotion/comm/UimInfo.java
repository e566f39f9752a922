package com.evlevio.mihao.promotion.comm;

import java.io.Serializable;

/**
 * The card size and prestore picked on EditUIMTypeActivity, returned as its "UimInfo" extra.
 */
public class UimInfo implements Serializable {

	public String uimCode;
	public String uimName;
	public String prestoreCode;
	public String prestoreName;
	public String prestoreTip;
}
