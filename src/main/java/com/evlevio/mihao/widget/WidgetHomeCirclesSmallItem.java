/*
 * Builds a small icon cell for a home circle. The layout is inflated through an overridable hook,
 * then the icon, text, web image and tag image are looked up. The tag image is placed on the
 * icon's circle, and title and icon attributes are applied when the cell is built from XML. An
 * overriding layout still needs a tag image with RelativeLayout parameters, because layoutTag
 * reads it without a null check.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;

public class WidgetHomeCirclesSmallItem extends RelativeLayout {

	private ImageView iconView;
	public TextView textView;
	private AsyncLoadImage webImage;
	private ImageView tagImage;
	private Context context;

	public WidgetHomeCirclesSmallItem(Context context) {
		super(context);
		this.context = context;
		init(context, null);
	}

	public WidgetHomeCirclesSmallItem(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		init(context, attr);
	}

	/**
	 * Called by init before any child lookup, so an override has to inflate into this view.
	 */
	protected void inflateLayout(Context context, AttributeSet attr) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		inflater.inflate(R.layout.itemgridview_homecircles_smallitemicons, this);
	}

	private void init(Context context, AttributeSet attr) {
		inflateLayout(context, attr);

		this.setGravity(Gravity.CENTER);
		if (!isInEditMode()) {
			iconView = (ImageView) findViewById(R.id.ItemImage);
			webImage = (AsyncLoadImage) findViewById(R.id.ItemImageWeb);
			textView = (TextView) findViewById(R.id.ItemText);
			tagImage = (ImageView) findViewById(R.id.imageTag);

			// The tag is positioned before attributes are read; the position depends only on a
			// dimension resource.
			layoutTag();

			if (attr != null) {
				TypedArray array = context.obtainStyledAttributes(attr,
						R.styleable.MyCustomWidget);
				String title = array.getString(7);
				int iconResId = array.getResourceId(8, 0);

				// 初始化控件
				if (textView != null && title != null)
					textView.setText(title);
				if (iconView != null && iconResId != 0)
					iconView.setImageResource(iconResId);
				array.recycle();
			}

		}
	}

	// 把标记图片放在圆周300度的位置上
	private void layoutTag() {
		// Half of this dimension serves as both the centre coordinate and the radius.
		float radius = getResources().getDimension(R.dimen.homecircle_smallitemicon_w);
		
		int d = 300;
		int cx = (int) (radius/2);
		int cy = cx;
		// At 300 degrees, cos is 0.5 and sin is about -0.866: a 100-pixel dimension gives cx = 50,
		// X = 75 and Y = 6, the upper right of the circle, since screen y grows downward.
		int X = (int) (cx + cx * Math.cos(Math.toRadians(d)));
		int Y = (int) (cy + cy * Math.sin(Math.toRadians(d)));

		RelativeLayout.LayoutParams params = (LayoutParams) tagImage.getLayoutParams();
		// The margins place the tag's top-left corner, not its centre, on that point.
		params.topMargin = Y;
		params.leftMargin = X;
		tagImage.setLayoutParams(params);
	}
}
