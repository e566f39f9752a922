/*
 * A serializable record of where a phone number belongs: five public strings, null until assigned,
 * which toString prints with quotes.
 */
package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;

public class PhoneFromInfo implements Serializable {
	public String provinceCode;
	public String province;
	public String cityCode;
	public String city;
	public String areaCode;
	

	@Override
	public String toString() {
		return "PhoneFromInfo{" +
				"provinceCode='" + provinceCode + '\'' +
				", province='" + province + '\'' +
				", cityCode='" + cityCode + '\'' +
				", city='" + city + '\'' +
				", areaCode='" + areaCode + '\'' +
				'}';
	}

	/**
	 * A callback with one no-argument method, declared inside this class.
	 */
	public interface OnTaskFinished{
		void onSucc();
	}
}
