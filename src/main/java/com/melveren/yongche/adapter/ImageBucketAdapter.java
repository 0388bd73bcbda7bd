/*
 * Binds each CustomImageBucket into the fixed item_image_bucket layout. Glide loads the cover from
 * a local file path, and the check view follows the bucket's selected flag.
 */
package com.melveren.yongche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melveren.yongche.R;
import com.melveren.yongche.model.response.CustomImageBucket;

import java.io.File;
import java.util.List;

/**
 * Photo albums: cover (the album's first image), name, image count and a mark on the selected
 * album. The screen handles taps through the list's item click listener.
 */
public class ImageBucketAdapter extends BaseAdapter {
    private final Context context;
    private final List<CustomImageBucket> buckets;

    public ImageBucketAdapter(Context context, List<CustomImageBucket> buckets) {
        this.context = context;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return buckets == null ? 0 : buckets.size();
    }

    @Override
    public CustomImageBucket getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_bucket, parent, false);
        }
        ImageView cover = (ImageView) convertView.findViewById(R.id.iv_image);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView count = (TextView) convertView.findViewById(R.id.tv_num);
        ImageView selected = (ImageView) convertView.findViewById(R.id.ivCheck);

        CustomImageBucket bucket = getItem(position);
        // A null image list counts as zero images, which also sends the row to the placeholder
        // branch.
        int size = bucket.imageList == null ? 0 : bucket.imageList.size();
        name.setText(bucket.bucketName);
        count.setText(String.valueOf(size));
        // The order of the checks matters: imageList.get(0) is reached only when size is above 0,
        // so a null or empty list never throws.
        if (size > 0 && bucket.imageList.get(0).sourcePath != null) {
            Glide.with(context).load(new File(bucket.imageList.get(0).sourcePath))
                    .placeholder(R.drawable.network_img_placeholder).into(cover);
        } else {
            // Clearing cancels any load still pending for this recycled view, so a slow cover from
            // an earlier bucket cannot replace the placeholder.
            Glide.clear(cover);
            cover.setImageResource(R.drawable.network_img_placeholder);
        }
        // Set on every bind so that a recycled row does not keep another bucket's mark.
        selected.setVisibility(bucket.selected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
