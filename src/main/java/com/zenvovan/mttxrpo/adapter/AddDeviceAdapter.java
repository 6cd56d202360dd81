package com.zenvovan.mttxrpo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.ui.adddevice.AddDeviceConstants;
import com.zenvovan.mttxrpo.ui.adddevice.DeviceStepBaseActivity;
import com.zenvovan.mttxrpo.ui.adddevice.device.DeviceModel;
import com.zenvovan.mttxrpo.util.DefaultUtil;

import java.util.List;

/**
 * One row per device model that can be added. A tap opens the model's add guide. addType tells the
 * two sections of AddDeviceActivity apart: transmitters show the device picture of their tx type,
 * other devices the picture of their accessory type.
 */
public class AddDeviceAdapter extends RecyclerView.Adapter<AddDeviceAdapter.ViewHolder> {

    private List<DeviceModel> deviceList;
    private Context mContext;
    private int addType;
    private DefaultUtil defaultUtil;

    public AddDeviceAdapter(List<DeviceModel> deviceList, Context context, int addType) {
        this.deviceList = deviceList;
        this.mContext = context;
        this.addType = addType;
        defaultUtil = new DefaultUtil();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_device, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DeviceModel deviceModel = deviceList.get(position);
        holder.tv_add_device_name.setText(deviceModel.getDeviceName(mContext));

        if (addType == AddDeviceConstants.ADD_TYPE_TRANSMITTER) {
            holder.iv_add_device_image.setImageResource(defaultUtil.getDevicceImageBackgroundList()[deviceModel.getTxType(mContext)]);
        } else {
            holder.iv_add_device_image.setImageResource(defaultUtil.getAccessoryBG(mContext, deviceModel.getAccessoryType(mContext)));
        }

        // The model travels as a Serializable. getMidViewList is not called on it here, because
        // it fills fields with views, which cannot be serialized.
        holder.layout_add_device_item.setOnClickListener((View view) -> {
            Intent intent = new Intent(mContext, DeviceStepBaseActivity.class);
            intent.putExtra("INTENT_ADD_DEVICE_MODEL", deviceModel);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_add_device_item;
        ImageView iv_add_device_image;
        TextView tv_add_device_name;

        public ViewHolder(View itemView) {
            super(itemView);
            layout_add_device_item = itemView.findViewById(R.id.layout_add_device_item);
            iv_add_device_image = itemView.findViewById(R.id.iv_add_device_image);
            tv_add_device_name = itemView.findViewById(R.id.tv_add_device_name);
        }
    }
}
