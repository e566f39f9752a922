/*
 * Holds one discount offer, with the amount, end time and rate mapped from JSON keys by Gson, plus
 * a local selection flag and a check of whether the offer has expired.
 */
package com.evlevio.mihao.communication.response.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DiscountInfo implements Serializable{
	
	/**
	 * Gson reads the JSON key "amount" into fee; the same applies to EndTime → endtime and
	 * DiscountRate → discount below.
	 */
	@SerializedName("amount")
	public int fee;
	@SerializedName("EndTime")
	public String endtime;
	@SerializedName("DiscountRate")
	public float discount;
	
	public boolean isSelected=false;
	
	
	/**
	 * Parses endtime as "yyyy-MM-dd HH:mm:ss" in the default time zone and returns true while now
	 * is not after it. With an end of "2030-01-01 00:00:00" the result is true until that moment.
	 * Unparseable text returns false.
	 */
	public boolean isDiscountEnable(){
		boolean res=false;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			
			Date endtimedate=sdf.parse(endtime);
			Date now=new Date();
			if(now.after(endtimedate))
				res=false;
			else
				res=true;
		
		} catch (ParseException e) {
			// A ParseException leaves res at its initial false, so a malformed end time counts as
			// not enabled.
			e.printStackTrace();
		}
		
		
		return res;
	}
	
}
