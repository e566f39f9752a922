package com.evlevio.mihao.widget.callback;

/**
 * 对话框按钮回调
 */
public interface DialogCallback
{
	void onCallback();
}
