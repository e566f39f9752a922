/*
 * Describes one WLAN hotspot as many raw string fields, including its area, name, SSID, address,
 * business hours for each weekday and a coordinate string. Helper methods derive latitude and
 * longitude from that string and shorten the area by removing the hotspot name.
 */
package com.evlevio.mihao.communication.response.model;

public class HaoBaiWlanInfo {

	public String district_name;
	public String hp_area;
	public String hp_finish_time;
	// "latitude,longitude"
	public String coord;
	public String hp_name;
	public String ssid;
	public String distance;

	public String hp_sp;
	public String hp_state;
	public String hp_dv_account;
	public String hp_landmark;
	public String hp_address;
	public String hp_business_sun;
	public String hp_business_sat;
	public String hp_business_fri;
	public String province_name;
	public String hp_business_mon;
	public String hp_business_tue;
	public String hp_business_wed;
	public String hp_business_thu;
	public String localnet_name;
	public String hotpoint_attr_type_name;
	public String hp_sn;

	/**
	 * Parses the part before the first comma; any failure, such as a null coord or text that is
	 * not a number, leaves the result at 0.0.
	 */
	public Double getLatitude() {
		Double res = 0.0;
		try {
			res = Double.valueOf(coord.split(",")[0]);
		} catch (Exception e) {

		}
		return res;
	}

	/**
	 * Parses the part after the first comma. "31.2,121.4" gives 121.4, while "31.2" alone throws
	 * an index error internally and returns 0.0.
	 */
	public Double getLongitude() {
		Double res = 0.0;
		try {
			res = Double.valueOf(coord.split(",")[1]);
		} catch (Exception e) {

		}
		return res;
	}

	/**
	 * Needs both hp_area and hp_name to be non-null. String.replace removes every occurrence, so
	 * area "Central Park East" with name "Central Park" gives " East", keeping the leading space.
	 */
	public String getShortArea() {
		// hotspot area with the hotspot name removed
		return hp_area.replace(hp_name, "");
	}

	/**
	 * Prints five fields only (name, address, area, coord, distance), one per line.
	 */
	@Override
	public String toString() {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("hp_name:" + hp_name + "\n" + "hp_address:" + hp_address
				+ "\n" + "hp_area:" + hp_area + "\n" + "coord:" + coord + "\n"
				+ "distance:" + distance + "\n");
		return sBuffer.toString();
	}

}
