/*
 * Full-screen image preview that pages through pictures passed in the intent. initView takes the
 * images from the serializable "list" extra when present, otherwise from the "mData" string list,
 * hands them to ShowImageAdapder and opens the pager at the "position" extra, which defaults to
 * page 0.
 */
package com.melveren.yongche;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.adapter.ShowImageAdapder;
import com.melveren.yongche.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShowImageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom);
        setupTitleBar();
        this.initView();
    }

    private void setupTitleBar() {
        // Back clicks are throttled to one per 2 seconds before finishing the activity.
        addDisposable(RxView.clicks(findViewById(R.id.back))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        ShowImageActivity.this.finish();
                    }
                }));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("预览");
    }


    public void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        int number = this.getIntent().getIntExtra("position", 0);
        // Raw, unchecked List; when this extra exists it takes priority over mData.
        List list = (List) this.getIntent().getSerializableExtra("list");
        ArrayList<String> mData = this.getIntent().getStringArrayListExtra("mData");
        if (null != list) {
            ShowImageAdapder adapter = new ShowImageAdapder(list, this);
            viewPager.setAdapter(adapter);
        } else {
            // Used only when the "list" extra is absent.
            ShowImageAdapder adapter = new ShowImageAdapder(mData, this);
            viewPager.setAdapter(adapter);
        }
        // Set after the adapter, since the page index refers to the adapter's items.
        viewPager.setCurrentItem(number);
    }
}
