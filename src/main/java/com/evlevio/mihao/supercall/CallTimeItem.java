/*
 * Holds one call time range as raw start and end strings and turns them into display text. With
 * kind "1", values are clock times: a colon goes after the second character, so 0830 shows as
 * 08:30. With any other kind, values need at least eight characters, and 12345678 shows as 56/78.
 * Day descriptions are computed in the constructor.
 */
package com.evlevio.mihao.supercall;

public class CallTimeItem {

	private String startTime;
	private String endTime;
	private String startDayDesc;
	private String endDayDesc;
	private String label;
	private String kind;
	private boolean isNextDay = false;

	public CallTimeItem(String startTime, String endTime, String label, String kind) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.label = label;
		this.kind = kind;
		if ("1".equals(kind)) {
			this.isNextDay = true;
		}
		computeDayDesc();
	}

	/**
	 * For a next-day item, compareTo on the raw strings decides the crossing case: start 2200
	 * against end 0600 compares greater and takes the extra end-description step. Other items
	 * start their descriptions with the first four characters of each value, but only when both
	 * values have at least eight characters.
	 */
	public void computeDayDesc() {
		if (this.isNextDay) {
			this.startDayDesc = "";
			this.endDayDesc = "";

			if (this.startTime.compareTo(this.endTime) > 0) {
				this.endDayDesc = "";
			}
		} else {
			if (this.startTime.length() < 8 || this.endTime.length() < 8) {
				this.startDayDesc = "";
				this.endDayDesc = "";
			} else {
				this.startDayDesc = startTime.substring(0, 4) + "";
				this.endDayDesc = endTime.substring(0, 4) + "";
			}
		}
	}

	public String getLabel() {
		return this.label;
	}

	public String getStartText() {
		return isNextDay ? formatTime(startTime) : formatDay(startTime);
	}

	public String getEndText() {
		return isNextDay ? formatTime(endTime) : formatDay(endTime);
	}

	public String getStartDayDesc() {
		return this.startDayDesc;
	}

	public String getEndDayDesc() {
		return this.endDayDesc;
	}

	/**
	 * Values shorter than four characters give the --:-- placeholder, and formatDay does the same
	 * below eight.
	 */
	private String formatTime(String value) {
		if (value.length() < 4) {
			return "--:--";
		}
		return value.substring(0, 2) + ":" + value.substring(2);
	}

	private String formatDay(String value) {
		if (value.length() < 8) {
			return "--:--";
		}
		return value.substring(4, 6) + "/" + value.substring(6);
	}
	
}
