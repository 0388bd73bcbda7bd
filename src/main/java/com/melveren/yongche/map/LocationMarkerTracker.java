/*
 * Follows the phone's heading and turns the user's location marker to match. Readings from the
 * rotation-vector sensor go through onSensorChanged. It drops readings that come too soon or
 * change the angle too little, turns the rest into a 0–360 azimuth corrected for screen rotation,
 * stores it in angle and rotates the current marker. start() and stop() register and unregister
 * the listener and are meant to be paired. setMarker may be called before or after start and
 * applies the stored angle at once.
 */
package com.melveren.yongche.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps.model.Marker;

/**
 * Turns the user's location marker to the direction the phone points to, from the rotation-vector
 * sensor. start() listens to the sensor, stop() ends it; the marker can be handed over at any time
 * and is turned on the next reading. A device without the sensor leaves the marker as it is.
 */
public class LocationMarkerTracker implements SensorEventListener {

    /**
     * Readings closer together than this are dropped, so the marker is not turned on every frame.
     */
    private static final long MIN_INTERVAL_MS = 100;
    /**
     * Smaller changes of direction, in degrees, are not applied.
     */
    private static final float MIN_ANGLE_CHANGE = 3f;

    private final Context context;
    private final SensorManager sensorManager;
    private final Sensor sensor;
    private Marker marker;
    private float angle;
    private long lastTime;
    private boolean started;

    public LocationMarkerTracker(Context context) {
        // The application context is kept where available, so the tracker does not hold on to the
        // screen that created it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        // Without a SensorManager or a rotation-vector sensor, sensor is null and start() never
        // registers anything.
        sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) : null;
    }

    /**
     * Starts following the phone's direction. Calling it again while started does nothing.
     */
    public void start() {
        if (!started && sensor != null) {
            // started takes the result of registerListener, so a failed registration leaves it
            // false and a later start() tries again.
            started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (started) {
            sensorManager.unregisterListener(this, sensor);
            started = false;
        }
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
        // A new marker takes the direction already known.
        if (marker != null && !marker.isRemoved()) {
            // Before any reading, angle is 0, which gives a rotation of 360, the same as no
            // rotation.
            marker.setRotateAngle(360 - angle);
        }
    }

    public Marker getMarker() {
        return marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = SystemClock.uptimeMillis();
        // lastTime moves only when a reading is applied, so readings rejected for a small angle
        // don't restart the 100 ms wait.
        if (now - lastTime < MIN_INTERVAL_MS) {
            return;
        }
        float[] rotation = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        // Azimuth in degrees from north, clockwise, corrected by the screen's own rotation.
        float azimuth = (float) Math.toDegrees(orientation[0]) + screenRotation();
        // Brings the sum into 0–360 even when it is negative: -90 becomes (-90 + 360) % 360 = 270,
        // and 450 becomes 90.
        azimuth = (azimuth % 360 + 360) % 360;
        float change = Math.abs(azimuth - angle);
        // The change is measured the short way round the circle. From 359 to 1 the raw change is
        // 358, but min(358, 2) = 2 is below 3, so the reading is dropped.
        if (Math.min(change, 360 - change) < MIN_ANGLE_CHANGE) {
            return;
        }
        angle = azimuth;
        lastTime = now;
        // A null or removed marker is skipped, but angle has already been updated, so the next
        // setMarker uses it. For example, an azimuth of 90 gives a rotation of 270.
        if (marker != null && !marker.isRemoved()) {
            // The map turns markers counter-clockwise, the azimuth runs clockwise.
            marker.setRotateAngle(360 - angle);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Offsets in degrees added to the azimuth: 90 for ROTATION_90, 180 for ROTATION_180, and -90
     * for ROTATION_270, which is normalised to 270 afterwards. Any other rotation, or a missing
     * WindowManager, gives 0.
     */
    private int screenRotation() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
            default:
                return 0;
        }
    }
}
