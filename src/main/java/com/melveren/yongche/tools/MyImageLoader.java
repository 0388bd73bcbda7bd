/*
 * Adapts the banner library's ImageLoader to the universal image loader. Each image is stretched
 * to fill its view, shows a placeholder while loading, for an empty URI and on failure, and is
 * cached in memory and on disk.
 */
package com.melveren.yongche.tools;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melveren.yongche.R;
import com.youth.banner.loader.ImageLoader;

public class MyImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // The view passed in must be an ImageView, otherwise the cast throws.
        displayImageView(context, path, (ImageView) imageView);
    }

    public void displayImageView(Context context, Object path, final ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.network_img_placeholder)
                .showImageForEmptyUri(R.drawable.network_img_placeholder)
                .showImageOnFail(R.drawable.network_img_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .build();
        // path.toString() is used as the image URI, so path must not be null, and the global
        // loader must be initialized before this call.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path.toString(), imageView, options);
    }
}
