/*
 * Shared base for the time-share order fragments. It fixes the argument key that subclasses use to
 * pass an order and requires each subclass to render a TimeShareOrderInfo. It also offers toast,
 * loading-dialog and map-navigation helpers, all of which use the fragment's current context. The
 * loading dialog is created on the first showLoading call and reused by later show and dismiss
 * calls.
 */
package com.melveren.yongche.ui.timeshare;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.melveren.yongche.callback.ResultCallback2;
import com.melveren.yongche.map.navigation.MapNavigator;
import com.melveren.yongche.model.response.TimeShareOrderInfo;
import com.melveren.yongche.widgets.LoadingDialog;
import com.melveren.yongche.widgets.MapNaivDialog;

public abstract class TSBaseFragment extends Fragment {

    /**
     * Bundle key under which subclasses store the order in both arguments and saved state.
     */
    public static final String KEY_BEAN = "key_bean";

    /**
     * Created lazily by showLoading and then reused, so it stays null until the first showLoading
     * call.
     */
    protected LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract void renderOrderInfo(TimeShareOrderInfo orderInfo);

    /**
     * Null or empty messages are skipped, so callers can pass a server message without checking it
     * first.
     */
    protected void showToast(String msg){
        if (!TextUtils.isEmpty(msg)){
            Toast.makeText(getContext(),msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the map picker and, when the chosen app is installed, starts navigation with the given
     * destination and origin; isReturn only switches the final argument from 1 to 2. If the app is
     * missing, the market page for its package opens instead, and a result other than 1 or 2 does
     * nothing.
     */
    protected void showMapNavigationDialog(final String destName, final String destAddress, final String destLat, final String destLng, final String originName, final String originAddress, final boolean isReturn){
        new MapNaivDialog(getContext(), new ResultCallback2<Integer>() {
            @Override
            public void onResult(Integer result) {
                // 1 = AMap, 2 = Baidu Map
                if (result == 1){
                    if (MapNavigator.getInstance().isAmapInstalled()){
                        if (isReturn){
                            MapNavigator.getInstance().navigateAmap(getContext(),
                                    destName,destAddress,
                                    destLat,destLng,
                                    originName,originAddress,
                                    2);
                        }else {
                            MapNavigator.getInstance().navigateAmap(getContext(),
                                    destName,destAddress,
                                    destLat,destLng,
                                    originName,originAddress,
                                    1);
                        }
                    }else {
                        MapNavigator.getInstance().openMarket(getContext(),"com.autonavi.minimap");
                    }
                }else if (result == 2){
                    if (MapNavigator.getInstance().isBaiduInstalled()){
                        if (isReturn){
                            MapNavigator.getInstance().navigateBaidu(getContext(),
                                    destName,destAddress,
                                    destLat,destLng,
                                    originName,originAddress,
                                    2);
                        }else {
                            MapNavigator.getInstance().navigateBaidu(getContext(),
                                    destName,destAddress,
                                    destLat,destLng,
                                    originName,originAddress,
                                    1);
                        }
                    }else {
                        MapNavigator.getInstance().openMarket(getContext(),"com.baidu.BaiduMap");
                    }
                }
            }
        }).show();
    }

    protected void showLoading(){
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(getContext());
        }
        // A dialog that is already showing is dismissed and shown again rather than stacked.
        if (loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    /**
     * Does nothing when showLoading has never been called.
     */
    protected void dismissLoading(){
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
    }
}
