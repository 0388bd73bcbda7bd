/*
 * Shows a reserved time-share order and lets the user make its car honk or open it. The order bean
 * arrives through newInstance's arguments and is kept across recreation by onSaveInstanceState. It
 * is drawn in onCreateView once the views exist, and renderOrderInfo may later supply a newer
 * bean, which is only stored while the views are not yet inflated. Rendering starts a per-second
 * countdown that onDestroyView cancels. Both car actions go through TimeShareModel, and a reload
 * is requested by posting a TimeShareOrderCommand on the default EventBus.
 */
package com.melveren.yongche.ui.timeshare;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melveren.yongche.callback.EventCallback;
import com.melveren.yongche.R;
import com.melveren.yongche.message.TimeShareOrderCommand;
import com.melveren.yongche.model.BaseCallback;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.TimeShareModel;
import com.melveren.yongche.model.request.TSHandCarRequest;
import com.melveren.yongche.model.response.CarPin;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.model.response.TimeShareOrderInfo;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.ZhidouD1Dialog;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * Reserved time-share order ("subscribed"): the car, the take station and the time left of the
 * reservation. The user can make the car honk, or open it, which starts the rent; after a
 * successful unlock, or when the reservation time is up, the order is loaded again so the detail
 * screen shows its new state.
 */
public class TimeShareSubscribeFragment extends TSBaseFragment implements View.OnClickListener {

    /**
     * The order being shown. It is null until arguments or saved state provide one, and every
     * click is refused while it is null.
     */
    private TimeShareOrderInfo orderInfo;
    private ImageView ivCarImg;
    private TextView tvCarNumber, tvCarModel, tvSocAndRemainMileage, tvTakeStation, tvCountDown;
    /**
     * The live reservation timer, or null when none runs; startCountDown always cancels the old
     * one first, so only one timer ticks.
     */
    private CountDownTimer countDownTimer;

    /**
     * Stores the order under KEY_BEAN so onCreate can read it back, both on first creation and
     * when the system recreates the fragment.
     */
    public static TimeShareSubscribeFragment newInstance(TimeShareOrderInfo orderInfo) {
        TimeShareSubscribeFragment fragment = new TimeShareSubscribeFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_BEAN, orderInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments because renderOrderInfo may have replaced the bean
        // after creation, and onSaveInstanceState stores that newer bean.
        if (savedInstanceState != null) {
            orderInfo = savedInstanceState.getParcelable(KEY_BEAN);
        } else if (getArguments() != null) {
            orderInfo = getArguments().getParcelable(KEY_BEAN);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written when no order is known, so onCreate then falls back to the arguments.
        if (orderInfo != null) {
            outState.putParcelable(KEY_BEAN, orderInfo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_share_subscribe, container, false);
        ivCarImg = (ImageView) view.findViewById(R.id.ivCarImg);
        tvCarNumber = (TextView) view.findViewById(R.id.tvCarNumber);
        tvCarModel = (TextView) view.findViewById(R.id.tvCarModel);
        tvSocAndRemainMileage = (TextView) view.findViewById(R.id.tvSocAndRemainMileage);
        tvTakeStation = (TextView) view.findViewById(R.id.tvTakeStation);
        tvCountDown = (TextView) view.findViewById(R.id.tvCountDown);
        view.findViewById(R.id.tvFindCar).setOnClickListener(this);
        view.findViewById(R.id.tvUnlock).setOnClickListener(this);
        // A bean handed to renderOrderInfo before the views existed was kept, and it is drawn
        // here.
        if (orderInfo != null) {
            renderOrderInfo(orderInfo);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so its ticks no longer write to views that are gone, and its onFinish
        // cannot post a reload after the screen is left.
        cancelCountDown();
    }

    @Override
    public void renderOrderInfo(TimeShareOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        // The views are null before onCreateView, so only the bean is kept and onCreateView draws
        // it.
        if (tvCarNumber == null) {
            return;
        }
        Glide.with(this).load(orderInfo.getCarGenreImg()).placeholder(R.drawable.car_placeholder).into(ivCarImg);
        tvCarNumber.setText(StringUtil.nonNull(orderInfo.getCarNumber()));
        tvCarModel.setText(StringUtil.nonNull(orderInfo.getCarGenreName()) + "·" + orderInfo.getCarSeat() + "座");
        // The values are cast to int, which truncates them: 87.6 and 152.9 show as 87 and 152. The
        // doubled percent sign prints one literal %.
        tvSocAndRemainMileage.setText(String.format(Locale.CHINA, "电量%d%%  续航%dkm",
                (int) orderInfo.getSoc(), (int) orderInfo.getRemainMileage()));
        NetworkInfo take = orderInfo.getTakeStation();
        // When there is no take station, only the label is shown.
        tvTakeStation.setText("取车网点：" + (take != null ? StringUtil.nonNull(take.getName()) : ""));
        // The expiry is taken as seconds left, because startCountDown multiplies it by 1000.
        startCountDown(orderInfo.getSubscribeOrderExpire());
    }

    /**
     * Counts the reservation's remaining seconds down; at zero the order is loaded again.
     */
    private void startCountDown(long seconds) {
        // Each render restarts the countdown from the fresh value instead of stacking timers.
        cancelCountDown();
        // Zero or a negative value means the reservation has already expired; the timeout text is
        // shown, but no reload is posted here, unlike onFinish.
        if (seconds <= 0) {
            tvCountDown.setText("预定已超时");
            return;
        }
        // The timer ticks every second. The total is seconds times 1000, computed as a long so
        // large values cannot overflow an int.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, split into minutes and seconds: 125000 ms gives 125 s, shown
                // as 02:05. Minutes are not capped at 59, so 3700 s reads 61:40.
                long left = millisUntilFinished / 1000L;
                tvCountDown.setText(String.format(Locale.CHINA, "预定剩余 %02d:%02d", left / 60, left % 60));
            }

            @Override
            public void onFinish() {
                tvCountDown.setText("预定已超时");
                // Asks for the order again so the screen can move on from the expired reservation.
                reloadOrder();
            }
        }.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The EventBus subscriber of TimeShareOrderCommand does the loading, given the order number
     * and null. Nothing is posted when no order is known.
     */
    private void reloadOrder() {
        if (orderInfo != null) {
            EventBus.getDefault().post(new TimeShareOrderCommand(orderInfo.getOrderSn(), null));
        }
    }

    @Override
    public void onClick(View v) {
        // This guard covers both buttons, since findCar and unlock read orderInfo without checking
        // it.
        if (orderInfo == null) {
            showToast("订单详情为空！");
        } else if (v.getId() == R.id.tvFindCar) {
            findCar();
        } else if (v.getId() == R.id.tvUnlock) {
            unlock();
        }
    }

    /**
     * Asks the car to signal through carOperatorFind. The loading indicator is dismissed on both
     * success and error.
     */
    private void findCar() {
        showLoading();
        TSHandCarRequest request = new TSHandCarRequest();
        request.setCarSn(orderInfo.getCarSn());
        TimeShareModel.getInstance().carOperatorFind(request, new BaseCallback() {
            @Override
            public void success() {
                dismissLoading();
                // Finding the car leaves the order unchanged, so no reload action is given to the
                // dialog.
                new CommonDialog.Builder(getActivity())
                        .message("寻车成功")
                        .bottomText("我知道了", null)
                        .build()
                        .show();
            }

            @Override
            public void error(int code, String error) {
                dismissLoading();
                showToast(error);
            }
        });
    }

    /**
     * Opens the car through carOperatorUnlock. Its CarPin answer may carry a PIN the user has to
     * enter.
     */
    private void unlock() {
        showLoading();
        TSHandCarRequest request = new TSHandCarRequest();
        request.setCarSn(orderInfo.getCarSn());
        TimeShareModel.getInstance().carOperatorUnlock(request, new ModelCallBack<CarPin>() {
            @Override
            public void success(CarPin response) {
                dismissLoading();
                // The order is now in use; loading it again switches the detail screen over.
                EventCallback reload = new EventCallback() {
                    @Override
                    public void onEvent() {
                        reloadOrder();
                    }
                };
                // The PIN dialog is used only when the order needs a user PIN and the answer has a
                // non-empty one; otherwise a plain success dialog is shown. Both dialogs get the
                // same reload callback.
                if (orderInfo.isNeedUserPin() && response != null && !TextUtils.isEmpty(response.getUserPin())) {
                    new ZhidouD1Dialog(getContext(), response.getUserPin(), reload).show();
                } else {
                    new CommonDialog.Builder(getActivity())
                            .message("开门成功")
                            .bottomText("我知道了", reload)
                            .build()
                            .show();
                }
            }

            @Override
            public void error(int code, String error) {
                dismissLoading();
                // No reload is passed on failure, so the screen keeps the reserved order. A fixed
                // message is shown instead of the error text that findCar displays.
                new CommonDialog.Builder(getActivity())
                        .message("开门失败，请稍后重试")
                        .bottomText("我知道了", null)
                        .build()
                        .show();
            }
        });
    }
}
