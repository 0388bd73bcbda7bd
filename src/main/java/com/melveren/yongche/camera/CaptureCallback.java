/*
 * Reports the outcome of taking a picture as a success flag together with the path of the file
 * that was written.
 */
package com.melveren.yongche.camera;

/**
 * Result of taking a picture: whether it worked and the file it was written to.
 */
public interface CaptureCallback {
    void onCapture(boolean success, String filePath);
}
