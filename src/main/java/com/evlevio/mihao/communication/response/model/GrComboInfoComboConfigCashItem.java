package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;

/**
 * Describes one cash option as a code, name, amount, tip, type and default flag, each defaulting
 * to "".
 */
public class GrComboInfoComboConfigCashItem implements Serializable {

	public String code = "";
	public String name = "";
	public String Amount = "";
	public String Tip = "";
	public String Type = "";
	public String Default = "";
}
