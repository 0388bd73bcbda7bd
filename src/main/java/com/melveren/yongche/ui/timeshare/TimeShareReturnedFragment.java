/*
 * Shows one time-share order: the car, the pickup and return stations and times, the usage time
 * and the amount due. It also routes three taps to payment, fee details or the service center.
 * newInstance puts the order in the arguments under "key_bean", and onCreate restores it from
 * there. onCreateView renders it once ButterKnife has bound the views. onSaveInstanceState writes
 * the order back under the same key, so a recreated fragment renders the same order.
 */
package com.melveren.yongche.ui.timeshare;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melveren.yongche.R;
import com.melveren.yongche.message.TimeSharePayPageChangeEvent;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.model.response.TimeShareOrderInfo;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.tools.TimeFormatter;
import com.melveren.yongche.webview.CommentWebviewActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * Description:待支付订单详情
 */

public class TimeShareReturnedFragment extends TSBaseFragment{
    /**
     * The order shown here; null when neither saved state nor arguments carried one, in which case
     * onCreateView leaves the bound views unfilled.
     */
    private TimeShareOrderInfo orderInfo;

    public static final String TAG="TimeShareReturnedFragment";
    @BindView(R.id.ivCarImg)
    ImageView ivCarImg;
    @BindView(R.id.tvCarNumber)
    TextView tvCarNumber;
    @BindView(R.id.tvCarModel)
    TextView tvCarModel;
    @BindView(R.id.tvTakeStation)
    TextView tvTakeStation;
    @BindView(R.id.tvTakeTime)
    TextView tvTakeTime;
    @BindView(R.id.tvReturnStation)
    TextView tvReturnStation;
    @BindView(R.id.tvReturnTime)
    TextView tvReturnTime;
    @BindView(R.id.tvUseTime)
    TextView tvUseTime;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvPriceInfo)
    TextView tvPriceInfo;
    @BindView(R.id.tvConactService)
    TextView tvConactService;
    @BindView(R.id.tvPay)
    TextView tvPay;


    /**
     * Stores the order in the arguments bundle rather than a field, so the system can rebuild the
     * fragment with the same order after it is recreated.
     */
    public static TimeShareReturnedFragment newInstance(TimeShareOrderInfo orderInfo) {
        TimeShareReturnedFragment timeShareUnPaidFragment=new TimeShareReturnedFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_bean",orderInfo);
        timeShareUnPaidFragment.setArguments(args);
        return  timeShareUnPaidFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is checked before arguments, so a recreated fragment keeps the order last
        // written by onSaveInstanceState.
        if (savedInstanceState!=null){
            orderInfo = savedInstanceState.getParcelable("key_bean");
        }else if (getArguments()!=null){
            orderInfo = getArguments().getParcelable("key_bean");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written when orderInfo is null, so on restore onCreate falls back to the
        // original arguments.
        if (orderInfo!=null){
            outState.putParcelable("key_bean",orderInfo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_time_share_un_paid,container,false);
        // Binding must come before renderOrderInfo, because the view fields stay null until
        // ButterKnife assigns them.
        ButterKnife.bind(this,view);
        if (orderInfo != null) {
            renderOrderInfo(orderInfo);
        }
        return view;
    }

    @Override
    public void renderOrderInfo(TimeShareOrderInfo orderInfo) {
        // Glide shows the placeholder until the car image loads and ties the request to this
        // fragment's lifecycle.
        Glide.with(this).load(orderInfo.getCarGenreImg()).placeholder(R.drawable.car_placeholder).into(ivCarImg);
        NetworkInfo networkInfo=orderInfo.getTakeStation();
        // A missing station clears the text instead of leaving whatever the view showed before.
        if (networkInfo!=null) {
            tvTakeStation.setText(StringUtil.safeText(networkInfo.getName()));
        }else {
            tvTakeStation.setText("");
        }
        tvTakeTime.setText(TimeFormatter.format(orderInfo.getStartDate(),false));
        networkInfo=orderInfo.getReturnStation();
        if (networkInfo!=null) {
            tvReturnStation.setText(StringUtil.safeText(networkInfo.getName()));
        }else {
            tvReturnStation.setText("");
        }
        tvReturnTime.setText(TimeFormatter.format(orderInfo.getEndDate(),false));
        tvCarNumber.setText(StringUtil.safeText(orderInfo.getCarNumber()));
        // Joins model name and seat count, e.g. name "A" with 5 seats gives "A·5座".
        tvCarModel.setText(StringUtil.safeText(orderInfo.getCarGenreName())+"·"+orderInfo.getCarSeat()+"座");
        tvUseTime.setText(orderInfo.getCarUseTime());
        // Locale.CHINA keeps '.' as the decimal separator, so 12.5 is shown as "12.50".
        tvPrice.setText(String.format(Locale.CHINA,"%.2f",orderInfo.getPayMoney()));
    }

    /**
     * Does not navigate itself: it posts TimeSharePayPageChangeEvent(true) on the default
     * EventBus, and a subscriber elsewhere switches to the payment page.
     */
    @OnClick(R.id.tvPay)
    void clickPayDetailEvent() {
        //跳转到支付页面
        EventBus.getDefault().post(new TimeSharePayPageChangeEvent(true));
    }

    /**
     * Opens the fee breakdown, passing the order number, car genre id and status code as extras
     * under the keys given here.
     */
    @OnClick(R.id.tvPriceInfo)
    void preceDetail(){
        Intent intent=new Intent(getContext(), FeeDetailActivity.class);
        intent.putExtra("orderSn", orderInfo.getOrderSn());
        intent.putExtra("carGenreId", orderInfo.getCarGenreId());
        intent.putExtra("orderStatus", orderInfo.getOrderStatusCode());
        this.startActivity(intent);
    }

    @OnClick(R.id.tvConactService)
    void service(){
        // Opens the service-center page in the app's web view activity, with the address passed as
        // the "url" extra.
        Intent intent=new Intent(getContext(), CommentWebviewActivity.class);
        intent.putExtra("url","https://h5.carsharing.example/app/main/#/service-center?from=timeshare_order_detail");
        startActivity(intent);
    }
}
