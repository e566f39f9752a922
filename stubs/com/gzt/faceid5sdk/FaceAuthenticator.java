// Stand-in for the gzt faceid5 SDK's FaceAuthenticator (com.gzt.faceid5sdk): the liveness check
// opens no camera; it hands the listener a plain image as the captured face, so the upload that
// follows runs.
package com.gzt.faceid5sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gzt.faceid5sdk.listener.AuthenticationListener;

public class FaceAuthenticator {

    private final AuthenticationListener listener;

    private FaceAuthenticator(AuthenticationListener listener) {
        this.listener = listener;
    }

    public static FaceAuthenticator getInstance(Context context, AuthenticationListener listener) {
        return new FaceAuthenticator(listener);
    }

    public void authenticate(Activity activity, String idNumber, String name) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFaceImageCaptured(PlainCapture.jpeg(480, 640));
            }
        });
    }
}
