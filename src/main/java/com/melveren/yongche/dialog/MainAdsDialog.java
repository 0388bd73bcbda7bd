/*
 * Builds the ad popup entirely in code: a swipeable pager sized from the screen width, a close
 * symbol below it, and a transparent window so only these views show. The pager creates each
 * page's ImageView on demand and loads its picture asynchronously with Glide. A tap on an ad with
 * an empty or missing link does nothing and leaves the dialog open. Otherwise the tap starts
 * CommentWebviewActivity with the title and url extras.
 */
package com.melveren.yongche.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melveren.yongche.model.response.ADSInfoVo;
import com.melveren.yongche.webview.CommentWebviewActivity;

import java.util.List;

/**
 * The advertisements of the main screen, one image per page. Tapping an image opens its link in
 * the web screen and closes the dialog; the close button below closes it too.
 */
public class MainAdsDialog extends Dialog {

    public MainAdsDialog(final Activity activity, int themeResId, final List<ADSInfoVo.DataBean> ads) {
        super(activity, themeResId);
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null list yields zero pages, so instantiateItem, which calls ads.get, is never
                // reached with it.
                return ads == null ? 0 : ads.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, so the pager matches views to pages by
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final ADSInfoVo.DataBean ad = ads.get(position);
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Glide is bound to the activity, so pending loads follow that activity's
                // lifecycle.
                Glide.with(activity).load(ad.getImage()).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(ad.getAdvertisement_link())) {
                            Intent intent = new Intent(activity, CommentWebviewActivity.class);
                            intent.putExtra("title", ad.getAdvertisement_title());
                            intent.putExtra("url", ad.getAdvertisement_link());
                            activity.startActivity(intent);
                            dismiss();
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Drops a page the pager no longer keeps; if it comes back, a new view is built
                // and the image is loaded again.
                container.removeView((View) object);
            }
        });
        // The pager is 80% of the screen width and a third taller than wide; e.g. 1080 px gives
        // 864 x 1152 px.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8);
        content.addView(pager, new LinearLayout.LayoutParams(width, width * 4 / 3));

        TextView close = new TextView(activity);
        close.setText("\u2715");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setGravity(Gravity.CENTER);
        // 12 dp of top padding separates the close symbol from the pager; e.g. density 3 gives 36
        // px.
        close.setPadding(0, (int) (12 * density), 0, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(close);
        setContentView(content);
        if (getWindow() != null) {
            // The transparent background removes the default dialog frame around the pager and
            // close symbol.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
