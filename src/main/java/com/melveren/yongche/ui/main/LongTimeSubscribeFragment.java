/*
 * Shows a long-rent booking card with the car genre, the payment or pick-up status, the pick-up
 * date and the lease length. The booking lives only in the bean field: newInstance and setBean set
 * it, the arguments bundle stays empty, and onSaveState and onRestoreState carry it across
 * recreation. bindData fills the views from it, and setBean rebinds only once the view exists.
 * Tapping the pay button fetches the genre list of the booking's network and, if it is not empty,
 * opens the booking activity with both the list and the booking as JSON.
 */
package com.melveren.yongche.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.melveren.yongche.LongRentOrderYuyueActivity;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.listener.ErrorListener;
import com.melveren.yongche.listener.ResponseListener;
import com.melveren.yongche.model.request.Get_network_car_genre_listRequest;
import com.melveren.yongche.model.response.Get_network_car_genre_listResponse;
import com.melveren.yongche.model.response.InterFaceLongRentOrderAble;
import com.melveren.yongche.model.response.LongRentSubscribeBean;
import com.melveren.yongche.tools.AppUtils;

public class LongTimeSubscribeFragment extends BaseFragment implements View.OnClickListener{
    private LongRentSubscribeBean bean;
    private LinearLayout layout;
    private TextView name;
    private TextView status;
    private TextView take_date;
    private TextView length;
    private TextView pay;


    @Override
    protected void onSaveState(Bundle state) {
        super.onSaveState(state);
        // The bean is saved here because the arguments hold nothing; this is the only way it
        // survives recreation.
        state.putSerializable("bean",bean);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // A null saved bean leaves the views unbound.
        bean = (LongRentSubscribeBean) savedInstanceState.getSerializable("bean");
        if (bean!=null){
            bindData();
        }
    }

    public LongRentSubscribeBean getBean(){
        return bean;
    }

    public static LongTimeSubscribeFragment newInstance(InterFaceLongRentOrderAble bean) {
        LongTimeSubscribeFragment fragment = new LongTimeSubscribeFragment();

        // The bundle is left empty; the booking is kept only in the field set by initBean.
        Bundle args = new Bundle();

        fragment.setArguments(args);

        fragment.initBean(bean);

        return fragment;
    }

    public void setBean(InterFaceLongRentOrderAble bean){
        // The cast requires a LongRentSubscribeBean; null is allowed and skips binding, as does
        // calling this before the view exists.
        this.bean = (LongRentSubscribeBean) bean;
        if (this.bean!=null&&rootView!=null){
            bindData();
        }

    }

    private void initBean(InterFaceLongRentOrderAble bean) {
        this.bean = (LongRentSubscribeBean) bean;
    }

    @Override
    public void onVisibleToUser(){
        super.onVisibleToUser();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_longrent_subscribe;
    }

    public void resetName(){
        // Does nothing if initViews has not yet found the view.
        if (name!=null){
            name.setText("张");
        }
    }

    @Override
    public void initViews() {
        name = (TextView) findView(R.id.name);
        status = (TextView) findView(R.id.status);
        take_date = (TextView) findView(R.id.take_date);
        length = (TextView) findView(R.id.tenancy_type);
        pay = (TextView) findView(R.id.pay);
        layout = (LinearLayout) findView(R.id.layout);
        // Returning true consumes the touches that reach layout itself, so they do not pass
        // through the card.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }
    int mode = -1;
    @Override
    public void bindData() {
        if (mode==-1){
        }
        name.setText(bean.car_genre_name);
        status.setText("待支付");
        // A nonzero pay_finish_time switches the status from "待支付" to "待取车" and the button to
        // "去查看"; otherwise the button keeps the text it already has.
        if (bean.pay_finish_time!=0){
            pay.setText("去查看");
            name.setText(bean.car_genre_name);
            status.setText("待取车");
        }
        take_date.setText("取车时间:"+bean.take_date);
        // tenancy_type is read as months: 6 shows half a year, 12 one year, and any other value,
        // for example 3, shows "用车期限:3个月".
        if (bean.tenancy_type==6||bean.tenancy_type==12){
            if (bean.tenancy_type==6){
                length.setText("用车期限:半年");
            }else{
                length.setText("用车期限:一年");
            }

        }else{
            length.setText("用车期限:"+bean.tenancy_type+"个月");
        }
    }

    @Override
    public void bindListeners() {
        pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay:
                queryCarGenres();
                break;
        }
    }

    private void queryCarGenres() {
        Get_network_car_genre_listRequest request = new Get_network_car_genre_listRequest();
        // The genre list is fetched for the booking's subscribe_network_id, not for any map
        // selection.
        request.network_id = bean.subscribe_network_id;
        loadingDialog.show();
        MainAppcation.getInstance().sendRequest(getActivity(), request, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                parseCarGenreResponse((String) response);
            }

            public void parseCarGenreResponse(String response) {
                try {
                // The dialog is dismissed before parsing, so it closes even when parsing throws;
                // the catch below then ignores the exception and shows nothing.
                loadingDialog.dismiss();
                Get_network_car_genre_listResponse bean = JSON.parseObject(response, Get_network_car_genre_listResponse.class);
                if (bean.carGenreList != null && bean.carGenreList.size() != 0) {
                    Intent intent = new Intent(MainAppcation.getInstance(), LongRentOrderYuyueActivity.class);
                    intent.putExtra("bean", JSON.toJSONString(bean));
                    // The outer class name is needed because the local response variable bean
                    // shadows the booking field.
                    intent.putExtra("JSONString", JSON.toJSONString(LongTimeSubscribeFragment.this.bean));
                    startActivity(intent);
                } else {
                    AppUtils.showToast("该网点暂无车型");
                }
                }catch (Exception e){

                }

            }
        }, new ErrorListener() {
            @Override
            public void putError(VolleyError error) {
                loadingDialog.dismiss();
            }
        });
    }
}
