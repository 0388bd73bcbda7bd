/*
 * Shows a tip about returning a car and reports the user's choice over the default EventBus.
 * initView reads the ReturnCarResult from the arguments, and initContent looks up the three text
 * views. loadLazyData writes the distance line, so it needs initContent to have run first. Each
 * button posts a TipGiveBackCarEvent carrying the same result, and its flag says whether
 * navigation was chosen.
 */
package com.melveren.yongche.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.message.TipGiveBackCarEvent;
import com.melveren.yongche.model.response.ReturnCarResult;

import org.greenrobot.eventbus.EventBus;

/**
 * 还车小贴士fragment
 */
public class GiveBackCarTipFragment extends BaseFragment implements View.OnClickListener {

    private TextView distanceView;
    private TextView knowView;
    private TextView naviView;

    /**
     * Null when the fragment has no arguments; then the distance text is left as laid out and the
     * posted events carry null.
     */
    private ReturnCarResult carResult;

    /**
     * The result goes into the arguments under "carResult" so it is still there when the fragment
     * is recreated; initView reads the same key.
     */
    public static GiveBackCarTipFragment newInstance(@NonNull ReturnCarResult carResult) {

        GiveBackCarTipFragment fragment = new GiveBackCarTipFragment();
        Bundle args = new Bundle();
        args.putParcelable("carResult", carResult);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        if (getArguments() != null) {
            carResult = getArguments().getParcelable("carResult");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_give_back_car_tip;
    }

    @Override
    protected void initContent() {
        distanceView = (TextView) findView(R.id.tv_distance);
        knowView = (TextView) findView(R.id.tv_i_know);
        naviView = (TextView) findView(R.id.tv_to_navi);

    }

    @Override
    protected void loadLazyData() {

        if (carResult != null) {
            int distance = carResult.getDistance();
            // With network name N and distance 350, this reads "距离最近的还车地点(N)还有350m"; the unit is
            // always metres.
            distanceView.setText("距离最近的还车地点(" + carResult.getNetworkName() + ")还有" + String.valueOf(distance) + "m");

        }
    }

    @Override
    protected void initListeners() {
        // distanceView gets this listener too, but onClick has no case for its id, so a click on
        // it does nothing.
        distanceView.setOnClickListener(this);
        knowView.setOnClickListener(this);
        naviView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_i_know:
                // 我知道了
                EventBus.getDefault().post(new TipGiveBackCarEvent(false, carResult));
                break;
            case R.id.tv_to_navi:
                // 导航
                EventBus.getDefault().post(new TipGiveBackCarEvent(true, carResult));
                break;
        }
    }
}
