/*
 * Province name plus its CityInfo arrays. The name defaults to "" until ProvinceLocator sets it
 * from the parsed JSON.
 */
package com.evlevio.mihao.kefu.model;

public class ProvinceInfo {

	private String name = "";
	private CityInfo cityList;
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public CityInfo getCityList() {
		return cityList;
	}

	public void setCityList(CityInfo cityList) {
		this.cityList = cityList;
	}
}
