/*
 * Shows a locked time-share order: its return station, car details and a running fee that is
 * refreshed by polling. The order arrives as a parcelable argument and is restored from saved
 * state when the fragment is recreated. renderOrderInfo fills the fixed views from the order. A
 * CountDownHelper built in onCreateView is started in onStart and cancelled in onStop. Its tick
 * calls requestOrderFee, and a successful result is drawn by showOrderFee, while click handlers
 * open the fee detail, driving guide, casual-parking rules and return station screens.
 */
package com.melveren.yongche.ui.timeshare;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.yongche.R;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.TimeShareModel;
import com.melveren.yongche.model.request.TimeShareOrderSnRequest;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.model.response.TimeShareOrderFee;
import com.melveren.yongche.model.response.TimeShareOrderInfo;
import com.melveren.yongche.tools.CountDownHelper;
import com.melveren.yongche.tools.MoneyUtil;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.analytics.TimeShareTracker;
import com.melveren.yongche.ui.common.NetworkDetailActivity;
import com.melveren.yongche.webview.CommentWebviewActivity;

import java.util.Locale;

public class TimeShareLockOrderFragment extends TSBaseFragment {

    public static final String TAG = "TimeShareLockOrderFragm";

    @BindView(R.id.returnStation)
    LinearLayout returnStation;
    @BindView(R.id.ivStationCasual)
    ImageView ivStationCasual;
    @BindView(R.id.tvReturnStation)
    TextView tvReturnStation;
    @BindView(R.id.tvCarNumber)
    TextView tvCarNumber;
    @BindView(R.id.tvCarModel)
    TextView tvCarModel;
    @BindView(R.id.tvSocAndRemainMileage)
    TextView tvSocAndRemainMileage;
    @BindView(R.id.tvCurrentDays)
    TextView tvCurrentDays;
    @BindView(R.id.tvDaysUnit)
    TextView tvDaysUnit;
    @BindView(R.id.tvCurrentMinute)
    TextView tvCurrentMinute;
    @BindView(R.id.tvCurrentPrice)
    TextView tvCurrentPrice;
    /**
     * Started in onStart and cancelled in onStop; its listener is what drives fee polling, so the
     * fee only refreshes between those two calls.
     */
    CountDownHelper countDownTimer;

    /**
     * The current order, set in onCreate and replaced by each renderOrderInfo call. It stays null
     * when no argument was supplied, and then rendering and fee polling are skipped.
     */
    private TimeShareOrderInfo orderInfo;

    /**
     * Stores the order under "key_bean", the same key that onCreate and onSaveInstanceState use,
     * so a fragment recreated by the system finds its order again.
     */
    public static TimeShareLockOrderFragment newInstance(TimeShareOrderInfo orderInfo) {
        TimeShareLockOrderFragment tsOrderInfoFragment = new TimeShareLockOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_bean", orderInfo);
        tsOrderInfoFragment.setArguments(bundle);
        return tsOrderInfoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is checked before the arguments because renderOrderInfo may have replaced
        // the order after creation, and onSaveInstanceState stores that latest one.
        if (savedInstanceState != null) {
            orderInfo = savedInstanceState.getParcelable("key_bean");
        } else if (getArguments() != null) {
            orderInfo = getArguments().getParcelable("key_bean");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved without an order, which leaves onCreate to fall back to the arguments.
        if (orderInfo != null) {
            outState.putParcelable("key_bean", orderInfo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_share_lock_order, container, false);
        // Binding has to happen before renderOrderInfo, because it writes straight into the bound
        // views.
        ButterKnife.bind(this, view);
        if (orderInfo != null) {
            renderOrderInfo(orderInfo);
        }
        // The timer exists only once the view is built; onStart runs after onCreateView and is
        // where the timer is first started.
        countDownTimer = new CountDownHelper(60 * 1000, 30 * 1000);
        countDownTimer.setListener(new CountDownHelper.Listener() {
            @Override
            public void onTick() {
                // Each tick fetches the latest fee; without an order there is no order number to
                // ask for.
                if (orderInfo != null) {
                    requestOrderFee();
                }
            }

            @Override
            public void onFinish() {
                // Cancelling and restarting from onFinish keeps the polling going past a single
                // countdown instead of stopping when it ends.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.start();
                }
            }
        });
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here stops new fee requests while the fragment is not started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Stores the order first so that polling and the click handlers use the one last drawn. The
     * return station has three states: open (name plus detail icon), closed (closed notice, no
     * icon) and not set (notice plus right arrow). The tag on tvReturnStation records whether an
     * open station is shown.
     */
    @Override
    public void renderOrderInfo(TimeShareOrderInfo orderInfo) {
        this.orderInfo = orderInfo;

        NetworkInfo returnN = orderInfo.getReturnStation();
        if (returnN != null) {
            Boolean isOpen = returnN.getOpen();
            // A null open flag counts as closed.
            if (isOpen != null && isOpen) {
                tvReturnStation.setText(StringUtil.safeString(returnN.getName()));
                tvReturnStation.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.network_detail_icon), null);
                tvReturnStation.setTag(true);
            } else {
                tvReturnStation.setText("所选还车点已关闭");
                tvReturnStation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvReturnStation.setTag(false);
            }

            /*设置casual停车点标识*/
            String networkType = returnN.getTypeCode();
            // The constant is on the left of equals, so a null type code simply hides the marker.
            if ("casual".equals(networkType)) {
                ivStationCasual.setVisibility(View.VISIBLE);
            } else {
                ivStationCasual.setVisibility(View.GONE);
            }
        } else {
            tvReturnStation.setText("未设置还车网点");
            tvReturnStation.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right_into), null);
            tvReturnStation.setTag(false);
        }
        tvCarNumber.setText(StringUtil.safeString(orderInfo.getCarNumber()));
        // For example, genre name "A" with 5 seats gives "A·5座"; safeString guards the name, but
        // the seat count is appended as is.
        tvCarModel.setText(StringUtil.safeString(orderInfo.getCarGenreName()) + "·" + orderInfo.getCarSeat() + "座");
        // Mileage comes first with a km suffix, followed directly by the charge level; both are
        // formatted by MoneyUtil.
        tvSocAndRemainMileage.setText(MoneyUtil.formatNumber(orderInfo.getRemainMileage()) + "km" + MoneyUtil.formatNumber(orderInfo.getSoc()) + "%电量");
    }


    /**
     * Errors are dropped without a message; the next timer tick simply asks again.
     */
    final void requestOrderFee() {
        if (orderInfo != null) {
            TimeShareOrderSnRequest requestBean = new TimeShareOrderSnRequest();
            requestBean.setOrderSn(orderInfo.getOrderSn());
            TimeShareModel.getInstance().userOrderFee(requestBean, new ModelCallBack() {
                @Override
                public void success(Object o) {
                    // The model callback hands back an untyped object, which is cast to the fee
                    // type for this request.
                    showOrderFee((TimeShareOrderFee) o);
                }

                @Override
                public void error(int code, String msg) {
                    /*失败不做提示*/
                }
            });
        }
    }

    private void showOrderFee(TimeShareOrderFee response) {
        if (response != null) {
            response.getFeeItems();
            // The total is shown with two decimals under a Chinese locale, so the separator is a
            // dot; 12.5 becomes "12.50".
            tvCurrentPrice.setText(String.format(Locale.CHINA, "%.2f", response.getTotalAmount()));
            // Under a day only minutes show: days 0 and minutes 45 hide the day unit and display
            // "45", while days 1 and minutes 20 show "1" with its unit and then "20".
            if (response.getDays() <= 0) {
                tvDaysUnit.setVisibility(View.GONE);
                tvCurrentDays.setText("");
                tvCurrentMinute.setText(String.valueOf(response.getMinutes()));
            } else {
                tvDaysUnit.setVisibility(View.VISIBLE);
                tvCurrentDays.setText(String.valueOf(response.getDays()));
                tvCurrentMinute.setText(String.valueOf(response.getMinutes()));
            }
        }
    }

    @OnClick(R.id.ivStationCasual)
    void ivStationCasual() {
        Intent webViewIntent = new Intent(getContext(), CommentWebviewActivity.class);
        webViewIntent.putExtra("url", "https://h5.carshare.example/app/static/casual-rule/");
        startActivity(webViewIntent);
        TimeShareTracker.trackTimeShareOpenCasualStationRulePage(getContext());
    }


    @OnClick(R.id.fee)
    void feeDetail() {
        Intent feeDetailIntent = new Intent(getContext(), FeeDetailActivity.class);
        feeDetailIntent.putExtra("orderSn", orderInfo.getOrderSn());
        feeDetailIntent.putExtra("carGenreId", orderInfo.getCarGenreId());
        feeDetailIntent.putExtra("orderStatus", orderInfo.getOrderStatusCode());
        startActivity(feeDetailIntent);
    }

    @OnClick(R.id.drivingGuide)
    void drivingGuide() {
        if (orderInfo == null) {
            showToast("订单详情为空！");
        } else {
            Intent webViewIntent = new Intent(getContext(), CommentWebviewActivity.class);
            webViewIntent.putExtra("url", orderInfo.getDriverGuide());
            startActivity(webViewIntent);
        }
    }

    @OnClick(R.id.returnStation)
    void returnStationDetail() {
        if (orderInfo == null) {
            showToast("订单详情为空！");
        } else {
            NetworkInfo returnN = orderInfo.getReturnStation();
            if (returnN != null) {
                Boolean isOpen = returnN.getOpen();
                if (isOpen != null && isOpen) {
                    Intent intent = new Intent(getContext(), NetworkDetailActivity.class);
                    intent.putExtra(NetworkDetailActivity.INTENT_NETWORK_ID, returnN.getId());
                    startActivity(intent);
                }
            }
        }
    }
}
