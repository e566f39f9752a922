package com.evlevio.mihao.xiaohao.calllog;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 通话记录变化通知
 */
public class CallLogHelper
{
	/**
	 * 以本地广播发出 action，extra "changed" 为是否有变化。
	 */
	public static void notifyChange(Context context, String action, boolean changed)
	{
		Intent intent = new Intent(action);
		intent.putExtra("changed", changed);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
