/*
 * Describes one hall: name, address, phone, a coordinate string and a distance. The coordinate
 * text is split into latitude and longitude on demand.
 */
package com.evlevio.mihao.communication.response.model;

public class HaoBaiHallInfo {
	public String name;
	public String addr;
	public String tel;
	// "latitude,longitude"
	public String coord;
	public String distance;

	/**
	 * Takes the text before the first comma; "31.2,121.4" gives 31.2. A null coord or a
	 * non-numeric part is caught, and the method then returns 0.0.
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
	 * Takes the text after the first comma; "31.2,121.4" gives 121.4. If coord has no comma, index
	 * 1 is out of range, the exception is caught, and 0.0 is returned.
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
	 * Builds one "key:value" line per field, in the order name, addr, tel, coord, distance.
	 */
	@Override
	public String toString() {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("name:" + name + "\n" + "addr:" + addr + "\n" + "tel:"
				+ tel + "\n" + "coord:" + coord + "\n" + "distance:" + distance
				+ "\n");
		return sBuffer.toString();
	}

}
