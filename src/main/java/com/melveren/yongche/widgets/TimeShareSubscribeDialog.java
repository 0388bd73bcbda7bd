/*
 * Bottom-anchored dialog that shows a time-share rental preview and places the booking. onCreate
 * fills one list from the preview's rent fees and starts an asynchronous request that fills a
 * second list of package activities. The adapters post EventBus events that toggle fees or open
 * descriptions, and these reach this dialog only between show and dismiss, since those two methods
 * register and unregister it. Pressing subscribe builds a request from the preview, the current
 * location and the toggled fee codes, shows a loading dialog, and on success opens the order
 * detail screen, while on failure parseError picks a follow-up prompt by error code.
 */
package com.melveren.yongche.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.melveren.yongche.CallbackPackage.EventCallback;
import com.melveren.yongche.R;
import com.melveren.yongche.analytics.TimeShareTracker;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.common.utils.LinearLayoutManagerWrapper;
import com.melveren.yongche.message.CheckUserStatusEvent;
import com.melveren.yongche.message.SendPackageEvent;
import com.melveren.yongche.message.SendPreviewEvent;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.TimeShareModel;
import com.melveren.yongche.model.request.TimeShareActivityRequest;
import com.melveren.yongche.model.request.TimeShareSubscribeRequest;
import com.melveren.yongche.model.response.TimeShareActivitys;
import com.melveren.yongche.model.response.TimeShareOrderInfo;
import com.melveren.yongche.model.response.TimeShareSubscribePreview;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.ui.authority.AuthorizeDriverActivity;
import com.melveren.yongche.ui.authority.NewIdentityAuthorizeActivity;
import com.melveren.yongche.ui.timeshare.TimeShareOrderDetailActivity;
import com.melveren.yongche.ui.timeshare.adapter.PackageAdapter;
import com.melveren.yongche.ui.timeshare.adapter.PreviewAdapter;
import com.melveren.yongche.webview.CommentWebviewActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeShareSubscribeDialog extends Dialog implements View.OnClickListener {

    /**
     * Host activity; used for inflating, string resources, the prompts in parseError and starting
     * every follow-up activity.
     */
    private Activity ctx;
    private LoadingDialog mLoadingDialog;
    /**
     * Preview supplied by the caller; its rent fees seed mPreviewList and its car and station
     * fields are copied into the subscribe request.
     */
    private TimeShareSubscribePreview preview;
    private RecyclerView mPreviewRecycler;
    /**
     * Copy of the preview's rent fees shared with mPreviewAdapter; onPreviewEvent flips each
     * item's local selection here and subscribe reads the selections back, so event positions must
     * index this list.
     */
    private ArrayList<TimeShareSubscribePreview.RentFee> mPreviewList;
    private PreviewAdapter mPreviewAdapter;
    private RecyclerView mPackageRecycler;
    /**
     * Starts empty and is refilled in place by requestPackage, so the adapter keeps holding the
     * same list reference.
     */
    private ArrayList<TimeShareActivitys> mPackageList;
    private PackageAdapter mPackageAdapter;
    private TextView tvForecast;
    private TextView tvCancel;
    private TextView tvSubscribe;
    /**
     * carModelId and operationCityId are only sent as the filter for the package activity request.
     */
    private int carModelId;
    private int operationCityId;
    private TextView mTvPackageTip;

    public TimeShareSubscribeDialog(Activity ctx, TimeShareSubscribePreview preview, int modelId, int cityId){
        super(ctx, R.style.Dialog);
        this.ctx = ctx;
        this.preview = preview;
        this.carModelId = modelId;
        this.operationCityId = cityId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(ctx);
        View contentView = inflater.inflate(R.layout.dialog_timeshare_subscribe, null);

        ImageView ivClose = (ImageView) contentView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);

        tvForecast = (TextView) contentView.findViewById(R.id.tvForecast);
        tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
        tvSubscribe = (TextView) contentView.findViewById(R.id.tvSubscribe);
        tvCancel.setOnClickListener(this);
        tvSubscribe.setOnClickListener(this);

        mPreviewRecycler = (RecyclerView) contentView.findViewById(R.id.recyclerPreview);
        mPreviewList = new ArrayList<>();
        // getRentFees must return a list here, since ArrayList.addAll throws NullPointerException
        // on null.
        mPreviewList.addAll(preview.getRentFees());
        mPreviewAdapter = new PreviewAdapter(ctx, mPreviewList);
        mPreviewRecycler.setAdapter(mPreviewAdapter);
        mPreviewRecycler.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.VERTICAL, false));

        mTvPackageTip = (TextView) contentView.findViewById(R.id.tvPackageTip);

        mPackageRecycler = (RecyclerView) contentView.findViewById(R.id.recyclerPackage);
        mPackageList = new ArrayList<>();
        mPackageAdapter = new PackageAdapter(ctx, mPackageList);
        mPackageRecycler.setAdapter(mPackageAdapter);
        mPackageRecycler.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.VERTICAL, false));
        // The package request runs asynchronously while the dialog finishes building; its callback
        // fills the list the adapter above already holds.
        requestPackage();

        render();

        setContentView(contentView);

        Window window = getWindow();
        if(window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // Spans the full screen width so that, with bottom gravity, the dialog sits as a sheet
            // along the bottom edge.
            lp.width = ctx.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(lp);
        }
    }

    private void requestPackage() {
        TimeShareActivityRequest request = new TimeShareActivityRequest();
        request.setCarModelId(carModelId);
        request.setCityId(operationCityId);
        TimeShareModel.getInstance().activityList(request, new ModelCallBack<ArrayList<TimeShareActivitys>>() {
            @Override
            public void success(ArrayList<TimeShareActivitys> object) {
                // A null or empty result keeps the list empty and only sets the no-package tip; a
                // failure leaves the tip as laid out and shows the server message.
                if(object != null && object.size() > 0) {
                    mTvPackageTip.setText("还车后支付时可选择");
                    mPackageList.clear();
                    mPackageList.addAll(object);
                    mPackageAdapter.notifyDataSetChanged();
                } else {
                    mTvPackageTip.setText("暂无套餐活动");
                }
            }

            @Override
            public void error(int code, String errorMsg) {
                AppUtils.showToast(errorMsg);
            }
        });
    }

    private void render() {
        // Equal pickup and return stations get a different disclaimer from a trip between two
        // stations.
        if(preview.getTakeStationId() == preview.getReturnStationId()) {
            tvForecast.setText("取还同网点无法预估租金，最终结算以实际用车为准");
        } else {
            tvForecast.setText("预估费用仅供参考，最终结算以实际用车为准");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvSubscribe:
                subscribe();
                break;
        }
    }

    private void subscribe() {
        TimeShareSubscribeRequest request = new TimeShareSubscribeRequest();
        request.setCarSn(preview.getCarSn());
        request.setTakeStationId(preview.getTakeStationId());
        request.setReturnStationId(preview.getReturnStationId());
        request.setOrderSource("android");
        LatLng currLL = MainAppcation.getInstance().getMyLatLng();
        if (currLL != null) {
            request.setLat(currLL.latitude);
            request.setLng(currLL.longitude);
        }

        // Joins the codes of selected fees with commas, e.g. selected codes A and C give "A,C,",
        // and the trailing comma is removed below to give "A,C".
        StringBuilder planCodesBuilder = new StringBuilder();
        for(TimeShareSubscribePreview.RentFee item : mPreviewList) {
            if(item.isLocalSelect()) {
                planCodesBuilder.append(item.getCode()).append(",");
            }
        }
        //一定要写在 deleteCharAt 调用前面
        int start = planCodesBuilder.length();
        // start is the length before deleting, so start - 1 is the trailing comma; with no
        // selection the length is 0, nothing is deleted and no fee codes are set on the request.
        if(planCodesBuilder.length() > 0) {
            planCodesBuilder.deleteCharAt(start - 1);
            request.setSelectFeeCodes(planCodesBuilder.toString());
        }

        // The loading dialog is dismissed in both callbacks, but this dialog closes only on
        // success, so the user can retry after an error.
        showLoading();
        TimeShareModel.getInstance().subscribe(request, new ModelCallBack<TimeShareOrderInfo>() {
            @Override
            public void success(TimeShareOrderInfo object) {
                dismissLoading();
                // dismiss also unregisters from EventBus before the order detail screen opens.
                dismiss();
                Intent intent = new Intent(ctx, TimeShareOrderDetailActivity.class);
                intent.putExtra("main_into", true);
                // The detail screen gets the new order number plus the main_into flag set to true.
                intent.putExtra("orderSn", object.getOrderSn());
                ctx.startActivity(intent);
            }

            @Override
            public void error(int code, String errorMsg) {
                dismissLoading();
                // Every error first shows the server message as a toast, then parseError may add a
                // dialog or a second toast for the same code.
                AppUtils.showToast(errorMsg);
                parseError(code, errorMsg);
            }
        });
    }

    // Shows the prompt that matches the server's error code
    private void parseError(int code, String errorMsg) {
        // Each listed code gets its own CommonDialog; informational ones have a single bottom
        // button, while actionable ones add a right button that opens the screen where the user
        // can act.
        if (code == 100101) {
            String message = ctx.getResources().getString(R.string.remind_not_authority);
            (new CommonDialog.Builder(ctx)).message(message)
                    .leftText("取消", null)
                    .rightText("去认证", new EventCallback() {
                        @Override
                        public void onEvent() {
                            ctx.startActivity(new Intent(getContext(), NewIdentityAuthorizeActivity.class));
                        }
                    }).build().show();
        } else if (code == 100104) {
            String message = ctx.getResources().getString(R.string.remind_driving_expire);
            (new CommonDialog.Builder(ctx)).message(message)
                    .leftText("取消", null)
                    .rightText("去提交", new EventCallback() {
                        @Override
                        public void onEvent() {
                            ctx.startActivity(new Intent(getContext(), AuthorizeDriverActivity.class));
                        }
                    }).build().show();
        } else if(code == 100020) {
            String message = ctx.getResources().getString(R.string.remind_short_baozhengjin_buzu);
            (new CommonDialog.Builder(ctx)).message(message)
                    .leftText("取消", null)
                    .rightText("去交纳", new EventCallback() {
                        @Override
                        public void onEvent() {
                            Intent intent = new Intent(getContext(), CommentWebviewActivity.class);
                            intent.putExtra("url", "https://h5.app.example/app/main/#/wallet/deposit-share?from=main_card");
                            ctx.startActivity(intent);
                        }
                    }).build().show();
        } else if(code == 603005) {
            String message = ctx.getResources().getString(R.string.remind_current_has_order);
            (new CommonDialog.Builder(ctx)).message(message)
                    .bottomText("我知道了", null).build().show();
        } else if(code == 603007) {
            (new CommonDialog.Builder(ctx)).message("今日的3次预定次数已用完，暂不可用车")
                    .bottomText("我知道了", null).build().show();
        } else if(code == 601003) {
            (new CommonDialog.Builder(ctx)).message("可能是因为网络等故障车辆已离线，请重试")
                    .leftText("取消", null)
                    .rightText("重试", new EventCallback() {
                        @Override
                        public void onEvent() {
                            // Retry calls subscribe again, so the request is rebuilt from the
                            // current selections and location.
                            subscribe();
                        }
                    }).build().show();
        } else if(code == 602007) {
            (new CommonDialog.Builder(ctx)).message("该取车网点被禁用，请选择其他网点")
                    .bottomText("确定", null).build().show();
        } else if(code == 602008) {
            (new CommonDialog.Builder(ctx)).message("该还车网点被禁用，请选择其他网点")
                    .bottomText("确定", null).build().show();
        } else if (code == 100102) {
            String message = ctx.getResources().getString(R.string.remind_authority_checking);
            (new CommonDialog.Builder(ctx)).message(message)
                    .bottomText("我知道了", null).build().show();
        } else if (code == 100103) {
            // Unlike the other authorization prompt, this button starts no activity itself; it
            // posts CheckUserStatusEvent for another subscriber to handle.
            String message = ctx.getResources().getString(R.string.remind_authority_not_pass);
            (new CommonDialog.Builder(ctx)).message(message)
                    .leftText("取消", null)
                    .rightText("去认证", new EventCallback() {
                        @Override
                        public void onEvent() {
                            //去认证
                            EventBus.getDefault().post(new CheckUserStatusEvent());
                        }
                    }).build().show();
        } else if(code == 100105) {
            // Code 100105 and any unlisted code both toast StringUtil's formatted version of the
            // server message.
            String format = StringUtil.formatMessage(errorMsg);
            Toast.makeText(getContext(), format, Toast.LENGTH_SHORT).show();
        } else if(code == 603010) {
            (new CommonDialog.Builder(ctx))
                    .message(errorMsg)
                    .leftText("暂不用车", null)
                    .rightText("去处理", new EventCallback() {
                        @Override
                        public void onEvent() {
                            Intent intent = new Intent(getContext(), CommentWebviewActivity.class);
                            intent.putExtra("url", "https://h5.app.example/app/main/#/violation");
                            ctx.startActivity(intent);
                        }
                    })
                    .show();
        } else {
            String format = StringUtil.formatMessage(errorMsg);
            Toast.makeText(getContext(), format, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewEvent(SendPreviewEvent event) {
        // The event position indexes mPreviewList, so it must come from the adapter built on this
        // same list.
        TimeShareSubscribePreview.RentFee item = mPreviewList.get(event.getPosition());
        // Type 0 shows the fee's description and type 1 toggles its selection; any other type is
        // ignored.
        if(event.getType() == 0) {
            //点击说明
            (new CommonDialog.Builder(ctx)).message(item.getDesc())
                    .bottomText("我知道了", null).build().show();
            // The tracking call is made only for the fee with this exact name.
            if(item.getName().equals("还车服务费")) {
                TimeShareTracker.trackTimeShareReturnCarPrice(getContext());
            }
        } else if(event.getType() == 1) {
            //点击勾选
            item.setLocalSelect(!item.isLocalSelect());
            // The toggled flag lives on the shared item, so subscribe picks it up later without
            // extra state.
            mPreviewAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPackageEvent(SendPackageEvent event) {
        // The package description is passed to the web view screen as HTML content under html_code
        // rather than as a URL.
        String htmlCode = event.getDesc();
        Intent intent = new Intent(ctx, CommentWebviewActivity.class);
        intent.putExtra("html_code", htmlCode);
        ctx.startActivity(intent);
    }

    @Override
    public void show() {
        super.show();
        // Registering on show, guarded against double registration, lets both @Subscribe handlers
        // receive events only while the dialog is visible.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering here covers the close buttons and a successful booking, since all of them
        // go through dismiss.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getContext());
        }
        // Hides an already visible loading dialog before showing it again, so repeated subscribe
        // taps reuse one instance.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog.show();
    }

    private void dismissLoading() {
        // Does nothing if showLoading has never run.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
