/*
 * Hosts a subclass's layout inside a screen with a collapsing app bar, and can paint a themed or
 * solid background behind it. onCreate sets activity_base. The subclass then calls
 * setBaseContentViewBackground or setBaseContentViewBackgroundColor, which both run
 * setBaseContentView and then initScrollHeader. Those look up the header views, inflate a second
 * header into the toolbar, pad both headers for the status bar and add the subclass layout to
 * layout_content. As the app bar collapses, onOffsetChanged turns its offset into a fraction that
 * fades between the expanded header and the toolbar header. initHeaderListener and
 * setScrollingEnabled use fields that only setBaseContentView assigns, so they must be called
 * after it.
 */
package com.zenvovan.mttxrpo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.LogUtil;
import com.zenvovan.mttxrpo.util.ScrollUtilForMain;
import com.zenvovan.mttxrpo.util.StatusSetting;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class BaseBackgroundActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {
    private Button btn_back_white;
    private CoordinatorLayout layout_base;
    private LinearLayout layout_header_white_level2;
    private LinearLayout layout_content;
    private LinearLayout layout_back_white;
    private LinearLayout layout_header_black_level2;
    private LinearLayout layout_back_black;
    private Button iv_back_black;
    private NestedScrollView nestedScrollView;
    private ScrollUtilForMain scrollUtilForMain;
    private Toolbar toolbar_base;
    private AppBarLayout appbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The later setup methods find every view by id in this layout, so it must be in place
        // before any of them runs.
        setContentView(R.layout.activity_base);

    }

    /**
     * Title 0 leaves both title views unchanged; color is a color resource id, resolved through
     * the resources before painting the root.
     */
    public void setBaseContentViewBackgroundColor(Context mContext, int layoutId, int color) {
        setBaseContentView(mContext, layoutId, 0);
        layout_base.setBackgroundColor(mContext.getResources().getColor(color));
    }

    public void setBaseContentViewBackground(Context mContext, int layoutId, int title) {
        setBaseContentView(mContext, layoutId, title);
        layout_base.getRootView();
        SharePreferenceStore sharePreferenceStore = SharePreferenceStore.getInstance(this);
        // A stored style of 11 selects the blurred dog drawable and 22 the blurred branch
        // drawable; any other value keeps the layout's own background.
        int drawable = sharePreferenceStore.getBackgroundStyle();
        if (drawable == 11) {
            layout_base.setBackgroundResource(R.drawable.background_dog_blurred);
        } else if (drawable == 22) {
            layout_base.setBackgroundResource(R.drawable.background_branch_blurred);
        }
    }

    /**
     * mContext is cast to Activity, so callers must pass an Activity. A title of 0 skips setting
     * both title views.
     */
    protected void setBaseContentView(Context mContext, int layoutId, int title) {
        Activity activity = (Activity) mContext;
        StatusSetting.translucentStatusBar(activity);
        layout_base = activity.findViewById(R.id.layout_base);
        TextView tv_title = findViewById(R.id.tv_title);
        if (title != 0) {
            tv_title.setText(title);
        }
        CollapsingToolbarLayout collapsingToolbar = activity.findViewById(R.id.collapsingToolbar_base);
        toolbar_base = activity.findViewById(R.id.toolbar_base);
        LogUtil.i("aaaaa,=" + toolbar_base.getTop());
        layout_header_white_level2 = findViewById(R.id.layout_header_original);
        layout_back_white = findViewById(R.id.iv_back);
        btn_back_white = findViewById(R.id.btn_back_white);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        appbarLayout = findViewById(R.id.appbarLayout);
        // onOffsetChanged uses scrollUtilForMain, which initScrollHeader creates at the end of
        // this method.
        appbarLayout.addOnOffsetChangedListener(this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflating with toolbar_base as root attaches header_top_level2 to the toolbar and
        // returns the toolbar, so the lookups that follow search inside it.
        View view = inflater.inflate(R.layout.header_top_level2, toolbar_base);
        TextView tv_black_title = view.findViewById(R.id.tv_black_title);
        if (title != 0) {
            tv_black_title.setText(title);
        }
        layout_header_black_level2 = view.findViewById(R.id.layout_header_black_level2);
        iv_back_black = view.findViewById(R.id.iv_back_black);
        layout_back_black = view.findViewById(R.id.layout_back_black);
        initScrollHeader(mContext, layoutId);
    }

    private void initScrollHeader(Context mContext, int layoutId) {
        scrollUtilForMain = new ScrollUtilForMain();
        // Hides the toolbar with zero duration, so only the expanded header shows until the app
        // bar starts to collapse.
        ScrollUtilForMain.startAlphaAnimationForToolbar(toolbar_base, 0L, View.INVISIBLE);
        int height = StatusSetting.getStatusBarHeight(mContext);
        layout_header_white_level2.setPadding(0, height, 0, 0);
        Toolbar.LayoutParams toolbar_top_layoutParams = (Toolbar.LayoutParams) layout_header_black_level2.getLayoutParams();
        int mHeight = StatusSetting.dp2px(this, Constants.HEADER_HEIGHT);
        LogUtil.i("44,height=" + mHeight);
        // The toolbar header is made taller by the status bar height and padded down by the same
        // amount. For example, a 150 px header with a 72 px status bar gives a 222 px header whose
        // content starts below the status bar.
        toolbar_top_layoutParams.height = (mHeight + height);
        layout_header_black_level2.setLayoutParams(toolbar_top_layoutParams);
        layout_header_black_level2.setPadding(0, height, 0, 0);
        Activity activity = (Activity) mContext;
        layout_content = activity.findViewById(R.id.layout_content);
        LayoutInflater inflater = activity.getLayoutInflater();
        // The layout is inflated with no parent, so its root's XML layout params are dropped;
        // params1 makes it fill layout_content instead.
        View view = inflater.inflate(layoutId, null);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout_content.addView(view, params1);
    }

    public void initHeaderListener(View.OnClickListener mListener) {
        layout_back_white.setOnClickListener(mListener);
        iv_back_black.setOnClickListener(mListener);
        layout_back_black.setOnClickListener(mListener);
        btn_back_white.setOnClickListener(mListener);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int scrollRange = appBarLayout.getTotalScrollRange();
        // The fraction is 0 when the app bar is fully expanded and 1 when it is collapsed. For
        // example, a range of 300 and an offset of -150 give 0.5.
        float scrollPercent = (float) Math.abs(verticalOffset) / (float) scrollRange;
        scrollUtilForMain.handleToolbarTitleVisibility(scrollPercent, toolbar_base, this);
        scrollUtilForMain.handleAlphaOnTitle(scrollPercent, layout_header_white_level2);
    }

    protected void setScrollingEnabled(boolean enabled) {
        // UNSPECIFIED specs measure each view at its natural height, whatever the screen size.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout_content.measure(w, h);
        appbarLayout.measure(w, h);
        LogUtil.i("bottom,nestedScrollView.layout_content=" + layout_content.getMeasuredHeight());
        LogUtil.i("bottom,nestedScrollView.appbarLayout=" + appbarLayout.getMeasuredHeight());
        int viewHeight = layout_content.getMeasuredHeight() + appbarLayout.getMeasuredHeight();
        int screenHeight = getScreenHeight();
        // When content and app bar fit on screen (for example 900 + 300 < 1920), nested scrolling
        // is turned off, so scrolling the content no longer drives the app bar's collapse.
        if (viewHeight < screenHeight) {
            nestedScrollView.setNestedScrollingEnabled(false);
        } else {
            nestedScrollView.setNestedScrollingEnabled(true);
        }
    }

    /**
     * Returns the default display's full height in pixels.
     */
    private int getScreenHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        LogUtil.i("bottom,dm.heightPixels=" + height);
        return height;
    }

}
