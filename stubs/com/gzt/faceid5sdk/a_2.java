// Stand-in for the gzt faceid5 SDK's capture entry point, under the shrunk names its callers use
// (com.gzt.faceid5sdk.a_2): a(context, listener) makes one; a(activity, mode) captures an ID card
// and a(activity, idNumber, name) a live face. No camera is opened: the listener gets a plain
// image as the capture, so the upload that follows runs.
package com.gzt.faceid5sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {

    private final com.gzt.faceid5sdk.a.a_2 listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private a_2(com.gzt.faceid5sdk.a.a_2 listener) {
        this.listener = listener;
    }

    public static a_2 a(Context context, com.gzt.faceid5sdk.a.a_2 listener) {
        return new a_2(listener);
    }

    /** ID-card capture (front or back by mode). */
    public void a(Activity activity, int captureMode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIDCardImageCaptured(PlainCapture.jpeg(856, 540),
                        new com.oliveapp.face.livenessdetectorsdk.d.a.a_2());
            }
        });
    }

    /** Live-face capture for the given identity. */
    public void a(Activity activity, String idNumber, String name) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFaceImageCaptured(PlainCapture.jpeg(480, 640));
            }
        });
    }
}
