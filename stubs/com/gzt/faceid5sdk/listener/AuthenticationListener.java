// Stand-in for the gzt faceid5 SDK (com.gzt.faceid5sdk.listener): receives the captured images or
// the SDK's failure.
package com.gzt.faceid5sdk.listener;

import com.oliveapp.face.livenessdetectorsdk.detection.result.FaceDetectionResult;

public interface AuthenticationListener {
    void onIDCardImageCaptured(byte[] imageData, FaceDetectionResult result);

    void onFaceImageCaptured(byte[] faceData);

    void onSDKUsingFail(String errorCode, String errorMessage);
}
