/*
 * Button that keeps its label in the case it was written, turning off the all-caps transform. Each
 * of the three constructors runs the matching superclass constructor and then initControl, which
 * applies that single setting.
 */
package com.zenvovan.mttxrpo.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class BetterButton extends AppCompatButton {

    public BetterButton(final Context context) {
        super(context);

        this.initControl(context, null);
    }

    public BetterButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.initControl(context, null);
    }

    public BetterButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.initControl(context, null);
    }

    public void initControl(final Context context, final AttributeSet attrs) {
        this.setAllCaps(false);
    }

}
