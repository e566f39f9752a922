package com.evlevio.mihao.communication.response.model;

/**
 * WIFI热点
 */
public class ApsItem {
	public String province;//省
	public String city;//市
	public String area;//区
	public String name;//热点名称
	public String address;//地址
	public String longitude;//经度
	public String latitude;//纬度

	@Override
	public String toString() {
		return "ApsItem [province=" + province + ", city=" + city + ", area=" + area + ", name=" + name + ", address="
				+ address + ", longitude=" + longitude + ", latitude=" + latitude + "]";
	}
}
