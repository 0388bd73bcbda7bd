/*
 * Shows the details of a cancelled time-share order: car image, plate, model and seats, pick-up
 * and return station names, and the cancel reason. The order arrives as a parcelable argument from
 * newInstance, is restored from saved state in onCreate, and is drawn once onCreateView has bound
 * the views. renderOrderInfo can also be called later to redraw with a new order, but only after
 * the views are bound.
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
import com.melveren.yongche.R;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.model.response.TimeShareOrderInfo;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.webview.CommentWebviewActivity;

public class TimeShareCancelFragment extends TSBaseFragment {

    public static final String TAG = "TimeShareCancelFragment";
    /**
     * Filled by ButterKnife.bind in onCreateView and null before then.
     */
    @BindView(R.id.question)
    FrameLayout question;
    @BindView(R.id.ivCarImg)
    ImageView ivCarImg;
    @BindView(R.id.tvCarNumber)
    TextView tvCarNumber;
    @BindView(R.id.tvCarModelSeat)
    TextView tvCarModelSeat;
    @BindView(R.id.tvTakeStation)
    TextView tvTakeStation;
    @BindView(R.id.tvReturnStation)
    TextView tvReturnStation;
    @BindView(R.id.tvCancelReason)
    TextView tvCancelReason;
    @BindView(R.id.tvCancelDesc)
    TextView tvCancelDesc;

    private TimeShareOrderInfo orderInfo;

    /**
     * Passing the order through arguments lets it survive the system recreating the fragment.
     */
    public static TimeShareCancelFragment newInstance(TimeShareOrderInfo bean) {

        Bundle args = new Bundle();
        TimeShareCancelFragment fragment = new TimeShareCancelFragment();
        args.putParcelable(KEY_BEAN, bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over arguments because it holds the latest order set through
        // renderOrderInfo.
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
        } else if (getArguments() != null) {
            orderInfo = getArguments().getParcelable(KEY_BEAN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_time_share_cancel, container, false);
        // Views must be bound before rendering, since renderOrderInfo writes straight into them.
        ButterKnife.bind(this, view);
        if (orderInfo != null) {
            renderOrderInfo(orderInfo);
        }
        return view;
    }

    @Override
    public void renderOrderInfo(TimeShareOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        Glide.with(this)
                .load(orderInfo.getCarGenreImg())
                .placeholder(R.drawable.car_placeholder)
                .into(ivCarImg);
        // A missing station clears the text instead of leaving the previous order's name in place.
        NetworkInfo take = orderInfo.getTakeStation();
        if (take != null) {
            tvTakeStation.setText(StringUtil.nonNull(take.getName()));
        }else {
            tvTakeStation.setText("");
        }
        NetworkInfo ret = orderInfo.getReturnStation();
        if (ret != null) {
            tvReturnStation.setText(StringUtil.nonNull(ret.getName()));
        }else {
            tvReturnStation.setText("");
        }

        tvCarNumber.setText(StringUtil.nonNull(orderInfo.getCarNumber()));
        // For example, a genre name "M" with 5 seats gives "M·5座".
        tvCarModelSeat.setText(StringUtil.nonNull(orderInfo.getCarGenreName()) + "·" + orderInfo.getCarSeat() + "座");

        // Cancel details come from the stored order
        if ("manual".equals(this.orderInfo.getCancelType())) {
            tvCancelReason.setText(StringUtil.nonNull(this.orderInfo.getCancelReason()));
            tvCancelDesc.setVisibility(View.VISIBLE);
            tvCancelDesc.setText(StringUtil.nonNull(this.orderInfo.getCancelDescription()));
        }else  {
            tvCancelReason.setText(StringUtil.nonNull(this.orderInfo.getCancelReason()));
            tvCancelDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the in-app web view on the service center page, passing the address under the "url"
     * extra.
     */
    @OnClick(R.id.question)
    void service() {
        Intent intent = new Intent(getContext(), CommentWebviewActivity.class);
        intent.putExtra("url", "https://h5.carshare.example/app/main/#/service-center?from=timeshare_order_detail");
        startActivity(intent);
    }
}
