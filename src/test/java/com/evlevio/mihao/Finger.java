package com.evlevio.mihao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;

/** A user's finger: it finds a view only where it shows on the phone's screen, and taps it there. */
public final class Finger {

    private Finger() {
    }

    /** Fails unless the view shows, has a size and lies inside its window and the screen. */
    public static void sees(View target) {
        View root = target.getRootView();
        int[] r = new int[2], t = new int[2];
        root.getLocationOnScreen(r);
        target.getLocationOnScreen(t);
        DisplayMetrics screen = target.getResources().getDisplayMetrics();
        String where = target + " at " + t[0] + "," + t[1] + " size " + target.getWidth() + "x" + target.getHeight();
        assertTrue(where + " shows", target.isShown() && target.getWidth() > 0 && target.getHeight() > 0);
        assertTrue(where + " lies inside its window", t[0] >= r[0] && t[1] >= r[1]
                && t[0] + target.getWidth() <= r[0] + root.getWidth() && t[1] + target.getHeight() <= r[1] + root.getHeight());
        assertTrue(where + " lies inside the screen", t[0] >= 0 && t[1] >= 0
                && t[0] + target.getWidth() <= screen.widthPixels && t[1] + target.getHeight() <= screen.heightPixels);
    }

    /** Scrolls a scroll view to the view, as a user does, then taps its middle where it shows; the touch goes to its window. */
    public static void tap(View target) {
        target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        sees(target);
        View root = target.getRootView();
        int[] r = new int[2], t = new int[2];
        root.getLocationOnScreen(r);
        target.getLocationOnScreen(t);
        float x = t[0] - r[0] + target.getWidth() / 2f, y = t[1] - r[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // a list or grid clicks its row once the press has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }
}
