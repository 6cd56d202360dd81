/*
 * Shows the replace-transmitter screen with a two-item help list and, once the user confirms,
 * tears down the current device link and its stored data before starting setup again. onCreate
 * builds the base frame, and initView fills and hides parts of the layout. Both the layout's own
 * add-now button and the base frame's add-now button share addNowListener. That listener closes
 * the shared Bluetooth service if one exists, clears alerts and preferences on a background
 * thread, and opens SetupActivity2 with a PhoneTransceiver model. The system back key does nothing
 * here, so the confirm button is the in-screen way out.
 */
package com.zenvovan.mttxrpo.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.MyApplication;
import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.adapter.AddDeviceNotworkingAdapter;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.ui.BaseActivity;
import com.zenvovan.mttxrpo.ui.BaseEditActivity;
import com.zenvovan.mttxrpo.ui.adddevice.device.PhoneTransceiver;
import com.zenvovan.mttxrpo.ui.setup.SetupActivity2;
import com.zenvovan.mttxrpo.util.HtmlUtil;
import com.zenvovan.mttxrpo.util.LogUtil;
import com.zenvovan.mttxrpo.util.StatusSetting;

import java.util.Arrays;
import java.util.List;

public class ChangeTransmitterNewActivity extends BaseEditActivity {

    private
    LinearLayout layout_middle_view,layout_bottom_text;
    private RelativeLayout layout_add_device_question;

    private TextView tv_get_started;
    private Button btn_install_advice,btn_add_now;
    private LinearLayout layout_middle_view_recycleview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes 0 as the title resource; the title is hidden right after anyway.
        setBaseEditContentView(ChangeTransmitterNewActivity.this,R.layout.activity_add_base, R.color.setup_background,0);
        initView();
        setBottomGone();
        setHeaderTitleGone();
        initHeaderLeftBtnText(R.string.setup_toolbar_title_other,new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
                ChangeTransmitterNewActivity.this.finish();
        }
    });

        setHeaderRightBtnGone();
        setHeaderLeftBtnGone();
        // Makes the base frame's bottom bar visible so base_btn_add_now, which shares the listener
        // below, can be tapped.
        base_layout_bottom_button.setVisibility(View.VISIBLE);
        btn_add_now.setOnClickListener(addNowListener);
        base_btn_add_now.setOnClickListener(addNowListener);

    }
    /**
     * Deliberately empty and without a call to super, so pressing back neither finishes this
     * screen nor returns to the previous one.
     */
    @Override
    public void onBackPressed(){

    }
    /**
     * Order matters here: the connection is dropped and the stored MAC address is overwritten
     * before the data wipe and the jump to setup, so nothing reconnects to the old device while
     * setup runs.
     */
    View.OnClickListener addNowListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {

            // 改变发射器,需要清空数据

            MyApplication.getInstance().exit();
            SharePreferenceStore.getInstance(ChangeTransmitterNewActivity.this).setMACAddress("");
            // bluetoothService is a static field shared through BaseActivity. When it is null
            // there is nothing to close, so only a log line is written. Otherwise the state is
            // marked disconnected, then the link is disconnected, then closed, in that order.
            if(BaseActivity.bluetoothService==null){
                LogUtil.i("cleanupService,bluetoothLeService == null");
            }else {
                BaseActivity.bluetoothService.setConnectStateDisconnect();
                BaseActivity.bluetoothService.disconnect();
                LogUtil.e("btn_change.setOnClickListener.close()");
                BaseActivity.bluetoothService.close();
            }
            // Runs off the main thread. The code does not wait for it before starting
            // SetupActivity2 and finishing this screen.
            new Thread(() -> {
                // The serial number must be read before clearAllData wipes it, or the alert rows
                // for this device could no longer be matched and deleted.
                String serialNum = SharePreferenceStore.getInstance(ChangeTransmitterNewActivity.this).getConnectedSerialNum();
                dbAlertDao.deleteBySerialNum(serialNum);

                SharePreferenceStore.getInstance(ChangeTransmitterNewActivity.this).clearAllData();
                // Sets the policy and location agreement flags back to true after the wipe, so
                // those two answers survive it.
                SharePreferenceStore.getInstance(ChangeTransmitterNewActivity.this).setAgreePolicy(true);
                SharePreferenceStore.getInstance(ChangeTransmitterNewActivity.this).setAgreeLocation(true);
            }).start();
            Intent intent = new Intent(ChangeTransmitterNewActivity.this, SetupActivity2.class);
            // putExtra takes the PhoneTransceiver object only because it is Parcelable or
            // Serializable; SetupActivity2 reads it back under this key.
            intent.putExtra("INTENT_ADD_DEVICE_MODEL",
                    new PhoneTransceiver());
            startActivity(intent);
            ChangeTransmitterNewActivity.this.finish();
        }
    };
    private void initView(){

        tv_get_started =  findViewById(R.id.tv_get_started);
        tv_get_started.setVisibility(View.VISIBLE);
        layout_middle_view =  findViewById(R.id.layout_middle_view);
        btn_install_advice = findViewById(R.id.btn_install_advice);
        btn_add_now = findViewById(R.id.btn_add_now);
        layout_bottom_text =  findViewById(R.id.layout_bottom_text);
        layout_add_device_question =    findViewById(R.id.layout_add_device_question);
        layout_middle_view_recycleview  = findViewById(R.id.layout_middle_view_recycleview);
        tv_get_started.setText(HtmlUtil.setHtmlText(this,R.string.replace_note));
        // The three lists are parallel, and the adapter receives them together. Index 0 pairs the
        // transmitter image with its title and content, and index 1 pairs the mobile phone image
        // with its own.
        List<Integer> list = Arrays.asList(R.drawable.help_circle_transmittter,R.drawable.help_circle_mobile_phone);
        List<Integer> titleList = Arrays.asList(R.string.change_transceiver_item_on_your_transceiver,R.string.change_transceiver_item_on_your_mobile);
        List<String> contentList = Arrays.asList(getString(R.string.replace_content_01),getString(R.string.change_transceiver_item_on_your_mobile_desc));

        layout_middle_view.addView(getMiddleView(this, R.drawable.add_doorbell_1));
        // INVISIBLE keeps the image's space in the layout, unlike GONE used below for the bottom
        // text and question row, which removes them from layout entirely.
        layout_middle_view.setVisibility(View.INVISIBLE);
        layout_middle_view_recycleview.addView(getMiddleRecycleView(this, list,titleList,contentList));
        // The layout and the base frame each carry their own install-advice and add-now buttons.
        // Both copies are hidden or relabelled so whichever one is showing looks the same.
        btn_install_advice.setVisibility(View.INVISIBLE);
        base_btn_install_advice.setVisibility(View.INVISIBLE);
        btn_add_now.setText(R.string.change_transceiver_button);
        base_btn_add_now.setText(R.string.change_transceiver_button);
        layout_bottom_text.setVisibility(View.GONE);
        layout_add_device_question.setVisibility(View.GONE);
    }
    /*获取中间的view*/
    private View getMiddleView(Context context, int img_src) {
        ImageView iv=new ImageView(context);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        int margin = StatusSetting.dp2px(context, 28);
        int height = StatusSetting.dp2px(context, 28);

        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(margin, 0, margin, 0);
        iv.setLayoutParams(layoutParams);
        iv.setAdjustViewBounds(true);
        iv.setImageResource(img_src);
        return iv;
    }

    /**
     * Wraps the help lists in a RecyclerView that takes the parent's width and only the height its
     * rows need. It uses a vertical LinearLayoutManager, and AddDeviceNotworkingAdapter turns each
     * index of the lists into one row.
     */
    protected View getMiddleRecycleView(Context context,
                                        List<Integer> imgList,
                                        List<Integer> titleList,
                                        List<String> contentList) {
        RecyclerView recyclerView = new RecyclerView(context);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = StatusSetting.dp2px(context, 42);
        layoutParams.gravity = Gravity.CENTER;
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        AddDeviceNotworkingAdapter addDeviceNotworkingAdapter = new AddDeviceNotworkingAdapter(context,imgList,titleList,contentList);
        recyclerView.setAdapter(addDeviceNotworkingAdapter);
        return recyclerView;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
