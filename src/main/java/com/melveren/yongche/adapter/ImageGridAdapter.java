/*
 * Binds each CustomImageItem of the album into the fixed item_image_grid layout. Glide loads the
 * file at sourcePath and the check view follows isSelected, so a tap handler changes the item and
 * then asks the adapter to redraw.
 */
package com.melveren.yongche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melveren.yongche.R;
import com.melveren.yongche.model.response.CustomImageItem;

import java.io.File;
import java.util.List;

/**
 * The images of one album as a grid; images whose isSelected is set carry a check mark. The screen
 * toggles isSelected on tap and then notifies.
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<CustomImageItem> images;

    public ImageGridAdapter(Context context, List<CustomImageItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return images == null ? 0 : images.size();
    }

    @Override
    public CustomImageItem getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_image);
        ImageView check = (ImageView) convertView.findViewById(R.id.ivCheck);
        CustomImageItem item = getItem(position);
        // An item with no path shows the placeholder instead of loading anything.
        if (item.sourcePath != null) {
            Glide.with(context).load(new File(item.sourcePath))
                    .placeholder(R.drawable.network_img_placeholder).into(image);
        } else {
            // Clearing first stops a pending load for the image this recycled cell showed earlier
            // from overwriting the placeholder.
            Glide.clear(image);
            image.setImageResource(R.drawable.network_img_placeholder);
        }
        // Read fresh on each bind, so the mark reflects the flag after notifyDataSetChanged.
        check.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
