/*
 * Voice settings in private fields with getters and setters, the same shape as the SMS and flow
 * configs. The strings start as "", and the unit price table starts as null.
 */
package com.evlevio.mihao.communication.response.model;

public class GrComboInfoVoiceConfig {
	private String mMaxValue = "";
	/**
	 * Starts as null, unlike the other fields.
	 */
	private GrComboInfoConfigUnitPrice mUnitPrice = null;
	private String mTips = "";
	private String mDefault = "";
	private String mGrain = "";
	private String mTcwzf = "";

	public String getmMaxValue() {
		return mMaxValue;
	}

	public void setmMaxValue(String mMaxValue) {
		this.mMaxValue = mMaxValue;
	}

	/**
	 * Callers should check for null because the field has no default object.
	 */
	public GrComboInfoConfigUnitPrice getmUnitPrice() {
		return mUnitPrice;
	}

	public void setmUnitPrice(GrComboInfoConfigUnitPrice mUnitPrice) {
		this.mUnitPrice = mUnitPrice;
	}

	public String getmTips() {
		return mTips;
	}

	public void setmTips(String mTips) {
		this.mTips = mTips;
	}

	public String getmDefault() {
		return mDefault;
	}

	public void setmDefault(String mDefault) {
		this.mDefault = mDefault;
	}

	public String getmGrain() {
		return mGrain;
	}

	public void setmGrain(String mGrain) {
		this.mGrain = mGrain;
	}

	public String getmTcwzf() {
		return mTcwzf;
	}

	public void setmTcwzf(String mTcwzf) {
		this.mTcwzf = mTcwzf;
	}

}
