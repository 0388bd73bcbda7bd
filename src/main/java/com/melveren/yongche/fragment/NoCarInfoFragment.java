/*
 * Shows an address on a panel for when there is no car information. When the panel becomes
 * visible, it posts its root view height on the EventBus as a MainDataChangeEvent of type 9, for
 * whatever listens to that event. newInstance keeps the address in a field while the arguments
 * Bundle stays empty.
 */
package com.melveren.yongche.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.model.response.CustomHeightBean;

import org.greenrobot.eventbus.EventBus;

public class NoCarInfoFragment extends BaseFragment {
    private TextView addressText;
    private String address;

    public void setAddress(String address) {
        this.address = address;
    }

    public static NoCarInfoFragment newInstance(String address) {
        NoCarInfoFragment fragment = new NoCarInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setAddress(address);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_no_carinfo;
    }

    @Override
    public void initContent() {
        addressText = (TextView) findView(R.id.address);
    }

    @Override
    public void loadLazyData() {
        // Shows the address given to newInstance or setAddress; it may be null if neither was
        // called.
        addressText.setText(address);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        CustomHeightBean heightBean = new CustomHeightBean();
        // Both offsets are set to the measured height of the root view, with flag -1, and sent as
        // event type 9.
        heightBean.ExitOffset = rootView.getHeight();
        heightBean.MaxOffset = rootView.getHeight();
        heightBean.flag = -1;
        EventBus.getDefault().post(new MainDataChangeEvent(9, heightBean));
    }
}
