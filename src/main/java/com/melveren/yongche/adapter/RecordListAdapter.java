/*
 * Lists account records in a ListView from a caller-chosen layout with tv_title and status views.
 * getView derives both labels from numeric flags and gives each row a tap handler that passes the
 * row's record to the ItemClickCallback.
 */
package com.melveren.yongche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melveren.yongche.CallbackPackage.ItemClickCallback;
import com.melveren.yongche.R;
import com.melveren.yongche.model.response.ResponseAccountRecord;

import java.util.List;

/**
 * Account records: the kind of transaction (process type 2 is a refund) and whether it went
 * through. A tap hands the ResponseAccountRecord to the ItemClickCallback.
 */
public class RecordListAdapter extends BaseAdapter {
    private final List<ResponseAccountRecord> records;
    private final Context context;
    private final int layoutId;
    /**
     * May be set after the list is shown, because the row handlers read it when tapped.
     */
    private ItemClickCallback itemClickCallback;

    public RecordListAdapter(List<ResponseAccountRecord> records, Context context, int layoutId) {
        this.records = records;
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return records == null ? 0 : records.size();
    }

    @Override
    public ResponseAccountRecord getItem(int position) {
        return records.get(position);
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
        // process_type 2 shows 退款 and every other value shows 支付. is_success 1 shows 成功 and every
        // other value, 0 included, shows 未成功.
        final ResponseAccountRecord record = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(record.process_type == 2 ? "退款" : "支付");
        ((TextView) convertView.findViewById(R.id.status)).setText(record.is_success == 1 ? "成功" : "未成功");
        // The handler is set on every bind so that a recycled row hands over its current record,
        // not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickCallback != null) {
                    itemClickCallback.onItemClick(record);
                }
            }
        });
        return convertView;
    }
}
