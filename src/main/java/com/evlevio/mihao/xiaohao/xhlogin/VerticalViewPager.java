/*
 * ViewPager that pages vertically. The constructor installs TranslatePageTransformer so pages are
 * drawn top to bottom. Touch events reach the base pager with X and Y swapped, so a vertical drag
 * is read as the horizontal swipe it handles.
 */
package com.evlevio.mihao.xiaohao.xhlogin;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.common.MyApplication;

/**
 * 垂直的ViewPager
 */
public class VerticalViewPager extends ViewPager {
    Context context;
    public VerticalViewPager (Context context) {
        this(context, null);
        this.context=context;
    }

    public VerticalViewPager (Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installed here, and the one-argument constructor delegates to this one, so both
        // constructors get the vertical transform.
        setPageTransformer(false, new TranslatePageTransformer());
        this.context=context;
    }

    /**
     * Swaps the X and Y coordinates of your touch event.
     */
    private MotionEvent swapXY (MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        // Each axis is mapped by its fraction of the view. In a 400x800 pager, a touch at (100,
        // 400) becomes ((400/800)*400, (100/400)*800) = (200, 200).
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent (MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev); // back to the touch's own coordinates for the child views
        return intercepted;
    }

    @Override
    public boolean onTouchEvent (MotionEvent ev) {
        // Every touch the pager handles first hides the soft keyboard through
        // MainActivity.instance's window, so that static must be set.
        InputMethodManager imm = (InputMethodManager) MyApplication.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(MainActivity.instance.getWindow().getDecorView().getWindowToken(), 0);
        // Unlike onInterceptTouchEvent, the event is left swapped after the base class handles it.
        return super.onTouchEvent(swapXY(ev));
    }
}
