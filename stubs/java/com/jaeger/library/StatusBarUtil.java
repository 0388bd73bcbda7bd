// Stand-in for StatusBarUtil (not served on Maven Central): only the members this app calls.
package com.jaeger.library;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;

/** Leaves the status bar as the theme draws it. */
public class StatusBarUtil {
    /**
     * Empty; the library tints the status bar over the drawer with this color and alpha.
     */
    public static void setColorForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color, int statusBarAlpha) {
    }
}
