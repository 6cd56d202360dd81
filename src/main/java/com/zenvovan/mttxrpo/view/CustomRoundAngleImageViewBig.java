/*
 * Image view that clips its drawing to a rectangle with 50 px rounded corners. onLayout caches the
 * view's size and onDraw builds the outline from those cached values. A draw before the first
 * layout therefore sees a zero size and skips clipping. Below API 18 the view is switched to a
 * software layer, since clipping to a path is not hardware accelerated there.
 */
package com.zenvovan.mttxrpo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomRoundAngleImageViewBig extends AppCompatImageView {
    float width, height;
    float roundCorner = 50;


    public CustomRoundAngleImageViewBig(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CustomRoundAngleImageViewBig(Context context) {
        this(context, null);
        init(context, null);
    }

    public CustomRoundAngleImageViewBig(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int version = Build.VERSION.SDK_INT;
        if (version < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached after every layout pass, so the clip path in onDraw follows size
        // changes.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clip only when the width is at least, and the height more than, twice the corner radius
        // (2 x 50 px). Otherwise the corner curves would overlap, so the image is drawn unclipped.
        if (width >= 2 * roundCorner && height > 2 * roundCorner) {
            Path path = new Path();
            path.moveTo(roundCorner, 0);// 左上角矩形偏移量
            path.lineTo(width - roundCorner, 0);// 上边
            // Each corner is a quadratic curve whose control point is the rectangle's true corner,
            // giving a parabolic bend rather than a circular arc. With width 300 the top edge runs
            // from x 50 to 250 and this curve ends at (300, 50).
            path.quadTo(width, 0, width, roundCorner);// 右上角矩形开始的点为起始点
            path.lineTo(width, height - roundCorner);// 右边
            path.quadTo(width, height, width - roundCorner, height);// 右下角
            path.lineTo(roundCorner, height);// 下边
            path.quadTo(0, height, 0, height - roundCorner);// 左下角
            path.lineTo(0, roundCorner);// 左边
            path.quadTo(0, 0, roundCorner, 0);// 左上角
            // Clipping before super.onDraw means image pixels outside the path are never drawn.
            // The path is rebuilt on every draw.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }



}
