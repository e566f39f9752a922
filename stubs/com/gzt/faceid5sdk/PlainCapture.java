// Part of the stand-in for the gzt faceid5 SDK (com.gzt.faceid5sdk): the camera is not used; a
// capture is a plain grey JPEG of the size the SDK would hand back.
package com.gzt.faceid5sdk;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;
import android.graphics.Color;

final class PlainCapture {

    private PlainCapture() {
    }

    static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.LTGRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
