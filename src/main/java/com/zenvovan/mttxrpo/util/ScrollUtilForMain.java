/*
 * Fades title views in or out as a scroll percentage crosses 0.3. Each handler compares the
 * percentage with its threshold and starts an animation only when its visibility flag changes, so
 * repeated scroll callbacks on the same side start nothing new. The two toolbar handlers share the
 * static mIsTheTitleVisible. handleAlphaOnTitle keeps its own per-instance flag and runs in the
 * opposite direction.
 */
package com.zenvovan.mttxrpo.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class ScrollUtilForMain {

    /**
     * The toolbar title is shown once the percentage reaches this value.
     */
    public static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.3f;
    /**
     * The title details are hidden once the percentage reaches this value.
     */
    public static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;
    public static final int ALPHA_ANIMATIONS_DURATION = 400;


    /**
     * Static, so all instances and both handleToolbarTitleVisibility overloads read and set the
     * same flag.
     */
    public static boolean mIsTheTitleVisible = false;

    /**
     * Starts true, matching a title container that is visible before any scrolling.
     */
    private boolean mIsTheTitleContainerVisible = true;


    public void handleToolbarTitleVisibility(float percentage, View mTitleContainer) {

        // For example, 0.45 while hidden fades the title in and sets the flag; a later 0.5 does
        // nothing; 0.2 then fades it out.
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if (!mIsTheTitleVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }

        } else {

            if (mIsTheTitleVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    /**
     * Besides the slide-and-fade, this turns the status bar white with dark icons when the title
     * appears, and hands it to StatusSetting.translucentStatusBar when the title goes.
     */
    public void handleToolbarTitleVisibility(float percentage, View mTitleContainer, Activity activity) {

        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if (!mIsTheTitleVisible) {
                startAlphaAnimationForToolbar(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;

                LogUtil.i("scrolll_01往上滑");
                activity.getWindow().setStatusBarColor(Color.WHITE);
                // setSystemUiVisibility replaces the decor view's flags with just the
                // light-status-bar flag.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                LogUtil.i("scrolll_01往上滑....");
            }
        } else {

            if (mIsTheTitleVisible) {
                startAlphaAnimationForToolbar(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;

                StatusSetting.translucentStatusBar(activity);

                LogUtil.i("scrolll_02滚下来");
            } else {
                LogUtil.i("scrolll_02滚下来.....");
            }
        }
    }

    /**
     * Inverse of the toolbar title: the container fades out at or above 0.3 and back in below it.
     */
    public void handleAlphaOnTitle(float percentage, View mTitleContainer) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;

            }
        } else {

            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }


    /**
     * Only alpha is animated; the view's visibility property is never changed, so a faded-out view
     * stays laid out at alpha 0. Any value other than VISIBLE fades out.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        ObjectAnimator animator;
        if (visibility == View.VISIBLE) {
            animator = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        } else {
            animator = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
        }
        animator.setDuration(duration);
        animator.start();
    }

    public static void startAlphaAnimationForToolbar(View v, long duration, int visibility) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorY;
        ObjectAnimator animator;

//       top to bottom
        if (visibility == View.VISIBLE) {
            // Appearing, the view slides down from 300 px above its place while fading in;
            // disappearing reverses both.
            animatorY = ObjectAnimator.ofFloat(v, "translationY", -300f, 0f);
            animator = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        }
//       bottom to top
        else {
            animatorY = ObjectAnimator.ofFloat(v, "translationY", 0f, -300f);
            animator = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
        }
        // Slide and fade run together over the same duration, 400 ms when called from the
        // handlers.
        animatorSet.play(animator).with(animatorY);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

}
