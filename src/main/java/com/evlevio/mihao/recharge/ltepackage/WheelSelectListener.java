/*
 * Receives the wheel's category index, already wrapped to the category count.
 */
package com.evlevio.mihao.recharge.ltepackage;

public interface WheelSelectListener{
	void onWheelSelected(int seletedIndex);
}
