// Stand-in for the oliveapp liveness SDK's FaceDetectionResult
// (com.oliveapp.face.livenessdetectorsdk.detection.result). The stand-in capture carries no
// detection details.
package com.oliveapp.face.livenessdetectorsdk.detection.result;

public class FaceDetectionResult {
}
