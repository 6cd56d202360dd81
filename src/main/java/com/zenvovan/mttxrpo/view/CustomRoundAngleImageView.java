package com.zenvovan.mttxrpo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image clipped to rounded corners. Same as CustomRoundAngleImageViewBig, with a smaller radius
 * (20 px) for the small pictures of the menu and the user guide.
 */
public class CustomRoundAngleImageView extends AppCompatImageView {
    float width, height;
    float roundCorner = 20;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // As in the Big view: a view smaller than the radius is drawn unclipped.
        if (width >= roundCorner && height > roundCorner) {
            Path path = new Path();
            path.moveTo(roundCorner, 0);
            path.lineTo(width - roundCorner, 0);
            path.quadTo(width, 0, width, roundCorner);
            path.lineTo(width, height - roundCorner);
            path.quadTo(width, height, width - roundCorner, height);
            path.lineTo(roundCorner, height);
            path.quadTo(0, height, 0, height - roundCorner);
            path.lineTo(0, roundCorner);
            path.quadTo(0, 0, roundCorner, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
