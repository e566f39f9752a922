/*
 * Holds one birthday record as String fields defaulting to empty. It converts the stored reminder
 * code into an ApiConfig.RemindTime value.
 */
package com.evlevio.mihao.communication.response.model;

import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig;

import java.io.Serializable;

public class BrQryFriendItem implements Serializable{
	/**中文名**/
	public String mName = "";
	/**类型 0农历 1公历**/
	public String mBirthdayType = "";
	/**如果是公历显示出生日期YYYY-MM-DD,如果是农历为对应的农历初**/
	public String mBirthday = "";
	/**是否只显示月日，Y为是，N为否**/
	public String mIsNoYear = "";
	/**提醒时间枚举
	 * 0：不提醒
	 * 1：当天(默认显示)
	 * 2：提前三天
	 * 3：提前一天
	 * 4：提前五天**/
	public String mRemindTime = "";
	/**生日记录ID**/
	public String mBirthdayId = "";
	public String mHeed = "";
	public String mDayCountDown = "";
	
	/**
	 * Compares mRemindTime with the codes of NO, TODAY, BEFORE_THREE, BEFORE_ONE and BEFORE_FIVE
	 * in turn. The first match decides the result. An empty value, or a code that matches none of
	 * the five, falls back to TODAY, so this method always returns a value. A new RemindTime
	 * constant needs its own branch here, or it will also map to TODAY.
	 */
	public ApiConfig.RemindTime getRemindTime() {
		ApiConfig.RemindTime type= ApiConfig.RemindTime.TODAY;
		if(!StringUtils.isEmpty(mRemindTime)){
			if (mRemindTime.equals(ApiConfig.RemindTime.NO.code)) {
				type = ApiConfig.RemindTime.NO;
			} else if (mRemindTime.equals(ApiConfig.RemindTime.TODAY.code)) {
				type= ApiConfig.RemindTime.TODAY;
			}else if(mRemindTime.equals(ApiConfig.RemindTime.BEFORE_THREE.code)){
				type = ApiConfig.RemindTime.BEFORE_THREE;
			}else if(mRemindTime.equals(ApiConfig.RemindTime.BEFORE_ONE.code)){
				type = ApiConfig.RemindTime.BEFORE_ONE;
			}else if(mRemindTime.equals(ApiConfig.RemindTime.BEFORE_FIVE.code)){
				type = ApiConfig.RemindTime.BEFORE_FIVE;
			}
		}
		return type;
	}
}
