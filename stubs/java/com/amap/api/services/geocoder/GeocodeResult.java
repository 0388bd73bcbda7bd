// Stand-in for AMap search (the served SDK needs a device/renderer/server): only the members this app calls.
package com.amap.api.services.geocoder;

/** Result of a forward geocode; the app never asks for one. */
public class GeocodeResult {
    GeocodeResult() {
    }
}
