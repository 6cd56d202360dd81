/*
 * Callback invoked when a dragged list item is released.
 */
package com.zenvovan.mttxrpo.util;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClearViewListener {
    void onClearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
