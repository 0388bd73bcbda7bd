// Stand-in for AMap search (the served SDK needs a device/renderer/server): only the members this app calls.
package com.amap.api.services.route;

/** Never produced: the app asks for no bus routes and only names the type. */
public class BusRouteResult {
    BusRouteResult() {
    }
}
