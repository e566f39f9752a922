/*
 * An EditText meant to be inflated from XML, since its only constructor takes attributes; at
 * construction it prepares a white, anti-aliased stroke paint.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.EditText;

public class MiHaoSigninEdittext extends EditText {

	private Paint mPaint = new Paint();

	public MiHaoSigninEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor(Color.WHITE);
		mPaint.setAntiAlias(true);
	}

}
