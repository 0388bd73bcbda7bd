// Stand-in for AMap search (the served SDK needs a device/renderer/server): only the members this app calls.
package com.amap.api.services.help;

/** An input tip; the app only names the type in InputtipsListener. */
public class Tip {
}
