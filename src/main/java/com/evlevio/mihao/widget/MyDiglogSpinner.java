package com.evlevio.mihao.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击后以带标题的列表对话框选择的 Spinner：对话框列出 setItems 设置的文字，选中第几项即选择 Spinner 的第几项。
 */
public class MyDiglogSpinner extends Spinner
{
	private String dialogTitle;
	private List<String> items = new ArrayList<String>();

	public MyDiglogSpinner(Context context)
	{
		super(context);
	}

	public MyDiglogSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setDialogTitle(String title)
	{
		dialogTitle = title;
	}

	public void setItems(List<String> items)
	{
		this.items = items;
	}

	@Override
	public boolean performClick()
	{
		if (items == null || items.isEmpty())
		{
			return super.performClick();
		}
		new AlertDialog.Builder(getContext()).setTitle(dialogTitle)
				.setSingleChoiceItems(items.toArray(new String[items.size()]), getSelectedItemPosition(),
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								setSelection(which);
								dialog.dismiss();
							}
						}).show();
		return true;
	}
}
