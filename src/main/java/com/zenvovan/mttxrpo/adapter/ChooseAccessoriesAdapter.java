/*
 * Shows one string per row and passes each tap to a single listener set through
 * setOnDeleteClickListener. The strings are kept by reference, and each bind sets a fresh click
 * handler that captures that bind's position.
 */
package com.zenvovan.mttxrpo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;

import java.util.List;

/**
 * Accessory names offered in the new-device dialog. A tap reports the row's position, which the
 * caller maps back to an accessory type through the same list.
 */
public class ChooseAccessoriesAdapter extends RecyclerView.Adapter<ChooseAccessoriesAdapter.ViewHolder> {

    private List<String> accessoryList;
    private OnDeleteDeviceClickLister mOnDeleteDeviceClickLister;

    public ChooseAccessoriesAdapter(List<String> accessoryList, Context context) {
        this.accessoryList = accessoryList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_accessory, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_choose_accessory_name.setText(accessoryList.get(position));
        // The handler reads the listener when the tap happens. A listener set after binding still
        // gets taps, and until one is set a tap does nothing.
        holder.tv_choose_accessory_name.setOnClickListener((View view) -> {
            if (mOnDeleteDeviceClickLister != null) {
                mOnDeleteDeviceClickLister.onDeleteClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return accessoryList.size();
    }

    /**
     * Replaces any earlier listener. Passing null stops taps from being reported.
     */
    public void setOnDeleteClickListener(OnDeleteDeviceClickLister listener) {
        mOnDeleteDeviceClickLister = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_choose_accessory_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_choose_accessory_name = itemView.findViewById(R.id.tv_choose_accessory_name);
        }
    }

    /**
     * Receives the zero-based adapter position of the tapped row, for example 0 for the first
     * name.
     */
    public interface OnDeleteDeviceClickLister {
        void onDeleteClick(int position);
    }
}
