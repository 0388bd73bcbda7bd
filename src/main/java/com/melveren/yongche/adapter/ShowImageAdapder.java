/*
 * A PagerAdapter with one full-size ImageView per item. Each item is loaded by Glide from a File
 * when it is a CustomImageItem, or from the string when it is a String. The view itself is the
 * page key, which is why isViewFromObject compares by identity and destroyItem removes that same
 * view.
 */
package com.melveren.yongche.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melveren.yongche.R;
import com.melveren.yongche.model.response.CustomImageItem;

import java.io.File;
import java.util.List;

/**
 * Full-screen image pages. Items are CustomImageItem (a local photo of the feedback screens) or
 * String (a path or URL); a null list gives no pages.
 */
public class ShowImageAdapder extends PagerAdapter {
    private final List<?> images;
    private final Context context;

    public ShowImageAdapder(List<?> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Both dimensions fill the pager, so FIT_CENTER scales each image to the whole page.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Object item = images.get(position);
        // An item of any other type is left as a blank page, while still counting as a page.
        if (item instanceof CustomImageItem) {
            Glide.with(context).load(new File(((CustomImageItem) item).sourcePath))
                    .placeholder(R.drawable.network_img_placeholder).into(imageView);
        } else if (item instanceof String) {
            Glide.with(context).load((String) item).placeholder(R.drawable.network_img_placeholder).into(imageView);
        }
        // Adding the view to the container here is required, because the pager does not add the
        // view that instantiateItem returns.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
