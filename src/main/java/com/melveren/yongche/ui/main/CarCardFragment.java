/*
 * Shows one vehicle as a card in a paged set: its page position, plate, model with seat count,
 * estimated range, battery level, billing text and picture, and opens a billing web page when the
 * billing row is tapped. The page numbers and the vehicle come in through newInstance's arguments.
 * onCreate copies them into fields, preferring saved state over the arguments. onSaveInstanceState
 * writes them back under the same keys. onCreateView and onClick only read those fields, so every
 * null-vehicle case falls back to blank text or the placeholder image.
 */
package com.melveren.yongche.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.yongche.R;
import com.melveren.yongche.model.h5.CarBillingInfo;
import com.melveren.yongche.model.response.CarInfo;
import com.melveren.yongche.tools.ImageOptions;
import com.melveren.yongche.tools.JsonUtils;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.webview.MyWalletWebviewActivity;

import java.util.Locale;

/**
 * 车卡
 */
public class CarCardFragment extends Fragment implements View.OnClickListener {

    /**
     * The same three keys serve the arguments bundle and the saved-state bundle, so onCreate reads
     * either source the same way.
     */
    private static final String ARG_CURRENT_PAGE = "param1";
    private static final String ARG_PAGE_COUNT = "param2";
    private static final String ARG_CAR_INFO = "param3";

    //当前页
    private int currentPage;
    //一共多少页
    private int pageCount;
    //车辆信息
    private CarInfo carInfo;

    /**
     * The framework rebuilds fragments through this empty public constructor, which is why the
     * data travels in the arguments bundle and not through constructor parameters.
     */
    public CarCardFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param currentPage 当前页
     * @param pageCount   一共多少页
     * @param carInfo     车辆信息
     * @return A new instance of fragment CarCardFragment.
     */
    public static CarCardFragment newInstance(int currentPage, int pageCount, CarInfo carInfo) {
        // Arguments survive re-creation by the framework, so page numbers and vehicle are restored
        // even if the fragment is rebuilt.
        CarCardFragment fragment = new CarCardFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CURRENT_PAGE, currentPage);
        args.putInt(ARG_PAGE_COUNT, pageCount);
        args.putParcelable(ARG_CAR_INFO, carInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments; with neither present the pages stay 0 and carInfo stays
        // null, which onCreateView handles with its empty branch.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt(ARG_CURRENT_PAGE, 0);
            pageCount = savedInstanceState.getInt(ARG_PAGE_COUNT, 0);
            carInfo = savedInstanceState.getParcelable(ARG_CAR_INFO);
        } else if (getArguments() != null) {
            currentPage = getArguments().getInt(ARG_CURRENT_PAGE, 0);
            pageCount = getArguments().getInt(ARG_PAGE_COUNT, 0);
            carInfo = getArguments().getParcelable(ARG_CAR_INFO);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null vehicle is simply not written, and getParcelable on restore then returns null
        // just as it would for a missing key.
        if (carInfo != null) {
            outState.putParcelable(ARG_CAR_INFO, carInfo);
        }
        outState.putInt(ARG_CURRENT_PAGE, currentPage);
        outState.putInt(ARG_PAGE_COUNT, pageCount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_card, container, false);
        TextView tvCurrentPage = (TextView) view.findViewById(R.id.tv_current_page);
        TextView tvAllPage = (TextView) view.findViewById(R.id.tv_all_page);
        TextView tvCarLicensePlate = (TextView) view.findViewById(R.id.tv_car_license_plate);
        TextView tvCarGenreName = (TextView) view.findViewById(R.id.tv_car_genre_name);
        TextView tvCarEndurance = (TextView) view.findViewById(R.id.tv_car_endurance);
        TextView tvDianliang = (TextView) view.findViewById(R.id.tv_dianliang);
        LinearLayout llBilling = (LinearLayout) view.findViewById(R.id.ll_billing);
        llBilling.setOnClickListener(this);
        TextView tvChargesDetail = (TextView) view.findViewById(R.id.tv_charges_detail);
        ImageView ivCarImg = (ImageView) view.findViewById(R.id.iv_car_img);

        tvCurrentPage.setText(String.valueOf(currentPage));
        // Numbers are shown exactly as passed, with no offset: currentPage 2 and pageCount 5 give
        // "2" and "/5".
        tvAllPage.setText("/" + String.valueOf(pageCount));
        if (carInfo != null) {
            String tvCarLicensePlateStr = carInfo.getCarNumber();
            if (!TextUtils.isEmpty(tvCarLicensePlateStr)) {
                tvCarLicensePlate.setText(tvCarLicensePlateStr);
            } else {
                tvCarLicensePlate.setText("");
            }
            String carGenreNameStr = carInfo.getCar_genre_name();
            if (!TextUtils.isEmpty(carGenreNameStr)) {
                // For genre "X" with 5 seats this shows "X·5座"; an empty genre still shows the
                // seat count, as "·5座".
                tvCarGenreName.setText(carGenreNameStr + "·" + carInfo.getCarSeat() + "座");
            } else {
                tvCarGenreName.setText("·" + carInfo.getCarSeat() + "座");
            }
            double endurance = carInfo.getEndurance();
            // The cast truncates rather than rounds, so 123.9 becomes "约续航123km"; the fixed locale
            // keeps the digits independent of device settings.
            tvCarEndurance.setText(String.format(Locale.CHINA, "约续航%dkm", (int) endurance));
            float dianliang = carInfo.getDianLiang();
            // The percent sign is appended after formatting so it is not read as a format
            // specifier; 87.6 becomes "电量87%".
            tvDianliang.setText(String.format(Locale.CHINA, "电量%d", (int) dianliang) + "%");
            String billingText = carInfo.getCar_billing_text();
            if (!TextUtils.isEmpty(billingText)) {
                tvChargesDetail.setText(billingText);
            } else {
                tvChargesDetail.setText("");
            }
            String carImgUrl = carInfo.getCar_genre_img();
            ImageLoader.getInstance().displayImage(carImgUrl, ivCarImg,
                    ImageOptions.getDisplayOptions(R.drawable.car_placeholder));
        } else {
            // Without a vehicle every text is reset and the same placeholder drawable used for
            // image loading is shown, so no stale content remains.
            tvCarLicensePlate.setText("");
            tvCarGenreName.setText("");
            tvCarEndurance.setText("0.00");
            tvDianliang.setText("0.00");
            tvChargesDetail.setText("");
            ivCarImg.setImageResource(R.drawable.car_placeholder);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ll_billing:
                //计费
                if (carInfo != null) {
                    // The payload holds the vehicle's genre id rather than its plate, plus the
                    // city code stored in preferences under "city_code". It is serialized to JSON
                    // and passed with a URL whose query marks the main card as the entry point.
                    CarBillingInfo carBillingInfo = new CarBillingInfo();
                    carBillingInfo.setCarId(carInfo.getCar_genre_id());
                    String areaCode = PrefsUtil.getString("city_code");
                    carBillingInfo.setAreaCode(areaCode);
                    String carBillingInfoStr = JsonUtils.getInstance().toJson(carBillingInfo);
                    Intent walletIntent = new Intent(getContext(), MyWalletWebviewActivity.class);
                    walletIntent.putExtra("url", "https://h5.rental.example/app/price/?from=main_card");
                    walletIntent.putExtra("car_billing_info", carBillingInfoStr);
                    startActivity(walletIntent);
                } else {
                    // Tapping with no vehicle only shows a toast and opens nothing.
                    AppUtils.showToast("车辆信息为空");
                }
                break;
            default:
                break;
        }

    }
}
