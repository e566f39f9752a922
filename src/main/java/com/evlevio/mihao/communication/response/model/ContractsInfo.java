/*
 * Holds one contract record: time, id, name and properties, all listed by toString. Fields are
 * uninitialised, so unset values print as null.
 */
package com.evlevio.mihao.communication.response.model;

public class ContractsInfo
{
	public String time;
	
	public String contractsId;
	
	public String contractsName;
	
	public String contractsProperties;

	@Override
    public String toString()
    {
	    return "ContractsInfo [time=" + time + ", contractsId=" + contractsId
	            + ", contractsName=" + contractsName + ", contractsProperties="
	            + contractsProperties + "]";
    }
}
