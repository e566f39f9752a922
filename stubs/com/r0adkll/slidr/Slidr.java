// Stand-in for the Slidr library (com.r0adkll.slidr): lets the user close a screen by dragging it
// to the right; the screen follows the finger and finishes when let go past a third of its width.
package com.r0adkll.slidr;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Slidr {

    /** Moves the activity's content into a frame that tracks the drag. */
    public static void attach(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeViewAt(0);
        SlideFrame frame = new SlideFrame(activity);
        frame.addView(content);
        decor.addView(frame, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static class SlideFrame extends FrameLayout {
        private final Activity activity;
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean dragging;

        SlideFrame(Activity activity) {
            super(activity);
            this.activity = activity;
            this.touchSlop = ViewConfiguration.get((Context) activity).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (dx > touchSlop && dx > Math.abs(dy) * 2) {
                    dragging = true;
                }
                break;
            default:
                break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            View content = getChildAt(0);
            if (content == null) {
                return false;
            }
            switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(Math.max(0, ev.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (content.getTranslationX() > getWidth() / 3f) {
                    content.animate().translationX(getWidth()).setDuration(150).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    }).start();
                } else {
                    content.animate().translationX(0).setDuration(150).start();
                }
                return true;
            default:
                return false;
            }
        }
    }
}
