/*
 * Builds a favourite grid cell that inflates its icon layout and centres its content. When built
 * from XML, it takes its name and icon from the shared custom attributes. Code construction passes
 * a null attribute set and so skips attribute reading.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;

public class WidgetFavoriteIcon extends LinearLayout {

	private ImageView iconView;
	private TextView nameText;
	private AsyncLoadImage webImage;
	private ImageView newIcon;
	private ImageView newPlusIcon;
	private Context context;

	public WidgetFavoriteIcon(Context context) {
		super(context);
		this.context = context;
		init(context, null);
	}

	public WidgetFavoriteIcon(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		init(context, attr);
	}

	private void init(Context context, AttributeSet attr) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// Inflation runs even in edit mode so the editor shows the cell; only the lookups and
		// attribute reading are skipped there.
		inflater.inflate(R.layout.itemgridview_favorite_icon2, this);
		this.setGravity(Gravity.CENTER);
		if (!isInEditMode()) {
			iconView = (ImageView) findViewById(R.id.iv_icon);
			webImage = (AsyncLoadImage) findViewById(R.id.ItemImageWeb);
			nameText = (TextView) findViewById(R.id.tv_name);			
			newIcon = (ImageView) findViewById(R.id.iv_icon_new);
			newPlusIcon = (ImageView) findViewById(R.id.iv_icon_new_plus);

			// Only XML construction carries attributes to read.
			if (attr != null) {
				TypedArray array = context.obtainStyledAttributes(attr, R.styleable.MyCustomWidget);
				String title = array.getString(7);
				int iconResId = array.getResourceId(8, 0);

				// 初始化控件
				if (nameText != null && title != null)
					nameText.setText(title);
				// The null checks allow layouts without these children; resource id 0 means the
				// attribute was absent, so the layout's own icon stays.
				if (iconView != null && iconResId != 0)
					iconView.setImageResource(iconResId);
				array.recycle();
			}

		}
	}

}
