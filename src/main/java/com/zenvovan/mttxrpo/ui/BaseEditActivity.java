/*
 * Base for edit screens: it places a subclass layout under a collapsing app bar whose headers
 * offer left, title and right controls. onCreate sets activity_base_edit, looks up the bottom and
 * usage views, and gives the content a bottom margin equal to the app bar's height. The subclass
 * then calls setBaseEditContentView, which inflates header_top_level3 into the toolbar, registers
 * for offset changes and adds the subclass layout. The header helpers set text, listeners and
 * visibility on the expanded (white) and toolbar (black) controls as a pair, so both headers show
 * the same state. Most of those helpers use views assigned only in setBaseEditContentView, so they
 * must follow it.
 */
package com.zenvovan.mttxrpo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.ui.adddevice.DeviceStepBaseActivity;
import com.zenvovan.mttxrpo.ui.adddevice.device.DeviceModel;
import com.zenvovan.mttxrpo.ui.edit.EditAlertActivity;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.mttxrpo.util.LogUtil;
import com.zenvovan.mttxrpo.util.ScrollUtilForMain;
import com.zenvovan.mttxrpo.util.StatusSetting;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class BaseEditActivity extends BaseActivity  implements AppBarLayout.OnOffsetChangedListener {
    protected AppBarLayout appbarLayout;
    private ScrollUtilForMain scrollUtilForMain;
    protected LinearLayout base_layout_bottom_text;
    protected LinearLayout base_layout_setup_bottom;
    protected LinearLayout base_layout_bottom_button;
    protected LinearLayout base_layout_loading;
    protected TextView base_tv_install;
    protected Button base_btn_install_advice;
    protected Button base_btn_add_now;
    protected NestedScrollView nestedScrollView;
    private RelativeLayout layout_question;
    protected CoordinatorLayout layout_edit;
    protected RelativeLayout layout_edit_base;
    private Toolbar toolbar_base_edit;
    private TextView tv_base_edit_title;
    private LinearLayout header_base_edit;
    protected LinearLayout layout_content;
    private LinearLayout linearLayout_content;
    /**
     * header
     */
    private LinearLayout layout_base_top;
    private LinearLayout layout_header_black_level3;
    private ImageView btn_base_edit_close_black;
    private Button btn_base_cancle_black;
    private TextView tv_base_black_title;
    private Button btn_base_black_next;
    private Button btn_base_cancle;
    private ImageView btn_base_edit_close;
    private Button btn_base_next;
    private TextView tv_installation;
    private Button btn_usage;
    private LinearLayout layout_usage;
    /**
     * Whether the usage panel is shown. It starts false, so the first tap on btn_usage shows the
     * panel.
     */
    private boolean isUsageShow = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_edit);
        initEditView();
        // linearLayout_content and layout_content are both looked up with R.id.layout_content, so
        // they refer to the same view.
        linearLayout_content = findViewById(R.id.layout_content);
        appbarLayout = findViewById(R.id.appbarLayout);
        // appbarLayout has to be found on the line above, because this call measures it.
        setMarginBottonRelativeLayout(linearLayout_content);
    }

    private void initEditView() {
        base_layout_bottom_button = findViewById(R.id.base_layout_bottom_button);
        base_btn_install_advice = findViewById(R.id.base_btn_install_advice);
        base_btn_add_now = findViewById(R.id.base_btn_add_now);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        layout_question= findViewById(R.id.layout_question);
        btn_usage= findViewById(R.id.btn_usage);
        layout_usage= findViewById(R.id.layout_usage);

        btn_base_edit_close= findViewById(R.id.btn_base_edit_close);
        btn_base_next= findViewById(R.id.btn_base_next);
        btn_base_cancle= findViewById(R.id.btn_base_cancle);
        tv_installation= findViewById(R.id.tv_installation);
        layout_content= findViewById(R.id.layout_content);
        base_layout_bottom_text= findViewById(R.id.base_layout_bottom_text);
        base_tv_install = findViewById(R.id.base_tv_install);
        base_layout_loading = findViewById(R.id.base_layout_loading);
        base_layout_setup_bottom = findViewById(R.id.layout_setup_bottom);
        // Each tap flips isUsageShow and swaps the panel's visibility and the button label.
        // INVISIBLE keeps the panel's space in the layout.
        btn_usage.setOnClickListener(v -> {
            if(isUsageShow){
                isUsageShow=false;
                layout_usage.setVisibility(View.INVISIBLE);
                btn_usage.setText("?");
            }else{
                isUsageShow=true;
                layout_usage.setVisibility(View.VISIBLE);
                btn_usage.setText("x");
            }
        });

    }
    /**
     * tx_type picks the DeviceModel sent to the device step screen. finish() removes this screen,
     * so going back from the step screen does not return here.
     */
    protected void initInstallListener(Activity activity, int tx_type) {
        tv_installation.setOnClickListener(view->{
            DefaultUtil util = new DefaultUtil();
            DeviceModel deviceModel=  util.getDeviceModel(this, tx_type);
            Intent intent=new Intent(activity, DeviceStepBaseActivity.class);
            intent.putExtra("INTENT_ADD_DEVICE_MODEL",deviceModel);
            startActivity(intent);
            finish();
        });
    }

    /**
     * Same rule as the background base: if content plus app bar is shorter than the screen, nested
     * scrolling is turned off so the app bar stays expanded.
     */
    protected void setScrollingEnabled(boolean enabled) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout_content.measure(w, h);
        appbarLayout.measure(w, h);
        LogUtil.i("bottom,nestedScrollView.layout_content="+layout_content.getMeasuredHeight());
        LogUtil.i("bottom,nestedScrollView.appbarLayout="+appbarLayout.getMeasuredHeight());
        int screenHeight = getScreenHeight();
        int viewHeight= layout_content.getMeasuredHeight() + appbarLayout.getMeasuredHeight();
        if (viewHeight < screenHeight) {
            nestedScrollView.setNestedScrollingEnabled(false);
        } else {
            nestedScrollView.setNestedScrollingEnabled(true);
        }
    }

    /**
     * tv_base_edit_title is assigned in setBaseEditContentView, so that method must run first.
     */
    protected void setHeaderTitle(String title) {
        tv_base_edit_title.setVisibility(View.VISIBLE);
        tv_base_edit_title.setText(title);
    }

    /**
     * A title of 0 sets the toolbar title to GONE instead of setting text; a non-zero value must
     * be a string resource id.
     */
    protected void setHeaderBlackTitle(int title) {
        if(title!=0){
        tv_base_black_title.setText(title);
        tv_base_black_title.setVisibility(View.VISIBLE);
        }else{
            tv_base_black_title.setVisibility(View.GONE);
        }
    }
    /**
     * Hides only the expanded header's title; the toolbar header's title is controlled by
     * setHeaderBlackTitle.
     */
    protected void setHeaderTitleGone() {
        tv_base_edit_title.setVisibility(View.GONE);
    }


    /**
     * Hides only the usage button; setBottomVisible also covers layout_question.
     */
    protected void setBottomGone(){
        btn_usage.setVisibility(View.GONE);
    }
    /**
     * visible goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE.
     */
    protected void setBottomVisible(int visible){
        btn_usage.setVisibility(visible);
        layout_question.setVisibility(visible);
    }
    /**
     * Image mode for the left control: both close images get the icon and listener and are shown,
     * and the text cancel buttons are hidden. initHeaderLeftBtnText does the reverse.
     */
    protected void initHeaderLeftBtnImage(int resId ,View.OnClickListener mListener){
        btn_base_edit_close.setImageResource(resId);
        btn_base_edit_close_black.setImageResource(resId);
        btn_base_edit_close.setOnClickListener(mListener);
        btn_base_edit_close_black.setOnClickListener(mListener);
        btn_base_edit_close.setVisibility(View.VISIBLE);
        btn_base_edit_close_black.setVisibility(View.VISIBLE);
        btn_base_cancle.setVisibility(View.GONE);
        btn_base_cancle_black.setVisibility(View.GONE);
    }

    protected void initHeaderLeftBtnText(int resId ,View.OnClickListener mListener){
        btn_base_cancle.setText(resId);
        btn_base_cancle_black.setText(resId);
        btn_base_cancle.setOnClickListener(mListener);
        btn_base_cancle_black.setOnClickListener(mListener);
        btn_base_cancle.setVisibility(View.VISIBLE);
        btn_base_cancle_black.setVisibility(View.VISIBLE);
        btn_base_edit_close.setVisibility(View.GONE);
        btn_base_edit_close_black.setVisibility(View.GONE);
    }
    /**
     * INVISIBLE rather than GONE keeps the left slot's width, so the title does not shift.
     */
    protected void setHeaderLeftBtnGone(){
        btn_base_cancle.setVisibility(View.INVISIBLE);
        btn_base_cancle_black.setVisibility(View.INVISIBLE);
        btn_base_edit_close.setVisibility(View.INVISIBLE);
        btn_base_edit_close_black.setVisibility(View.INVISIBLE);
    }
    protected void setHeaderRightBtnGone(){

        btn_base_next.setVisibility(View.INVISIBLE);
        btn_base_black_next.setVisibility(View.INVISIBLE);
    }
    /**
     * color is an ARGB color value and applies only to the expanded header's button; 0 leaves its
     * text color unchanged, and the toolbar button always keeps its own color.
     */
    protected void initHeaderRightButton(int resId, View.OnClickListener mListener, int color) {
        btn_base_next.setText(resId);
        btn_base_black_next.setText(resId);
        btn_base_next.setVisibility(View.VISIBLE);
        btn_base_black_next.setVisibility(View.VISIBLE);
        btn_base_next.setOnClickListener(mListener);
        btn_base_black_next.setOnClickListener(mListener);
        if (color != 0) {
            btn_base_next.setTextColor(color);
        }
    }

    /**
     * Opens EditAlertActivity with the serial number, channel, accessory type and modified flag as
     * extras, then finishes this screen so it leaves the back stack.
     */
    protected void goBack(Activity activity, String serial_num_txt, int channel, int accesstype,boolean isOk) {
        Intent intent = new Intent(activity, EditAlertActivity.class);
        intent.putExtra("INTENT_TX_SERIAL_NUM", serial_num_txt);
        intent.putExtra("INTENT_CHANNEL", channel);
        intent.putExtra("INTENT_ACCESSORY", accesstype);
        intent.putExtra("INTENT_MODIFY",isOk);
        startActivity(intent);
        finish();
    }

    /**
     * Must run after onCreate, because it registers on appbarLayout and adds the layout to
     * linearLayout_content, both assigned there. Title 0 leaves both titles unchanged.
     */
    protected void setBaseEditContentView(Context mContext, int layoutId, int color, int title) {
        Activity activity = (Activity) mContext;
        StatusSetting.translucentStatusBar(activity);
        layout_edit_base = activity.findViewById(R.id.layout_edit_base);
        tv_base_edit_title = findViewById(R.id.tv_base_edit_title);
        if (title != 0) {
            tv_base_edit_title.setText(title);
        }
        layout_edit = activity.findViewById(R.id.layout_edit);
        CollapsingToolbarLayout collapsingToolbar = activity.findViewById(R.id.collapsingToolbar_edit);
        toolbar_base_edit = activity.findViewById(R.id.toolbar_edit);
        header_base_edit = findViewById(R.id.layout_header_white_level3);
        appbarLayout.addOnOffsetChangedListener(this);
        LayoutInflater inflater = getLayoutInflater();
        // Using the toolbar as root attaches header_top_level3 to it and returns the toolbar, so
        // the toolbar-header buttons are looked up within it.
        View edit_view = inflater.inflate(R.layout.header_top_level3, toolbar_base_edit);
        tv_base_black_title = edit_view.findViewById(R.id.tv_base_black_title);
        if (title != 0) {
            tv_base_black_title.setText(title);
        }
        layout_header_black_level3 = edit_view.findViewById(R.id.layout_header_black_level3);
        btn_base_edit_close_black = edit_view.findViewById(R.id.btn_base_edit_close_black);
        btn_base_cancle_black = edit_view.findViewById(R.id.btn_base_cancle_black);
        btn_base_black_next = edit_view.findViewById(R.id.btn_base_black_next);
        scrollUtilForMain = new ScrollUtilForMain();
        // Hides the toolbar immediately, so only the expanded header shows until the app bar
        // collapses.
        ScrollUtilForMain.startAlphaAnimationForToolbar(toolbar_base_edit, 0L, View.INVISIBLE);
        initScrollHeader(mContext, layoutId, color);
    }

    private void initScrollHeader(Context mContext, int layoutId, int color) {
        int height = StatusSetting.getStatusBarHeight(mContext);
        // The cast relies on the black header being a direct child of the toolbar, which the
        // inflation above ensures.
        Toolbar.LayoutParams toolbar_top_layoutParams = (Toolbar.LayoutParams) layout_header_black_level3.getLayoutParams();
        int mHeight = StatusSetting.dp2px(this, Constants.HEADER_HEIGHT);
        LogUtil.i("44,height=" + mHeight);
        // The toolbar header is made taller by the status bar height and padded down by it. For
        // example, 150 px plus a 72 px status bar gives 222 px. The expanded header gets the same
        // top padding.
        toolbar_top_layoutParams.height = (mHeight + height);
        layout_header_black_level3.setLayoutParams(toolbar_top_layoutParams);
        layout_header_black_level3.setPadding(0, height, 0, 0);
        header_base_edit.setPadding(0, height, 0, 0);
        // Places layout_question above the app bar by using the app bar's measured height as its
        // bottom margin.
        setMarginBottonForQuestion( appbarLayout,layout_question);
        Activity activity = (Activity) mContext;
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent, so the root's XML layout params are dropped and params1 makes
        // it fill the content area.
        View view = inflater.inflate(layoutId, null);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout_content.addView(view, params1);
        // Here color is a color resource id, resolved through the resources, unlike
        // initHeaderRightButton, which takes a color value.
        layout_edit.setBackgroundColor(mContext.getResources().getColor(color));
    }
    /**
     * Resets the app bar behavior's offset to 0, the fully expanded position. Nothing happens if
     * the behavior is not an AppBarLayout.Behavior.
     */
    public void scrollToTop(boolean scroll){
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                appbarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if(behavior instanceof AppBarLayout.Behavior){
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(0);
        }
    }

    /**
     * Returns the default display's full height in pixels, for the comparison in
     * setScrollingEnabled.
     */
    protected int getScreenHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        LogUtil.i("bottom,dm.heightPixels=" + height);
        return height;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int scrollRange = appBarLayout.getTotalScrollRange();
        // The fraction runs from 0 (expanded) to 1 (collapsed). For example, a range of 400 and an
        // offset of -100 give 0.25, which drives the fade between the toolbar and the expanded
        // header.
        float scrollPercent = (float) Math.abs(verticalOffset) / (float) scrollRange;
        scrollUtilForMain.handleToolbarTitleVisibility(scrollPercent, toolbar_base_edit, this);
        scrollUtilForMain.handleAlphaOnTitle(scrollPercent, header_base_edit);
    }
    /**
     * Measures view1 at its natural height and uses that as view2's bottom margin; for example,
     * 480 px gives a 480 px margin. view2 must sit in a RelativeLayout or the cast fails.
     */
    protected void setMarginBottonForQuestion(View view1,View view2){
        view1.measure( View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        int buttomHeight = view1.getMeasuredHeight();
        RelativeLayout.LayoutParams params_title = (RelativeLayout.LayoutParams) view2.getLayoutParams();
        params_title.bottomMargin = buttomHeight;
        view2.setLayoutParams(params_title);
    }
    /**
     * Sets view2's bottom margin to the app bar's natural measured height, so the content is kept
     * clear of it by that amount; for example, 480 px gives a 480 px margin. view2 must be in a
     * RelativeLayout.
     */
    protected void setMarginBottonRelativeLayout(View view2){
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        appbarLayout.measure(w, h);
        int statusBarHeight = StatusSetting.getStatusBarHeight(this);
        int height = appbarLayout.getMeasuredHeight();
        LogUtil.e("appbarLayout="+appbarLayout.getMeasuredHeight()+",statusBarHeight="+statusBarHeight);
        RelativeLayout.LayoutParams params_title = (RelativeLayout.LayoutParams) view2.getLayoutParams();
        params_title.bottomMargin =(height);
        view2.setLayoutParams(params_title);
    }
}
