/*
 * Shows one album's images in a grid, lets the user pick up to a limit, then hands the picks back.
 * initView reads the album's images, name, flag and limit from the intent and draws the counter.
 * initListener wires two handlers. Grid taps toggle an image in or out of selectedDataList and
 * refresh the counter. The finish button notifies ImageBucketChooseActivity with type 0, sends the
 * picked list to the car or pile feedback fragment through MainAppcation, and then closes the
 * screen.
 */
package com.melveren.yongche;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.adapter.ImageGridAdapter;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.fragment.CarFeedBackFragment;
import com.melveren.yongche.fragment.PileFeedBackFragment;
import com.melveren.yongche.model.response.CustomImageItem;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 选择图片
 */
public class ImageChooseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choose);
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
                        ImageChooseActivity.this.finish();
                    }
                }));

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("选择照片");
    }

    /**
     * 相簿中的图片
     */
    private List<CustomImageItem> dataList = new ArrayList<>();
    /**
     * 已选中的
     */
    private List<CustomImageItem> selectedDataList = new ArrayList<>();

    /**
     * 相簿名称
     */
    private String bucketName;

    private TextView finishButton;

    /**
     * 标志
     */
    private int flag;

    /**
     * 最大选择数多少图片
     */
    private int selectImageSize;

    private GridView gridView;
    private ImageGridAdapter adapter;

    public void initView() {
        dataList = (List<CustomImageItem>) getIntent().getSerializableExtra("image_list");
        // A missing "image_list" extra leaves an empty grid instead of a null list.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        bucketName = getIntent().getStringExtra("buck_name");
        flag = getIntent().getIntExtra("flag", 0);
        // A null or empty album name falls back to a placeholder label.
        if (TextUtils.isEmpty(bucketName)) {
            bucketName = "请选择";
        }
        selectImageSize = getIntent().getIntExtra("can_add_image_size", 6);

        gridView = (GridView) findViewById(R.id.gridview);
        // A colour of 0 is fully transparent, so the grid shows no pressed-item highlight.
        gridView.setSelector(new ColorDrawable(0));
        adapter = new ImageGridAdapter(ImageChooseActivity.this, dataList);
        gridView.setAdapter(adapter);
        finishButton = (TextView) findViewById(R.id.finish_btn);
        // The counter reads selected over maximum; with the default limit it starts as 完成(0/6).
        finishButton.setText("完成" + "(" + selectedDataList.size() + "/" + selectImageSize + ")");
        adapter.notifyDataSetChanged();
        initListener();
    }

    private void initListener() {
        finishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainAppcation.getInstance().notifyDataSetChanged(ImageBucketChooseActivity.class, 0);
                // Flag 0 sends the picks to the car page; any other flag sends them to the pile
                // page.
                if (flag == 0) {
                    MainAppcation.getInstance().notifyDataSetChanged(CarFeedBackFragment.class, 0, selectedDataList);

                } else {
                    MainAppcation.getInstance().notifyDataSetChanged(PileFeedBackFragment.class, 0, selectedDataList);
                }
                ImageChooseActivity.this.finish();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // The same object is flipped and then added or removed, so remove finds exactly
                // the instance that was added.
                CustomImageItem dataItem = dataList.get(position);
                if (dataItem.isSelected) {
                    dataItem.isSelected = false;
                    selectedDataList.remove(dataItem);
                } else {
                    // The limit is only checked when adding. With a limit of 6 and six picks, a
                    // seventh tap shows a toast and changes nothing, while tapping a picked image
                    // still clears it.
                    if (selectedDataList.size() >= selectImageSize) {
                        Toast.makeText(ImageChooseActivity.this, "最多选择" + selectImageSize + "张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dataItem.isSelected = true;
                    selectedDataList.add(dataItem);
                }
                // The counter and grid are refreshed after every accepted toggle, so both match
                // selectedDataList.
                finishButton.setText("完成" + "(" + selectedDataList.size() + "/" + selectImageSize + ")");
                adapter.notifyDataSetChanged();
            }
        });
    }
}
