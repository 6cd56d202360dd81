package com.zenvovan.mttxrpo.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for the main screen's grid of alert tiles. Tiles get spacingPx on each inner side, so
 * neighbours are 2 × spacingPx apart, and the two outer edges of a row share edgeCount ×
 * spacingPx. MainActivity passes 4 and sizes its two tiles as (screen width − 6 × spacing) / 2,
 * which fills a full-width list exactly: 2 + 2 at the edges and 2 between. Rows are spacingPx
 * apart on each side too.
 */
public class MyGridSpacingItemDecorationForMain extends RecyclerView.ItemDecoration {

    private int edgeCount;
    private int spacing;

    public MyGridSpacingItemDecorationForMain(Context context, int edgeCount, int spacingPx) {
        this.edgeCount = edgeCount;
        this.spacing = spacingPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = params.getSpanIndex();
        int edge = spacing * edgeCount / 2;
        outRect.left = column == 0 ? edge : spacing;
        outRect.right = column == spanCount - 1 ? edge : spacing;
        outRect.top = spacing;
        outRect.bottom = spacing;
    }
}
