/*
 * Shows one enterprise car, read back from the fragment arguments, and turns the use button into
 * an order request posted on EventBus. Only a CarInfo gets the full plate, genre and charge text
 * and can place an order. Any other ClusterItem shows just its cluster name, and its button does
 * nothing. When the card becomes visible, its measured height is posted as a MainDataChangeEvent
 * of type 9.
 */
package com.melveren.yongche.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.map.cluster.ClusterItem;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.message.PinEvent;
import com.melveren.yongche.model.request.AddUserOrderReq;
import com.melveren.yongche.model.response.CarInfo;
import com.melveren.yongche.model.response.CustomHeightBean;
import com.melveren.yongche.tools.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Card of one enterprise car in the enterprise tab's pager: plate, genre and range. "立即用车"
 * posts a PinEvent of type 2 (enterprise order) with the car; MainActivity asks for the PIN and
 * places the order.
 */
public class BigCustomerCarInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key shared by newInstance and initData.
     */
    private static final String KEY_CAR = "car";

    private ClusterItem car;
    /**
     * Last height posted. It starts at 0, so the first real measurement is always sent, and an
     * unchanged height is not re-posted each time the card becomes visible.
     */
    private int reportedHeight;

    public static BigCustomerCarInfoFragment newInstance(ClusterItem car) {
        BigCustomerCarInfoFragment fragment = new BigCustomerCarInfoFragment();
        Bundle args = new Bundle();
        // The car travels as a Serializable argument, so it is restored with the fragment, and
        // initData casts it back to ClusterItem.
        args.putSerializable(KEY_CAR, car);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            car = (ClusterItem) getArguments().getSerializable(KEY_CAR);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_big_customer_car_info;
    }

    @Override
    protected void initContent() {
        TextView carNumberView = (TextView) findView(R.id.tv_car_number);
        TextView genreView = (TextView) findView(R.id.tv_car_genre);
        TextView enduranceView = (TextView) findView(R.id.tv_endurance);
        if (car instanceof CarInfo) {
            CarInfo carInfo = (CarInfo) car;
            carNumberView.setText(StringUtil.nonNull(carInfo.getCarNumber()));
            // Produces, for example, "name·5座". StringUtil.nonNull guards the name, while the seat
            // count is appended as is.
            genreView.setText(StringUtil.nonNull(carInfo.getCar_genre_name()) + "·" + carInfo.getCarSeat() + "座");
            // Casting to int truncates, so a charge of 87.9 shows as "电量87%" and a range of 215.6
            // as "续航215km".
            enduranceView.setText("电量" + (int) carInfo.getDianLiang() + "%  续航" + (int) carInfo.getEndurance() + "km");
        } else if (car != null) {
            carNumberView.setText(StringUtil.nonNull(car.getClusterName()));
        }
    }

    @Override
    protected void loadLazyData() {
    }

    @Override
    protected void initListeners() {
        findView(R.id.tv_use_car).setOnClickListener(this);
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        // Tells MainActivity how tall the card is, so its bottom panel shows the whole card.
        int height = findView(R.id.ll_card).getHeight();
        // getHeight is 0 until the card has been laid out. That case is skipped rather than
        // posted, and the card reports again on a later visibility change.
        if (height > 0 && height != reportedHeight) {
            reportedHeight = height;
            CustomHeightBean heightBean = new CustomHeightBean();
            heightBean.ExitOffset = height;
            heightBean.MaxOffset = height;
            // Flag 0 marks this as the car card; the in-use card posts the same event with flag 1.
            heightBean.flag = 0;
            EventBus.getDefault().post(new MainDataChangeEvent(9, heightBean));
        }
    }

    @Override
    public void onClick(View v) {
        // The type check also keeps a null car or a plain cluster from producing a request.
        if (v.getId() == R.id.tv_use_car && car instanceof CarInfo) {
            CarInfo carInfo = (CarInfo) car;
            AddUserOrderReq request = new AddUserOrderReq();
            request.setCar_id(carInfo.getCarId());
            // A subscribe order id of 0 means the order is not tied to a reservation. The
            // reservation card sends its reservation id here instead.
            request.setSubscribe_order_id(0);
            request.setNetwork_id(carInfo.getNetwork_id());
            request.setUse_car_type(0);
            PinEvent event = new PinEvent(2);
            event.setShortRequest(request);
            EventBus.getDefault().post(event);
        }
    }
}
