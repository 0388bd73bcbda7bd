package com.melveren.yongche.ui.timeshare;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveren.yongche.R;
import com.melveren.yongche.adapter.ShowImageAdapder;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.response.ImagesBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Full-screen preview of photos: "ImgArray" is the list of ImagesBean and "ImgPostion" the page
 * to open. The title shows the page number, e.g. "1/3".
 */
public class ImageBigActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.pager)
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_big);
        ButterKnife.bind(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final List<String> urls = new ArrayList<>();
        List<?> images = (List<?>) getIntent().getSerializableExtra("ImgArray");
        if (images != null) {
            for (Object image : images) {
                if (image instanceof ImagesBean) {
                    urls.add(((ImagesBean) image).getUrl());
                }
            }
        }
        pager.setAdapter(new ShowImageAdapder(urls, this));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNumber(position, urls.size());
            }
        });
        int position = getIntent().getIntExtra("ImgPostion", 0);
        if (position < 0 || position >= urls.size()) {
            position = 0;
        }
        pager.setCurrentItem(position);
        showPageNumber(position, urls.size());
    }

    private void showPageNumber(int position, int count) {
        title.setText(count == 0 ? "" : String.format(Locale.CHINA, "%d/%d", position + 1, count));
    }
}
