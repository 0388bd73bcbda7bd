/*
 * Shows a dialog summarizing the user's current car order: the billing start time, one row per
 * valuation entry and the total amount, all read from the order-money response passed to the
 * constructor. onCreate inflates the layout, fills it, sets it as content and then sizes the
 * window. addView appends one row to the container that onCreate looks up, so it can only run
 * after that lookup. Tapping the question icon opens a pricing web page with the car genre id and
 * the saved city code as JSON. The close icon, back or a touch outside dismisses the dialog.
 */
package com.melveren.yongche.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.model.h5.CarBillingInfo;
import com.melveren.yongche.model.response.CarInfo;
import com.melveren.yongche.model.response.ResponseUserOrderMoney;
import com.melveren.yongche.tools.JsonUtils;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.tools.TimeFormatter;
import com.melveren.yongche.webview.CommentWebviewActivity;

import java.util.List;
import java.util.Locale;

public class CurrentCarOrderDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Row container assigned in onCreate; addView appends to it, so it is null until onCreate has
     * run.
     */
    private LinearLayout mContainer;
    /**
     * Either of these may be null. Without order data the layout's own texts stay, and without car
     * info the price-question tap does nothing.
     */
    private ResponseUserOrderMoney mUserOrderMoney;
    private CarInfo mCarInfo;

    public CurrentCarOrderDialog(@NonNull Context context, ResponseUserOrderMoney userOrderMoney, CarInfo carInfo) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.mUserOrderMoney = userOrderMoney;
        this.mCarInfo = carInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_current_car_order, null);
        TextView tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        mContainer = (LinearLayout) view.findViewById(R.id.ll_frame);
        TextView tvTotalPrice = (TextView) view.findViewById(R.id.tv_price_total);
        ImageView ivQuestionPrice = (ImageView) view.findViewById(R.id.iv_question_price);
        ivQuestionPrice.setOnClickListener(this);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Content is filled only when order data exists; otherwise the inflated layout is shown as
        // it is.
        if (mUserOrderMoney != null) {
            String startTime = mUserOrderMoney.getOrderMoneyInfoArr().start_billing_time;
            // A missing start time clears the field rather than leaving the layout text; a present
            // one is shown through TimeFormatter.
            if (!TextUtils.isEmpty(startTime)) {
                tvStartTime.setText(TimeFormatter.format(startTime));
            } else {
                tvStartTime.setText("");
            }
            List<ResponseUserOrderMoney.Valuation> valuations = mUserOrderMoney.getValuationList();
            // Rows are appended in list order, one per valuation; a null or empty list adds none.
            if (valuations != null && valuations.size() > 0) {
                for (int i = 0; i < valuations.size(); i++) {
                    String msg = valuations.get(i).getMsg();
                    String price = valuations.get(i).getPrice();
                    addView(msg, price);
                }
            }
            double totalPrice = mUserOrderMoney.getMoney();
            // Locale.CHINA keeps a decimal point whatever the device locale, e.g. 12.5 is shown as
            // "12.50元".
            tvTotalPrice.setText(String.format(Locale.CHINA, "%.2f元", totalPrice));
        }
        setContentView(view);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // Width is 75% of the screen width in pixels, e.g. 1080 px gives 810, with the cast
            // dropping any fraction.
            layoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.75);
            dialogWindow.setAttributes(layoutParams);
        }
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Inflates one detail row without a parent, puts the label on the left and the amount on the
     * right, then appends it to mContainer. An empty label shows blank, and the amount is used as
     * given.
     */
    private void addView(String item, String money) {
        FrameLayout fl = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.item_current_order_detail, null);
        TextView tvLeft = (TextView) fl.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) fl.findViewById(R.id.tv_right);
        if (!TextUtils.isEmpty(item)) {
            tvLeft.setText(item);
        } else {
            tvLeft.setText("");
        }
        tvRight.setText(money);
        mContainer.addView(fl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_question_price:
                // The pricing page opens only when car info exists. The car genre id and the city
                // code loaded from preferences are packed into CarBillingInfo and sent as a JSON
                // extra alongside the page URL.
                if (null != mCarInfo) {
                    CarBillingInfo carBillingInfo = new CarBillingInfo();
                    carBillingInfo.setCarId(mCarInfo.getCar_genre_id());
                    carBillingInfo.setAreaCode(PrefsUtil.loadDecodedString("city_code"));
                    Intent intent = new Intent(mContext, CommentWebviewActivity.class);
                    intent.putExtra("url", "https://h5.carshare.example/app/price/?from=user_car");
                    intent.putExtra("car_billing_info", JsonUtils.getInstance().toJson(carBillingInfo));
                    mContext.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
