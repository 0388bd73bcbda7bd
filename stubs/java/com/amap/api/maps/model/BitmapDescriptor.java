// Stand-in for AMap 3D map (the served SDK needs a device/renderer/server): only the members this app calls.
// Test hook (only in this stand-in): getResourceId() tells which drawable fromResource was given.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** An icon: the Bitmap it was made from, or the drawable resource id (not decoded here). */
public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Test hook: the resource id given to fromResource, 0 for a bitmap icon. */
    public int getResourceId() {
        return resourceId;
    }
}
