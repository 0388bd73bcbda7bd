/*
 * Lists the device's image albums and opens the image grid for whichever album is tapped. It
 * passes along that album's images and name, the image limit, and the feedback-page flag it was
 * started with. It closes itself when dataChang receives type 0, which ImageChooseActivity's
 * finish button posts for this class, so finishing a selection also leaves the album list.
 */
package com.melveren.yongche;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.adapter.ImageBucketAdapter;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.response.CustomImageBucket;
import com.melveren.yongche.tools.ImageHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 选择相簿
 */
public class ImageBucketChooseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket_choose);
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        addDisposable(RxView.clicks(findViewById(R.id.back))
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        ImageBucketChooseActivity.this.finish();
                    }
                }));

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("选择相册");
    }

    @Override
    public Object dataChang(int type, Object obj) {
        // Only type 0 finishes the screen; every type is still passed on to the base class for the
        // return value.
        switch (type) {
            case 0:
                finish();
                break;
            default:
                break;
        }
        return super.dataChang(type, obj);
    }

    private ListView listView;
    private ImageBucketAdapter adapter; // 自定义的Adapter
    private List<CustomImageBucket> dataList = new ArrayList<CustomImageBucket>();
    private ImageHelper mHelper;

    /**
     * The most images the caller can accept, read from the "can_add_image_size" extra with 6 as
     * the default.
     */
    private int size;

    /**
     * 反馈页面标志
     */
    private int flag;

    public void initView() {
        mHelper = ImageHelper.getInstance(getApplicationContext());
        // The album list comes from ImageHelper, and the adapter below is built on this same list,
        // so selection flags set later show up in it.
        dataList = mHelper.getImagesBucketList(true);
        size = getIntent().getIntExtra("can_add_image_size", 6);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new ImageBucketAdapter(ImageBucketChooseActivity.this, dataList);
        listView.setAdapter(adapter);
        flag = getIntent().getIntExtra("flag", 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                selectBucket(position);
                Intent mIntent = new Intent(ImageBucketChooseActivity.this,
                        ImageChooseActivity.class);
                // The image list is cast to Serializable for the extra, so the list object must
                // implement Serializable at runtime or this cast throws.
                mIntent.putExtra("image_list", (Serializable) dataList.get(position).imageList);
                mIntent.putExtra("buck_name", dataList.get(position).bucketName);
                mIntent.putExtra("can_add_image_size", size);
                mIntent.putExtra("flag", flag);
                startActivity(mIntent);
            }
        });

    }

    /**
     * Marks only the album at pos as selected, clears the rest, then redraws; the loop's local
     * size shadows the image-limit field.
     */
    private void selectBucket(int pos) {
        for (int i = 0, size = dataList.size(); i != size; i++) {
            if (i == pos) {
                dataList.get(i).selected = true;
            } else {
                dataList.get(i).selected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

}
