/*
 * Copies the non-null alerts of the given list into its own list when it is built. It then shows
 * each alert as an icon, a localized alert name and a localized room name, each looked up through
 * DefaultUtil. Because the adapter keeps its own copy, later changes to the caller's list never
 * reach the rows.
 */
package com.zenvovan.mttxrpo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.util.DefaultUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Alerts listed in the delete and "added" popups, each with its icon, name and room. Callers add
 * searchByTXtype results unchecked, so null elements are left out of the rows.
 */
public class DeleteAlertAdapter extends RecyclerView.Adapter<DeleteAlertAdapter.ViewHolder> {

    private List<Alert> alertList = new ArrayList<>();
    private Context mContext;
    private DefaultUtil defaultUtil;

    /**
     * A null list throws NullPointerException in the loop, and an empty one gives zero rows. For
     * example, [a, null, b] gives two rows, a at 0 and b at 1, so row positions need not match the
     * caller's indices.
     */
    public DeleteAlertAdapter(List<Alert> alertList, Context context) {
        for (Alert alert : alertList) {
            if (alert != null) {
                this.alertList.add(alert);
            }
        }
        this.mContext = context;
        defaultUtil = new DefaultUtil();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delete_alert, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Alert alert = alertList.get(position);
        // The alert's stored icon id is mapped to a drawable resource through DefaultUtil.
        holder.iv_delete_alert_icon.setImageResource(defaultUtil.getIcon(mContext, alert.getIconId()));
        holder.tv_delete_alert_name.setText(defaultUtil.getMultiLanguageAlertName(mContext, alert));
        // The room name is localized from the alert's room, not from the alert itself.
        holder.tv_delete_alert_room.setText(defaultUtil.getMultiLanguageRoomName(mContext, alert.getRoom()));
    }

    @Override
    public int getItemCount() {
        // This counts the filtered copy, so skipped nulls do not count.
        return alertList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_delete_alert_icon;
        TextView tv_delete_alert_name, tv_delete_alert_room;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_delete_alert_icon = itemView.findViewById(R.id.iv_delete_alert_icon);
            tv_delete_alert_name = itemView.findViewById(R.id.tv_delete_alert_name);
            tv_delete_alert_room = itemView.findViewById(R.id.tv_delete_alert_room);
        }
    }
}
