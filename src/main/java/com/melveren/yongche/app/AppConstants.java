/*
 * Holds fixed paths under the app's folder on external storage and fixed preference key names. The
 * paths are computed once, when the class loads.
 */
package com.melveren.yongche.app;

import android.os.Environment;

/**
 * Files, directories and preference keys shared by several screens.
 */
public class AppConstants {

    /**
     * Read from Environment only once, when the class loads. Nothing here creates the folder;
     * CameraHelper.save creates its parent folder when needed.
     */
    private static final String APP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yongche";

    /** The picture just taken by the camera, read back by the certification screens. */
    public static final String IMAGE_CACHE_FILE = APP_DIR + "/image_cache.jpg";

    /** Directory of the server error logs that AppUtils writes. */
    public static final String SERVER_DIR = APP_DIR + "/server_log";

    /** Preference keys of the message versions from the server and those the user has seen. */
    public static final String MESSAGE_SERVER_KEY = "message_server_version";
    public static final String MESSAGE_CLIENT_KEY = "message_client_version";

    /** Preference keys of the newest user and system message ids seen. */
    public static final String MAX_USER_MESSAGE_ID_KEY = "max_user_message_id";
    public static final String MAX_SYSTEM_MESSAGE_ID_KEY = "max_system_message_id";

    /** The WeChat app id that WXEntryActivity registers (the same placeholder as in WxUtil). */
    public static final String lastSearchText = "YOUR_WECHAT_APP_ID";
}
