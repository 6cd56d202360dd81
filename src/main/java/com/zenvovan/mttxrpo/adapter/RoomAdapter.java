/*
 * Shows a list of rooms with a check mark on one selected position and a delete control on each
 * row. The selected index lives in selectRoomPosition. It is set at construction and changed by a
 * row tap, updatePosition or updateRoomlist, and each of these redraws all rows so only one mark
 * shows. A tap also reports the position to the OnRoomSelectListener, and the delete control
 * reports its row position to the OnDeleteRoomClickLister.
 */
package com.zenvovan.mttxrpo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.listener.OnRoomSelectListener;
import com.zenvovan.mttxrpo.model.Room;
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.mttxrpo.util.LogUtil;

import java.util.List;

public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.ViewHolder> {

    /**
     * Index of the row that shows the check mark; a value outside the list, such as -1, leaves
     * every row unmarked.
     */
    private int selectRoomPosition;
    private List<Room> mRoomList;
    private OnDeleteRoomClickLister onDeleteRoomClickLister;
    private OnRoomSelectListener onRoomSelectListener;
    private Context mContext;

    public RoomAdapter(List<Room> roomList, Context mContext, int selectRoomPosition) {
        LogUtil.e("RoomAdapter,roomList="+roomList.size());
        this.mRoomList = roomList;
        this.mContext = mContext;
        this.selectRoomPosition=selectRoomPosition;
    }

    public void setOnRoomSelectListener(OnRoomSelectListener listener) {
        onRoomSelectListener = listener;
    }

    @Override
    public RoomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room, parent, false);
        return new RoomAdapter.ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RoomAdapter.ViewHolder holder, final int position) {
        String roomname = mRoomList.get(position).getRoomName();
        // The shown text is whatever getMultiLanguageRoomName returns for the stored name, not the
        // stored name itself.
        String multiLanguageRoomName = new DefaultUtil().getMultiLanguageRoomName(mContext, roomname);
        holder.tv_room_name.setText(multiLanguageRoomName);

        if (selectRoomPosition == position){
            holder.imageView_room.setVisibility(View.VISIBLE);
        }else {
            holder.imageView_room.setVisibility(View.INVISIBLE);
        }

        // The tap stores the new selection before redrawing, so the rebind moves the mark;
        // onRoomSelectListener has to be set before rows can be tapped.
        holder.layout_room_item.setOnClickListener((View view) -> {
            selectRoomPosition = position;
            notifyDataSetChanged();

            onRoomSelectListener.onRoomSelect(position);
            LogUtil.i(" holder.layout_room_item="+position);
        });

        // The tag is refreshed on every bind, but the listener is attached only once per holder
        // and reads the tag at click time, so a recycled row reports the position it now shows.
        holder.deleteView.setTag(position);
        if (!holder.deleteView.hasOnClickListeners()) {
            holder.deleteView.setOnClickListener((View view) -> {
                    if (onDeleteRoomClickLister != null) {
                        onDeleteRoomClickLister.onDeleteRoomClick(view, (Integer) view.getTag());
                    }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mRoomList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_room_item;
        TextView tv_room_name;
        ImageView imageView_room;
        View deleteView;

        public ViewHolder(View device) {
            super(device);

            layout_room_item = device.findViewById(R.id.layout_room_item);
            tv_room_name = device.findViewById(R.id.tv_room_name);
            imageView_room = device.findViewById(R.id.imageView_room);
            deleteView = device.findViewById(R.id.tv_delete_room);
        }
    }

    public interface OnDeleteRoomClickLister {
        void onDeleteRoomClick(View view, int position);
    }

    //set
    public void setOnDeleteRoomClickListener(OnDeleteRoomClickLister listener) {
        onDeleteRoomClickLister = listener;
    }

    /**
     * Moves the mark without touching the list, for example from row 0 to row 2, and redraws all
     * rows.
     */
    public void updatePosition(int position) {
        selectRoomPosition = position;
        notifyDataSetChanged();
    }
    /**
     * Replaces the list and the selection together, so the mark index always refers to the new
     * list.
     */
    public void updateRoomlist(List<Room> roomList,int position) {
        mRoomList = roomList;
        selectRoomPosition = position;
        notifyDataSetChanged();
    }

}
