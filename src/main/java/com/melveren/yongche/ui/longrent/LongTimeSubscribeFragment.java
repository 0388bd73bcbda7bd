/*
 * Shows a booked long rental subscription: its car model, a payment status, the pickup date and
 * the tenancy length. A tap on the pay button turns into a car genre request for the booked
 * network. The subscription bean comes from newInstance or setOrder and is carried across
 * recreation through onSaveState and onRestoreState. A non-empty genre list opens
 * LongRentOrderYuyueActivity with both the list and the subscription serialized to JSON.
 */
package com.melveren.yongche.ui.longrent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.model.CarModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.Get_network_car_genre_listRequest;
import com.melveren.yongche.model.response.Get_network_car_genre_listResponse;
import com.melveren.yongche.model.response.InterFaceLongRentOrderAble;
import com.melveren.yongche.model.response.LongRentSubscribeBean;
import com.melveren.yongche.tools.AppUtils;

public class LongTimeSubscribeFragment extends BaseFragment implements View.OnClickListener {
    private LongRentSubscribeBean subscribeBean;
    private TextView nameText;
    private TextView statusText;
    private TextView takeDateText;
    private TextView tenancyText;
    private TextView payButton;
    private LinearLayout contentLayout;
    int selectedIndex = -1;

    public static LongTimeSubscribeFragment newInstance(InterFaceLongRentOrderAble order) {
        LongTimeSubscribeFragment fragment = new LongTimeSubscribeFragment();
        Bundle args = new Bundle();
        // The arguments bundle stays empty; the bean travels through the field and the saved state
        // instead.
        fragment.setArguments(args);
        fragment.bindOrder(order);
        return fragment;
    }

    private void bindOrder(InterFaceLongRentOrderAble order) {
        subscribeBean = (LongRentSubscribeBean) order;
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // The bean is saved as Serializable under "bean" and read back in onRestoreState.
        outState.putSerializable("bean", subscribeBean);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        //获取上次保存的状态
        subscribeBean = (LongRentSubscribeBean) savedInstanceState.getSerializable("bean");
        if (subscribeBean != null) {
            loadLazyData();
        }

    }

    public LongRentSubscribeBean getSubscribeBean() {
        return subscribeBean;
    }

    public void setOrder(InterFaceLongRentOrderAble order) {
        // Unlike LongTimeRentCarFragment.setOrder, a null order here replaces the stored bean
        // before the early return.
        subscribeBean = (LongRentSubscribeBean) order;
        if (subscribeBean == null) {
            return;
        }
        // Without a view, the bean is just stored and shown when loadLazyData runs later.
        if (rootView == null) {
            return;
        }
        loadLazyData();
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_longrent_subscribe;
    }

    /**
     * Sets the name view to a fixed text; before initContent has found the view, it does nothing.
     */
    public void resetName() {
        if (nameText != null) {
            nameText.setText("张");
        }
    }

    @Override
    public void initContent() {
        nameText = (TextView) findView(R.id.name);
        statusText = (TextView) findView(R.id.status);
        takeDateText = (TextView) findView(R.id.take_date);
        tenancyText = (TextView) findView(R.id.tenancy_type);
        payButton = (TextView) findView(R.id.pay);
        contentLayout = (LinearLayout) findView(R.id.layout);
        // Consumes every touch on the content area, so its parents do not handle those touches.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void loadLazyData() {
        if (selectedIndex == -1) {
        }
        // The status defaults to 待支付; a non-zero pay_finish_time switches it to 待取车 and changes
        // the button text to 去查看.
        nameText.setText(subscribeBean.car_genre_name);
        statusText.setText("待支付");
        if (subscribeBean.pay_finish_time != 0) {
            payButton.setText("去查看");
            nameText.setText(subscribeBean.car_genre_name);
            statusText.setText("待取车");
        }
        takeDateText.setText("取车时间:" + subscribeBean.take_date);
        // 6 and 12 get named lengths (half a year and one year); any other value is shown as a
        // number of months, e.g. 3 gives 用车期限:3个月.
        if (subscribeBean.tenancy_type == 6 || subscribeBean.tenancy_type == 12) {
            if (subscribeBean.tenancy_type == 6) {
                tenancyText.setText("用车期限:半年");
            } else {
                tenancyText.setText("用车期限:一年");
            }
        } else {
            tenancyText.setText("用车期限:" + subscribeBean.tenancy_type + "个月");
        }
    }

    @Override
    public void initListeners() {
        payButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay:
                requestGenreList();
                break;
        }
    }

    private void requestGenreList() {
        Get_network_car_genre_listRequest request = new Get_network_car_genre_listRequest();
        // Uses the network where the subscription was booked; loadingDialog is shown directly here
        // rather than through showLoading.
        request.network_id = subscribeBean.subscribe_network_id;
        loadingDialog.show();
        CarModel.getInstance().getLongOrderCarGenreList(request, new ModelCallBack() {
            @Override
            public void success(@NonNull Object response) {
                onGenreListLoaded((Get_network_car_genre_listResponse) response);
            }

            public void onGenreListLoaded(@NonNull Get_network_car_genre_listResponse response) {
                loadingDialog.dismiss();
                if (response.carGenreList == null || response.carGenreList.size() == 0) {
                    AppUtils.showToast("该网点暂无车型");
                } else {
                    // The genre list goes under "bean" and the subscription under "JSONString",
                    // both as fastjson strings; unlike LongTimeNetworkInfoFragment, no network id
                    // or name extras are added.
                    Intent intent = new Intent(MainAppcation.getInstance(), LongRentOrderYuyueActivity.class);
                    intent.putExtra("bean", JSON.toJSONString(response));
                    String jsonString = JSON.toJSONString(subscribeBean);
                    intent.putExtra("JSONString", jsonString);
                    startActivity(intent);
                }
            }

            @Override
            public void error(int code, String msg) {
                // An error only closes the dialog; no message is shown.
                loadingDialog.dismiss();
            }
        });
    }
}
