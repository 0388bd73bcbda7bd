/*
 * Displays one network picture loaded from a URL. newInstance stores the URL in the arguments
 * under ARG_URL, and onCreate reads it back. onCreateView then either shows the placeholder
 * directly or hands the URL to Universal Image Loader, which loads it into the ImageView.
 */
package com.melveren.yongche.ui.usecar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.melveren.yongche.R;

public class NetworkPictureFragment extends Fragment {
    private static final String ARG_URL = "url";
    /**
     * Null when the fragment has no arguments, which onCreateView treats like an empty URL.
     */
    private String imageUrl;

    public static NetworkPictureFragment newInstance(String url) {

        NetworkPictureFragment fragment = new NetworkPictureFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrl = getArguments().getString(ARG_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network_picture, container, false);
        ImageView imageView = view.findViewById(R.id.iv_image);
        // A null or empty URL skips the loader entirely and shows the placeholder drawable.
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(R.drawable.network_image_placeholder);
        } else {
            // 加载网络图片
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.network_image_placeholder)
                    .showImageForEmptyUri(R.drawable.network_image_placeholder)
                    .showImageOnFail(R.drawable.network_image_loading_fail)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
            ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
        }
        return view;
    }
}
