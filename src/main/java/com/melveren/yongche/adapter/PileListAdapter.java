/*
 * Lists charging piles in a ListView and turns each pile's status into text, colour and an
 * optional charge button. getView rebinds every part of a recycled row, including both click
 * listeners, because convertView may come from a pile in a different state. Both listeners pass
 * only ResponseChargingPileList.Pile items to the PileItemListener.
 */
package com.melveren.yongche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.model.response.ResponseChargingPileList;

import java.util.List;

/**
 * Charging piles of one network. Each row shows the pile number and its state, as the pile
 * detail screens word them; piles in status 1 or 2 get a "立刻充电" button. The button reports a
 * charge, a tap elsewhere on the row reports a detail request, to the PileItemListener (the
 * ui.charging screen lists ResponseChargingPileList.Pile).
 */
public class PileListAdapter extends BaseAdapter {
    /**
     * Any ChargingPileItem subtype can be shown, but clicks are only reported for items that are
     * Pile.
     */
    private final List<? extends ResponseChargingPileList.ChargingPileItem> piles;
    private final Context context;
    private final int layoutId;
    /**
     * May be set after the list is shown, because both click handlers read this field at tap time.
     */
    private PileItemListener pileItemListener;

    public PileListAdapter(List<? extends ResponseChargingPileList.ChargingPileItem> piles, Context context, int layoutId) {
        this.piles = piles;
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setPileItemListener(PileItemListener pileItemListener) {
        this.pileItemListener = pileItemListener;
    }

    @Override
    public int getCount() {
        return piles == null ? 0 : piles.size();
    }

    @Override
    public ResponseChargingPileList.ChargingPileItem getItem(int position) {
        return piles.get(position);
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
        TextView number = (TextView) convertView.findViewById(R.id.number);
        TextView status = (TextView) convertView.findViewById(R.id.status);
        TextView button = (TextView) convertView.findViewById(R.id.button);

        final ResponseChargingPileList.ChargingPileItem pile = getItem(position);
        // Shows the pile's interface id after the "编号：" prefix.
        number.setText("编号：" + pile.charging_equipment_interface_id);
        // Statuses 1 and 2 show the server's desc in yellow and offer the charge button. Status 3
        // has fixed "occupied" text. Every other value, 0 included, falls to the maintenance text.
        switch (pile.status) {
            case 1:
            case 2:
                status.setText(pile.desc);
                status.setTextColor(0xfff2cc1c);
                button.setVisibility(View.VISIBLE);
                button.setText("立刻充电");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast is guarded by instanceof, so other item types make the button
                        // do nothing.
                        if (pileItemListener != null && pile instanceof ResponseChargingPileList.Pile) {
                            pileItemListener.onChargeClick((ResponseChargingPileList.Pile) pile);
                        }
                    }
                });
                break;
            case 3:
                status.setText("已被占用了，请选择其它桩。");
                status.setTextColor(0xff666666);
                button.setVisibility(View.GONE);
                // The listener is cleared as well as the button hidden, because a recycled row may
                // still hold a status 1 or 2 handler.
                button.setOnClickListener(null);
                break;
            default:
                status.setText("暂不可用，维护中。");
                status.setTextColor(0xff666666);
                button.setVisibility(View.GONE);
                button.setOnClickListener(null);
                break;
        }
        // Set on every bind so that the row's captured pile matches the current position after
        // recycling.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pileItemListener != null && pile instanceof ResponseChargingPileList.Pile) {
                    pileItemListener.onDetailClick((ResponseChargingPileList.Pile) pile);
                }
            }
        });
        return convertView;
    }

    public interface PileItemListener {
        void onChargeClick(ResponseChargingPileList.Pile pile);

        void onDetailClick(ResponseChargingPileList.Pile pile);
    }
}
