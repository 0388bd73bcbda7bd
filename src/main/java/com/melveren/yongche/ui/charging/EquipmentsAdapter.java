/*
 * Shows the charging guns of a station as a list and reports taps on it in two ways. A tap on a
 * whole row goes through the adapter's own click handler, which maps the row view to its adapter
 * position through the attached RecyclerView and passes it to the child click listener. Taps on
 * the operation guide text or the action button inside a row are handled by the holder, which
 * posts an EquipmentEvent on the default EventBus carrying the bound item and a code. Each bind
 * resets the row from one EquipmentInfo.
 */
package com.melveren.yongche.ui.charging;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melveren.yongche.CallbackPackage.OnChildClickListener;
import com.melveren.yongche.R;
import com.melveren.yongche.message.EquipmentEvent;
import com.melveren.yongche.model.response.EquipmentInfo;
import com.melveren.yongche.tools.StringUtil;

import java.util.ArrayList;

/***
 * describe　设备枪列表适配器
 */
public class EquipmentsAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * Held by reference, not copied; item count and binding read it directly, so the caller must
     * change it in step with notifying the adapter.
     */
    private ArrayList<EquipmentInfo> equipments;

    /**
     * Receives whole-row clicks; while it is null, row taps do nothing.
     */
    private OnChildClickListener childClickListener; // 子view的点击事件
    private RecyclerView recyclerView;

    public EquipmentsAdapter(Context context, ArrayList<EquipmentInfo> equipments) {
        this.context = context;
        this.equipments = equipments;
    }

    /**
     * 设置子view的点击事件
     */
    public void setChildClickListener(OnChildClickListener listener) {
        this.childClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so onClick can turn a tapped row view into its adapter position.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Once cleared, onClick stops reporting row clicks.
        this.recyclerView = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_equipment, parent, false);
        // The adapter itself listens on every row root, set once at creation rather than in bind,
        // so recycled rows keep it without registering again.
        view.setOnClickListener(this);// 为整个item设置点击事件
        return new EquipmentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EquipmentHolder viewHolder = (EquipmentHolder) holder;
        EquipmentInfo equipmentInfo = equipments.get(position);
        viewHolder.bind(context, equipmentInfo);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return equipments.size() > 0 ? equipments.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (recyclerView != null && childClickListener != null) {
            // The position can be RecyclerView.NO_POSITION (-1) if the row is not currently laid
            // out for the adapter; it is passed on unchecked.
            int position = recyclerView.getChildAdapterPosition(v);
            childClickListener.onChildClick(recyclerView, v, position);
        }
    }

    /**
     * Handles clicks on two inner views itself, apart from the adapter's whole-row click.
     */
    public static class EquipmentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.ivType)
        ImageView ivType;
        @BindView(R.id.tvImageNumber)
        TextView tvImageNumber;
        @BindView(R.id.tvSn)
        TextView tvSn;
        @BindView(R.id.tvDeviceName)
        TextView tvDeviceName;
        @BindView(R.id.tvStatusText)
        TextView tvStatusText;
        @BindView(R.id.tvOperationGuide)
        TextView tvOperationGuide;
        @BindView(R.id.tvEquipmentType)
        TextView tvEquipmentType;
        @BindView(R.id.tvPower)
        TextView tvPower;
        @BindView(R.id.tvCurrent)
        TextView tvCurrent;
        @BindView(R.id.button)
        TextView mButton;

        /**
         * Set by bind, so a recycled holder always reports the item it currently shows.
         */
        private EquipmentInfo equipmentInfo;

        public EquipmentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A clickable inner view takes the touch itself, so taps on these two views do not
            // also fire the row click.
            tvOperationGuide.setOnClickListener(this);
            mButton.setOnClickListener(this);
        }

        public void bind(Context context, EquipmentInfo equipmentInfo) {
            this.equipmentInfo = equipmentInfo;
            // Holders are reused, so the image number is cleared and hidden on every bind, and the
            // image is always the placeholder.
            tvImageNumber.setText("");
            tvImageNumber.setVisibility(View.INVISIBLE);
            Glide.with(context)
                    .load(Integer.valueOf(R.drawable.charge_station_image_placeholder))
                    .into(ivImage);
            // Chooses between the fast and slow charging icons.
            if (equipmentInfo.isFast()) {
                ivType.setImageResource(R.drawable.charge_icon_kuai);
            } else {
                ivType.setImageResource(R.drawable.charge_icon_man);
            }
            // Every text field passes through StringUtil.format before it is shown.
            tvSn.setText(StringUtil.format(equipmentInfo.getSn()));
            tvDeviceName.setText(StringUtil.format(equipmentInfo.getDeviceName()));
            tvStatusText.setText(StringUtil.format(equipmentInfo.getStatusText()));
            tvEquipmentType.setText(StringUtil.format(equipmentInfo.getEquipmentType()));
            tvPower.setText(StringUtil.format(equipmentInfo.getPower()));
            tvCurrent.setText(StringUtil.format(equipmentInfo.getCurrent()));
            mButton.setText(StringUtil.format(equipmentInfo.getStatusTip()));
            // When starting is not allowed, the button is greyed and made unclickable so it cannot
            // post code 2; the other branch turns clickability back on for a recycled holder.
            if (equipmentInfo.isCanStartCharge()) {
                mButton.setBackgroundResource(R.drawable.common_rectangle_black_corner_shape);
                mButton.setClickable(true);
            } else {
                mButton.setBackgroundResource(R.drawable.common_rectangle_gray_corner_shape);
                mButton.setClickable(false);
            }

        }

        @Override
        public void onClick(View v) {
            // Receivers tell the source apart by the code: 1 for the operation guide, 2 for the
            // action button.
            switch (v.getId()) {
                case R.id.tvOperationGuide:
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EquipmentEvent(equipmentInfo, 1));
                    break;
                case R.id.button:
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EquipmentEvent(equipmentInfo, 2));
                    break;
                default:
                    break;
            }
        }

    }
}
