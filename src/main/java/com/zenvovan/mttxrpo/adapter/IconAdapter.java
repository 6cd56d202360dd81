/*
 * Holds an array of drawable ids and the index of the selected one. Each bind sets a cell's
 * picture and opacity. A tap calls updatePosition, which stores the new index and rebinds every
 * cell, and only then tells the listener.
 */
package com.zenvovan.mttxrpo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.listener.OnIconSelectListener;

/**
 * Grid of the icons an alert can take. The selected icon is shown at full opacity, the others
 * dimmed; a tap moves the selection and reports the position.
 */
public class IconAdapter extends RecyclerView.Adapter<IconAdapter.ViewHolder> {

    private int[] iconList;
    private int selectPosition;
    private OnIconSelectListener onIconSelectListener;

    /**
     * The starting index comes from the caller. A value outside 0 to length-1, such as -1, leaves
     * every icon dimmed.
     */
    public IconAdapter(int[] iconList, Context context, int selectPosition) {
        this.iconList = iconList;
        this.selectPosition = selectPosition;
    }

    public void setOnIconSelectListener(OnIconSelectListener listener) {
        onIconSelectListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_icon, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.iv_select_icon.setImageResource(iconList[position]);
        if (selectPosition == position) {
            holder.iv_select_icon.setAlpha((float) 1);
        } else {
            // Cells other than the selected one are drawn at 35% opacity.
            holder.iv_select_icon.setAlpha((float) 0.35);
        }

        holder.iv_select_icon.setOnClickListener((View view) -> {
            // The selection moves before the listener runs.
            updatePosition(position);
            if (onIconSelectListener != null) {
                onIconSelectListener.onIconSelect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the array length, so a null array throws here.
        return iconList.length;
    }

    /**
     * notifyDataSetChanged rebinds all cells, so both the old and the new selection get their
     * opacity redrawn. Calling this from outside moves the selection without notifying the
     * listener.
     */
    public void updatePosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_select_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_select_icon = itemView.findViewById(R.id.iv_select_icon);
        }
    }
}
