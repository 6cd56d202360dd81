/*
 * Image view that draws its image shifted sideways by an offset computed from a bundled background
 * bitmap. A graphics Camera translation is applied to the canvas just before the normal image
 * draw. setScreenWidth derives the offset and requests a redraw from any thread. Until it is
 * called the shift is zero.
 */
package com.zenvovan.mttxrpo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.util.LogUtil;

public class CameraImageView extends AppCompatImageView {
    private Camera camera = new Camera();
    private Matrix matrix = new Matrix();
    private Bitmap mBitmap;
    private int screenWidth;
    private int mShift;
    private Paint mPaint;
    public CameraImageView(Context context) {
        super(context);
        init();
    }


    public CameraImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CameraImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    private void init() {
        mBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.background_branch);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        camera.save();
        canvas.save();
        // The translation by -mShift is copied onto the canvas matrix, so the super.onDraw call
        // below renders the image moved mShift pixels along x.
        camera.translate(-mShift,0,0);
        camera.applyToCanvas(canvas);

        // Restoring the camera drops its translation once it has been copied. canvas.restore then
        // undoes the shift for whatever is drawn after this view.
        camera.restore();
        super.onDraw(canvas);
        canvas.restore();
    }

    public void setScreenWidth(int width) {
        this.screenWidth = width;
        BitmapFactory.Options o = new BitmapFactory.Options();
        BitmapFactory.decodeResource(getResources(), R.drawable.background_branch,o);
        int im_width = o.outWidth ;
        // Math.abs keeps the shift positive on both sides. A 1440 px bitmap with width 1080 gives
        // 360, and with width 1600 gives 160.
        mShift = Math.abs(mBitmap.getWidth() - width);
        LogUtil.i("width="+width+",,mBitmap.getWidth()="+mBitmap.getWidth()+",,mShift="+mShift);
        LogUtil.i("width="+im_width);
        postInvalidate();
    }
}
