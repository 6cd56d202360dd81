/*
 * View that draws up to three concentric ring outlines around its centre, fading as they grow like
 * a ripple. A background thread started from init wakes every 40 ms, grows each active radius by
 * 10 px, wraps it to zero past 600 px and posts an invalidate. onDraw only reads the radii and
 * sets each ring's alpha from its size. The thread loops while isOndraw is true, and only stopDraw
 * sets it false.
 */
package com.zenvovan.mttxrpo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RippleView extends View {
    private Paint mPaint;
    private Paint mPaint1;
    private Paint mPaint2;

    private RefreshThread refreshThread;
    /**
     * Declared volatile so the background loop sees the false written by stopDraw.
     */
    private volatile boolean isOndraw;
    private int mRadius;
    private int mRadius1;
    private int mRadius2;

    private int strokeWidth= 6;
    private String color = "#F16468";
    private int maxRadius = 600;
    // 透明变化的半径值
    private float alpha = 600f;
    private int mRadius3;

    public RippleView(Context context) {
        super(context);
        init();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    void init() {
        mPaint = new Paint();
        mPaint1 = new Paint();
        mPaint2 = new Paint();
        mPaint.setColor(Color.parseColor(color));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setAntiAlias(true);

        mPaint1.setColor(Color.parseColor(color));
        mPaint1.setStyle(Paint.Style.STROKE);
        mPaint1.setStrokeWidth(strokeWidth);
        mPaint1.setAntiAlias(true);
        mPaint2.setColor(Color.parseColor(color));
        mPaint2.setStyle(Paint.Style.STROKE);
        mPaint2.setStrokeWidth(strokeWidth);
        mPaint2.setAntiAlias(true);

        // A thread is started only when none is held, and stopDraw clears the field.
        if (refreshThread == null) {
            isOndraw = true;
            refreshThread = new RefreshThread();
            new Thread(refreshThread).start();
        }
    }

    /**
     * Clearing the flag lets the loop exit after its current sleep, and the view keeps its last
     * radii.
     */
    public void stopDraw() {
        isOndraw = false;
        refreshThread = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 设置画布中心
        int center_x = getWidth() / 2;
        int center_y = getHeight() / 2;

        // Alpha falls linearly with radius. Radius 300 gives 255 - 0.5 * 255 = 127.5, which is
        // cast to 127, and radius 600 reaches 0.
        mPaint.setAlpha((int) (255 - ((mRadius / alpha) * 255)));
        canvas.drawCircle(center_x, center_y, mRadius, mPaint);

        mPaint1.setAlpha((int) (255 - (mRadius1 / alpha) * 255));
        canvas.drawCircle(center_x, center_y, mRadius1, mPaint1);

        mPaint2.setAlpha((int) (255 - (mRadius2 / alpha) * 255));
        canvas.drawCircle(center_x, center_y, mRadius2, mPaint2);
    }


    class RefreshThread extends Thread {
        public void run() {
            while (isOndraw) {
                try {
                    // The 40 ms sleep sets a pace of about 25 frames per second. An interrupt is
                    // only printed, and the loop carries on.
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // On tick n the first radius is 10n. At 210 it starts the second ring, which in
                // turn starts the third, so on tick 41 the radii are 410, 210 and 10.
                mRadius += 10;
                if (mRadius > maxRadius) {
                    mRadius = 0;
                }
                // The mRadius1 != 0 test keeps a started second ring growing even after the first
                // wraps below 200. It waits again only after wrapping to zero itself.
                if (mRadius > 200 || mRadius1 != 0) {
                    mRadius1 +=10;
                }
                if (mRadius1 > maxRadius) {
                    mRadius1 = 0;
                }
                if (mRadius1 > 200 || mRadius2 != 0) {
                    mRadius2 += 10;
                }
                if (mRadius2 > maxRadius) {
                    mRadius2 = 0;
                }
                // postInvalidate is used because this runs off the UI thread, and the redraw then
                // happens on the UI thread.
                postInvalidate();
            }
        }
    }
}
