package com.zenvovan.mttxrpo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image clipped to rounded corners, as CustomRoundAngleImageViewBig with a smaller radius (20 px)
 * for the small pictures of the menu and the user guide.
 */
public class CustomRoundAngleImageView extends CustomRoundAngleImageViewBig {

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundCorner = 20;
    }
}
