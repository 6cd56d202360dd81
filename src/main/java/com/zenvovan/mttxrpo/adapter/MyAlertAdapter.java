/*
 * Lists alerts with name, room and icon, plus an activate/deactivate toggle and a delete label.
 * Binding picks colours, alphas and icon from the alert's active flag. A toggle tap flips the
 * flag, saves it through DbAlertDao and calls onModifyActive, leaving the refresh to the listener
 * since the adapter does not notify itself. Tapping the row opens EditAlertActivity, except for
 * the phone and message types, and the delete label's text and visibility depend on the
 * transmitter type.
 */
package com.zenvovan.mttxrpo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.db.DbAlertDao;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.ui.edit.EditAlertActivity;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.mttxrpo.util.LogUtil;

import java.util.List;

public class MyAlertAdapter extends RecyclerView.Adapter<MyAlertAdapter.ViewHolder> {

    private List<Alert> alertList;
    private Context mContext;
    private DefaultUtil defaultUtil;
    public DbAlertDao dbAlertDao;
    /**
     * Delete taps check this for null, but both toggle handlers call onModifyActive directly, so
     * it must be set before a toggle is tapped.
     */
    private OnDeleteClickLister mDeleteClickListener;
    private boolean mIsActive;

    public MyAlertAdapter(List<Alert> alertList, Context context, boolean isActive) {
        this.alertList = alertList;
        this.mContext = context;
        this.mIsActive = isActive;
        defaultUtil = new DefaultUtil();
        dbAlertDao = new DbAlertDao(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alerts, viewGroup, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_alert_name,deleteView;
        TextView tv_alert_room,tv_change_active;
        ImageView iv_alert_icon, imageView_alert_item, iv_divider;
        LinearLayout item_alert;


        public ViewHolder(View itemView) {
            super(itemView);
            deleteView = itemView.findViewById(R.id.tv_delete);
            item_alert = itemView.findViewById(R.id.item_alert);
            iv_alert_icon = itemView.findViewById(R.id.iv_alert_icon);
            tv_alert_name = itemView.findViewById(R.id.tv_select_alert_name);
            tv_alert_room = itemView.findViewById(R.id.tv_alert_room);
            imageView_alert_item = itemView.findViewById(R.id.btn_alert_item);
            iv_divider = itemView.findViewById(R.id.iv_divider);
            tv_change_active = itemView.findViewById(R.id.tv_change_active);
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Alert alert = alertList.get(position);

        // A null entry returns early, so its holder keeps whatever the previous bind drew.
        if (alert == null)
            return;


        DefaultUtil defaultUtil = new DefaultUtil();

        holder.tv_alert_name.setText(defaultUtil.getMultiLanguageAlertName(mContext, alert));

        String roomName = defaultUtil.getMultiLanguageRoomName(mContext, alert.getRoom());
        holder.tv_alert_room.setText(roomName);
        // Only the active branch uses this icon; an inactive alert gets its black icon from the
        // whole alert instead.
        int icon = defaultUtil.getIcon(mContext, alert.getIconId());
        // Transmitter types 188 and 199 cannot be edited
        if (alert.getTx_type() == Constants.DEV_PHONE || alert.getTx_type() == Constants.DEV_MESSAGE) {
            // INVISIBLE keeps the space, so the row layout does not shift for these types.
            holder.imageView_alert_item.setVisibility(View.INVISIBLE);
        } else {
            holder.imageView_alert_item.setVisibility(View.VISIBLE);
        }


        // Active rows draw at full opacity with the room in the theme colour. Inactive rows drop
        // the icon to 0.35, the name to 0.85 and the room to black at 0.35. Each branch also
        // installs the matching toggle label, colour and handler.
        if (alert.getIsActive()) {
            holder.iv_alert_icon.setImageResource((icon));
            holder.iv_alert_icon.setAlpha((float) 1);
            holder.tv_alert_name.setAlpha((float) 1);
            holder.tv_alert_room.setTextColor(mContext.getColor(R.color.test_bottun));
            holder.tv_alert_room.setAlpha((float) 1);
            LogUtil.e("~~~~~~~isActive~~~~~~~isActive");
            holder.tv_change_active.setText(R.string.deactivate);
            holder.tv_change_active.setBackgroundColor(mContext.getColor(R.color.color_orange));
            holder.tv_change_active.setOnClickListener((View v) -> {
                LogUtil.e("~~~~~~~isActive~~~~~~~tv_change_active");
                // The change is saved before the listener is told, so a listener that reloads from
                // the database sees it.
                alert.setIsActive(false);
                dbAlertDao.updateBySerialAndChannelAccessoryType(alert);
                mDeleteClickListener.onModifyActive();
            });
        } else {
            int blackIcon = defaultUtil.getBlackIcon(mContext,alert);
            holder.iv_alert_icon.setImageResource((blackIcon));
            holder.iv_alert_icon.setAlpha((float) 0.35);
            holder.tv_alert_name.setAlpha((float) 0.85);
            holder.tv_alert_room.setTextColor(Color.BLACK);
            holder.tv_alert_room.setAlpha((float) 0.35);
            LogUtil.e("~~~~~~~isActive22~~~~~~~isActive222");
            holder.tv_change_active.setText(R.string.activate);
            holder.tv_change_active.setBackgroundColor(mContext.getColor(R.color.color_green));
            holder.tv_change_active.setOnClickListener((View v) -> {
                LogUtil.e("~~~~~~~~~~~~~~tv_change_active");
                alert.setIsActive(true);
                dbAlertDao.updateBySerialAndChannelAccessoryType(alert);
                mDeleteClickListener.onModifyActive();
            });

        }

        //Edit Alerts
        holder.item_alert.setOnClickListener((View view) -> {
            // This is the same type test as the visibility above, so phone and message rows ignore
            // taps.
            if (alert.getTx_type() != Constants.DEV_PHONE && alert.getTx_type() != Constants.DEV_MESSAGE) {
                Intent i = new Intent(mContext, EditAlertActivity.class);
                // The activity receives the alert's serial, channel and accessory type rather than
                // the object.
                i.putExtra("INTENT_TX_SERIAL_NUM", alert.getSerial());
                i.putExtra("INTENT_CHANNEL", alert.getChannel());
                i.putExtra("INTENT_ACCESSORY", alert.getAccessory_type());
                i.putExtra("INTENT_MODIFY", true);
                mContext.startActivity(i);
            }
        });

        // The tag is refreshed on every bind, while the listener is installed only once per holder
        // and reads the tag at click time. A recycled row therefore reports the id of the alert it
        // now shows.
        holder.deleteView.setTag(alert.getId());
        if (!holder.deleteView.hasOnClickListeners()) {
            holder.deleteView.setOnClickListener((View view) -> {
                if (mDeleteClickListener != null) {
                    mDeleteClickListener.onDeleteClick(view, (long) view.getTag());
                }
            });
        }

        // Types for which isSmokeAlarm returns true show the delete label as not_allowed and hide
        // the toggle. Phone and message types hide the label entirely but keep the toggle, and all
        // others show delete and the toggle.
        if (defaultUtil.isSmokeAlarm(alert.getTx_type())) {
            holder.deleteView.setVisibility(View.VISIBLE);

            holder.deleteView.setBackgroundColor(mContext.getColor(R.color.color_swipe_not_allowed));
            holder.deleteView.setText(R.string.not_allowed);
            holder.tv_change_active.setVisibility(View.INVISIBLE);
        } else if (alert.getTx_type() == Constants.DEV_PHONE || alert.getTx_type() == Constants.DEV_MESSAGE) {
            holder.deleteView.setVisibility(View.GONE);
            holder.tv_change_active.setVisibility(View.VISIBLE);

        } else {
            // These setters run on each bind because a recycled holder may have shown a smoke
            // alarm's label or been hidden.
            holder.deleteView.setBackgroundColor(mContext.getColor(R.color.color_swipe_delete));
            holder.deleteView.setText(R.string.delete);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.tv_change_active.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        return this.alertList.size();
    }

    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        this.mDeleteClickListener = listener;
    }

    /**
     * Swaps the list reference and rebinds all rows.
     */
    public void updateList(List<Alert> alerts) {
        this.alertList = alerts;
        notifyDataSetChanged();

    }

    public void setActive(boolean active) {
    }


    /**
     * onDeleteClick gets the tapped label and the alert id taken from its tag; onModifyActive
     * follows a saved toggle.
     */
    public interface OnDeleteClickLister {
        void onDeleteClick(View view, long alertId);
        void onModifyActive();
    }
}
