/*
 * Binds each CustomItemTextBean to the text view of the given layout, reusing recycled rows. Only
 * UserTimeBean items supply a label; every other subtype gets an empty line.
 */
package com.melveren.yongche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.model.response.CustomItemTextBean;
import com.melveren.yongche.model.response.UserTimeBean;

import java.util.List;

/**
 * One line of text per item. The screen handles taps through the list's own item click listener.
 */
public class CustomTextAdapter extends BaseAdapter {
    private final List<CustomItemTextBean> items;
    private final Context context;
    private final int layoutId;

    public CustomTextAdapter(List<CustomItemTextBean> items, Context context, int layoutId) {
        this.items = items;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public CustomItemTextBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is offered; the layout must contain a view with
            // the id text.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.text);
        CustomItemTextBean item = getItem(position);
        // The base bean carries no text; the rent-period rows show their label, e.g. "半年".
        if (item instanceof UserTimeBean) {
            text.setText(((UserTimeBean) item).name);
        } else {
            // Clearing is needed because a recycled row would otherwise keep the label of the item
            // it showed before.
            text.setText("");
        }
        return convertView;
    }
}
