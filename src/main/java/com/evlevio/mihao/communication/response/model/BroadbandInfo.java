/*
 * Holds one broadband installation record: address, name, area and fibre flag, all Strings
 * defaulting to empty.
 */
package com.evlevio.mihao.communication.response.model;

public class BroadbandInfo {
	/**装机地址**/
	public String ComAddress="";
	/**装机人名字**/
	public String ComName="";
	/**地区ID**/
	public String AreaId="";
	/**光纤到户：1，非光纤到户：0**/
	public String FibreFlag="";
}
