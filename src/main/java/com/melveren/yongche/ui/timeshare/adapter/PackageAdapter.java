/*
 * Supplies RecyclerView rows from a list of TimeShareActivitys. Each row is an inflated
 * item_package layout, and onBindViewHolder writes nothing, so every row looks the same. The
 * constructor keeps the caller's list itself, so the owner's later changes show after a notify
 * call, and a null list gives zero rows.
 */
package com.melveren.yongche.ui.timeshare.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melveren.yongche.R;
import com.melveren.yongche.model.response.TimeShareActivitys;

import java.util.List;

/**
 * Package offers of the reservation dialog, one row per TimeShareActivitys. The bean carries no
 * fields yet, so a row shows only its layout.
 */
public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.PackageHolder> {
    private final Context context;
    private final List<TimeShareActivitys> packages;

    public PackageAdapter(Context context, List<TimeShareActivitys> packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public PackageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView attaches the row itself while its layout
        // params still come from the parent.
        return new PackageHolder(LayoutInflater.from(context).inflate(R.layout.item_package, parent, false));
    }

    @Override
    public void onBindViewHolder(PackageHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return packages == null ? 0 : packages.size();
    }

    static class PackageHolder extends RecyclerView.ViewHolder {
        PackageHolder(View itemView) {
            super(itemView);
        }
    }
}
