/*
 * TextView that shrinks its font one pixel at a time until the text fits the width inside its
 * padding, and repeats the fit on every draw.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CustomTextView extends TextView {
	private float fittedTextSize;
	private Paint paint;

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void fitTextToWidth(String text, int boxWidthInPixels) {
		if (boxWidthInPixels > 0) {
			paint = new Paint();
			paint.set(getPaint());
			// Example: a width of 200 with padding 10 on each side leaves 180. Text measuring 210
			// at 30px is tried at 29, 28 and so on until its summed glyph widths are at most 180.
			int availableWidth = boxWidthInPixels - this.getPaddingLeft() - this.getPaddingRight();
			float[] textWidths = new float[text.length()];
			Rect rect = new Rect();
			paint.getTextBounds(text, 0, text.length(), rect);
			int textWidth = rect.width();
			// Save the original text size
			fittedTextSize = getTextSize();
			// Loop until the text is the correct size
			while (availableWidth > 0 && textWidth > availableWidth) {
				fittedTextSize--;
				paint.setTextSize(fittedTextSize);
				paint.getTextWidths(text, textWidths);
				float measuredWidth = 0;
				for (float charWidth : textWidths) {
					measuredWidth += charWidth;
				}
				textWidth = (int) measuredWidth;
			}
			// The fit starts from the current size, so it only ever shrinks, and text that later
			// becomes shorter keeps the smaller size. With no room inside the padding the loop is
			// skipped and the size is set back unchanged.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedTextSize);

		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		fitTextToWidth(this.getText().toString(), this.getWidth());
	}

}
