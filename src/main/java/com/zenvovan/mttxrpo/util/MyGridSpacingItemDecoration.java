package com.zenvovan.mttxrpo.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a grid of spanCount columns. Every cell gets spacingPx on its left and right, so
 * neighbouring cells are 2 × spacingPx apart, and every row after the first keeps the same gap
 * above it.
 */
public class MyGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;

    public MyGridSpacingItemDecoration(Context context, int spanCount, int spacingPx) {
        this.spanCount = spanCount;
        this.spacing = spacingPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = spacing;
        outRect.right = spacing;
        if (position >= spanCount) {
            outRect.top = spacing * 2;
        }
    }
}
