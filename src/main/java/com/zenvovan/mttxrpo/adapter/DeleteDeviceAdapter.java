/*
 * Shows each alert of the caller's list, held by reference, with a picture and a name. Both come
 * from its accessory type through DefaultUtil, and the name falls back to the alert's own name
 * when the type gives an empty one.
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

import java.util.List;

/**
 * Accessories removed together with a device, shown in the delete popup with their accessory
 * picture and name.
 */
public class DeleteDeviceAdapter extends RecyclerView.Adapter<DeleteDeviceAdapter.ViewHolder> {

    private List<Alert> alertList;
    private Context mContext;
    private DefaultUtil defaultUtil;

    public DeleteDeviceAdapter(List<Alert> alertList, Context context) {
        this.alertList = alertList;
        this.mContext = context;
        defaultUtil = new DefaultUtil();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delete_device, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Alert alert = alertList.get(position);
        // getAccessoryName must return a non-null string, since equals is called on the result.
        String accessoryName = defaultUtil.getAccessoryName(mContext, alert.getAccessory_type());
        // As in MyAccessoriesAdapter, a type with no name shows the alert's own name.
        if (accessoryName.equals("")) {
            accessoryName = alert.getAlertName();
        }
        holder.tv_delete_device_name.setText(accessoryName);
        // The picture always comes from the accessory type, even when the name fell back to the
        // alert name.
        holder.iv_delete_device_image.setImageResource(defaultUtil.getAccessoryPic(mContext, alert.getAccessory_type()));
    }

    @Override
    public int getItemCount() {
        // This reads the caller's list directly, so it follows additions or removals made there
        // once the adapter is notified.
        return alertList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_delete_device_image;
        TextView tv_delete_device_name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_delete_device_image = itemView.findViewById(R.id.iv_delete_device_image);
            tv_delete_device_name = itemView.findViewById(R.id.tv_delete_device_name);
        }
    }
}
