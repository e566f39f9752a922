/*
 * Parallel arrays filled by ProvinceLocator, where sids[i] holds the system ID string for
 * cities[i].
 */
package com.evlevio.mihao.kefu.model;

public class CityInfo {
	private String[] cities;
	private String[] sids;
	
	public String[] getCities() {
		return cities;
	}
	
	public void setCities(String[] cities) {
		this.cities = cities;
	}
	
	public String[] getSids() {
		return sids;
	}
	
	public void setSids(String[] sids) {
		this.sids = sids;
	}
}
