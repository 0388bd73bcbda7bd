/*
 * Shows a reserved car's plate number, network name and countdown for a short-time reservation,
 * and lets the user cancel it or search for the car. newInstance puts the reservation into the
 * arguments, initView reads it back, initContent binds the views, and loadLazyData fills them and
 * starts the countdown. setSubscribeOrder can later swap in a reservation with another id.
 * Cancelling goes through OrderModel and searching through CarModel; searching, starting a rental
 * and the countdown ending each post EventBus events, while rental results arrive through
 * pinResultMessage between onStart and onStop.
 */
package com.melveren.yongche.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.listener.DialogButtonListener;
import com.melveren.yongche.dialog.TipLeftRightDialog;
import com.melveren.yongche.presenter.main.SubscribePresenter;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.message.PinEvent;
import com.melveren.yongche.message.PinShortTimeResultEvent;
import com.melveren.yongche.model.CarModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.request.AddUserOrderReq;
import com.melveren.yongche.model.request.Seek_carRequest;
import com.melveren.yongche.model.request.Seek_carResponse;
import com.melveren.yongche.model.response.CustomHeightBean;
import com.melveren.yongche.model.response.SubscribeOrderInfo;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.ui.main.view.SubscribeView2;
import com.melveren.yongche.widgets.TimerTaskTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @类描述：预约车辆信息fragment
 */
@Deprecated
public class ShortTimeSubscribeFragment extends BaseFragment implements View.OnClickListener, SubscribeView2 {
    /**
     * Argument key that newInstance writes and initView reads. Both sides must use the same
     * key.
     */
    private static final String PARAM_BEAN = "parambean";
    private TipLeftRightDialog confirmDialog;//提示弹窗
    private TextView networkNameView, carNumberView;//网点TV,车牌号TV
    private TimerTaskTextView timerView;
    /**
     * Attached to timerView in initContent; it is the only timer listener this class sets.
     */
    private TimerStopListener timerListener = new TimerStopListener();
    private SubscribeOrderInfo subscribeOrder;//预约bean对象
    /**
     * Created during field initialization with this fragment as its SubscribeView2, so it exists
     * before any lifecycle callback runs.
     */
    private SubscribePresenter presenter = new SubscribePresenter(this);

    /**
     * 获取ShortTimeSubscribeFragment实例对象
     */
    public static ShortTimeSubscribeFragment newInstance(SubscribeOrderInfo subscribeOrder) {
        ShortTimeSubscribeFragment longRentFragment = new ShortTimeSubscribeFragment();
        Bundle bundle = new Bundle();
        // The order travels in the arguments bundle so that initView can read it back under the
        // same key.
        bundle.putParcelable(PARAM_BEAN, subscribeOrder);
        longRentFragment.setArguments(bundle);
        return longRentFragment;
    }

    @Override
    protected void initView() {
        // Without arguments subscribeOrder stays null, and loadLazyData then blanks both texts and
        // starts no timer.
        if (getArguments() != null) {
            subscribeOrder = (SubscribeOrderInfo) getArguments().getParcelable(PARAM_BEAN);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yuyuecarinfo;
    }

    @Override
    protected void initContent() {
        // loadLazyData uses these views without null checks, so it must not run before they are
        // bound here.
        timerView = (TimerTaskTextView) findView(R.id.time);
        carNumberView = (TextView) findView(R.id.name);
        networkNameView = (TextView) findView(R.id.address);
        timerView.setTimerListener(timerListener);
    }

    @Override
    protected void loadLazyData() {
        if (subscribeOrder != null) {
            //设置车牌号
            String carNumber = subscribeOrder.getCarNumber();
            // Null or empty values are shown as empty text, so a reload through setSubscribeOrder
            // clears text left by the previous reservation.
            if (!TextUtils.isEmpty(carNumber)) {
                carNumberView.setText(carNumber);
            } else {
                carNumberView.setText("");
            }

            //设置网点名称
            String networkName = subscribeOrder.getNetworkName();
            if (!TextUtils.isEmpty(networkName)) {
                networkNameView.setText(networkName);
            } else {
                networkNameView.setText("");
            }

            //设置预约定时器
            timerView.startTimer(subscribeOrder.getSubscribeOrderExpire());
        } else {
            // With no reservation only the texts are cleared; the timer is neither started nor
            // stopped.
            carNumberView.setText("");
            networkNameView.setText("");
        }
    }

    //设置监听
    @Override
    protected void initListeners() {
        findView(R.id.quxiao).setOnClickListener(this);
        findView(R.id.search_car).setOnClickListener(this);
        // Returning true consumes every touch on this layout, so taps on it go no further.
        findView(R.id.framelayout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * 设置预约数据
     */
    public void setSubscribeOrder(SubscribeOrderInfo subscribeOrder) {
        // Null is ignored, and so is an order whose id equals the current one, which leaves a
        // running countdown untouched. The current order's getId() must be non-null, or equals
        // throws.
        if (subscribeOrder != null) {
            //只在预约数据不对等的时候才重新设置并初始化数据
            if (this.subscribeOrder == null || !this.subscribeOrder.getId().equals(subscribeOrder.getId())) {
                this.subscribeOrder = subscribeOrder;
                loadLazyData();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so pinResultMessage only receives results
        // posted while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both values are seconds, because TimerStopListener.stop saves millis / 1000. A stored 0
        // counts as no recorded stop. Example: with a stop saved at 1000, a resume at 1006 gives
        // 1006 > 1005 and the timer is stopped; a resume at 1005 leaves it running.
        long currentTime = System.currentTimeMillis() / 1000;
        long stopTime = PrefsUtil.getLong("FENSHI_STOP_TIME");
        if (stopTime != 0 && currentTime > (stopTime + 5) && timerView != null) {
            timerView.stopTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timerView is still null if initContent never ran, which is why it is checked here.
        if (timerView != null) {
            timerView.stopTimer();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quxiao:
                // Type 1 matches the case in onRightClick that calls cancelSubscribe; case 0 there
                // posts a rental request instead.
                showConfirmDialog("温馨提示", "每日最多可预约3次，确定取消预约吗？", 1);
                break;
            case R.id.search_car:
                seekCar();
                break;
        }
    }


    /**
     * 发起用车请求
     */
    public void pinCar() {
        postPinRequest();
    }

    /**
     * 取消预约车辆
     */
    private void cancelSubscribe() {
        // The loading indicator shown here is dismissed on both the success and the error path.
        showLoading();
        // subscribeOrder must be non-null here, as in postPinRequest and seekCar.
        OrderModel.getInstance().cancelSubscribe(subscribeOrder.getId(), new ModelCallBack() {
            @Override
            public void success(@NonNull Object obj) {
                // The success payload is cast to String, so a payload of another type throws
                // ClassCastException.
                String orderId = (String) obj;
                handleCancelSuccess(orderId);
            }

            public void handleCancelSuccess(@NonNull String orderId) {
                dismissLoading();
                // On success only the countdown is stopped; the returned order id is not used.
                timerView.stopTimer();
            }

            @Override
            public void error(int errorNo, String strMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * 发送用车请求
     */
    private void postPinRequest() {
        // Builds the rental request from the current reservation and posts it inside a PinEvent of
        // type 1 rather than calling a model; the result is handled by whatever subscribes to
        // PinEvent.
        AddUserOrderReq request = new AddUserOrderReq();
        request.setCar_id(subscribeOrder.getCarId());
        request.setSubscribe_order_id(subscribeOrder.getId());
        request.setNetwork_id(subscribeOrder.getNetworkId());
        request.setUse_car_type(0);
        PinEvent event = new PinEvent(1);
        event.setShortRequest(request);
        EventBus.getDefault().post(event);
    }

    //显示提示弹框
    private void showConfirmDialog(String title, String message, int type) {
        // Each call creates a new dialog and overwrites confirmDialog; the listener dismisses
        // whatever confirmDialog refers to when the button is clicked.
        confirmDialog = new TipLeftRightDialog(getActivity(), title, message, type);
        confirmDialog.setDialogInterface("取消", "确定", new DialogButtonListener() {
            @Override
            public void onRightClick(int flag, Object obj) {
                // The dialog is dismissed first, so it is closed whichever action follows.
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                switch (flag) {
                    case 0:
                        postPinRequest();
                        break;
                    case 1:
                        cancelSubscribe();
                        break;
                }
            }

            @Override
            public void onLeftClick(int index, Object obj) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * 搜索车
     */
    private void seekCar() {
        Seek_carRequest request = new Seek_carRequest();
        request.car_id = subscribeOrder.getCarId();
        request.type = 1;
        // Dismissed in both success and error, as with cancelling.
        showLoading();
        CarModel.getInstance().seekCar(request, new ModelCallBack() {
            @Override
            public void success(@NonNull Object obj) {
                Seek_carResponse seekCarResponse = (Seek_carResponse) obj;
                handleSeekResponse(seekCarResponse);
            }

            public void handleSeekResponse(@NonNull Seek_carResponse seekCarResponse) {
                dismissLoading();
                // The response's type is reset to 0 before this same object is posted as
                // data-change id 11.
                seekCarResponse.type = 0;
                MainDataChangeEvent ev = new MainDataChangeEvent(11, seekCarResponse);
                EventBus.getDefault().post(ev);
            }

            @Override
            public void error(int errorNo, String strMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * 用车结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pinResultMessage(PinShortTimeResultEvent event) {
        // Only a successful result stops the countdown; a failed one leaves it running.
        if (event.isOk()) {
            timerView.stopTimer();
        }
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    private class TimerStopListener implements TimerTaskTextView.TimerListener {
        @Override
        public void start() {
        }

        @Override
        public void stop() {
            // When the countdown ends, posts data-change id 9 with a CustomHeightBean flagged 2,
            // then records the stop time.
            CustomHeightBean customHeightBean = new CustomHeightBean();
            customHeightBean.flag = 2;
            EventBus.getDefault().post(new MainDataChangeEvent(9, customHeightBean));
            // Stored in seconds to match the currentTime that onResume compares against.
            PrefsUtil.put("FENSHI_STOP_TIME", System.currentTimeMillis() / 1000);
        }
    }
}
