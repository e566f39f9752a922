/*
 * TextView that centres a left compound drawable together with its text by shifting the canvas
 * before the normal drawing.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = this.getCompoundDrawables();
        Drawable drawableLeft = null;
        if (drawables != null) {
            drawableLeft = drawables[0];
        }
        if (drawableLeft != null) {

            String text = getText().toString();
            TextPaint paint = getPaint();
            float textWidth = paint.measureText(text);
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = 0;
            drawableWidth = drawableLeft.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            // The shift is half the space left after the text, icon and padding. For example,
            // width 200, text 60, icon 24 and padding 16 give a body of 100 and a shift of 50. The
            // text is measured as one line, and without a left drawable nothing moves.
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }

        super.onDraw(canvas);
    }
}
