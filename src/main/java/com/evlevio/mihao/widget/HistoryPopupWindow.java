package com.evlevio.mihao.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 登录历史下拉框：显示和关闭时通知监听器。
 */
public class HistoryPopupWindow extends PopupWindow
{
	private HistoryPopupListener listener;

	public HistoryPopupWindow(View contentView, int width, int height)
	{
		super(contentView, width, height);
		setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				if (listener != null)
				{
					listener.onDismiss();
				}
			}
		});
	}

	public void setListener(HistoryPopupListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void showAsDropDown(View anchor)
	{
		super.showAsDropDown(anchor);
		if (listener != null)
		{
			listener.onShow();
		}
	}

	public interface HistoryPopupListener
	{
		void onShow();

		void onDismiss();
	}
}
