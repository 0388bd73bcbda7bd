/*
 * Drives the one shared back camera through a small set of flags. A null camera means closed,
 * previewing tracks the live picture, and taking blocks a second shot until the first is reported.
 * takePicture opens the camera on the screen's first SurfaceView and waits before the first shot.
 * shoot starts the capture, a worker thread writes the JPEG, and a post to the main looper reports
 * the result and clears taking.
 */
package com.melveren.yongche.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.melveren.yongche.app.AppConstants;
import com.melveren.yongche.message.AbnormalityPremissionMsg;
import com.melveren.yongche.tools.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The back camera of the photo capture screen (android.hardware.Camera), shared as one instance:
 * <ul>
 * <li>{@link #getInstance()} the instance;</li>
 * <li>{@link #takePicture(Activity)} takes a picture for the screen, which must be a {@link CaptureCallback}:
 * the camera is opened on the screen's SurfaceView first if needed, and the JPEG goes to
 * {@link AppConstants#IMAGE_CACHE_FILE};</li>
 * <li>{@link #release()} closes the camera (screen closed or photo accepted);</li>
 * <li>{@link #restartPreview()} shows the live picture again after a shot (retake).</li>
 * </ul>
 * When the camera cannot be opened (no permission, used by another app) an
 * AbnormalityPremissionMsg is posted on the EventBus and the screen is told the shot failed.
 */
public class CameraHelper {

    private static final String TAG = "CameraHelper";
    /**
     * Time the preview runs before the first shot after opening, so exposure can settle.
     */
    private static final long FIRST_SHOT_DELAY_MS = 500;

    private static CameraHelper instance;

    /**
     * Bound to the main looper, so the delayed first shot and the save result both run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private boolean previewing;
    /**
     * True from the moment a shot is scheduled until its result is reported, including the delay
     * before a first shot.
     */
    private boolean taking;

    private CameraHelper() {
    }

    public static synchronized CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    /**
     * Takes a picture and reports it to the activity. A shot already under way makes this a
     * no-op.
     */
    public void takePicture(Activity activity) {
        // A second call while a shot is under way returns without reporting anything.
        if (!(activity instanceof CaptureCallback) || taking) {
            return;
        }
        final CaptureCallback callback = (CaptureCallback) activity;
        if (camera == null) {
            if (!open(activity)) {
                EventBus.getDefault().post(new AbnormalityPremissionMsg());
                callback.onCapture(false, null);
                return;
            }
            // taking is set before the delay, so calls made while waiting are ignored. A release
            // during the wait removes the post, so no shot follows.
            taking = true;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shoot(callback);
                }
            }, FIRST_SHOT_DELAY_MS);
        } else {
            if (!previewing) {
                // The camera stops its preview after each shot, and a capture needs a running
                // preview, so it is restarted first.
                restartPreview();
            }
            taking = true;
            shoot(callback);
        }
    }

    /**
     * Stops the preview and releases the camera for other apps.
     */
    public void release() {
        // Removes every pending post: a scheduled first shot and any save result not yet reported.
        mainHandler.removeCallbacksAndMessages(null);
        taking = false;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                LogUtils.e(TAG, "stopPreview: " + e.getMessage());
            }
            camera.release();
            camera = null;
        }
        previewing = false;
    }

    /**
     * Restarts the live picture, which the camera stops after every shot.
     */
    public void restartPreview() {
        if (camera != null) {
            try {
                camera.startPreview();
                // previewing matches the real state, so after a failed start the next takePicture
                // tries to restart again.
                previewing = true;
            } catch (RuntimeException e) {
                LogUtils.e(TAG, "startPreview: " + e.getMessage());
                previewing = false;
            }
        }
    }

    /**
     * Opens the back camera on the first SurfaceView of the activity and starts the preview.
     */
    private boolean open(Activity activity) {
        SurfaceView surfaceView = findSurfaceView(activity.getWindow().getDecorView());
        // With no SurfaceView there is nowhere to show the preview, so this counts as a failed
        // open.
        if (surfaceView == null) {
            return false;
        }
        try {
            camera = Camera.open();
            // Camera.open() returns null when the device has no back camera.
            if (camera == null) {
                return false;
            }
            int rotation = displayRotation(activity);
            camera.setDisplayOrientation(rotation);
            Camera.Parameters parameters = camera.getParameters();
            // The JPEG is turned like the preview, so the photo is upright as seen on screen.
            parameters.setRotation(rotation);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            SurfaceHolder holder = surfaceView.getHolder();
            // setPreviewDisplay throws IOException when the surface cannot be used; that case ends
            // in release and false.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
            return true;
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "open: " + e.getMessage());
            // release undoes a half-finished open, so the next takePicture starts from a closed
            // camera.
            release();
            return false;
        }
    }

    private void shoot(final CaptureCallback callback) {
        if (camera == null) {
            taking = false;
            callback.onCapture(false, null);
            return;
        }
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(final byte[] data, Camera taken) {
                    // A capture stops the preview, so the flag is cleared here; restartPreview or
                    // the next takePicture starts it again.
                    previewing = false;
                    // The file is written off the main thread; the result comes back to it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final String path = save(data);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // taking is cleared only after the file is written, so no
                                    // second shot overwrites the cache file during a save.
                                    taking = false;
                                    callback.onCapture(path != null, path);
                                }
                            });
                        }
                    }, "CameraHelper-save").start();
                }
            });
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "takePicture: " + e.getMessage());
            // takePicture throws when the capture cannot start, e.g. with no active preview; the
            // failure is reported at once.
            taking = false;
            callback.onCapture(false, null);
        }
    }

    /**
     * Writes the JPEG to the image cache file.
     *
     * @return the file's path, or null when nothing could be written
     */
    private static String save(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        File file = new File(AppConstants.IMAGE_CACHE_FILE);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return null;
        }
        FileOutputStream out = null;
        try {
            // Every shot overwrites the same file, so callers must read or copy it before the next
            // shot.
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e(TAG, "save: " + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // The data is written; a failing close changes nothing.
                }
            }
        }
    }

    /**
     * Degrees to turn the back camera's picture so it shows upright in the activity.
     */
    private static int displayRotation(Activity activity) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        // Subtract the display rotation from the sensor orientation. Example: a sensor at 90 with
        // the display at 90 gives (90 - 90 + 360) % 360 = 0. Adding 360 keeps the value
        // non-negative before the modulo: sensor 90 with display 270 gives 180.
        return (info.orientation - degrees + 360) % 360;
    }

    private static SurfaceView findSurfaceView(View view) {
        // Depth-first search in child order: the first SurfaceView found is used, so a screen with
        // several must place the preview first.
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView found = findSurfaceView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
