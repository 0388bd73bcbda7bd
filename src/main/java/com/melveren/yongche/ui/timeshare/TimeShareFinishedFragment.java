/*
 * Displays a finished car order (car image, plate, model and seats, pick-up and return stations
 * and times, usage time, paid amount) and offers a fee breakdown, a service page and a comment
 * flow. The order travels as a Parcelable under "key_bean": newInstance puts it in the arguments,
 * onCreate reads it back from saved state or arguments, and onSaveInstanceState writes it out
 * again. onCreateView binds the views before rendering. renderOrderInfo can also be called later
 * with new data, which replaces the stored order. A tap on the comment area either fetches and
 * shows the existing comment or opens an input dialog that marks the order commented on success.
 */
package com.melveren.yongche.ui.timeshare;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melveren.yongche.callback.ResultCallback2;
import com.melveren.yongche.R;
import com.melveren.yongche.message.TimeShareOrderCommand;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.TimeShareModel;
import com.melveren.yongche.model.request.TimeShareOrderSnRequest;
import com.melveren.yongche.model.response.CommentInfo;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.model.response.TimeShareOrderInfo;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.tools.TimeFormatter;
import com.melveren.yongche.webview.CommentWebviewActivity;
import com.melveren.yongche.widgets.InputCommentDialog;
import com.melveren.yongche.widgets.ShowCommentDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * 已完成
 */
public class TimeShareFinishedFragment extends TSBaseFragment {
    public static final String TAG = "TimeShareFinishedFragme";
    @BindView(R.id.ivCarImg)
    ImageView ivCarImg;
    @BindView(R.id.tvCarNumber)
    TextView tvCarNumber;
    @BindView(R.id.tvCarModelSeat)
    TextView tvCarModelSeat;
    @BindView(R.id.tvTakeStation)
    TextView tvTakeStation;
    @BindView(R.id.tvTakeTime)
    TextView tvTakeTime;
    @BindView(R.id.tvReturnStation)
    TextView tvReturnStation;
    @BindView(R.id.tvReturnTime)
    TextView tvReturnTime;
    @BindView(R.id.tvMinute)
    TextView tvMinute;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.comment)
    FrameLayout commentLayout;
    private TimeShareOrderInfo orderInfo;

    /**
     * Stores the order under "key_bean", the same key that onCreate and onSaveInstanceState use,
     * so all three must stay in step.
     */
    public static TimeShareFinishedFragment newInstance(TimeShareOrderInfo orderInfo) {
        TimeShareFinishedFragment fragment = new TimeShareFinishedFragment();
        Bundle data = new Bundle();
        data.putParcelable("key_bean", orderInfo);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, so an order replaced through renderOrderInfo after
        // creation survives recreation. When neither source has one, orderInfo stays null and
        // onCreateView skips rendering.
        if (savedInstanceState != null) {
            orderInfo = savedInstanceState.getParcelable("key_bean");
        } else {
            if (getArguments() != null) {
                orderInfo = getArguments().getParcelable("key_bean");
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no order, nothing is written, and the next onCreate falls back to the arguments.
        if (orderInfo != null) {
            outState.putParcelable("key_bean", orderInfo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_time_share_finished, container, false);
        ButterKnife.bind(this, view);
        // Rendering must follow ButterKnife.bind, because renderOrderInfo writes into the bound
        // view fields.
        if (orderInfo != null) {
            renderOrderInfo(orderInfo);
        }
        return view;
    }

    @Override
    public void renderOrderInfo(TimeShareOrderInfo data) {
        orderInfo = data;
        Glide.with(this).load(data.getCarGenreImg()).placeholder(R.drawable.car_placeholder).into(ivCarImg);
        NetworkInfo takeStation = data.getTakeStation();
        // A missing station clears the text instead of leaving a value from an earlier render.
        if (takeStation != null) {
            tvTakeStation.setText(StringUtil.safeText(takeStation.getName()));
        } else {
            tvTakeStation.setText("");
        }
        tvTakeTime.setText(TimeFormatter.format(data.getStartDate(), false, "MM月dd日 HH:mm:ss"));
        NetworkInfo returnStation = data.getReturnStation();
        if (returnStation != null) {
            tvReturnStation.setText(StringUtil.safeText(returnStation.getName()));
        } else {
            tvReturnStation.setText("");
        }
        tvReturnTime.setText(TimeFormatter.format(data.getEndDate(), false, "MM月dd日 HH:mm:ss"));
        tvCarNumber.setText(StringUtil.safeText(data.getCarNumber()));
        // For example, genre name "A" and 5 seats give "A·5座".
        tvCarModelSeat.setText(StringUtil.safeText(data.getCarGenreName()) + "·" + data.getCarSeat() + "座");
        // The amount is converted to Double and printed with two decimals, so 12.5 becomes
        // "12.50".
        tvPrice.setText(String.format(Locale.CHINA, "%.2f", Double.valueOf(data.getPayMoney())));
        tvMinute.setText(orderInfo.getCarUseTime());
        // company orders cannot be commented on
        if (orderInfo.isCompanyOrder()) {
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tvPriceInfo)
    void preceDetail() {
        // Passes the order number, car genre id and status code as extras for the fee detail
        // screen.
        Intent intent = new Intent(getContext(), FeeDetailActivity.class);
        intent.putExtra("orderSn", orderInfo.getOrderSn());
        intent.putExtra("carGenreId", orderInfo.getCarGenreId());
        intent.putExtra("orderStatus", orderInfo.getOrderStatusCode());
        startActivity(intent);
    }

    @OnClick(R.id.tvConactService)
    void service() {
        // Opens the fixed service-center web page in the in-app web view.
        Intent intent = new Intent(getContext(), CommentWebviewActivity.class);
        intent.putExtra("url", "https://h5.carshare.example/app/main/#/service-center?from=timeshare_order_detail");
        startActivity(intent);
    }

    @OnClick(R.id.comment)
    void comment() {
        if (orderInfo == null) {
            showToast("订单详情为空！");
            return;
        }
        // An order that already has a comment fetches it by order number instead of opening input.
        if (orderInfo.isCommented()) {
            TimeShareOrderSnRequest request = new TimeShareOrderSnRequest();
            request.setOrderSn(orderInfo.getOrderSn());
            TimeShareModel.getInstance().showShortComment(request, new ModelCallBack() {
                @Override
                public void success(Object obj) {
                    showComment((CommentInfo) obj);
                }

                public void showComment(CommentInfo comment) {
                    // A null comment shows nothing. Otherwise a TimeShareOrderCommand(true) event
                    // is posted on the default EventBus before the dialog is shown.
                    if (comment != null) {
                        EventBus.getDefault().post(new TimeShareOrderCommand(true));
                        ShowCommentDialog showCommentDialog = new ShowCommentDialog(TimeShareFinishedFragment.this.getContext(), comment);
                        showCommentDialog.show();
                    }
                }

                @Override
                public void error(int code, String msg) {
                    // On failure, the message from the model callback is shown as a toast.
                    TimeShareFinishedFragment.this.showToast(msg);
                }
            });
        } else {
            InputCommentDialog inputCommentDialog = new InputCommentDialog(getContext(), orderInfo.getOrderSn(), new ResultCallback2<Boolean>() {
                @Override
                public void onResult(Boolean isSuccess) {
                    // Setting the flag on the in-memory order sends the next tap to the fetch
                    // branch; it is also kept by onSaveInstanceState.
                    if (isSuccess) {
                        orderInfo.setCommented(true);
                    }
                }
            });
            inputCommentDialog.show();
        }


    }
}
