/*
 * An ImageView that swallows every touch: dispatchTouchEvent returns true without dispatching, so
 * the view and its listeners never react and the touch goes no further.
 */
package com.evlevio.mihao.xiaohao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Desc:屏蔽所有触摸事件的imageView
 */
public class CantClickImageViewInOrder extends ImageView {
    public CantClickImageViewInOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CantClickImageViewInOrder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return true;
    }
}
