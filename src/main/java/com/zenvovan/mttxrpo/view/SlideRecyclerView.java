package com.zenvovan.mttxrpo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list whose rows slide left to show their actions. A row is a ViewGroup laid out in a
 * line: child 0 fills the row's width and the action views after it sit beyond its right edge
 * (item_alerts, item_room). Sliding scrolls the row's content, so the actions come in from the
 * right. One row is open at most; a touch anywhere else closes it first.
 * <p>
 * The phone call (tx 188) and message (tx 199) alerts cannot be deleted, so their rows have no
 * delete view. MyAlertActivity names their row positions with setPhoneCallIndex and
 * setMessageIndex (-2 for none), and those two rows only open as far as their first action.
 */
public class SlideRecyclerView extends RecyclerView {

    private static final int SNAP_VELOCITY = 600;
    private static final int SETTLE_DURATION = 200;

    private int mTouchSlop;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    /** Row under the current gesture and how far it can open. */
    private ViewGroup mTouchView;
    private int mMenuWidth;
    /** Row that is open, or is being animated. */
    private ViewGroup mOpenView;
    private float mFirstX, mFirstY, mLastX;
    private boolean mIsSlide;
    private boolean mIsClosing;
    private int mPhoneCallIndex = -2;
    private int mMessageIndex = -2;

    public SlideRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    public void setPhoneCallIndex(int index) {
        mPhoneCallIndex = index;
    }

    public void setMessageIndex(int index) {
        mMessageIndex = index;
    }

    /**
     * Slides the open row back, if there is one.
     */
    public void closeMenu() {
        if (mOpenView != null && mOpenView.getScrollX() != 0) {
            settle(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsSlide = false;
                mIsClosing = false;
                mFirstX = x;
                mFirstY = y;
                mLastX = x;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    mOpenView.scrollTo(mScroller.getFinalX(), 0);
                }
                View child = findChildViewUnder(x, y);
                mTouchView = child instanceof ViewGroup ? (ViewGroup) child : null;
                // An open row keeps the touch only on its actions; anything else closes it.
                if (mOpenView != null && mOpenView.getScrollX() != 0
                        && (mTouchView != mOpenView || x < mOpenView.getRight() - mOpenView.getScrollX())) {
                    closeMenu();
                    mIsClosing = true;
                    return true;
                }
                mMenuWidth = mTouchView == null ? 0 : getMenuWidth(mTouchView);
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSlide(e)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (mIsClosing) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mIsClosing = false;
            }
            return true;
        }
        // A row whose content takes no clicks leaves the whole gesture to this method.
        if (!mIsSlide && !(action == MotionEvent.ACTION_MOVE && startSlide(e))) {
            return super.onTouchEvent(e);
        }
        addMovement(e);
        float x = e.getX();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int scrollX = mTouchView.getScrollX() + (int) (mLastX - x);
                mTouchView.scrollTo(Math.max(0, Math.min(scrollX, mMenuWidth)), 0);
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                mOpenView = mTouchView;
                if (velocityX < -SNAP_VELOCITY) {
                    settle(mMenuWidth);
                } else if (velocityX > SNAP_VELOCITY) {
                    settle(0);
                } else {
                    settle(mTouchView.getScrollX() >= mMenuWidth / 2 ? mMenuWidth : 0);
                }
                mIsSlide = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            mOpenView.scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        // A recycled row must not come back open at another position.
        if (child == mOpenView) {
            mScroller.abortAnimation();
            mOpenView.scrollTo(0, 0);
            mOpenView = null;
        }
    }

    /**
     * A move wider than the touch slop and more sideways than up or down starts a slide, if the
     * touched row has actions.
     */
    private boolean startSlide(MotionEvent e) {
        float dx = e.getX() - mFirstX;
        float dy = e.getY() - mFirstY;
        if (mMenuWidth > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mIsSlide = true;
            mLastX = e.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    private void settle(int targetX) {
        int startX = mOpenView.getScrollX();
        mScroller.startScroll(startX, 0, targetX - startX, 0, SETTLE_DURATION);
        invalidate();
    }

    /**
     * Width of the row's action views: all of them, or only the first on the phone call and
     * message rows.
     */
    private int getMenuWidth(ViewGroup row) {
        int position = getChildAdapterPosition(row);
        int count = row.getChildCount();
        if (position == mPhoneCallIndex || position == mMessageIndex) {
            count = Math.min(count, 2);
        }
        int width = 0;
        for (int i = 1; i < count; i++) {
            View action = row.getChildAt(i);
            if (action.getVisibility() != View.GONE) {
                width += action.getWidth();
            }
        }
        return width;
    }

    private void addMovement(MotionEvent e) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(e);
    }
}
