/*
 * Lists the cities suggested by AMap's search in a ListView, using a caller-chosen layout that
 * contains a text view. getView writes each city's name and hit count, and sets a tap handler that
 * hands the SuggestionCity itself to the ItemClickCallback.
 */
package com.melveren.yongche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.SuggestionCity;
import com.melveren.yongche.R;
import com.melveren.yongche.callback.ItemClickCallback;

import java.util.List;

/**
 * Cities suggested when a keyword search finds nothing in the current city, each with its hit
 * count, e.g. "北京市（12）". A tap hands the SuggestionCity to the ItemClickCallback.
 */
public class SuggestionAdapter extends BaseAdapter {
    private final List<SuggestionCity> cities;
    private final Context context;
    private final int layoutId;
    private ItemClickCallback itemClickCallback;

    public SuggestionAdapter(List<SuggestionCity> cities, Context context, int layoutId) {
        this.cities = cities;
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public SuggestionCity getItem(int position) {
        return cities.get(position);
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
        final SuggestionCity city = getItem(position);
        TextView text = (TextView) convertView.findViewById(R.id.text);
        // Uses full-width brackets, so a city with 12 hits shows "北京市（12）".
        text.setText(city.getCityName() + "（" + city.getSuggestionNum() + "）");
        // The handler is rebound on every bind, so a recycled row reports the city now at its
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickCallback != null) {
                    itemClickCallback.onItemClick(city);
                }
            }
        });
        return convertView;
    }
}
