/*
 * Renders a list of car models in a RecyclerView, with each row's layout picked from the model's
 * local type. Type 0 is a car row with prices, type 2 is a fixed tip row, type 3 is a tip naming
 * unsupported rent days, and type 4 is a reduced car row. onCreateViewHolder builds a holder per
 * type, and onBindViewHolder picks what to fill by the holder's class. Only type 0 rows get click
 * handling. On a click, the adapter uses the RecyclerView it is attached to, turns the view into
 * an adapter position and passes it to the child click listener.
 */
package com.melveren.yongche.ui.slrent.longrent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melveren.yongche.CallbackPackage.OnChildClickListener;
import com.melveren.yongche.R;
import com.melveren.yongche.model.response.LongRentSubscribeCarGenreList;
import com.melveren.yongche.tools.MoneyUtil;

import java.util.List;
import java.util.Locale;

public class LongSelectCarGenreAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<? extends LongRentSubscribeCarGenreList.CarModel> carModels;
    private OnChildClickListener childClickListener;
    /**
     * Set on attach and cleared on detach. While it is null, onClick does nothing, so clicks are
     * only forwarded while the adapter is attached.
     */
    private RecyclerView recyclerView;

    public LongSelectCarGenreAdapter(Context context, List<? extends LongRentSubscribeCarGenreList.CarModel> carModels) {
        this.context = context;
        this.carModels = carModels;
    }

    /**
     * Until this is set, clicks on car rows are dropped silently.
     */
    public void setChildClickListener(OnChildClickListener listener) {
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
            // The position comes from the RecyclerView at click time, so it stays correct after
            // rows shift. If the view no longer has a known position, RecyclerView gives
            // NO_POSITION (-1) and the listener gets that value unchanged.
            int position = recyclerView.getChildAdapterPosition(view);
            childClickListener.onChildClick(recyclerView, view, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The model's own local type is used as the view type, so it must be one of the four
        // values handled in onCreateViewHolder.
        return carModels.get(position).getLocalType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than 0, 2, 3 or 4 matches no case, and null is returned.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_car_genre_layout, viewGroup, false);
                holder = new CarGenreViewHolder(view);
                // Only type 0 rows register this adapter as their click listener, so tip and
                // unsupported rows never reach onClick.
                view.setOnClickListener(this);
                break;
            case 3:
                View view2 = LayoutInflater.from(context).inflate(R.layout.item_car_genre_tip_2_layout, viewGroup, false);
                holder = new RentDaysTipViewHolder(view2);
                break;
            case 4:
                View view3 = LayoutInflater.from(context).inflate(R.layout.item_car_genre_unsupport_layout, viewGroup, false);
                holder = new UnsupportedCarViewHolder(view3);
                break;
            case 2:
                View view4 = LayoutInflater.from(context).inflate(R.layout.item_car_genre_tip_layout, viewGroup, false);
                holder = new PlaceholderViewHolder(view4);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than by view type. The placeholder row ignores the
        // model at this position.
        if (holder instanceof CarGenreViewHolder) {
            ((CarGenreViewHolder) holder).bind(context, carModels.get(position));
        } else if (holder instanceof PlaceholderViewHolder) {
            ((PlaceholderViewHolder) holder).bind();
        } else if (holder instanceof RentDaysTipViewHolder) {
            ((RentDaysTipViewHolder) holder).bind(carModels.get(position));
        } else if (holder instanceof UnsupportedCarViewHolder) {
            ((UnsupportedCarViewHolder) holder).bind(context, carModels.get(position));
        }

    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list passed to the constructor. That list is kept by
        // reference, so changes to it show only after the adapter is notified.
        return carModels.size() > 0 ? carModels.size() : 0;
    }

    /**
     * Holder for type 0 rows: image, name with seat count, rent days, price, amount saved and
     * struck-through original price.
     */
    private static class CarGenreViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView name;
        private final TextView days;
        private final TextView price;
        private final TextView reducedPrice;
        private final TextView originalPrice;
        private final View shade;

        public CarGenreViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ivCarGenreImg);
            name = (TextView) itemView.findViewById(R.id.tvCarGenre);
            // The days field is bound to the view with id tvCarPrice and shows the formatted rent
            // days followed by "天".
            days = (TextView) itemView.findViewById(R.id.tvCarPrice);
            price = (TextView) itemView.findViewById(R.id.tvPrice);
            reducedPrice = (TextView) itemView.findViewById(R.id.tvReducedPrice);
            originalPrice = (TextView) itemView.findViewById(R.id.tvOriginalPrice);
            shade = itemView.findViewById(R.id.shade);
        }

        @SuppressLint("SetTextI18n")
        public void bind(Context context, LongRentSubscribeCarGenreList.CarModel entity) {
            Glide.with(context).load(entity.getCarGenreImage()).into(image);
            // Genre name and seat value are joined with "・". For example, a name N with seat value
            // 5 gives "N・5".
            name.setText(entity.getCarGenreName() + "・" + entity.getCarSeat());
            days.setText(MoneyUtil.format(entity.getRentDays()) + "天");
            price.setText(MoneyUtil.format(entity.getRentFeeMoney()));
            reducedPrice.setText("省￥" + MoneyUtil.format(entity.getSaveMoney()));
            // setFlags replaces the paint's whole flag set with only the strike-through flag, so
            // the original price is drawn crossed out.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPrice.setText("原￥" + MoneyUtil.format(entity.getOriginalRentMoney()));
            // The shade covers cars that cannot be selected. Both branches are needed because
            // recycled holders keep the visibility set by their last bind.
            if (entity.isCanSelect()) {
                shade.setVisibility(View.GONE);
            } else {
                shade.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holder for type 3 rows: one line that inserts the model's rent days into a fixed sentence.
     */
    private static class RentDaysTipViewHolder extends RecyclerView.ViewHolder {
        private TextView tipText;

        public RentDaysTipViewHolder(View itemView) {
            super(itemView);
            tipText = (TextView) itemView.findViewById(R.id.tvTip);
        }

        public void bind(LongRentSubscribeCarGenreList.CarModel entity) {
            // Locale.CHINA fixes how %d is written. A model with 30 rent days puts "30" into the
            // sentence.
            tipText.setText(String.format(Locale.CHINA, "以下车型不支持%d天租", entity.getRentDays()));
        }
    }

    /**
     * Holder for type 2 rows. The layout's content is fixed, so bind has nothing to set.
     */
    private static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }

        public void bind() {
        }
    }

    /**
     * Holder for type 4 rows: it shows only the image and the name with seat count, with no prices
     * and no click handling.
     */
    private static class UnsupportedCarViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView text;

        public UnsupportedCarViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ivCarGenreImg);
            text = (TextView) itemView.findViewById(R.id.tvCarGenre);
        }

        @SuppressLint("SetTextI18n")
        public void bind(Context context, LongRentSubscribeCarGenreList.CarModel entity) {
            Glide.with(context).load(entity.getCarGenreImage()).into(image);
            text.setText(entity.getCarGenreName() + "・" + entity.getCarSeat());
        }
    }
}
