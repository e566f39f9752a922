/*
 * Collects the SMS, voice and flow settings for a combo, along with cash and UIM option lists and
 * several string parameters. The lists start empty and the strings start as "", but the three
 * config objects start as null, so readers must check them before use.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;
import java.util.List;

public class GrComboInfoComboConfig {
	/**
	 * The two integer constants sit beside caltype, which is stored as a String.
	 */
	public static final int CALTYPE_AWQZ = 1;
	public static final int CALTYPE_4S5R = 2;
	public GrComboInfoSmsConfig smsConfig = null;
	public GrComboInfoVoiceConfig voiceConfig = null;
	public GrComboInfoFlowConfig flowConfig = null;
	public List<GrComboInfoComboConfigCashItem> cashList = new ArrayList<GrComboInfoComboConfigCashItem>();
	public List<GrComboInfoComboConfigUimItem> uimList = new ArrayList<GrComboInfoComboConfigUimItem>();
	public String minpay = "";
	public String discount = "";
	public String caltype = "";
	public String median = "";
	public String wxts = "";
}
