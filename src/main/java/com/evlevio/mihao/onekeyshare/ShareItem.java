/*
 * Holds the label, icon and click handler for one share option.
 */
package com.evlevio.mihao.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 分享项目类
 * */
public class ShareItem {
	public String text;
	public Bitmap icon;
	public View.OnClickListener listener;
}
