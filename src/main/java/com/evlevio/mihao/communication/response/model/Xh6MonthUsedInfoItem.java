package com.evlevio.mihao.communication.response.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 使用明细items
 */
public class Xh6MonthUsedInfoItem implements Serializable {

	//used month
	public String month = "";
	//duration of mobile phone call (unit :minute)
	public String callMinute = "";
	//times of mobile phone call
	public String callTimes = "";
	//duration of mobile phone called (unit :minute)
	public String calledMinute = "";
	//times of mobile phone called
	public String calledTimes = "";
	//terminal type
    public String phoneNote = "";
    
    private String myMonth;
    /**
     * Returns the text after the first '-' in month and caches it after the first call; "x-07"
     * gives "07".
     */
    public String getMyMonth(){
    	if(TextUtils.isEmpty(myMonth)){
    		// Throws if month has no '-' or is null. An empty result is never cached, so it is
    		// recomputed on every call.
    		myMonth = month.split("-")[1];
    	}
    	return myMonth;
    }
    
    
}
