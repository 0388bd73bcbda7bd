/*
 * Computes two folder paths under the app's external storage folder once, at class load; nothing
 * here creates the folders.
 */
package com.melveren.yongche.app;

import android.os.Environment;

/**
 * Directories for the pictures taken for feedback.
 */
public class PathConstants {

    private static final String APP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yongche";

    /** Pictures taken for car feedback. */
    public static final String photoDir = APP_DIR + "/photo";

    /** Pictures taken for charging-pile feedback. */
    public static final String IMAGE_DIR = APP_DIR + "/image";
}
