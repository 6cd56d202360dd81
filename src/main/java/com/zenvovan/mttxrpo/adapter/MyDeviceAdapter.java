/*
 * Shows the stored alert devices as item_devices rows, each with a name, room, picture,
 * low-battery icon and a delete or replace button. onBindViewHolder reads the Alert at the
 * position, looks up its room in DbAlertDao by serial, and compares the serial with the connected
 * serial held in SharePreferenceStore. Button taps go to the OnDeleteDeviceClickLister set through
 * setOnDeleteClickListener. The list changes only through updateList, which redraws every row.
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
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.mttxrpo.util.LogUtil;

import java.util.List;

public class MyDeviceAdapter extends RecyclerView.Adapter<MyDeviceAdapter.ViewHolder> {
    private List<Alert> alertList;
    private Context mContext;
    /**
     * Null until setOnDeleteClickListener is called; taps made before then do nothing.
     */
    private OnDeleteDeviceClickLister mOnDeleteDeviceClickLister;//点击

    private DefaultUtil defaultUtil;

    public MyDeviceAdapter(List<Alert> alertList, Context mContext) {
        this.alertList = alertList;
        this.mContext = mContext;

        defaultUtil = new DefaultUtil();
        // Created with the adapter because every bind queries it for the row's room.
        dbAlertDao = new DbAlertDao(mContext);
    }

    @Override
    public MyDeviceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_devices, parent, false);
        return new MyDeviceAdapter.ViewHolder(inflate);
    }

    @Override
    //设值
    public void onBindViewHolder(final MyDeviceAdapter.ViewHolder holder, final int position) {
        Alert alert = alertList.get(position);

        String[] deviceNames = mContext.getResources().getStringArray(R.array.DEV_DEVICE_NAME);
        // tx_type indexes both DEV_DEVICE_NAME here and the image list below, so it must be a
        // valid index into both arrays; for example, tx_type 2 picks the third name and the third
        // image.
        String name = deviceNames[alert.getTx_type()];
        holder.tv_device_name.setText(name);

        LogUtil.i("alert.getRoom()11="+alertList.toString());
        LogUtil.i("alert.getRoom()="+alert.getRoom());

        //因为数据库没有为录入对应的room 需要从数据库查询出来
        List<Alert> alerts = dbAlertDao.searchAlertBySerialNum(alert.getSerial());
        // The room comes from the first stored alert with the same serial. When none matches,
        // tv_device_id is cleared.
        if (alerts.size()>0){
            String room= alerts.get(0).getRoom();
            String multiLanguageRoomName = new DefaultUtil().getMultiLanguageRoomName(mContext,room);
            holder.tv_device_id.setText(multiLanguageRoomName);
        }else {
            holder.tv_device_id.setText("");
        }

        holder.btn_delete_device.setTag(alert.getSerial());
        // Each bind attaches a new lambda that captures the alert bound now, so a recycled row
        // reports the device it currently shows.
        holder.btn_delete_device.setOnClickListener((View view) -> {
            if (mOnDeleteDeviceClickLister != null) {
                mOnDeleteDeviceClickLister.onDeleteClick(view,alert);
            }
        });
        holder.image_device.setImageResource(defaultUtil.getDevicceImageBackgroundList()[alert.getTx_type()]);

        holder.image_battery.setVisibility(View.VISIBLE);
        // Any non-zero battery value shows the same low-battery icon, so the level itself is never
        // drawn.
        if(alert.getBattery()==0){//0为不显示
            holder.image_battery.setVisibility(View.INVISIBLE);
        }else {
            holder.image_battery.setVisibility(View.VISIBLE);
            holder.image_battery.setImageResource(R.drawable.low_battery);//只显示图标
        }

        String connectedSerialNum = SharePreferenceStore.getInstance(mContext).getConnectedSerialNum();
        // For the connected device the button reads replace instead of delete, and the room text
        // set above is cleared, so this check has to stay after the room lookup.
        if (alert.getSerial().equals(connectedSerialNum)){
            holder.btn_delete_device.setText(R.string.replace);
            holder.tv_device_id.setText("");
        }else{
            holder.btn_delete_device.setText(R.string.delete);
        }
    }

    @Override
    public int getItemCount() {
        return alertList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_device_name;
        TextView tv_device_id;
        Button btn_delete_device;
        ImageView image_device;
        ImageView image_battery;

        public ViewHolder(View device) {
            super(device);
            tv_device_name = device.findViewById(R.id.tv_my_device_name);
            tv_device_id = device.findViewById(R.id.tv_device_id);
            btn_delete_device = device.findViewById(R.id.btn_delete_device);
            image_device = device.findViewById(R.id.image_device);
            image_battery = device.findViewById(R.id.image_battery);
        }
    }

    //set
    public void setOnDeleteClickListener(OnDeleteDeviceClickLister listener) {
        mOnDeleteDeviceClickLister = listener;
    }

    /**
     * Assigned in the constructor and used by onBindViewHolder for the room lookup by serial.
     */
    public DbAlertDao dbAlertDao;
    //点击接口
    public interface OnDeleteDeviceClickLister {
        void onDeleteClick(View view ,Alert alert);
    }

    /**
     * update adapter
     */
    public void updateList(List<Alert> newlist) {
        // Only the reference is swapped, and notifyDataSetChanged rebinds every visible row, which
        // repeats the database lookup for each one.
        alertList = newlist;
        notifyDataSetChanged();
    }

}
