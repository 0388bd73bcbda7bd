package com.melveren.yongche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.model.response.ResponseUserCouponsList;

import java.util.List;

/**
 * Coupon rows of the coupon list (XListView). The list is the screen's own and is shown as it is
 * after each notifyDataSetChanged. Rows are not clickable here.
 */
public class CouponListAdapter extends BaseAdapter {
    private final List<ResponseUserCouponsList> coupons;
    private final Context context;
    private final int layoutId;

    public CouponListAdapter(List<ResponseUserCouponsList> coupons, Context context, int layoutId) {
        this.coupons = coupons;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public ResponseUserCouponsList getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.bind(getItem(position));
        return convertView;
    }

    private static class Holder {
        final TextView money;
        final TextView typeName;
        final TextView date;
        final TextView tip;

        Holder(View itemView) {
            money = (TextView) itemView.findViewById(R.id.tv_coupons_money);
            typeName = (TextView) itemView.findViewById(R.id.tv_type_name);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            tip = (TextView) itemView.findViewById(R.id.tv_tip);
        }

        void bind(ResponseUserCouponsList coupon) {
            // Type 2 is a discount coupon (e.g. 8.5 shows "8.5折"); every other type is a cash
            // coupon showing its amount.
            if (coupon.coupons_type == 2) {
                typeName.setText("折扣券");
                money.setText(coupon.coupons_discount + "折");
            } else {
                typeName.setText("代金券");
                money.setText(coupon.coupons_money == null ? "" : "￥" + coupon.coupons_money);
            }
            if (coupon.start_date != null && coupon.end_date != null) {
                date.setText(coupon.start_date + " 至 " + coupon.end_date);
            } else {
                date.setText("");
            }
            // Coupons limited to certain hours say so; the others leave the tip empty.
            tip.setText(coupon.is_restrict_time == 1 ? "限时段使用" : "");
        }
    }
}
