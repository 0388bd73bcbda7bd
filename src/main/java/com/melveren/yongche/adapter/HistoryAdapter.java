/*
 * Fills the tv_title view of the given layout for each entry and rebinds a click listener on every
 * bind. That way the listener always refers to the entry currently shown in a recycled row.
 */
package com.melveren.yongche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.callback.ItemClickCallback;
import com.melveren.yongche.model.response.ResponseSearchHistory;

import java.util.List;

/**
 * Address search rows (saved history or fresh results) showing each entry's title. A tap hands
 * the tapped ResponseSearchHistory to the ItemClickCallback.
 */
public class HistoryAdapter extends BaseAdapter {
    private final List<ResponseSearchHistory> items;
    private final Context context;
    private final int layoutId;
    /**
     * May be left unset, in which case taps do nothing.
     */
    private ItemClickCallback itemClickCallback;

    public HistoryAdapter(List<ResponseSearchHistory> items, Context context, int layoutId) {
        this.items = items;
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public ResponseSearchHistory getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with the parent but without attaching, because the list attaches rows
            // itself.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        final ResponseSearchHistory item = getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        // Only the title is shown; the entry's other fields are not used here.
        title.setText(item.title);
        // Bound on every getView because the row view is reused for other positions; a listener
        // set only at inflation would keep reporting the first entry shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickCallback != null) {
                    itemClickCallback.onItemClick(item);
                }
            }
        });
        return convertView;
    }
}
