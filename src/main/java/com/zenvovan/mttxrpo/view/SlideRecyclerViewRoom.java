package com.zenvovan.mttxrpo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The room list of EditRoomActivity: rows of item_room slide left to show tv_delete_room, as in
 * SlideRecyclerView. No row index is set here, so every row opens fully.
 */
public class SlideRecyclerViewRoom extends SlideRecyclerView {

    public SlideRecyclerViewRoom(Context context) {
        super(context);
    }

    public SlideRecyclerViewRoom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideRecyclerViewRoom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
