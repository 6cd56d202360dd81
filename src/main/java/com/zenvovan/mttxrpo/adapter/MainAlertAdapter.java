/*
 * Shows alerts as fixed-width tiles in a RecyclerView and lets a tap switch an alert on or off.
 * Binding styles each tile from the alert's active flag and battery value. A tap goes to
 * afterClick, which either shows a note popup or flips the flag, saves it through DbAlertDao and
 * redraws, and then tells the select listener. A long press hands the holder to the drag listener,
 * and a touch listener that never consumes events records press timestamps for logging.
 */
package com.zenvovan.mttxrpo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.db.DbAlertDao;
import com.zenvovan.mttxrpo.listener.OnMainAlertSelectListener;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.mttxrpo.util.LogUtil;
import com.zenvovan.mttxrpo.util.OnItemDragListener;
import com.zenvovan.mttxrpo.util.PopupWindowUtil;

import java.util.List;

public class MainAlertAdapter extends RecyclerView.Adapter<MainAlertAdapter.ViewHolder> {
    private List<Alert> alertList;
    private Context mContext;
    private DefaultUtil defaultUtil;
    private DbAlertDao dbAlertDao;
    /**
     * This width is forced onto every tile at bind time, overriding the layout's own width.
     */
    private int itemWidth;
    /**
     * These are filled by the touch listener on press and on cancel; the shown code only logs
     * them.
     */
    private int startTime;
    private int endTime;

    private OnMainAlertSelectListener onMainAlertSelectListener;
    /**
     * The long-press handler calls this without a null check, so it must be set before any row is
     * long-pressed.
     */
    private OnItemDragListener onItemDragListener;


    /**
     * The list is kept by reference, and afterClick changes Alert objects inside it in place.
     */
    public MainAlertAdapter(List<Alert> alertList, Context context, int itemWidth) {
        this.alertList = alertList;
        this.mContext = context;
        defaultUtil = new DefaultUtil();
        dbAlertDao = new DbAlertDao(mContext);
        this.itemWidth = itemWidth;
    }

    public void setOnCheckedListener(OnMainAlertSelectListener onMainAlertSelectListener) {
        this.onMainAlertSelectListener = onMainAlertSelectListener;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        this.onItemDragListener = onItemDragListener;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout item_main_alert;
        ImageView iv_main_alert_icon, iv_main_battery_icon;
        TextView tv_main_alert_name, tv_main_alert_room;

        public ViewHolder(View itemView) {
            super(itemView);
            item_main_alert = itemView.findViewById(R.id.main_item_alert);
            iv_main_alert_icon = itemView.findViewById(R.id.iv_main_alert_icon);
            tv_main_alert_name = itemView.findViewById(R.id.tv_main_alert_name);
            tv_main_alert_room = itemView.findViewById(R.id.tv_main_alert_room);
            iv_main_battery_icon = itemView.findViewById(R.id.iv_main_battery_icon);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_alerts, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Alert alert = alertList.get(position);

        int icon = defaultUtil.getIconSelectorList(mContext, alert);

        ViewGroup.LayoutParams linearParams = holder.item_main_alert.getLayoutParams();
        linearParams.width = itemWidth;
        holder.item_main_alert.setLayoutParams(linearParams);

        // Both branches set background, selection and alpha, because a recycled holder still
        // carries the previous alert's look.
        if (alert.getIsActive()) {
            holder.item_main_alert.setBackgroundResource(R.drawable.shape_item_bg);
            holder.iv_main_alert_icon.setSelected(true);
            holder.iv_main_alert_icon.setAlpha(1f);
        } else {
            holder.item_main_alert.setBackgroundResource(R.drawable.shape_btn_bg_grey);
            holder.iv_main_alert_icon.setSelected(false);
            holder.iv_main_alert_icon.setAlpha(0.15f);
        }

        holder.iv_main_battery_icon.setImageDrawable(null);
        // A battery value of zero leaves the icon empty; any other value shows the battery_alert
        // drawable.
        if (alert.getBattery() == 0) {

            holder.iv_main_battery_icon.setImageDrawable(null);
        } else {
            holder.iv_main_battery_icon.setImageResource(R.drawable.battery_alert);
        }

        DefaultUtil defaultUtil = new DefaultUtil();

        holder.tv_main_alert_name.setText(defaultUtil.getMultiLanguageAlertName(mContext, alert));

        String roomName = defaultUtil.getMultiLanguageRoomName(mContext, alert.getRoom());
        holder.tv_main_alert_room.setText(roomName);
        holder.iv_main_alert_icon.setImageResource((icon));


        // A fresh listener is set on every bind, so it captures the alert now at this position.
        holder.item_main_alert.setOnClickListener((View view) -> {


            LogUtil.i("inadapter,setOnClickListener");


            afterClick(view, alert);


        });

        holder.item_main_alert.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The listener receives the holder rather than the alert; returning false leaves
                // the long press unconsumed.
                onItemDragListener.onDrag(holder);
                return false;
            }
        });

        holder.item_main_alert.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startTime = (int) System.currentTimeMillis();
                        LogUtil.i("startTime=" + startTime);
                        break;
                    case MotionEvent.ACTION_UP:
                        // The view's own touch handling performs the click on release.
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        endTime = (int) System.currentTimeMillis();

                        LogUtil.i("endTime=" + endTime);
                        break;
                    default:
                        break;
                }

                LogUtil.i("inadapter,setOnTouchListener,action=" + event.getAction());


                // Returning false never consumes the event, so the view's own click and long-click
                // handling still run.
                return false;
            }
        });


    }


    /**
     * The three listed types only get a note popup and keep their flag. Every other alert flips
     * its active flag, is written back through DbAlertDao, and the whole list is redrawn. In both
     * cases the select listener then receives 0.
     */
    private void afterClick(View view, Alert alert) {


        // Transmitter types 4, 5 and 6 cannot be muted
        if (alert.getTx_type() == Constants.TX_TYPE.DEV_TYPE_SMOKE_ALARM ||
                alert.getTx_type() == Constants.TX_TYPE.DEV_TYPE_VMA ||
                alert.getTx_type() == Constants.TX_TYPE.DEV_TYPE_GAS_ALARM) {
            showNoteDialog();
        } else {
            // The Alert is the same object held in alertList, so the redraw below shows the new
            // state.
            alert.setIsActive(!alert.getIsActive());
            LogUtil.i("herererere");
            dbAlertDao.updateBySerialAndChannelAccessoryType(alert);
            notifyDataSetChanged();
        }

        // This is reached after both branches, so the listener also hears of taps that only opened
        // the popup.
        if (null != onMainAlertSelectListener)

            onMainAlertSelectListener.OnMainAlertSelect(0);


    }


    @Override
    public int getItemCount() {
        return this.alertList.size();
    }


    /**
     * Any open popup is closed first so notes do not stack; the button's handler closes this one.
     */
    private void showNoteDialog() {
        PopupWindowUtil.dismissPopupWindow();
        PopupWindowUtil.showPopupWindowForNote(mContext, R.string.please_note, R.string.cannot_mute, R.string.got_it, view -> PopupWindowUtil.dismissPopupWindow());
    }



    /**
     * Replaces the list reference and rebinds every row, since no per-item change is known.
     */
    public void updateList(List<Alert> alerts) {
        this.alertList = alerts;
        notifyDataSetChanged();
    }


}
