/*
 * Turns three caller-supplied lists into RecyclerView rows. onCreateViewHolder inflates one
 * help-row layout and caches its image and two text views in ViewHolder, and onBindViewHolder
 * copies the entries at the row's position into them. The lists are kept by reference, so a caller
 * who changes them must notify the adapter.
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

import java.util.List;

/**
 * Help rows of the "not working" pages. Images, title string ids and texts are parallel lists
 * indexed by row; the count comes from the image list.
 */
public class AddDeviceNotworkingAdapter extends RecyclerView.Adapter<AddDeviceNotworkingAdapter.ViewHolder> {

    private List<Integer> imageList;
    private List<Integer> titleList;
    private List<String> contentList;

    public AddDeviceNotworkingAdapter(Context context, List<Integer> imageList, List<Integer> titleList, List<String> contentList) {
        this.imageList = imageList;
        this.titleList = titleList;
        this.contentList = contentList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_device_notworking, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each image entry is a drawable resource id.
        holder.iv_notworking_image.setImageResource(imageList.get(position));
        // The Integer is unboxed, so the setText(int) overload runs and the entry is read as a
        // string resource id, not shown as a number.
        holder.tv_notworking_title.setText(titleList.get(position));
        holder.tv_notworking_content.setText(contentList.get(position));
    }

    @Override
    public int getItemCount() {
        // The title and content lists need at least as many entries as the image list. For
        // example, 3 images and 2 titles make row 2 throw IndexOutOfBoundsException when it binds.
        return imageList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_notworking_image;
        TextView tv_notworking_title, tv_notworking_content;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_notworking_image = itemView.findViewById(R.id.iv_notworking_image);
            tv_notworking_title = itemView.findViewById(R.id.tv_notworking_title);
            tv_notworking_content = itemView.findViewById(R.id.tv_notworking_content);
        }
    }
}
