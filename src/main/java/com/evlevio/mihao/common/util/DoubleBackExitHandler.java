/*
 * Turns two back presses within three seconds into a jump to the home screen. The first press arms
 * the exit flag, shows a hint and posts a reset on the main-looper handler. A second press while
 * the flag is armed starts the home intent.
 */
package com.evlevio.mihao.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

public class DoubleBackExitHandler {
    private final Activity activity;
    private boolean exitArmed;
    private Handler handler;

    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            exitArmed = false;
        }
    };

    public DoubleBackExitHandler(Activity activity) {
        this.activity = activity;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns true for every back key event, consuming it, and false for other keys. The key
     * action is not checked, so callers should pass only one of the down and up events for each
     * press.
     */
    public boolean handleBackKey(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return exitOnDoubleBack();
        }

        return false;
    }

    private boolean exitOnDoubleBack() {
        // The activity is not finished but only sent behind the home screen, and exitArmed stays
        // true until the posted reset runs.
        if (exitArmed) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(intent);
        } else {
            exitArmed = true;
            ToastUtil.show(activity, "再按一次退出软件");
            handler.postDelayed(resetRunnable, 3000);
        }
        return true;
    }
}
