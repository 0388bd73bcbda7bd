/*
 * Drives a GridView of picked photos that ends in an optional add cell. getCount adds one cell
 * while there is room, and getItem returns null for that extra position. getView uses the null to
 * draw the add icon instead of a photo. Deleting a photo edits the shared list, redraws the grid
 * and only then notifies the listener.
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
 * Feedback photos (at most 6) followed, while fewer than 6, by one "add photo" cell at position
 * photos.size(). Each photo has a delete button that removes it from the screen's list and tells
 * the PhotoChangeListener. The screen handles cell taps through the grid's item click listener.
 */
public class PhotoGridAdapter extends BaseAdapter {
    private static final int MAX_PHOTOS = 6;
    private final Context context;
    private final List<CustomImageItem> photos;
    private final PhotoChangeListener listener;

    public PhotoGridAdapter(Context context, List<CustomImageItem> photos, PhotoChangeListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        int size = photos == null ? 0 : photos.size();
        // For example, 4 photos give 5 cells and the last is the add cell, while 6 photos give
        // exactly 6 cells and no add cell.
        return size < MAX_PHOTOS ? size + 1 : size;
    }

    /**
     * null for the "add photo" cell.
     */
    @Override
    public CustomImageItem getItem(int position) {
        // Any position at or past the photo count, which is only ever photos.size(), maps to the
        // add cell.
        return position < photos.size() ? photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when a photo is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_grid, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_photo);
        View close = convertView.findViewById(R.id.iv_close);
        CustomImageItem item = getItem(position);
        // Glide.clear cancels a load left on a recycled ImageView, so a late photo cannot land on
        // the add icon. The close button is also hidden and unhooked so the add cell cannot delete
        // anything.
        if (item == null) {
            Glide.clear(image);
            image.setImageResource(R.drawable.grid_take_photo);
            close.setVisibility(View.GONE);
            close.setOnClickListener(null);
        } else {
            // The photo is read from its local file, and the placeholder shows until it loads.
            Glide.with(context).load(new File(item.sourcePath))
                    .placeholder(R.drawable.network_img_placeholder).into(image);
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time. notifyDataSetChanged then
                    // rebinds every cell, so each close button captures its new position. For
                    // example, after deleting cell 1 of 3, the old cell 2 is rebound as position
                    // 1.
                    photos.remove(position);
                    notifyDataSetChanged();
                    if (listener != null) {
                        // Runs after the list shrank and the redraw was requested, so the listener
                        // sees the new photo count.
                        listener.onPhotoCountChanged();
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Told after a photo was deleted.
     */
    public interface PhotoChangeListener {
        void onPhotoCountChanged();
    }
}
