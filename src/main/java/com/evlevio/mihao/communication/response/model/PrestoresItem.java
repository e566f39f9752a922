package com.evlevio.mihao.communication.response.model;

/**
 * 存机费(预存)项
 */
public class PrestoresItem {
	private String mType;//类型
	private String mDefault;//是否默认
	private String mAmount;//金额
	private String mCode;//编码
	private String mName;//名称
	private String mTip;//提示

	public void setmType(String mType) {
		this.mType = mType;
	}

	public void setmDefault(String mDefault) {
		this.mDefault = mDefault;
	}

	public void setmAmount(String mAmount) {
		this.mAmount = mAmount;
	}

	public void setmCode(String mCode) {
		this.mCode = mCode;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public void setmTip(String mTip) {
		this.mTip = mTip;
	}

	public String getmDefault() {
		return mDefault;
	}

	public String getmCode() {
		return mCode;
	}

	public String getmName() {
		return mName;
	}

	public String getmTip() {
		return mTip;
	}

	@Override
	public String toString() {
		return "PrestoresItem [mType=" + mType + ", mDefault=" + mDefault + ", mAmount=" + mAmount + ", mCode=" + mCode
				+ ", mName=" + mName + ", mTip=" + mTip + "]";
	}
}
