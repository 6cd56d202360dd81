/*
 * Drives a looping, auto-advancing welcome ViewPager that is treated as having welcomes.length + 2
 * positions. Positions 0 and welcomes.length + 1 are edges; onPageScrolled jumps from them,
 * without animation, back to welcomes.length or 1. The constructor posts the first delayed
 * advance, and the handler moves one page forward. Dragging cancels the pending advance and
 * settling posts a new one, so the timer restarts after every scroll. onPageScrolled also slides
 * the red dot along the dot row in step with the scroll offset.
 */
package com.zenvovan.mttxrpo.ui.setup;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenvovan.mttxrpo.R;

/* 该类是ViewPager滑动监听器 */
class MyPageChangeListener implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private LinearLayout mLlDot;
    /**
     * Auto-advance delay between pages, in milliseconds.
     */
    private int time = 4000;
    private Handler mHandler;
    private Runnable mRunnable;
    private ImageView dotRed;

    /**
     * Only the length of this array is used here, as the number of real pages.
     */
    private static int[] welcomes = new int[]{
            R.drawable.welcome_first_screen,
            R.drawable.welcome_second_screen,
            R.drawable.welcome_third_screen};

    //通过构造器将控件传递给监听器
    public MyPageChangeListener(ViewPager viewPager, LinearLayout llDot, ImageView dotRed) {
        super();
        mViewPager = viewPager;
        mLlDot = llDot;
        this.dotRed = dotRed;
        initAutoLoop();
    }

    private void initAutoLoop() {//自动轮播
        // A Handler built with no Looper binds to the constructing thread's looper, so the
        // listener must be created on a thread that has one, such as the main thread.
        mHandler = new Handler() {
            public void handleMessage(Message message) {
                // Once the hosting screen is gone the pager has left its window: no advance, so
                // no SETTLING posts the next one and the loop ends.
                if (!mViewPager.isAttachedToWindow()) {
                    return;
                }
                int page = mViewPager.getCurrentItem();
                // The wrap uses welcomes.length + 2. With 3 images, page 4 becomes (4 + 1) % 5 =
                // 0.
                page = (page + 1) % (welcomes.length + 2);
                mViewPager.setCurrentItem(page, true);
            }
        };

        mRunnable = new Runnable() {

            @Override
            public void run() {
                Message message = new Message();
                mHandler.sendMessage(message);
            }
        };

        // The first advance is scheduled here; every later one is posted only from the SETTLING
        // state.
        mHandler.postDelayed(mRunnable, time);
    }

    @Override
    public void onPageScrolled(int position, float offsetX, int positionOffsetPixels) {

        //根据公式算出所滚动到的位置
        int len = (position - 1 + welcomes.length) % welcomes.length;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dotRed.getLayoutParams();
        //默认的小圆点之间的间距
        int dotWidth = mLlDot.getChildAt(1).getLeft() - mLlDot.getChildAt(0).getLeft();
        //默认的小圆点之间的最大偏移量
        int maxWidth = dotWidth * (welcomes.length - 1);

        float margin = len * dotWidth + dotWidth * offsetX;
        // At position 0 the dot is pinned to the first slot instead of the last-slot value that
        // len would give.
        if (position == 0) {
            layoutParams.leftMargin = 0;
        } else if (margin > maxWidth) {
            layoutParams.leftMargin = maxWidth;
        } else {
            layoutParams.leftMargin = (int) margin;
        }
        dotRed.setLayoutParams(layoutParams);

        if (position == welcomes.length && offsetX > 0.99) {//滑过最后一页时跳回第1页
            mViewPager.setCurrentItem(1, false);
        } else if (position == 0 && offsetX < 0.01) {//滑到第0页时跳到最后一页
            mViewPager.setCurrentItem(welcomes.length, false);
        }
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                break;
            case ViewPager.SCROLL_STATE_DRAGGING://拖动时
                // Drops the pending advance so an automatic page change cannot cut into the user's
                // drag.
                mHandler.removeCallbacks(mRunnable);
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                // Each settle, whether automatic or user-driven, posts the next advance; this
                // advance-then-settle chain is what keeps the loop running.
                mHandler.postDelayed(mRunnable, time);
                break;
        }
    }
}
