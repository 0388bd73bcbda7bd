package com.melveren.yongche.ui.slrent.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.melveren.yongche.R;
import com.melveren.yongche.CallbackPackage.OnChildClickListener;
import com.melveren.yongche.model.response.ShortRentSubscribeCarGenreList;
import com.melveren.yongche.tools.MoneyUtil;

import java.util.List;

/**
 * Short-rent car models, laid out like the long-rent list: models (local type 0) use the car row,
 * the header before the unusable models (local type 2) uses the tip row. Models that cannot be
 * selected get the shade. Taps on model rows go through this adapter's onClick, which turns the
 * row into a position for the OnChildClickListener; the screen ignores unselectable models.
 */
public class SelectCarGenreAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private static final int TYPE_HEADER = 2;
    private Context context;
    private List<ShortRentSubscribeCarGenreList.CarModel> carModels;
    private OnChildClickListener childClickListener;
    private RecyclerView recyclerView;

    public SelectCarGenreAdapter(Context context, List<ShortRentSubscribeCarGenreList.CarModel> carModels) {
        this.context = context;
        this.carModels = carModels;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.childClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onClick(View view) {
        if (recyclerView != null && childClickListener != null) {
            childClickListener.onChildClick(recyclerView, view, recyclerView.getChildAdapterPosition(view));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return carModels.get(position).getLocalType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new TipHolder(LayoutInflater.from(context).inflate(R.layout.item_car_genre_tip_layout, parent, false));
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_car_genre_layout, parent, false);
        view.setOnClickListener(this);
        return new CarGenreHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CarGenreHolder) {
            CarGenreHolder h = (CarGenreHolder) holder;
            ShortRentSubscribeCarGenreList.CarModel carModel = carModels.get(position);
            Glide.with(context).load(carModel.getCarGenreImage()).into(h.image);
            h.name.setText(carModel.getCarGenreName() + "・" + carModel.getCarSeat());
            h.days.setText(MoneyUtil.format(carModel.getRentDays()) + "天");
            h.price.setText(MoneyUtil.format(carModel.getRentFeeMoney()));
            h.reducedPrice.setText("省￥" + MoneyUtil.format(carModel.getSaveMoney()));
            h.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            h.originalPrice.setText("原￥" + MoneyUtil.format(carModel.getOriginalRentMoney()));
            // Both branches set the shade, because holders are reused.
            h.shade.setVisibility(carModel.isCanSelect() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return carModels == null ? 0 : carModels.size();
    }

    private static class CarGenreHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView days;
        final TextView price;
        final TextView reducedPrice;
        final TextView originalPrice;
        final View shade;

        CarGenreHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ivCarGenreImg);
            name = (TextView) itemView.findViewById(R.id.tvCarGenre);
            days = (TextView) itemView.findViewById(R.id.tvCarPrice);
            price = (TextView) itemView.findViewById(R.id.tvPrice);
            reducedPrice = (TextView) itemView.findViewById(R.id.tvReducedPrice);
            originalPrice = (TextView) itemView.findViewById(R.id.tvOriginalPrice);
            shade = itemView.findViewById(R.id.shade);
        }
    }

    private static class TipHolder extends RecyclerView.ViewHolder {
        TipHolder(View itemView) {
            super(itemView);
        }
    }
}
