// Stand-in for AMap 3D map (the served SDK needs a device/renderer/server): only the members this app calls.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.model.animation.Animation;

/** A marker added by AMap.addMarker: keeps its options, object, flags and its animation in memory. */
public final class Marker {
    /** Internal of this stand-in: what a marker needs from the map that owns it. */
    public interface Owner {
        LatLng fromScreenLocation(Point point);

        void showInfoWindow(Marker marker);

        Marker getInfoWindowMarker();

        void remove(Marker marker);

        float topZIndex();
    }

    private final Owner owner;
    private final MarkerOptions options;
    private Point pixelPosition;
    private Object object;
    private boolean clickable = true;
    private float rotateAngle;
    private boolean removed;
    private Animation animation;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.options = options.copy();
    }

    /** The pinned screen point's lat/lng (see setPositionByPixels), otherwise the set position. */
    public LatLng getPosition() {
        return pixelPosition != null ? owner.fromScreenLocation(pixelPosition) : options.getPosition();
    }

    public void setPosition(LatLng position) {
        pixelPosition = null;
        options.position(position);
    }

    /** Pins the marker to a screen point: it stays there when the camera moves. */
    public void setPositionByPixels(int x, int y) {
        pixelPosition = new Point(x, y);
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setVisible(boolean visible) {
        options.visible(visible);
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    public void setZIndex(float zIndex) {
        options.zIndex(zIndex);
    }

    public float getZIndex() {
        return options.getZIndex();
    }

    /** Raises the marker above every other marker of its map. */
    public void setToTop() {
        options.zIndex(owner.topZIndex() + 1);
    }

    /** Degrees, counter-clockwise; nothing is drawn, so it is only kept. */
    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Nothing is drawn, so the animation only counts as started when one is set. */
    public boolean startAnimation() {
        return animation != null;
    }

    public void showInfoWindow() {
        owner.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        if (isInfoWindowShown()) {
            owner.showInfoWindow(null);
        }
    }

    public boolean isInfoWindowShown() {
        return owner.getInfoWindowMarker() == this;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            hideInfoWindow();
            owner.remove(this);
        }
    }

    public boolean isRemoved() {
        return removed;
    }
}
