package com.evlevio.mihao.onekeyshare;

import android.view.View;

import java.util.List;

/**
 * 一键分享界面的回调
 */
public class OneKeyShare
{
	/** 点击分享按钮时回调，platforms 为选中的平台（Platform） */
	public interface EditCallback
	{
		void onEdit(View view, List<Object> platforms);
	}

	/** 取消分享时回调 */
	public interface ResultCallback
	{
		void onCancel();
	}
}
