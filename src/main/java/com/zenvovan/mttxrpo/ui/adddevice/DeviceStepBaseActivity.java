/*
 * Walks the user through adding one device as a series of steps drawn on a single screen. The
 * field index is the current step, and each redraw reads that step's title, middle view and bottom
 * text from the DeviceModel passed in the intent. initData rebuilds the header, the title, the
 * middle and the bottom, in that order. Step 0 is an intro, the step two before the end of the
 * lists is the final add step, and the last step offers a jump back to step 1. The header buttons,
 * the bottom buttons, an "INTENT_BROADCAST_SECLECT" broadcast and a delayed Handler message all
 * change index and then call initData again.
 */
package com.zenvovan.mttxrpo.ui.adddevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.ui.BaseEditActivity;
import com.zenvovan.mttxrpo.ui.MainActivity;
import com.zenvovan.mttxrpo.ui.adddevice.device.DeviceModel;
import com.zenvovan.mttxrpo.ui.adddevice.device.Doorbell;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.HtmlUtil;
import com.zenvovan.mttxrpo.util.LogUtil;

/**
 * <ul>
 *     <li>描述：发射器添加步骤基页面</li>
 * </ul>
 */
public class DeviceStepBaseActivity extends BaseEditActivity {

    /**
     * This model supplies the per-step lists, each read with get(index). It is set in onCreate
     * before the first initData, and every later redraw depends on it.
     */
    private DeviceModel deviceModel;

    private LinearLayout layout_top_view;
    private RelativeLayout layout_add_base;
    private LinearLayout layout_middle_view;
    private LinearLayout layout_middle_view_recycleview;

    private Button btn_install_advice;
    private Button btn_add_now;

    private LinearLayout layout_add_device_usage;
    private Button btn_usage;
    private LinearLayout layout_bottom_button;
    private TextView tv_get_started;
    private TextView tv_get_started_device;
    private LinearLayout layout_bottom_text;
    private TextView tv_bottom;

    private LinearLayout layout_bottom_text2;
    private TextView tv_bottom2;
    private View.OnClickListener leftClicListener;
    private View.OnClickListener rightListener;

    /**
     * The current step, where 0 is the intro. Every listener that changes it then calls initData
     * to redraw the screen.
     */
    private int index = 0;

    /**
     * Tracks whether the usage panel is shown. Only the btn_usage click flips it.
     */
    private boolean isUsageShow = false;

    /**
     * Each matching broadcast advances one step, like Next but without Next's final-step check or
     * its delayed button. The receiver is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("INTENT_BROADCAST_SECLECT")) {
                index ++;
                initData();
            }
        }
    };

    /**
     * The message code used both to post and to cancel the delayed "setup not working" button.
     */
    private int SHOW_NOT_WORKING_BUTTON = 121;

    /**
     * Built with no Looper, this Handler binds to the thread that constructs the activity, so
     * handleMessage runs on the UI thread and may touch views.
     */
    private Handler notworkingHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHOW_NOT_WORKING_BUTTON){
                // The base_ widgets come from the base class layout and mirror this layout's own
                // buttons, so both sets are updated together. The install-advice buttons use
                // INVISIBLE so they keep their space.
                base_layout_bottom_button.setVisibility(View.VISIBLE);
                btn_install_advice.setVisibility(View.INVISIBLE);
                base_btn_install_advice.setVisibility(View.INVISIBLE);
                btn_add_now.setVisibility(View.VISIBLE);
                btn_add_now.setText(R.string.setup_not_working);
                // Clicking "setup not working" moves one step past the final add step.
                btn_add_now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        index ++ ;
                        initData();
                    }
                });

                base_btn_add_now.setVisibility(View.VISIBLE);
                base_btn_add_now.setText(R.string.setup_not_working);

                base_btn_add_now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        index ++ ;
                        initData();
                    }
                });
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseEditContentView(this , R.layout.activity_add_base, R.color.background_gray,0);
        setBottomGone();
        // initHeaderView must run before initData, because initHeader passes leftClicListener and
        // rightListener, which are null until then. initView must also come first, so the views
        // exist before they are filled.
        initHeaderView();
        initView();
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("INTENT_ADD_DEVICE_MODEL");
        // The model's TX type, channel and accessory type are saved in SharePreferenceStore before
        // any step is drawn.
        SharePreferenceStore.getInstance(this).setCurrentAddTXTYPE(deviceModel.getTxType(this));
        SharePreferenceStore.getInstance(this).setCurrentChannel(deviceModel.getChannelType(this));
        SharePreferenceStore.getInstance(this).setCurrentAccessoryType(deviceModel.getAccessoryType(this));
        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("INTENT_BROADCAST_SECLECT");
        registerReceiver(mBroadcastReceiver , filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending not-working message is removed so it cannot change views after the activity is
        // destroyed.
        clearHandler();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Removes only pending SHOW_NOT_WORKING_BUTTON messages. It is called on every redraw that is
     * not the final add step, and on destroy.
     */
    private void clearHandler(){
        if(null != notworkingHandler){
            notworkingHandler.removeMessages(SHOW_NOT_WORKING_BUTTON);
        }
    }

    private void initView() {
        layout_top_view = findViewById(R.id.layout_top_view);
        layout_add_base = findViewById(R.id.layout_add_base);
        layout_middle_view = findViewById(R.id.layout_middle_view);
        layout_middle_view_recycleview = findViewById(R.id.layout_middle_view_recycleview);
        btn_install_advice = findViewById(R.id.btn_install_advice);
        btn_add_now = findViewById(R.id.btn_add_now);
        layout_add_device_usage = findViewById(R.id.layout_add_device_usage);
        btn_usage = findViewById(R.id.btn_usage);
        layout_bottom_button = findViewById(R.id.layout_bottom_button);
        tv_get_started = findViewById(R.id.tv_get_started);
        tv_get_started_device = findViewById(R.id.tv_get_started_device);
        layout_bottom_text = findViewById(R.id.layout_bottom_text);
        tv_bottom = findViewById(R.id.tv_bottom);
        layout_bottom_text2 = findViewById(R.id.layout_bottom_text2);
        tv_bottom2 = findViewById(R.id.tv_bottom2);
        // Toggles the usage panel and the button label between "x" and "?". INVISIBLE keeps the
        // panel's layout space when it is hidden.
        btn_usage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUsageShow){
                    isUsageShow = false;
                    layout_add_device_usage.setVisibility(View.INVISIBLE);
                    btn_usage.setText("?");
                }else{
                    isUsageShow = true;
                    layout_add_device_usage.setVisibility(View.VISIBLE);
                    btn_usage.setText("x");
                }
            }
        });
    }


    private void initHeaderView() {
        setHeaderBlackTitle(0);
        // Steps back with isBack set to true. At step 0 it opens MainActivity and finishes,
        // whereas system Back at step 0 only finishes.
        leftClicListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i("btn_setup_back");
                if (index > 0){
                    index--;
                    initData(true);
                }else{
                    Intent intent = new Intent(DeviceStepBaseActivity.this , MainActivity.class);
                    startActivity(intent);
                    finish();
                }

            }

        };
        // At the final add step (title list size minus 2) Next ends the flow in MainActivity.
        // Otherwise it advances one step, and on reaching bottom list size minus 2 it schedules
        // the not-working button after Constants.DELAY_SHOWING_NOTWORKING. For example, with 6
        // entries in both lists, pressing Next at step 3 moves to step 4 and schedules the button,
        // and pressing Next at step 4 opens MainActivity.
        rightListener = view -> {
            LogUtil.i("btn_setup_next");
            if (index == deviceModel.getTopTitleList(this).size()-2){
                startActivity(new Intent(this , MainActivity.class));
                finish();
            }else {
                index ++ ;
                initData();
                if (index == deviceModel.getBottomTextList(this).size() -2){
                    notworkingHandler.sendEmptyMessageDelayed(SHOW_NOT_WORKING_BUTTON , Constants.DELAY_SHOWING_NOTWORKING);
                }
            }
        };

    }

    /**
     * Each redraw first restores the defaults (left text, red Next), then applies the first branch
     * that matches. For example, with 6 bottom entries: step 0 shows a close icon and no Next;
     * step 4 shows no left button and a grey close label that still runs rightListener; step 5
     * shows no right button.
     */
    private void initHeader(){
        initHeaderLeftBtnText(R.string.setup_toolbar_title_other, leftClicListener);
        initHeaderRightButton(R.string.next,rightListener,getColor(R.color.color_red));
        if(index == 0) {
            initHeaderLeftBtnImage(R.drawable.ic_close, leftClicListener);
        setHeaderRightBtnGone();
        } else if (index == deviceModel.getBottomTextList(this).size()-2 ) {
            setHeaderLeftBtnGone();
            initHeaderRightButton(R.string.ota_close,rightListener,getColor(R.color.color_grey));
        }else if (index == deviceModel.getBottomTextList(this).size() -1){
            setHeaderRightBtnGone();
        } else if (index == 1) {
            if(deviceModel instanceof Doorbell){
                setHeaderRightBtnGone();
            }
        }
    }

    /**
     * A forward redraw. With isBack false, the final add step waits for the delayed message
     * instead of posting one at once.
     */
    private void initData(){
        initData(false);
    }

    private void initData(boolean isBack) {
        scrollToTop(true);
        LogUtil.i("initData,index="+index+",,deviceModel.getTopTitleList(DeviceStepBaseActivity.this).size()="+deviceModel.getTopTitleList(DeviceStepBaseActivity.this).size());
        // The final add step is the title list size minus 2, so a list of 6 titles makes step 4
        // the final add step.
        if (index == deviceModel.getTopTitleList(this).size()-2){
            isAddDeviceFinalStep(true);
        }else{
            isAddDeviceFinalStep(false);
            // Off the final add step, its pending "not working" button no longer applies.
            clearHandler();
        }
        // Wired doorbell and landline phone use alternate name strings. deviceName only affects
        // the step 0 title.
        String deviceName = deviceModel.getDeviceName(this);
        if (deviceModel.isWiredDoorbell()){
            deviceName = getString(R.string.wired_doorbell2);
        }else if (deviceModel.isLandLinePhone()){
            deviceName = getString(R.string.landline_phone2);
        }
        initHeader();
        initTopView(this,deviceName);
        // initMiddleView must run before initBottomView, because its result decides which bottom
        // text view receives the text.
        boolean isRecycleView =initMiddleView();
        initBottomView(isBack,isRecycleView);
    }

    private void initTopView(Context mContext, String deviceName){
        if (index == 0){
            SpannableStringBuilder style = new SpannableStringBuilder();
//设置文字
            style.append(mContext.getString(R.string.get_started_with)+"\n");
            // Both spans cover the last deviceName.length() characters, which is the uppercased
            // name after the newline. For "Intercom" that is the final 8 characters.
            style.append(deviceName.toUpperCase());
//设置部分文字颜色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getColor(R.color.color_red));
            TextAppearanceSpan blodSpan = new TextAppearanceSpan(mContext,R.style.font_bold);
            style.setSpan(foregroundColorSpan, style.length() - deviceName.length(), style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(blodSpan, style.length() - deviceName.length(), style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
//对TextView赋值
            tv_get_started.setText(style);
            tv_get_started.setTextSize(21f);


        }else {
            LogUtil.e("initTopView,index="+index);
            // Past the end of the title list, the title is left as the previous step drew it.
            // Otherwise the entry is a string resource id rendered through HtmlUtil.
            if (index<deviceModel.getTopTitleList(this).size()){
                int topTextId = deviceModel.getTopTitleList(this).get(index);
                tv_get_started.setText(HtmlUtil.setHtmlText(mContext,topTextId));

                LogUtil.e("initTopView,text="+HtmlUtil.setHtmlText(mContext,topTextId));
                tv_get_started.setTextSize(18f);

            }
        }
    }
    /**
     * Returns true when the step's middle view is a RecyclerView or a LinearLayout. That view then
     * goes in the separate container, while the regular pane holds middle view 0 and stays
     * INVISIBLE, keeping its layout space. Any other view goes in the visible regular pane, and
     * the other container becomes GONE. Both panes are emptied first because a View can have only
     * one parent.
     */
    private boolean initMiddleView(){
        layout_middle_view_recycleview.removeAllViews();
        // There is no bounds check here, so the middle view list must have an entry for every step
        // index that can be reached.
        View midView = deviceModel.getMidViewList(this).get(index);
        if((midView instanceof RecyclerView)||(midView instanceof LinearLayout)){
            LogUtil.e("instanceof RecyclerView");
            layout_middle_view.setVisibility(View.INVISIBLE);
            layout_middle_view_recycleview.setVisibility(View.VISIBLE);
            layout_middle_view.removeAllViews();
            layout_middle_view.addView(deviceModel.getMidViewList(this).get(0));
            layout_middle_view_recycleview.addView(deviceModel.getMidViewList(this).get(index));
            return true;
        }else{
            LogUtil.e("instanceof ImageView");
            layout_middle_view.removeAllViews();
            layout_middle_view.setVisibility(View.VISIBLE);
            layout_middle_view_recycleview.setVisibility(View.GONE);
            layout_middle_view.addView(deviceModel.getMidViewList(this).get(index));
            return false;
        }

    }

    /**
     * Resets this layout's bottom widgets to hidden and turns scrolling off, then sets them up for
     * the step. A bottom list entry of 0 means no buttons, -1 means invisible buttons plus the
     * usage button, and any other value is a string resource id shown as HTML.
     */
    private void initBottomView(boolean isBack , boolean isRecycleView ){
        btn_install_advice.setBackgroundResource(R.drawable.shape_device_item_bg);
        base_btn_install_advice.setBackgroundResource(R.drawable.shape_device_item_bg);
        layout_bottom_button.setVisibility(View.GONE);
        btn_install_advice.setVisibility(View.INVISIBLE);
        btn_add_now.setVisibility(View.INVISIBLE);
        layout_bottom_text.setVisibility(View.GONE);
        layout_bottom_text2.setVisibility(View.GONE);
        btn_install_advice.setTextSize(20f);
        base_btn_install_advice.setTextSize(20f);
        LogUtil.i("index="+index);
        setScrollingEnabled(false);
        // The intro offers installation advice, which goes to step 1, or add now, which jumps
        // straight to the final add step.
        if (index == 0){
            layout_bottom_button.setVisibility(View.GONE);
            base_layout_bottom_button.setVisibility(View.VISIBLE);
            btn_install_advice.setVisibility(View.VISIBLE);
            base_btn_install_advice.setVisibility(View.VISIBLE);
            btn_add_now.setVisibility(View.VISIBLE);
            base_btn_add_now.setVisibility(View.VISIBLE);


            btn_install_advice.setText(R.string.installation_advice);
            btn_install_advice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    index ++ ;
                    initData();
                }
            });
            base_btn_install_advice.setText(R.string.installation_advice);
            base_btn_install_advice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    index ++ ;
                    initData();
                }
            });
            btn_add_now.setText(R.string.add_now);
            btn_add_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The message is scheduled before initData, and initData keeps it because
                    // index is now the final add step. On any other step initData would clear it.
                    index = deviceModel.getTopTitleList(DeviceStepBaseActivity.this).size() -2 ;
                    notworkingHandler.sendEmptyMessageDelayed(SHOW_NOT_WORKING_BUTTON , Constants.DELAY_SHOWING_NOTWORKING);
                    initData();
                }
            });
            base_btn_add_now.setText(R.string.add_now);

            base_btn_add_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    index = deviceModel.getTopTitleList(DeviceStepBaseActivity.this).size() -2 ;
                    notworkingHandler.sendEmptyMessageDelayed(SHOW_NOT_WORKING_BUTTON , Constants.DELAY_SHOWING_NOTWORKING);
                    initData();
                }
            });
        }else if (index == deviceModel.getBottomTextList(this).size() -2){
            LogUtil.i("index=2222222");
            layout_bottom_button.setVisibility(View.INVISIBLE);
            base_layout_bottom_button.setVisibility(View.INVISIBLE);
            btn_usage.setVisibility(View.GONE);
            if (isBack){
                notworkingHandler.sendEmptyMessageDelayed(SHOW_NOT_WORKING_BUTTON , 0);
            }
        }else if (index == deviceModel.getBottomTextList(this).size() -1){
            LogUtil.i("index=333333333");
            btn_install_advice.setVisibility(View.INVISIBLE);
            base_btn_install_advice.setVisibility(View.INVISIBLE);
            btn_add_now.setVisibility(View.VISIBLE);
            btn_add_now.setText(R.string.installation_advice);
            btn_add_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    index = 1;
                    initData();
                }
            });
            base_btn_add_now.setVisibility(View.VISIBLE);
            base_btn_add_now.setText(R.string.installation_advice);
            base_btn_add_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    index = 1;
                    initData();
                }
            });
        } else{
            LogUtil.i("index="+index+",,"+deviceModel.getBottomTextList(this).get(index));
            if (deviceModel.getBottomTextList(this).get(index) == 0){
                LogUtil.i("index=4444444");
                layout_bottom_button.setVisibility(View.GONE);
                base_layout_bottom_button.setVisibility(View.GONE);
                btn_usage.setVisibility(View.GONE);
            }else if (deviceModel.getBottomTextList(this).get(index) == -1){
                LogUtil.i("index=555555");
                layout_bottom_button.setVisibility(View.INVISIBLE);
                base_layout_bottom_button.setVisibility(View.INVISIBLE);
                btn_usage.setVisibility(View.VISIBLE);
            }else{
                LogUtil.i("index=6666666");
                // If the middle view went into the separate container, the text goes in
                // tv_bottom2; otherwise it goes in tv_bottom.
                if (isRecycleView){
                    layout_bottom_text2.setVisibility(View.VISIBLE);
                    tv_bottom2.setText(HtmlUtil.setHtmlText(this,deviceModel.getBottomTextList(this).get(index)));
                    // Scrolling was turned off above. getHeight may turn it back on once the text
                    // has been laid out.
                    getHeight(tv_bottom2);
                }else{
                    layout_bottom_text.setVisibility(View.VISIBLE);
                    tv_bottom.setText(HtmlUtil.setHtmlText(this,deviceModel.getBottomTextList(this).get(index)));
                    getHeight(tv_bottom);
                }

                base_layout_bottom_button.setVisibility(View.GONE);
                btn_usage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds a one-shot layout listener, then, after layout, compares the text view's bottom edge on
     * screen with the screen height and enables nested scrolling only if the edge goes past it.
     * For example, a height of 400 at y 1600 on a 1920-pixel screen gives 2000, so scrolling turns
     * on; a height of 200 gives 1800, so it stays off.
     */
    private void getHeight(TextView textView){
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs once per getHeight call instead of
                // on every layout pass.
                textView.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                int height = textView.getMeasuredHeight();//获取view高度
                LogUtil.i("tv_bottom，height="+height);
                int[] pos = new int[2];
                textView.getLocationOnScreen(pos);
                int x = pos[0];
                int y = pos[1];
                LogUtil.i("tv_bottom222，，x="+x+",y="+y);
                if (height + y > getScreenHeight()){
                    nestedScrollView.setNestedScrollingEnabled(true);
                }else{
                    nestedScrollView.setNestedScrollingEnabled(false);
                }
            }
        });
    }

    @Override
    protected void setScrollingEnabled(boolean scrollingEnabled) {
        nestedScrollView.setNestedScrollingEnabled(scrollingEnabled);
    }

    @Override
    public void onBackPressed() {
        if (index > 0){
            index--;
            initData(true);
        }else{
            finish();
        }
    }
}
