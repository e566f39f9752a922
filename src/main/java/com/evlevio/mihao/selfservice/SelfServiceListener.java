/*
 * Callback for a time picker that reports either a chosen hour and minute or a cancel.
 */
package com.evlevio.mihao.selfservice;

public interface SelfServiceListener {

	// 以下两个事件必须重载，必须在接口中实现
    public void onTimeSelected(int hour,int minute);
    public void onCancel();
}
