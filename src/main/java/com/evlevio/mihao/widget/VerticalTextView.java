/*
 * Draws a TextView's text one character per line, top to bottom, with an optional bitmap drawn at
 * the top. onMeasure caches the text and the bitmap size and sizes the view to the wider of the
 * bitmap and the first character. The height covers every character plus the bitmap, and onDraw
 * then reuses those cached values.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class VerticalTextView extends TextView {
	
	private String text = "";
	private Paint paint;
	private Bitmap backgroundBitmap;
	private float charWidth;
	private int bitmapWidth;
	private int bitmapHeight;
	
	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = this.getPaint();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Draws the text cached in onMeasure, not getText(), so new text appears only after a new
		// measure pass.
		drawVerticalText(canvas,this.text);
		drawBackground(canvas);
	}
	
	private void drawVerticalText(Canvas canvas, String text) {
		int len = text.length();
		float w = 0;
		float y = bitmapWidth;
		for (int i = 0; i < len; i++) {
			char singleChar = text.charAt(i);
			// Each glyph is centred across the bitmap's width: a 30-pixel bitmap and a 12-pixel
			// glyph give x = 9; with no bitmap, x stays 0.
			charWidth = paint.measureText(text, i, i+1);
			if (bitmapWidth != 0)
				w = Math.abs(bitmapWidth-charWidth)/2;
			// The baseline moves down by the glyph's width, so glyph width serves as line height.
			y += charWidth;
			canvas.drawText(String.valueOf(singleChar), w, y, paint);
		}
	}
	
	private void drawBackground(Canvas canvas) {
		if (backgroundBitmap != null) {
			float x = 0;
			// When the glyph is wider than the bitmap, the bitmap shifts right by half the
			// difference to sit centred over the text.
			if (charWidth > bitmapWidth) {
				x = (charWidth - bitmapWidth)/2;
			}
			canvas.drawBitmap(backgroundBitmap, x, 0, new Paint());
		}
	}
	
	@Override
	public void setTextColor(int color) {
		// Only the shared paint's colour changes, and onDraw draws with that paint directly.
		paint.setColor(color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(20, heightMeasureSpec);
		if (backgroundBitmap != null) {
			bitmapHeight = backgroundBitmap.getHeight();
			bitmapWidth = backgroundBitmap.getWidth();
		}
		float textHeight = 0;
		text = getText().toString();
		int len = text.length();
		if (len > 0) {
			// The height assumes every character is as wide as the first: four characters 12
			// pixels wide give 48, plus 5 and the bitmap height.
			charWidth = paint.measureText(text, 0, 1);
			textHeight = charWidth * len;
		}
		if (bitmapWidth > charWidth) {
			setMeasuredDimension(bitmapWidth+1, (int)textHeight+5+bitmapHeight);
		}
		else {
			setMeasuredDimension((int)(charWidth)+1, (int)textHeight+5+bitmapHeight);
		}
		
	} 
	 
	
}
