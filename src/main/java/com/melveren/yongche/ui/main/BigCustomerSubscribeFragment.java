/*
 * Holds one enterprise reservation, renders its plate and station, and builds the order request
 * when MainActivity forwards the draw button. The reservation can arrive through newInstance or
 * later through setBean. render reads whichever bean is current, so the two paths show the same
 * thing.
 */
package com.melveren.yongche.ui.main;

import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.message.PinEvent;
import com.melveren.yongche.model.request.AddUserOrderReq;
import com.melveren.yongche.model.response.DaKeHuYuYueBean;
import com.melveren.yongche.model.response.InterFaceBigCustomerOrderBeanAble;
import com.melveren.yongche.tools.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The enterprise reservation (order status type 2) under the enterprise tab: the reserved car and
 * its station. MainActivity hands in the reservation with setBean and forwards the draw button to
 * onDrawButtonClick, which asks to use the reserved car (PinEvent type 2, placed by MainActivity
 * after the PIN).
 */
public class BigCustomerSubscribeFragment extends BaseFragment {

    /**
     * Null when nothing has been set or when the given order is not a DaKeHuYuYueBean. Both render
     * and onDrawButtonClick handle that case.
     */
    private DaKeHuYuYueBean bean;

    public static BigCustomerSubscribeFragment newInstance(InterFaceBigCustomerOrderBeanAble bean) {
        BigCustomerSubscribeFragment fragment = new BigCustomerSubscribeFragment();
        fragment.bean = bean instanceof DaKeHuYuYueBean ? (DaKeHuYuYueBean) bean : null;
        return fragment;
    }

    public void setBean(InterFaceBigCustomerOrderBeanAble bean) {
        // Passing any other order type clears the reservation, which blanks both fields and
        // disables the draw action.
        this.bean = bean instanceof DaKeHuYuYueBean ? (DaKeHuYuYueBean) bean : null;
        // Before the view exists, rootView is null and render would have nothing to fill.
        // initContent renders the stored bean once the view is built.
        if (rootView != null) {
            render();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_big_customer_subscribe;
    }

    @Override
    protected void initContent() {
        render();
    }

    @Override
    protected void loadLazyData() {
    }

    @Override
    protected void initListeners() {
    }

    private void render() {
        TextView carNumberView = (TextView) findView(R.id.tv_car_number);
        TextView networkNameView = (TextView) findView(R.id.tv_network_name);
        if (bean != null) {
            carNumberView.setText(StringUtil.nonNull(bean.getCarNumber()));
            networkNameView.setText(StringUtil.nonNull(bean.getNetworkName()));
        } else {
            // Fields are cleared explicitly, so a view reused after setBean(null) doesn't keep the
            // previous reservation's text.
            carNumberView.setText("");
            networkNameView.setText("");
        }
    }

    /**
     * Uses the reserved car: the order goes out as a PinEvent of type 2 with the reservation id.
     */
    public void onDrawButtonClick() {
        // Without a reservation, no event is posted and the button has no effect.
        if (bean == null) {
            return;
        }
        AddUserOrderReq request = new AddUserOrderReq();
        request.setCar_id(bean.getCarId());
        // Passing the reservation id ties the new order to this reservation; the car card sends 0
        // here instead.
        request.setSubscribe_order_id(bean.getId());
        request.setNetwork_id(bean.getNetworkId());
        request.setUse_car_type(0);
        PinEvent event = new PinEvent(2);
        event.setShortRequest(request);
        EventBus.getDefault().post(event);
    }
}
