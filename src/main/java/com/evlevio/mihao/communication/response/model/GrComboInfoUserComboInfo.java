/*
 * Holds a user's combo summary as five strings (result, SMS, flow and voice counts, and combo
 * info) behind getters and setters. Every field starts as "", so a getter returns "" rather than
 * null until a setter stores another value.
 */
package com.evlevio.mihao.communication.response.model;

public class GrComboInfoUserComboInfo {
	private String result = "";
	private String smsCount = "";
	private String flowCount = "";
	private String voiceCount = "";
	private String comboInfo = "";

	public String getResult() {
		return result;
	}

	/**
	 * Passing null stores null, so the "" default guarantee lasts only until then.
	 */
	public void setResult(String result) {
		this.result = result;
	}

	public String getSmsCount() {
		return smsCount;
	}

	/**
	 * The counts are kept as text; a caller must parse them before comparing or adding.
	 */
	public void setSmsCount(String smsCount) {
		this.smsCount = smsCount;
	}

	public String getFlowCount() {
		return flowCount;
	}

	public void setFlowCount(String flowCount) {
		this.flowCount = flowCount;
	}

	public String getVoiceCount() {
		return voiceCount;
	}

	public void setVoiceCount(String voiceCount) {
		this.voiceCount = voiceCount;
	}

	public String getComboInfo() {
		return comboInfo;
	}

	public void setComboInfo(String comboInfo) {
		this.comboInfo = comboInfo;
	}

}
