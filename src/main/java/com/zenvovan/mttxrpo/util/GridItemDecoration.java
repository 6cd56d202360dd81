package com.zenvovan.mttxrpo.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;

/**
 * List divider with the API of androidx DividerItemDecoration. Every caller passes a vertical
 * orientation, so it draws one divider below every row. marginPx insets the dividers on both ends,
 * and setUsingAppMarginLeft(true) starts them where the row's title text starts (item_using_app).
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int mMargin;
    private boolean isUsingAppMarginLeft;
    private final Rect mBounds = new Rect();

    public GridItemDecoration(Context context, int orientation) {
        this(context, orientation, 0);
    }

    public GridItemDecoration(Context context, int orientation, int marginPx) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        mMargin = marginPx;
    }

    public void setDrawable(Drawable drawable) {
        mDivider = drawable;
    }

    public void setUsingAppMarginLeft(boolean usingAppMarginLeft) {
        isUsingAppMarginLeft = usingAppMarginLeft;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - mMargin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int dividerLeft = left;
            if (isUsingAppMarginLeft) {
                // The title's left edge in the row, so the divider runs under the texts only.
                View title = child.findViewById(R.id.tv_using_title);
                Rect titleRect = new Rect(0, 0, title.getWidth(), title.getHeight());
                ((ViewGroup) child).offsetDescendantRectToMyCoords(title, titleRect);
                dividerLeft = child.getLeft() + titleRect.left;
            }
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            int top = bottom - mDivider.getIntrinsicHeight();
            mDivider.setBounds(dividerLeft, top, right, bottom);
            mDivider.draw(canvas);
        }
    }
}
