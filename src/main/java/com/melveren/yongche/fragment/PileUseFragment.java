/*
 * Shows the progress of one charging order and lets the user stop it. After setStartCharge
 * supplies the order, loadLazyData gives a countdown timer a tick listener whose ticks request
 * that order's status. handleChargingStatus fills the views from each reply and decides whether
 * polling goes on, by cancelling the timer and setting stopped. Lifecycle callbacks pause and
 * resume the timer, and onResume skips it once stopped is set or no user is signed in. Charging
 * ends when the server reports status 2 or a confirmed stop request succeeds; either way the order
 * detail screen opens and resetPanel posts a reset event through EventBus.
 */
package com.melveren.yongche.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.listener.ConfirmListener;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.model.ChargingPileModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.Charing_statingRequest;
import com.melveren.yongche.model.request.Stop_chargeRequest;
import com.melveren.yongche.model.response.AppConfig;
import com.melveren.yongche.model.response.CustomHeightBean;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.ResponseCharingStating;
import com.melveren.yongche.model.response.ResponseStartCharge;
import com.melveren.yongche.tools.CountDownTimer;
import com.melveren.yongche.tools.DateUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.authority.SignInActivity;
import com.melveren.yongche.ui.charging.PileOrderDetailActivity;
import com.melveren.yongche.widgets.TipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 充电进度界面
 */
public class PileUseFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout layoutContainer;
    private LinearLayout bottomLayout;
    private TextView nameView;
    private TextView socView;
    private TextView timeView;
    private TextView moneyView;
    private TextView finishButton;
    private TextView pileNumberView;

    /**
     * Created in initContent, so onPause, onDestroyView and onResume rely on initContent having
     * run first. Its tick listener is attached later, in loadLazyData.
     */
    private CountDownTimer pollingTimer;
    /**
     * Set once polling should end for this screen: sign-out, an error code, status 3, or a reset.
     * onResume checks it so that returning to the screen does not restart polling. Nothing here
     * sets it back to false.
     */
    private boolean stopped = false;

    @Override
    public void onPause() {
        super.onPause();
        pollingTimer.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pollingTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        if ((MainAppcation.getInstance().getCurrentUser() != null) && !stopped) {
            pollingTimer.start();
        }
    }

    ResponseStartCharge startCharge;

    /**
     * Must be called before loadLazyData, which reads orderNo from this object to build the status
     * request.
     */
    public void setStartCharge(ResponseStartCharge responseStartCharge) {
        this.startCharge = responseStartCharge;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pile_use;
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        // Reports the current heights of the two layouts with flag 0 under event code 9;
        // resetPanel posts the same code with flag -2. getHeight returns 0 for a view that has not
        // been laid out yet.
        CustomHeightBean customHeightBean = new CustomHeightBean();
        customHeightBean.ExitOffset = layoutContainer.getHeight();
        customHeightBean.MaxOffset = bottomLayout.getHeight();
        customHeightBean.flag = 0;
        EventBus.getDefault().post(new MainDataChangeEvent(9, customHeightBean));
    }

    @Override
    public void initContent() {
        layoutContainer = (LinearLayout) findView(R.id.layout);
        bottomLayout = (LinearLayout) findView(R.id.bottom);
        nameView = (TextView) findView(R.id.name);
        socView = (TextView) findView(R.id.Soc);
        timeView = (TextView) findView(R.id.time);
        moneyView = (TextView) findView(R.id.money);
        finishButton = (TextView) findView(R.id.finishbtn);
        pileNumberView = (TextView) findView(R.id.charging_pile_number);
        // Poll interval in seconds: 30, unless the app config gives a positive value. The timer
        // runs for two intervals, so with the default it runs 60000 ms in total with 30000 ms
        // between ticks.
        int timeSeconds = 30;
        AppConfig appConfig =  MainAppcation.getInstance().getAppConfig();
        if(null != appConfig && appConfig.getRequestShortOrderMoneySecond() > 0){
            timeSeconds = appConfig.getRequestShortOrderMoneySecond();
        }
        pollingTimer = new CountDownTimer(2*timeSeconds * 1000, timeSeconds * 1000);
    }

    @Override
    public void loadLazyData() {
        if (loadingDialog != null)
            loadingDialog.setBackKeyDownIsDismiss(false);
        // Built once here and reused by every tick, so each poll asks about the same order.
        statingRequest = new Charing_statingRequest();
        statingRequest.setOrderNo(startCharge.orderNo);
        pollingTimer.setTickListener(new CountDownTimer.TickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                ChargingPileModel.getInstance().chargingStating(statingRequest, new ModelCallBack<DataResp>() {
                    @Override
                    public void success(DataResp dataResp) {
                        handleResult(dataResp);
                    }

                    // A failed request only hides the loading dialog. The timer keeps running, so
                    // the next tick retries.
                    @Override
                    public void error(int errorCode, String errorMessage) {
                        dismissLoading();
                    }

                    public void handleResult(DataResp<String> response) {
                        dismissLoading();
                        handleChargingStatus(response);
                    }
                });
            }

            @Override
            public void onFinish() {
                // Restarting on finish turns the fixed-length countdown into an endless poll that
                // ends only through cancel.
                pollingTimer.cancel();
                pollingTimer.start();
            }
        });
        loadingDialog.show();
        pollingTimer.start();
    }

    ResponseCharingStating chargingStatus;
    Charing_statingRequest statingRequest;

    private void handleChargingStatus(DataResp<String> response) {
        // Error code -999 signs the user out. Code 0 carries the status data. -1 and any other
        // code stop polling and show the server message.
        switch (response.getErrCode()) {
            case -999:
                pollingTimer.cancel();
                stopped = true;
                //重新登录
                MainAppcation.getInstance().clearUser();
                // The check avoids stacking a second sign-in screen when more than one reply
                // reports -999.
                if (!MainAppcation.getInstance().hasActivity(SignInActivity.class)) {
                    Intent intent = new Intent(MainAppcation.getInstance(), SignInActivity.class);
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an activity; CLEAR_TASK drops the activities already in
                    // the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MainAppcation.getInstance().startActivity(intent);
                }
                break;
            case -1:
                pollingTimer.cancel();
                stopped = true;
                AppUtils.showToast(response.getErrMsg());
                break;
            case 0:
                chargingStatus = JSON.parseObject(response.getData(),
                        ResponseCharingStating.class);
                nameView.setText(chargingStatus.charging_pile_network_name);
                socView.setText(chargingStatus.Soc + "度");
                // CharginTime is divided by 60 before formatting; for example, 3600 becomes 60.
                timeView.setText(DateUtils.formatDuration(chargingStatus.CharginTime / 60));
                moneyView.setText(chargingStatus.TotalMoney + "元");
                pileNumberView.setText(chargingStatus.charging_pile_number);
                // Status 2 ends the session through the detail screen. 3 stops polling and shows
                // statusDesc. 4 shows statusDesc but keeps polling. Any other status only
                // refreshes the views.
                switch (chargingStatus.status) {
                    case 2:// 充电结束
                        Intent intent = new Intent(MainAppcation.getInstance(), PileOrderDetailActivity.class);
                        intent.putExtra("orderId", chargingStatus.orderNo);
                        intent.putExtra("status", true);
                        startActivity(intent);
                        resetPanel();
                        break;
                    case 3:
                        pollingTimer.cancel();
                        stopped = true;
                        AppUtils.showToast(chargingStatus.statusDesc);
                        break;
                    case 4:
                        AppUtils.showToast(chargingStatus.statusDesc);
                        break;
                }
                break;
            default:
                pollingTimer.cancel();
                stopped = true;
                AppUtils.showToast(response.getErrMsg());
                break;
        }
    }

    @Override
    public void initListeners() {
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finishbtn:
                // 停止充电
                if (chargingStatus != null) {
                    new TipDialog(getActivity(), "温馨提示", "立即结束充电吗?", new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Stop_chargeRequest stopChargeRequest = new Stop_chargeRequest();
                            stopChargeRequest.setOrderNo(chargingStatus.orderNo);
                            // The pile number shown in the panel is sent as the connector id.
                            stopChargeRequest.setConnectorId(chargingStatus.charging_pile_number);
                            showLoading();
                            ChargingPileModel.getInstance().stopCharge(stopChargeRequest, new ModelCallBack<String>() {
                                @Override
                                public void success(String msg) {
                                    handleStopResult(msg);
                                }

                                @Override
                                public void error(int errorCode, String errorMessage) {
                                    // On failure the panel stays as it is and polling is left
                                    // running, so the user can try again.
                                    AppUtils.showToast(errorMessage);
                                    dismissLoading();
                                }

                                public void handleStopResult(String msg) {
                                    dismissLoading();
                                    Intent intent = new Intent(MainAppcation.getInstance(), PileOrderDetailActivity.class);
                                    intent.putExtra("orderId", chargingStatus.orderNo);
                                    intent.putExtra("status", true);
                                    startActivity(intent);
                                    resetPanel();
                                }
                            });
                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * 重置面板
     */
    public void resetPanel() {
        // Cancelling the timer and setting stopped keep onResume from restarting polling when the
        // user comes back from the detail screen.
        pollingTimer.cancel();
        stopped = true;
        CustomHeightBean customHeightBean = new CustomHeightBean();
        customHeightBean.flag = -2;
        EventBus.getDefault().post(new MainDataChangeEvent(9, customHeightBean));
    }

}
