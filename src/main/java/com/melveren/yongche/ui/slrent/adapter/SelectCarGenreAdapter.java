package com.melveren.yongche.ui.slrent.adapter;

import android.content.Context;

import com.melveren.yongche.CallbackPackage.OnChildClickListener;
import com.melveren.yongche.model.response.ShortRentSubscribeCarGenreList;
import com.melveren.yongche.ui.slrent.longrent.adapter.LongSelectCarGenreAdapter;

import java.util.List;

/**
 * Short-rent car models, listed as the long-rent ones (a short-rent model is a long-rent model):
 * models (local type 0) use the car row, shaded when they cannot be selected, and the header
 * before the unusable models (local type 2) uses the tip row.
 */
public class SelectCarGenreAdapter extends LongSelectCarGenreAdapter {

    public SelectCarGenreAdapter(Context context, List<ShortRentSubscribeCarGenreList.CarModel> carModels) {
        super(context, carModels);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        setChildClickListener(listener);
    }
}
