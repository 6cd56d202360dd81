/*
 * Callback receiving the ViewHolder for a drag.
 */
package com.zenvovan.mttxrpo.util;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {

    void onDrag(RecyclerView.ViewHolder viewHolder);
}
