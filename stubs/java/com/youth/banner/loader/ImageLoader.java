// Stand-in for Banner 1.4 (not served on Maven Central): only the members this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Loads one banner image into its view. The view is an ImageView; the parameter is declared as
 * View (the erased form of the library's generic method) so the app's loader overrides it.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, View imageView);
}
