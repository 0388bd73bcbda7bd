package com.melveren.yongche.ui.timeshare;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BasePhotoActivity;
import com.melveren.yongche.listener.EventCallback;
import com.melveren.yongche.common.adapter.CommonAdapter;
import com.melveren.yongche.common.adapter.MultiItemTypeAdapter;
import com.melveren.yongche.common.adapter.ViewHolder;
import com.melveren.yongche.common.utils.GlideRoundTransform;
import com.melveren.yongche.message.TSCancelOrderEvent;
import com.melveren.yongche.model.BaseCallback;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.TimeShareModel;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.request.CancelReverseRequest;
import com.melveren.yongche.model.response.CancelReserveReasons;
import com.melveren.yongche.model.response.CancelSubscribeResponse;
import com.melveren.yongche.model.response.ImagesBean;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.widgets.CommonDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 取消预定界面
 */
public class CancelReserveActivity extends BasePhotoActivity {

    public static final String INTENT_ORDER_SN = "orderSn";

    @BindView(R.id.back) ImageView back;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.fl_title) FrameLayout flTitle;
    @BindView(R.id.rv_reasons) RecyclerView rvReasons;
    @BindView(R.id.tv_et_charactors) TextView tvEtCharactors;
    @BindView(R.id.ll_bottom) LinearLayout llBottom;
    @BindView(R.id.et_desc) EditText etDesc;
    @BindView(R.id.btn_continue) Button btnContinue;
    @BindView(R.id.btn_cancel) Button btnCancel;
    @BindView(R.id.rv_photo) RecyclerView rvPhoto;
    @BindView(R.id.tv_currenttimes) TextView tvCurrenttimes;

    private CommonAdapter<CancelReserveReasons> reasonAdapter;
    private CommonAdapter<String> photoAdapter;
    private List<CancelReserveReasons> reasons = new ArrayList<>();
    private List<String> photos = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();
    private int index = 0;
    private String orderSn = "";
    private String cancelReasonCode = "";
    private String cancelReason = "";
    private String qiniuToken = "";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_reserve);
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        initViews();
        loadCancelData();
        fetchQiniuToken();
    }

    private void loadCancelData() {
        TimeShareModel.getInstance()
                .getCancelReserveReasons(new ModelCallBack<List<CancelReserveReasons>>() {
                    @Override public void success(List<CancelReserveReasons> data) {
                        onReasonsLoaded(data);
                    }

                    public void onReasonsLoaded(List<CancelReserveReasons> data) {
                        refreshReasons(data);
                    }

                    @Override public void error(int code, String msg) {
                        Toast.makeText(CancelReserveActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                });
        TimeShareModel.getInstance()
                .getCancelSubscribeTimes(new ModelCallBack<CancelSubscribeResponse>() {
                    @Override public void success(CancelSubscribeResponse data) {
                        showCancelTimes(data);
                    }

                    public void showCancelTimes(CancelSubscribeResponse data) {
                        if (data != null) {
                            tvCurrenttimes.setText(" "
                                    + (data.getMaxCancelTimes() - data.getCurrentCancelTimes())
                                    + " ");
                        }
                    }

                    @Override public void error(int code, String msg) {
                        AppUtils.showToast(msg);
                    }
                });
    }

    private void refreshReasons(List<CancelReserveReasons> data) {
        reasons.clear();
        reasons.addAll(data);
        reasonAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        back.setOnClickListener(view -> finish());
        title.setText("取消预定");
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override public void afterTextChanged(Editable editable) {
                tvEtCharactors.setText(editable.toString().length() + "/60");
            }
        });
        //设置适配器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvReasons.setLayoutManager(gridLayoutManager);
        reasonAdapter = new CommonAdapter<CancelReserveReasons>(this, reasons,
                R.layout.item_cancel_reserve_reasons) {
            @Override protected void convert(ViewHolder holder, CancelReserveReasons cancelReasons,
                    int position) {
                bindReason(holder, cancelReasons, position);
            }

            protected void bindReason(ViewHolder holder, CancelReserveReasons cancelReasons,
                    int position) {
                holder.setText(R.id.tv_reason, cancelReasons.getCancelReason());
                if (cancelReasons.isIscheck()) {
                    holder.setBackgroundRes(R.id.tv_reason, R.drawable.feedback_unit_checked);
                } else {
                    holder.setBackgroundRes(R.id.tv_reason, R.drawable.feedback_unit_normal);
                }
            }
        };
        rvReasons.setAdapter(reasonAdapter);
        reasonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, RecyclerView.ViewHolder holder, int i) {
                //点击
                CancelReserveReasons reasons = CancelReserveActivity.this.reasons.get(i);
                if (reasons.isIscheck()) {
                    reasons.setIscheck(false);
                    reasonAdapter.notifyDataSetChanged();
                    //一个理由都没选
                    cancelReasonCode = "";
                    cancelReason = "";
                    btnCancel.setEnabled(false);
                    btnCancel.setBackgroundResource(R.drawable.common_rectangle_gray_corner_shape);
                } else {
                    reasons.setIscheck(true);
                    //只能选择一个
                    for (int j = 0; j < CancelReserveActivity.this.reasons.size(); j++) {
                        if (j != i) {
                            CancelReserveActivity.this.reasons.get(j).setIscheck(false);
                        } else {
                            CancelReserveActivity.this.reasons.get(j).setIscheck(true);
                            cancelReason = String.valueOf(reasons.getCancelReason());
                            cancelReasonCode = String.valueOf(reasons.getCancelReasonCode());
                        }
                    }
                    reasonAdapter.notifyDataSetChanged();
                    btnCancel.setEnabled(true);
                    btnCancel.setBackgroundResource(R.drawable.common_rectangle_black_corner_shape);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
                return false;
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPhoto.setLayoutManager(linearLayoutManager);

        photoAdapter = new CommonAdapter<String>(this, photos, R.layout.item_cancel_reserve_photo) {
            @Override protected void convert(ViewHolder viewHolder, String s, int i) {
                bindPhoto(viewHolder, s, i);
            }

            protected void bindPhoto(ViewHolder viewHolder, String s, int i) {
                //空项显示拍照占位图
                if (TextUtils.isEmpty(s)) {
                    viewHolder.setBackgroundRes(R.id.iv_photo, R.drawable.grid_take_photo);
                    Glide.with(CancelReserveActivity.this)
                            .load(R.drawable.grid_take_photo)
                            .into(((ImageView) viewHolder.getView(R.id.iv_photo)));
                    viewHolder.setVisible(R.id.iv_close, false);
                } else {
                    Glide.with(CancelReserveActivity.this)
                            .load(s)
                            .transform(new CenterCrop(CancelReserveActivity.this),
                                    new GlideRoundTransform(CancelReserveActivity.this, 3))
                            .into(((ImageView) viewHolder.getView(R.id.iv_photo)));
                    viewHolder.setVisible(R.id.iv_close, true);
                }
                if (i == 2) {
                    if (TextUtils.isEmpty(photos.get(i))) {
                        viewHolder.setVisible(R.id.iv_close, false);
                    } else {
                        viewHolder.setVisible(R.id.iv_close, true);
                    }
                }

                viewHolder.setOnClickListener(R.id.iv_close, view -> {
                    // 已上传图片的key与列表中的图片按顺序对应
                    if (i < imageUrls.size()) {
                        imageUrls.remove(i);
                    }
                    if (photos.size() == 3) {
                        if (TextUtils.isEmpty(photos.get(2))) {
                            photos.remove(i);
                        } else {
                            photos.remove(i);
                            photos.add("");
                        }
                    } else {
                        photos.remove(i);
                    }
                    photoAdapter.notifyDataSetChanged();
                });
            }
        };
        rvPhoto.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                if (TextUtils.isEmpty(photos.get(position))) {
                    File file = new File(Environment.getExternalStorageDirectory(),
                            "/temp/" + System.currentTimeMillis() + ".jpg");
                    if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                    Uri imageUri = Uri.fromFile(file);

                    TakePhoto takePhoto = getTakePhoto();

                    CompressConfig config =
                            new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(800)
                                    .create();
                    takePhoto.onEnableCompress(config, false);
                    takePhoto.onPickFromCapture(imageUri);
                } else {
                    previewPhoto(position);
                }
            }

            @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,
                    int position) {
                return false;
            }
        });
    }

    private void previewPhoto(int position) {
        Intent intentImageBigActivity =
                new Intent(CancelReserveActivity.this, ImageBigActivity.class);
        ImagesBean imagesBean = new ImagesBean();
        imagesBean.setUrl(photos.get(position));
        List<ImagesBean> imgList = new ArrayList<>();
        imgList.add(imagesBean);
        intentImageBigActivity.putExtra("ImgArray", (Serializable) imgList);
        intentImageBigActivity.putExtra("ImgPostion", 0);
        startActivity(intentImageBigActivity);
    }

    @OnClick({ R.id.btn_continue, R.id.btn_cancel }) public void onClick(View view) {
        if (view.getId() == R.id.btn_continue) {//继续预定
            finish();
        } else if (view.getId() == R.id.btn_cancel) {//取消预定
            submitCancel();
        }
    }

    private void submitCancel() {
        CancelReverseRequest request = new CancelReverseRequest();
        request.setOrderSn(orderSn);
        if(TextUtils.isEmpty(cancelReason)){
            AppUtils.showToast("请至少选择一个取消原因");
        } else {
            request.setCancelReasonCode(cancelReasonCode);
            request.setCancelReason(cancelReason);
            request.setCancelDescription(removeNonBmpUnicode(etDesc.getText().toString()));
            if (imageUrls.size() > 0) {
                StringBuilder imageBuilder = new StringBuilder();
                for (String url : imageUrls) {
                    imageBuilder.append(url).append(";");
                }
                request.setImages(imageBuilder.toString()
                        .substring(0, imageBuilder.toString().length() - 1));
            }
            TimeShareModel.getInstance().doCancelReserve(request, new BaseCallback() {
                @Override public void success() {
                    Toast.makeText(CancelReserveActivity.this, "本次预定已取消", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }

                @Override public void error(int code, String msg) {
                    Toast.makeText(CancelReserveActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    private void initData() {
        orderSn = getIntent().getStringExtra(INTENT_ORDER_SN);
        photos.add("");
    }

    @Override public void takeSuccess(TResult result) {
        if (result != null) {
            String path = result.getImage().getCompressPath();
            if (!TextUtils.isEmpty(path)) {
                uploadPhoto(path);
            } else {
                AppUtils.showToast("压缩图片路径为空");
            }
        }
    }

    @Override public void takeFail(TResult result, String msg) {
        AppUtils.showToast(msg);
    }

    /**
     * 获取七牛上传token
     */
    private void fetchQiniuToken() {
        UserModel.getInstance().getQiNiuTokenFeedback(new ModelCallBack<String>() {
            @Override public void success(String data) {
                onTokenLoaded(data);
            }

            public void onTokenLoaded(String data) {
                qiniuToken = data;
            }

            @Override public void error(int code, String msg) {
                AppUtils.showToast(msg);
            }
        });
    }

    private void uploadPhoto(String path) {
        MainAppcation.getInstance().getUploadManager().put(path, null, qiniuToken, (key, info, response) -> {

            if (info.isOK()) {
                //已有3项时替换最后一项，不再添加占位项
                if (photos.size() == 3) {
                    imageUrls.add(response.optString("key"));
                    photos.remove(2);
                    photos.add(path);
                    photoAdapter.notifyDataSetChanged();
                } else {
                    imageUrls.add(response.optString("key"));
                    photos.remove(photos.size() - 1);
                    photos.add(path);
                    photos.add("");
                    photoAdapter.notifyDataSetChanged();
                }
            } else {
                AppUtils.showToast("上传失败请重试");
            }
        }, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void cancelOrderEvent(TSCancelOrderEvent event) {
        new CommonDialog.Builder(this).message("预定倒计时结束，订单已自动取消")
                .bottomText("确定", new EventCallback() {
                    @Override public void onEvent() {
                        CancelReserveActivity.this.startActivity(
                                new Intent(CancelReserveActivity.this, MainActivity.class));
                    }
                })
                .build()
                .show();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static String removeNonBmpUnicode(String str) {
        if (str == null) {
            return null;
        }
        return str.replaceAll("[^\\u0000-\\uFFFF]", "");
    }
}
