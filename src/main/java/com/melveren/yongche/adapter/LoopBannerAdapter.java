/*
 * Builds one ImageView per page in instantiateItem, adds it to the container and returns the view
 * itself as the page key. isViewFromObject compares that key by identity, and destroyItem removes
 * the same view.
 */
package com.melveren.yongche.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melveren.yongche.R;
import com.melveren.yongche.model.response.ADSInfoVo;
import com.melveren.yongche.webview.CommentWebviewActivity;
import com.melveren.yongche.widgets.loopbanner.RollPagerView;

import java.util.List;

/**
 * Banner pages of a RollPagerView, one image per ad of the screen's list. With clickable set, a
 * tap on an ad that has a link opens it in the web view, titled with the ad's name, as the
 * screen does for a single ad.
 */
public class LoopBannerAdapter extends PagerAdapter {
    private final RollPagerView pagerView;
    private final Context context;
    private final List<ADSInfoVo.DataBean> ads;
    /**
     * Fixed at construction; when false, no page gets a click listener.
     */
    private final boolean clickable;

    public LoopBannerAdapter(RollPagerView pagerView, Context context, List<ADSInfoVo.DataBean> ads, boolean clickable) {
        this.pagerView = pagerView;
        this.context = context;
        this.ads = ads;
        this.clickable = clickable;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return ads == null ? 0 : ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ADSInfoVo.DataBean ad = ads.get(position);
        // The view takes the pager's context, while Glide is bound to the adapter's context.
        ImageView imageView = new ImageView(pagerView.getContext());
        // FIT_XY stretches each ad to fill the page, ignoring the image's aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(context).load(ad.getImage()).placeholder(R.drawable.network_img_placeholder).into(imageView);
        if (clickable) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An ad without a link ignores the tap; for example, an empty link string
                    // opens nothing.
                    if (!TextUtils.isEmpty(ad.getAdvertisement_link())) {
                        Intent intent = new Intent(context, CommentWebviewActivity.class);
                        intent.putExtra("title", ad.getName());
                        intent.putExtra("url", ad.getAdvertisement_link());
                        context.startActivity(intent);
                    }
                }
            });
        }
        // The page must be added to the container before it is returned, or the pager shows
        // nothing for it.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt after notifyDataSetChanged, since the screen replaces the whole ad list.
     */
    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so the pager destroys and re-creates all current pages
        // on each notify.
        return POSITION_NONE;
    }
}
