package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;

/**
 * Same fields as Xh6MonthUsedInfoItem, but every field starts as null instead of empty.
 */
public class UsedInfo implements Serializable{

	//used month
	public String month;
	//duration of mobile phone call (unit :minute)
	public String callMinute;
	//times of mobile phone call
	public String callTimes;
	//duration of mobile phone called (unit :minute)
	public String calledMinute;
	//times of mobile phone called
	public String calledTimes;
	//terminal type
    public String phoneNote;

}
