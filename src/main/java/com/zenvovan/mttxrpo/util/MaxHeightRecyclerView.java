package com.zenvovan.mttxrpo.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Size-capped RecyclerView. Limits are in pixels and are applied after RecyclerView has measured
 * itself.
 */
public class MaxHeightRecyclerView extends RecyclerView {
    private int mMaxHeight;
    private int mMaxWidth;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set the maximum height and width the RecyclerView may measure to.
     *
     * @param maxHeight The maximum height of the RecyclerView
     * @param maxWidth The maximum width of the RecyclerView
     */
    public void setMaxValue(int maxHeight, int maxWidth) {
        // Takes effect on the next measure pass. This method does not request a layout itself.
        this.mMaxHeight = maxHeight;
        this.mMaxWidth = maxWidth;
    }

    private void inti(AttributeSet attrs) {
        mMaxHeight = 1000;
        mMaxWidth = 2000;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        // Clamp the measured size to the maximum values
        final boolean haveAdjust = mMaxHeight >= 0 || mMaxWidth >= 0;
        // Both limits start at 0 until setMaxValue is called, so this branch always runs. Until
        // then the view measures to 0 by 0.
        if (haveAdjust) {

            int maxHeight = getMeasuredHeight();
            int maxWidth = getMeasuredWidth();
            if (getMeasuredHeight() > mMaxHeight) {
                maxHeight = mMaxHeight;
            }
            if (getMeasuredWidth() > mMaxWidth) {
                maxWidth = mMaxWidth;
            }

            // Runs after super.onMeasure, so the clamp overrides the size RecyclerView computed.
            // For example, a 1500 px measured height with a 1000 px limit stores 1000.
            setMeasuredDimension(maxWidth, maxHeight);
        }
    }
}
