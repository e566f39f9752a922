// Stand-in for the gzt faceid5 SDK's capture listener, under the shrunk name its callers use
// (com.gzt.faceid5sdk.a.a_2): receives the captured images or the SDK's failure.
package com.gzt.faceid5sdk.a;

public interface a_2 {
    void onIDCardImageCaptured(byte[] imageData, com.oliveapp.face.livenessdetectorsdk.d.a.a_2 result);

    void onFaceImageCaptured(byte[] faceData);

    void onSDKUsingFail(String errorMessage, String context);
}
