/*
 * Shows a confirmation dialog saying a random-code SMS will be sent to serialNumber, and reports
 * the user's choice to a RandomCodeListener. The back-press and sure callbacks each reach the
 * listener through notifyConfirmed or notifyCancelled, and both of these ignore a null listener.
 */
package com.evlevio.mihao.common.util;

import android.content.Context;

import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.callback.DialogCallback;

public class RandomCodeDialog {

    /**
     * Builds and shows a new dialog on every call and returns no reference to it, so the caller
     * cannot dismiss it directly. The title, button labels and message text are fixed here, with
     * only serialNumber inserted.
     */
    public static void showRandomCodeDialog(final Context context,
                                            final String serialNumber, final RandomCodeListener listener) {

        final AuthDialog instance = new AuthDialog(context);
        instance.setSureText("确定");
        instance.setSkipText("取消");
        instance.setTitle("获取随机码");
        instance.setContentText("我们将发送随机码短信到这个号:\n" + serialNumber);
        instance.setBackPressedListener(new DialogCallback() {
            @Override
            public void onCallback() {
                notifyConfirmed(listener);
            }
        });
        instance.setSureCallback(new DialogCallback() {
            @Override
            public void onCallback() {
                notifyCancelled(listener);
            }
        });
        instance.show();
    }

    /**
     * A null listener is ignored, so callers that do not need the result may pass null.
     */
    public static void notifyConfirmed(final RandomCodeListener listener) {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public static void notifyCancelled(final RandomCodeListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Callers implement both methods; which one fires depends on the dialog callback that was
     * triggered.
     */
    public interface RandomCodeListener {
        void onCancel();

        void onConfirm();
    }
}
