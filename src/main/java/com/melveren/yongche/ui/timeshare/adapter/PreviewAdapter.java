/*
 * Lists the optional fees as rows and turns taps into bus events instead of handling them here.
 * Listeners are attached once per holder in onCreateViewHolder, and the row is looked up from
 * getAdapterPosition when the tap happens, so a recycled holder reports its current row.
 * onBindViewHolder only reads the name and localSelect, so the list owner changes the bean and
 * notifies the adapter to refresh a row.
 */
package com.melveren.yongche.ui.timeshare.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.message.SendPreviewEvent;
import com.melveren.yongche.model.response.TimeShareSubscribePreview;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Optional fees of a reservation preview: name, a "?" that asks for the fee's description and a
 * check box showing localSelect. Taps are posted on the default EventBus as SendPreviewEvent with
 * the row position, type 0 for the description and type 1 for the check box; the dialog toggles
 * the selection and notifies.
 */
public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.FeeHolder> {
    /**
     * The caller's list itself is kept, so the owner's changes to it show after a notify call.
     */
    private final Context context;
    private final List<TimeShareSubscribePreview.RentFee> fees;

    public PreviewAdapter(Context context, List<TimeShareSubscribePreview.RentFee> fees) {
        this.context = context;
        this.fees = fees;
    }

    @Override
    public FeeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final FeeHolder holder = new FeeHolder(LayoutInflater.from(context).inflate(R.layout.item_preview, parent, false));
        holder.question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(0, holder);
            }
        });
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(1, holder);
            }
        });
        return holder;
    }

    /**
     * Taps during a layout pass, or on a row being removed, give NO_POSITION and are dropped, so
     * no event carries -1.
     */
    private static void post(int type, FeeHolder holder) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            EventBus.getDefault().post(new SendPreviewEvent(type, position));
        }
    }

    @Override
    public void onBindViewHolder(FeeHolder holder, int position) {
        // fees is not checked for null here; getItemCount returns 0 for a null list, so no bind
        // happens then.
        TimeShareSubscribePreview.RentFee fee = fees.get(position);
        holder.name.setText(fee.getName());
        // The platform's checkbox drawables show the selection state.
        holder.check.setImageResource(fee.isLocalSelect()
                ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
    }

    @Override
    public int getItemCount() {
        return fees == null ? 0 : fees.size();
    }

    static class FeeHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View question;
        final ImageView check;

        FeeHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            question = itemView.findViewById(R.id.iv_question_price);
            check = (ImageView) itemView.findViewById(R.id.ivCheck);
        }
    }
}
