/*
 * Shows one car as a card: plate, model and seat count, estimated range, battery level, per-minute
 * prices, an image and up to six package icons. A caller builds it with newInstance, which packs
 * the share type, share index, car, station id and serial number into the arguments. onCreate
 * reads them back, preferring a saved-state bundle, and writes the station id and serial number
 * onto the car. onCreateView fills the views from that car and calls bindViews, which keeps the
 * package list and icon views in fields. onClick then opens either the billing-rules web page or
 * the description of the tapped package.
 */
package com.melveren.yongche.ui.timeshare;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.yongche.R;
import com.melveren.yongche.common.widgets.electricview.ElectricView;
import com.melveren.yongche.model.response.Car;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.JsonUtils;
import com.melveren.yongche.tools.ImageOptions;
import com.melveren.yongche.tools.MoneyUtil;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.webview.CommentWebviewActivity;

import java.util.ArrayList;

public class CarCardFragment extends Fragment implements View.OnClickListener {

    /**
     * Keys shared by newInstance, onCreate and onSaveInstanceState; the station id and serial
     * number use the literal keys "stationId" and "sn" instead, which must match in all three
     * methods.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private int shareType;
    private int shareIndex;
    private Car car;
    /**
     * Icon slots for the first six packages; bindViews fills them in list order and onClick maps
     * each one back to list positions 0 to 5.
     */
    private ImageView packageIcon1, packageIcon2, packageIcon3, packageIcon4, packageIcon5, packageIcon6;
    private RelativeLayout packageLayout;
    /**
     * Set by bindViews from the car; openPackageDesc reads it, so it only holds data once the view
     * has been created.
     */
    private ArrayList<Car.Combo> timeSharePackages;
    private int stationId;
    private String serialNumber;

    /**
     * Empty constructor the framework uses when it recreates the fragment, so all inputs must
     * travel through the arguments set by newInstance.
     */
    public CarCardFragment() {
    }

    /**
     * The car is stored as a Parcelable, so Car must be parcelable for the arguments and the saved
     * state to carry it.
     */
    public static CarCardFragment newInstance(int shareType, int shareIndex, Car car, int stationId, String serialNumber) {
        CarCardFragment fragment = new CarCardFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, shareType);
        args.putInt(ARG_PARAM2, shareIndex);
        args.putParcelable(ARG_PARAM3, car);
        args.putInt("stationId", stationId);
        args.putString("sn", serialNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is read first because onSaveInstanceState writes the same keys. Both
        // branches copy stationId and sn onto the car, so the car object carries the values that
        // were passed alongside it.
        if (savedInstanceState != null) {
            shareType = savedInstanceState.getInt(ARG_PARAM1, 0);
            shareIndex = savedInstanceState.getInt(ARG_PARAM2, 0);
            car = savedInstanceState.getParcelable(ARG_PARAM3);
            stationId = savedInstanceState.getInt("stationId", 0);
            serialNumber = savedInstanceState.getString("sn");
            car.setStationId(stationId);
            car.setSn(serialNumber);
        } else if (getArguments() != null) {
            shareType = getArguments().getInt(ARG_PARAM1, 0);
            shareIndex = getArguments().getInt(ARG_PARAM2, 0);
            car = getArguments().getParcelable(ARG_PARAM3);
            stationId = getArguments().getInt("stationId", 0);
            serialNumber = getArguments().getString("sn");
            car.setStationId(stationId);
            car.setSn(serialNumber);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The car is written only when it is non-null; the other four values are always saved, and
        // an absent int reads back as 0 in onCreate.
        super.onSaveInstanceState(outState);
        if (car != null) {
            outState.putParcelable(ARG_PARAM3, car);
        }
        outState.putInt(ARG_PARAM1, shareType);
        outState.putInt(ARG_PARAM2, shareIndex);
        outState.putInt("stationId", stationId);
        outState.putString("sn", serialNumber);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_car_card, container, false);

        final TextView tvCarNumber = (TextView) view.findViewById(R.id.tvCarNumber);
        final TextView tvModel = (TextView) view.findViewById(R.id.tvCarModel);
        final TextView tvRemainMileage = (TextView) view.findViewById(R.id.tvRemainMileage);
        LinearLayout billingLayout = view.findViewById(R.id.ll_billing);
        billingLayout.setOnClickListener(this);
        final TextView tvBasePrice = (TextView) view.findViewById(R.id.tvBasePrice);
        final TextView tvOnPrice = (TextView) view.findViewById(R.id.tvOnPrice);
        // Runs right after inflation so the package icons exist; it reads the car's package list
        // directly.
        bindViews(view);

        final ImageView ivCarImg = (ImageView) view.findViewById(R.id.iv_car_img);
        ElectricView socView = (ElectricView) view.findViewById(R.id.socView);

        if (car != null) {
            tvCarNumber.setText(StringUtil.toDisplayText(car.getCarNumber()));
            // The model line joins the genre name, a middle dot, the seat count and the seat
            // suffix.
            tvModel.setText(StringUtil.toDisplayText(car.getCarGenreName()) + "·" + car.getCarSeat() + "座");
            String remainMileage = MoneyUtil.format(car.getRemainMileage());
            // The prefix before the number is three characters long, so the black span starts at
            // index 3 and covers exactly the formatted number. For example, a six-character value
            // such as "120.50" is coloured from 3 to 9, and the trailing "km" keeps the view's own
            // colour.
            SpannableString sb = new SpannableString("约续航" + remainMileage + "km");
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF000000")), 3, 3 + remainMileage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvRemainMileage.setText(sb);

            // The cast applies before the division, so a soc of 87.6 becomes 87 and then step 8;
            // the whole-number soc is passed as well.
            int step = (int) car.getSoc() / 10;
            // A charged car uses state 1 and any other car uses state 0; the step and soc values
            // are passed the same way in both cases.
            if (car.isCharged())
                socView.setStateEnergy(1, step, (int) car.getSoc());
            else
                socView.setStateEnergy(0, step, (int) car.getSoc());


            // Both prices default to 0 when the car has no price detail, so the two price fields
            // still show a formatted zero.
            Car.Prices priceDetail = car.getBasePriceDetail();
            float onMinutePrice = 0f;
            float offMinutePrice = 0f;

            if (priceDetail != null) {
                offMinutePrice = priceDetail.getOffMinutePrice();
                onMinutePrice = priceDetail.getOnMinutePrice();
            }

            // The off-minute price goes into tvBasePrice and the on-minute price into tvOnPrice.
            tvBasePrice.setText(MoneyUtil.format(offMinutePrice));
            tvOnPrice.setText(MoneyUtil.format(onMinutePrice));

            String carGenreImg = car.getCarGenreImg();

            ImageLoader.getInstance().displayImage(carGenreImg, ivCarImg,
                    ImageOptions.withPlaceholder(R.drawable.car_placeholder));

        } else {
            // Without a car, the text fields are cleared, the range shows "0.00" and the
            // placeholder image is set directly.
            tvCarNumber.setText("");
            tvModel.setText("");
            tvRemainMileage.setText("0.00");
            tvBasePrice.setText("");
            tvOnPrice.setText("");
            ivCarImg.setImageResource(R.drawable.car_placeholder);

        }

        return view;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the billing layout and the six package icons register this fragment as their click
        // listener, so these are the only ids handled.
        switch (v.getId()) {
            case R.id.ll_billing:
                // The whole car is serialized to JSON and sent with the page address and a title
                // to the web view activity; without a car, a toast is shown instead.
                if (car != null) {
                    intent = new Intent(getContext(), CommentWebviewActivity.class);
                    final String CAR_BILLING_INFO = "https://h5.rental.example/app/main/#/car-price";
                    intent.putExtra("url", CAR_BILLING_INFO);
                    intent.putExtra("car_billing_info", JsonUtils.getInstance().toJson(car));
                    
                    intent.putExtra("title", "分时计费规则");
                    startActivity(intent);
                } else {
                    AppUtils.showToast("车辆信息为空");
                }
                break;
            // Each icon id maps to the package at the same position in timeSharePackages.
            case R.id.iv1:
                openPackageDesc(0);
                break;
            case R.id.iv2:
                openPackageDesc(1);
                break;
            case R.id.iv3:
                openPackageDesc(2);
                break;
            case R.id.iv4:
                openPackageDesc(3);
                break;
            case R.id.iv5:
                openPackageDesc(4);
                break;
            case R.id.iv6:
                openPackageDesc(5);
                break;
        }
    }
    
    /**
     * findViewById
     *
     * @param rootView rootView
     */
    private void bindViews(View rootView) {
        packageLayout = rootView.findViewById(R.id.rlPackage);
        packageIcon1 = rootView.findViewById(R.id.iv1);
        packageIcon2 = rootView.findViewById(R.id.iv2);
        packageIcon3 = rootView.findViewById(R.id.iv3);
        packageIcon4 = rootView.findViewById(R.id.iv4);
        packageIcon5 = rootView.findViewById(R.id.iv5);
        packageIcon6 = rootView.findViewById(R.id.iv6);
        
        // The list is kept in a field so openPackageDesc can later look up the tapped package by
        // position.
        timeSharePackages = car.getTimeShareOrderPackages();
        //显示套餐包
        if (timeSharePackages != null && timeSharePackages.size() > 0) {
            packageLayout.setVisibility(View.VISIBLE);
            // Indexes from 6 upward are skipped. Each remaining index matches exactly one branch,
            // so with three packages only icons 1 to 3 are made visible, clickable and loaded, and
            // icons 4 to 6 are left as the layout defines them.
            for (int i = 0; i < timeSharePackages.size(); i++) {
                if (i < 6) {
                    if (i == 0) {
                        packageIcon1.setVisibility(View.VISIBLE);
                        packageIcon1.setOnClickListener(this);
                        // Glide is given the fragment, so the image request follows the fragment's
                        // lifecycle.
                        Glide.with(this).load(timeSharePackages.get(0).getPackageIconUrl()).into(packageIcon1);
                    } if (i == 1) {
                        packageIcon2.setVisibility(View.VISIBLE);
                        packageIcon2.setOnClickListener(this);
                        Glide.with(this).load(timeSharePackages.get(1).getPackageIconUrl()).into(packageIcon2);
                    } if (i == 2) {
                        packageIcon3.setVisibility(View.VISIBLE);
                        packageIcon3.setOnClickListener(this);
                        Glide.with(this).load(timeSharePackages.get(2).getPackageIconUrl()).into(packageIcon3);
                    } if (i == 3) {
                        packageIcon4.setVisibility(View.VISIBLE);
                        packageIcon4.setOnClickListener(this);
                        Glide.with(this).load(timeSharePackages.get(3).getPackageIconUrl()).into(packageIcon4);
                    } if (i == 4) {
                        packageIcon5.setVisibility(View.VISIBLE);
                        packageIcon5.setOnClickListener(this);
                        Glide.with(this).load(timeSharePackages.get(4).getPackageIconUrl()).into(packageIcon5);
                    } if (i == 5) {
                        packageIcon6.setVisibility(View.VISIBLE);
                        packageIcon6.setOnClickListener(this);
                        Glide.with(this).load(timeSharePackages.get(5).getPackageIconUrl()).into(packageIcon6);
                    }
                }
            }
        } else {
            // With a null or empty list, the whole package row is hidden.
            packageLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 打开活动说明
     *
     * @param position
     */
    private void openPackageDesc(int position) {
        // The size check requires at least position + 1 packages; for example, position 4 needs
        // five or more. A tap on an icon without a matching package does nothing.
        if (timeSharePackages != null && timeSharePackages.size() >= position + 1) {
            Car.Combo combo = timeSharePackages.get(position);
            Intent intent = new Intent(getContext(), CommentWebviewActivity.class);
            // The description address goes under the "html_code" extra rather than "url", and no
            // title is passed.
            intent.putExtra("html_code", combo.getActivityDescUrl());
            startActivity(intent);
        }
    }
}
