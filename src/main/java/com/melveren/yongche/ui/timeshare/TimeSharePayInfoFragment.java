/*
 * Shows the amount due on a time-share order and sends its payment request. The order comes from
 * the arguments or, after recreation, from the saved state. `renderOrderInfo` may replace it at
 * any time, and it is drawn once the view exists. Both the fee-detail launch and `pay` read the
 * current order. A successful `pay` ends by posting an EventBus command rather than updating this
 * screen.
 */
package com.melveren.yongche.ui.timeshare;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melveren.yongche.R;
import com.melveren.yongche.message.TimeShareOrderCommand;
import com.melveren.yongche.model.BaseCallback;
import com.melveren.yongche.model.TimeShareModel;
import com.melveren.yongche.model.request.TimeShareOrderSnRequest;
import com.melveren.yongche.model.response.TimeShareOrderInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * Payment of a returned time-share order: the amount due and "确认支付", which asks the server to
 * pay the order (TimeShareModel.pay). The screen never treats the order as paid itself: after the
 * call it has the order loaded again and the detail screen shows whatever state the server
 * reports. The tip icon opens the fee details; the package bar (hidden while there is no package
 * offer) can be closed or declined.
 */
public class TimeSharePayInfoFragment extends TSBaseFragment {

    /**
     * Single copy of the order for drawing, fee details and payment; kept across recreation by
     * `onSaveInstanceState`.
     */
    private TimeShareOrderInfo orderInfo;
    private TextView tvPayMoney;
    private View llPackage;
    private Unbinder unbinder;

    public static TimeSharePayInfoFragment newInstance(TimeShareOrderInfo orderInfo) {
        TimeSharePayInfoFragment fragment = new TimeSharePayInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_BEAN, orderInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments because `renderOrderInfo` may have swapped in a
        // newer order after creation, and only the saved copy holds it.
        if (savedInstanceState != null) {
            orderInfo = savedInstanceState.getParcelable(KEY_BEAN);
        } else if (getArguments() != null) {
            orderInfo = getArguments().getParcelable(KEY_BEAN);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (orderInfo != null) {
            outState.putParcelable(KEY_BEAN, orderInfo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_share_pay_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        tvPayMoney = (TextView) view.findViewById(R.id.tvPayMoney);
        llPackage = view.findViewById(R.id.llPackage);
        view.findViewById(R.id.tvPayNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        // `renderOrderInfo` may have been called before the view existed, when `tvPayMoney` was
        // still null and nothing was drawn, so the stored order is drawn here.
        if (orderInfo != null) {
            renderOrderInfo(orderInfo);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so that a second `onDestroyView` does not unbind again.
            unbinder = null;
        }
    }

    @Override
    public void renderOrderInfo(TimeShareOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        if (tvPayMoney != null) {
            // With a pay money of 12.5 this shows "待支付 12.50元"; `Locale.CHINA` keeps the decimal
            // point a dot whatever the device locale.
            tvPayMoney.setText(String.format(Locale.CHINA, "待支付 %.2f元", orderInfo.getPayMoney()));
        }
    }

    void ivOrderTip() {
        if (orderInfo == null) {
            return;
        }
        // The fee-detail screen receives the order sn, car genre id and order status code of the
        // current order.
        Intent intent = new Intent(getContext(), FeeDetailActivity.class);
        intent.putExtra(FeeDetailActivity.INTENT_ORDER_SN, orderInfo.getOrderSn());
        intent.putExtra(FeeDetailActivity.INTENT_CAR_GENRE_ID, orderInfo.getCarGenreId());
        intent.putExtra(FeeDetailActivity.INTENT_ORDER_STATUS, orderInfo.getOrderStatusCode());
        startActivity(intent);
    }

    void closePackage() {
        llPackage.setVisibility(View.GONE);
    }

    void unJoinPackage() {
        llPackage.setVisibility(View.GONE);
    }

    private void pay() {
        if (orderInfo == null) {
            showToast("订单详情为空！");
            return;
        }
        // The loading indicator is dismissed in both callbacks, so it stays up until the server
        // answers.
        showLoading();
        TimeShareOrderSnRequest request = new TimeShareOrderSnRequest();
        request.setOrderSn(orderInfo.getOrderSn());
        TimeShareModel.getInstance().pay(request, new BaseCallback() {
            @Override
            public void success() {
                dismissLoading();
                // The command carries only the order sn, with null as its second value;
                // `orderInfo` is left unchanged here, so the shown amount updates only through
                // whatever handles the command.
                EventBus.getDefault().post(new TimeShareOrderCommand(orderInfo.getOrderSn(), null));
            }

            @Override
            public void error(int code, String error) {
                dismissLoading();
                // On failure the order is left as it was, so the person can press pay again.
                showToast(error);
            }
        });
    }
}
