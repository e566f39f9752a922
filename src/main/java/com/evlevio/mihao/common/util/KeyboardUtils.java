/*
 * Hides the soft keyboard for an activity's focused view or for a given view, and maps a literal
 * "null" server response to a user message. Failures while hiding are printed and ignored.
 */
package com.evlevio.mihao.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Only the exact text "null" is replaced. A null argument throws NullPointerException, because
     * equals is called on it.
     */
    public static String replaceNullResponse(final String data) {
        String result = data;
        if (data.equals("null"))
            result = "服务器异常，请稍后再试";
        return result;
    }

    public static void hideKeyboard(final Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without a focused view there is no window token to pass, so nothing is hidden.
            if (activity.getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the given view's token instead of the current focus, which suits views that may not
     * hold focus; a null view does nothing.
     */
    public static void hideKeyboardFrom(final Activity activity, final View view) {
        try {
            final InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
