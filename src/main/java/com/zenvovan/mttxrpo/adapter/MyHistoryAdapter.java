/*
 * Shows alert history grouped by day: each outer row is one inner list of AlertHistory records,
 * headed by a date and weekday taken from that day's first record. Each outer row holds a nested
 * RecyclerView driven by ChildAdapter, an inner class that shares the outer adapter's Context,
 * DbAlertDao, DefaultUtil and is24Hour flag. A child row labels phone and message records with
 * fixed strings. Other records get the name and room of a stored alert found by serial and
 * channel, or defaults chosen by type and channel. New data arrives only through updateList, which
 * rebinds all day rows.
 */
package com.zenvovan.mttxrpo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.db.DbAlertDao;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.model.AlertHistory;
import com.zenvovan.mttxrpo.protocol.ProtocolUtil;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.mttxrpo.util.GridItemDecoration;
import com.zenvovan.mttxrpo.util.LogUtil;

import java.util.List;

/**
 * 历史头布局
 */
public class MyHistoryAdapter extends RecyclerView.Adapter<MyHistoryAdapter.ViewHolder> {

    /**
     * The outer index selects the day row and the inner index a record within that day;
     * getItemCount counts days only.
     */
    private List<List<AlertHistory>> alertRecordList;
    public Context mContext;
    public DbAlertDao mDbAlertDao;
    public DefaultUtil defaultUtil;
    /**
     * Read on every child bind, so all rows in all days share one clock format.
     */
    public boolean is24Hour;

    public MyHistoryAdapter(List<List<AlertHistory>> alertList, Context mContext,boolean is24Hour) {
        this.alertRecordList = alertList;
        this.mContext = mContext;
        this.mDbAlertDao = new DbAlertDao(mContext);
        this.defaultUtil = new DefaultUtil();
        this.is24Hour =is24Hour;
    }

    @Override
    public MyHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_parent, parent, false);
        return new MyHistoryAdapter.ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LogUtil.i("position="+position);
        List<AlertHistory> dayRecordList = null;
        if (alertRecordList.size()>0){
            // The header comes from the first record's time alone; when the day list is empty, the
            // header text is not set.
            dayRecordList = alertRecordList.get(position);
            if (dayRecordList.size() > 0) {
                String week = ProtocolUtil.dateToWeek(mContext, dayRecordList.get(0).getTime());
                String date = ProtocolUtil.formatHistoryTitle(dayRecordList.get(0).getTime());
                holder.tv_date.setText(date + " " + week);
            }
        }

        // A recycled row still holds its ChildAdapter. Only the first bind creates the layout
        // manager, adapter and divider, and later binds reuse them.
        ChildAdapter childAdapter = (ChildAdapter) holder.recycleViewParent.getAdapter();
        if (null == childAdapter){
            LinearLayoutManager lm = new LinearLayoutManager(mContext);
            // Auto-measure lets the nested list take the height of its content inside the outer
            // row.
            lm.setAutoMeasureEnabled(true);
            holder.recycleViewParent.setLayoutManager(lm);
            holder.recycleViewParent.setAdapter(new ChildAdapter(dayRecordList));
        }else {
            // On rebind, the existing child adapter is pointed at this row's day list and asked to
            // refresh, instead of building a new adapter.
            childAdapter.notifyDataSetChanged();
            childAdapter.dayRecordList = dayRecordList;
            childAdapter.notifyItemChanged(childAdapter.getItemCount());
        }

        // A one-column divider decoration is built on every bind, but it is only added when the
        // row had no child adapter yet, because addItemDecoration appends and repeated adds would
        // stack dividers.
        GridItemDecoration mDecor = new GridItemDecoration(mContext, 1);
        mDecor.setDrawable(mContext.getDrawable(R.drawable.divider));
        if (null == childAdapter) {
            holder.recycleViewParent.addItemDecoration(mDecor);
        }
    }

    @Override
    public int getItemCount() {
        return alertRecordList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date;
        RecyclerView recycleViewParent;

        public ViewHolder(View device) {
            super(device);
            tv_date = device.findViewById(R.id.tv_date);

            recycleViewParent = device.findViewById(R.id.recycleViewParent);
        }
    }

    /**
     * Non-static so that its binds can use the outer adapter's context, DAO, DefaultUtil and
     * is24Hour; one instance lives in each day row's nested RecyclerView.
     */
    public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.ChildViewHolder> {

        private List<AlertHistory> dayRecordList;

        public ChildAdapter(List<AlertHistory> dayRecordList) {
            this.dayRecordList = dayRecordList;
        }

        @Override
        public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_child, parent, false);
            return new ChildViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(ChildViewHolder holder, int position) {
            AlertHistory alertHistory = dayRecordList.get(position);
            // The time text follows is24Hour, which is set once for the whole adapter.
            String am = ProtocolUtil.formatAm(alertHistory.getTime(),is24Hour);
            holder.tv_time.setText(am);
            // Phone and message records get fixed labels and the mobile phone room, with no
            // database lookup.
            if (alertHistory.getTx_type() == Constants.DEV_PHONE) {
                String name = mContext.getString(R.string.phone_call);
                holder.tv_alert_name.setText(name);
                holder.tv_alert_room.setText(R.string.mobile_phone);
            } else if (alertHistory.getTx_type() == Constants.DEV_MESSAGE) {
                String name = mContext.getString(R.string.message);
                holder.tv_alert_name.setText(name);
                holder.tv_alert_room.setText(R.string.mobile_phone);
            } else {
                // Other records are looked up by serial and channel. A stored alert's room always
                // wins, and its name is used only when non-null (else the name is left empty).
                Alert storedAlert = mDbAlertDao.searchBySerialNumAndChannel(alertHistory.getSerial(), alertHistory.getChannel());

                if (null != storedAlert) {
                    if (null != storedAlert.getAlertName()){
                        holder.tv_alert_name.setText(storedAlert.getAlertName());
                    }else {
                        holder.tv_alert_name.setText("");
                    }

                    holder.tv_alert_room.setText(storedAlert.getRoom());
                } else {
                    // With no stored alert, tx_type indexes DEV_ALERT_EDIT_NAME for the name and,
                    // together with the channel, picks the default room, so tx_type must be a
                    // valid index into that array.
                    String[] alertNames = mContext.getResources().getStringArray(R.array.DEV_ALERT_EDIT_NAME);
                    String name = alertNames[alertHistory.getTx_type()];
                    holder.tv_alert_name.setText(name);
                    String room = defaultUtil.getDefaultRoom(mContext, alertHistory.getTx_type(), alertHistory.getChannel());
                    holder.tv_alert_room.setText(room);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Counts the records of one day, taken from the list the outer bind last assigned to
            // this adapter.
            return dayRecordList.size();
        }

        class ChildViewHolder extends RecyclerView.ViewHolder {
            TextView tv_alert_name;
            TextView tv_alert_room;
            TextView tv_time;

            public ChildViewHolder(View device) {
                super(device);
                tv_alert_name = device.findViewById(R.id.tv_select_alert_name);
                tv_alert_room = device.findViewById(R.id.tv_alert_room);
                tv_time = device.findViewById(R.id.tv_time);
            }
        }
    }

    static class FootViewHolder extends RecyclerView.ViewHolder {
        private ContentLoadingProgressBar progressBar;

        public FootViewHolder(View device) {
            super(device);
            progressBar = device.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Replaces the day groups and rebinds every outer row, which in turn refreshes each nested
     * child list.
     */
    public void updateList(List<List<AlertHistory>> alertList) {
        this.alertRecordList = alertList;

        notifyDataSetChanged();
    }


}
