/*
 * Shows a charging pile's price periods in a ListView. The layout is chosen by the caller and must
 * contain the ids time, charge_electric and charge_service, which getView fills for each Price.
 */
package com.melveren.yongche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.model.response.ResponsePileDetail;

import java.util.List;

/**
 * A charging pile's price periods, each worded like the screen's header: "08:00-12:00",
 * "电费：1.0元/度", "服务费：0.8元/度".
 */
public class PriceAdapter extends BaseAdapter {
    private final List<ResponsePileDetail.Price> prices;
    private final Context context;
    private final int layoutId;

    public PriceAdapter(List<ResponsePileDetail.Price> prices, Context context, int layoutId) {
        this.prices = prices;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return prices == null ? 0 : prices.size();
    }

    @Override
    public ResponsePileDetail.Price getItem(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        // For example, a price with start "08:00", end "12:00", electric 1.0 and service 0.8 shows
        // "08:00-12:00", "电费：1.0元/度" and "服务费：0.8元/度".
        ResponsePileDetail.Price price = getItem(position);
        ((TextView) convertView.findViewById(R.id.time)).setText(price.duration_start + "-" + price.duration_end);
        ((TextView) convertView.findViewById(R.id.charge_electric)).setText("电费：" + price.charge_electric + "元/度");
        ((TextView) convertView.findViewById(R.id.charge_service)).setText("服务费：" + price.charge_service + "元/度");
        return convertView;
    }
}
