/*
 * Builds a tab item that inflates its own layout into itself and finds its title, icon and two
 * text children, outside edit mode. It then reads values from the shared custom styleable by fixed
 * index. During construction only the title and icon reach the views; the badge count, subtitle,
 * mark id and hint are kept in fields. setIcon hides the icon view when no resource id was given.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;

public class TabWidgetItem extends LinearLayout {

	private String title;
	private Integer badgeCount;
	private int iconResId;
	private String subtitle;

	private int markResId;
	private String hint;

	private Context context;     
	private TextView titleView;
	private ImageView iconView;
	private TextView toastView;
	private TextView toastLargeView;

	public TabWidgetItem(Context context, AttributeSet attr) {
		super(context, attr);
		// Inflation and attribute reading are skipped in the layout editor, so in edit mode every
		// view field stays null.
		if (!isInEditMode()) {
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 取得管理服务
			inflater.inflate(R.layout.tabwidget_item, this, true);
			// 获取控件
			titleView = (TextView) findViewById(R.id.title);
			iconView = (ImageView) findViewById(R.id.icon);
			toastView = (TextView) findViewById(R.id.toast);
			toastLargeView = (TextView) findViewById(R.id.toastlarge);

			// 获取自定义属性
			TypedArray array = context.obtainStyledAttributes(attr,
					R.styleable.MyCustomWidget);
			title = array.getString(7);
			badgeCount = array.getInteger(9, 0);
			// A missing icon attribute yields -1, which setIcon treats as no icon.
			iconResId = array.getResourceId(8, -1);
			subtitle = array.getString(1);
			markResId = array.getResourceId(16, -1);
			hint = array.getString(15);
			array.recycle();

			// 初始化控件
			if (title != null)
				titleView.setText(title);
			setIcon(iconView, iconResId);
		}
	}

	/**
	 * -1 collapses the view with GONE so it takes no space; any other id is set and shown.
	 */
	private static void setIcon(ImageView view, int resId) {
		if (resId != -1) {
			view.setImageResource(resId);
			view.setVisibility(VISIBLE);
		} else {
			view.setVisibility(GONE);
		}
	}
}
