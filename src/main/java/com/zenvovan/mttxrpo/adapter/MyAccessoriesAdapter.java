/*
 * Lists paired accessories, each with a name, an icon, a line saying what it is connected to, and
 * a delete button. Name and icon come from lookups on the accessory type. When a lookup returns an
 * empty name or a zero icon, the row falls back to the alert's own name or a default drawable. For
 * the MTTX transmitter type, the connection line depends on whether the serial matches the
 * connected serial stored in SharePreferenceStore. Deleting is left to the registered listener.
 */
package com.zenvovan.mttxrpo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.db.DbAlertDao;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.mttxrpo.util.LogUtil;

import java.util.List;

public class MyAccessoriesAdapter extends RecyclerView.Adapter<MyAccessoriesAdapter.ViewHolder> {
    private List<Alert> alertList;
    private Context mContext;
    private DefaultUtil defaultUtil;
    public DbAlertDao dbAlertDao;
    /**
     * This may be null; delete taps are ignored until setOnDeleteClickListener supplies one.
     */
    private OnDeleteDeviceClickLister mOnDeleteDeviceClickLister;

    public MyAccessoriesAdapter(List<Alert> deviceList, Context context) {
        this.alertList = deviceList;
        this.mContext = context;
        defaultUtil = new DefaultUtil();
        dbAlertDao = new DbAlertDao(mContext);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_device_name;
        TextView tv_device_id;
        Button btn_delete_device;
        ImageView image_device;
        ImageView image_battery;

        public ViewHolder(View itemView) {
            super(itemView);


            tv_device_name = itemView.findViewById(R.id.tv_my_device_name);
            tv_device_id = itemView.findViewById(R.id.tv_device_id);
            btn_delete_device = itemView.findViewById(R.id.btn_delete_device);
            image_device = itemView.findViewById(R.id.image_device);
            image_battery = itemView.findViewById(R.id.image_battery);
            // This is hidden once per new holder; binding never changes it, so the battery icon
            // stays invisible on every row.
            image_battery.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_devices, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Alert alert = alertList.get(position);
        LogUtil.i("onBindViewHolder,alert=" + alert.toString());

        String item_alert_name = defaultUtil.getAccessoryName(mContext, alert.getAccessory_type());
        int item_alert_icon = defaultUtil.getAccessoryBG(mContext, alert.getAccessory_type());

        if (item_alert_name.equals("")) {
            item_alert_name = alert.getAlertName();
        }
        holder.tv_device_name.setText(item_alert_name);
        // The transmitter type is used directly as an index into DEV_DEVICE_NAME, so it must lie
        // within that array's bounds; type 2 selects its third entry.
        String deviceName = mContext.getResources().getStringArray(R.array.DEV_DEVICE_NAME)[alert.getTx_type()];
        String connectedTo = mContext.getString(R.string.connected_to_the);
        // The placeholder receives a newline plus the device name, putting the name on its own
        // line.
        connectedTo = String.format(connectedTo, "\n" + deviceName);
        LogUtil.e("alert.getTx_type()=" + alert.getTx_type());
        if (alert.getTx_type() == Constants.TX_TYPE.DEV_TYPE_MTTX) {
            LogUtil.e("alert.getSerial()=" + alert.getSerial());
            LogUtil.e("SharePreferenceStore.getInstance(mContext).getSerialNum()=" + SharePreferenceStore.getInstance(mContext).getSerialNum());
            // The serial is dereferenced here, so an MTTX alert must have a non-null serial. A
            // match shows phone_transceiver as the connected device; otherwise the row shows
            // connected_to_other.
            if (alert.getSerial().equals(SharePreferenceStore.getInstance(mContext).getConnectedSerialNum())) {
                connectedTo = mContext.getString(R.string.connected_to_the);
                connectedTo = String.format(connectedTo, "\n" + mContext.getString(R.string.phone_transceiver));
                holder.tv_device_id.setText(connectedTo);
            } else {
                holder.tv_device_id.setText(R.string.connected_to_other);
            }
        } else {
            holder.tv_device_id.setText(connectedTo);
        }
        // The tag holds the serial, but the click handler passes the bound alert itself to the
        // listener.
        holder.btn_delete_device.setTag(alert.getSerial());
        holder.btn_delete_device.setOnClickListener((View view) -> {

            if (mOnDeleteDeviceClickLister != null) {
                mOnDeleteDeviceClickLister.onDeleteClick(view, alert);
            }
        });

        // Zero means the type lookup gave no drawable.
        if (item_alert_icon == 0) {
            item_alert_icon = R.drawable.my_devices_contact_mat;
        }

        holder.image_device.setImageResource(item_alert_icon);
    }

    @Override
    public int getItemCount() {
        return this.alertList.size();
    }


    public void setOnDeleteClickListener(OnDeleteDeviceClickLister listener) {
        this.mOnDeleteDeviceClickLister = listener;

    }

    /**
     * Swaps in the new list reference and rebinds all rows.
     */
    public void updateList(List<Alert> alerts) {
        this.alertList = alerts;
        notifyDataSetChanged();
    }


    /**
     * Receives the tapped button and the alert of its row; the adapter itself removes nothing.
     */
    public interface OnDeleteDeviceClickLister {
        void onDeleteClick(View v, Alert alert);
    }
}
