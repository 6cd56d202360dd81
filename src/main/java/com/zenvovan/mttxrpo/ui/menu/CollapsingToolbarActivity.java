/*
 * Fades between two headers as an AppBarLayout collapses. onCreate inflates the black header into
 * the toolbar, hides it at the start and registers this activity as the offset listener. Each
 * offset change is turned into a collapse fraction from 0 to 1. That fraction goes to
 * ScrollUtilForMain, which fades the black header in the toolbar and the white header in the
 * content.
 */
package com.zenvovan.mttxrpo.ui.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.util.ScrollUtilForMain;
import com.google.android.material.appbar.AppBarLayout;

public class CollapsingToolbarActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {
    private AppBarLayout appbarLayout;
    private    LinearLayout layout_header_black,layout_header_white;
    private ScrollUtilForMain scrollUtilForMain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout);
        Toolbar toolbar = findViewById(R.id.toolbar);

        layout_header_white = findViewById(R.id.layout_header_white);
        appbarLayout = findViewById(R.id.appbarLayout);
        View headerView = getLayoutInflater().inflate(R.layout.header_top_main,toolbar);
        layout_header_black = headerView.findViewById(R.id.layout_header_black);
        appbarLayout.addOnOffsetChangedListener(this);
        scrollUtilForMain = new ScrollUtilForMain();
        // The toolbar stays shown: it holds the black header that fades in as the bar collapses.
        toolbar.setVisibility(View.VISIBLE);
        // Hides the black header at the start, so only the white header shows while the bar is
        // fully expanded.
        ScrollUtilForMain.startAlphaAnimation(layout_header_black, 0, View.INVISIBLE);
    }



    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when expanded and grows negative as the bar collapses. For example,
        // an offset of -150 with a scroll range of 300 gives a fraction of 0.5. A scroll range of
        // 0 would make the float division yield NaN or infinity.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
        //添加渐变的动画效果
        scrollUtilForMain.handleToolbarTitleVisibility(percentage,layout_header_black);
        scrollUtilForMain.handleAlphaOnTitle(percentage, layout_header_white);

    }
}
