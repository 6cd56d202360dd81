/*
 * Drives a paged Bluetooth setup wizard that leads the user from a welcome page to a test page,
 * connects to a transmitter through the bound BLEService, and records that transmitter when a bind
 * reply arrives. The int index selects the page, and initData redraws the header, title, middle
 * view and bottom text from the DeviceModel lists at that position. The Next and back listeners,
 * the broadcast receiver and delayed handler messages all change index and then call initData. On
 * the power page, Next starts a short connection attempt and timed fallback pages; a
 * GATT-connected broadcast jumps to the test page and cancels them, and Done writes a bind
 * command. manageData parses the reply, saves the transmitter and opens MainActivity. Separately,
 * onResume and the permission callbacks request location, background location or Bluetooth scan
 * and connect permissions depending on the Android version, counting refusals so they stop asking.
 */
package com.zenvovan.mttxrpo.ui.setup;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.bluetooth.BLEService;
import com.zenvovan.bluetooth.OnConnectStateListener;
import com.zenvovan.bluetooth.OnDataAvailableListener;
import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.db.DbAlertDao;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.protocol.CommandReceive;
import com.zenvovan.mttxrpo.protocol.CommandSend;
import com.zenvovan.mttxrpo.protocol.ProtocolUtil;
import com.zenvovan.mttxrpo.ui.BaseEditActivity;
import com.zenvovan.mttxrpo.ui.MainActivity;
import com.zenvovan.mttxrpo.ui.adddevice.device.DeviceModel;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.GetIntentFilter;
import com.zenvovan.mttxrpo.util.HtmlUtil;
import com.zenvovan.mttxrpo.util.LogUtil;
import com.zenvovan.mttxrpo.util.MainMenuUtil;
import com.zenvovan.mttxrpo.util.PermissionUtil;
import com.zenvovan.mttxrpo.util.PopupWindowUtil;

/**
 * Acts as both the connection-state listener and the data listener of the BLEService; it registers
 * when the service binds and again on each resume, so the callbacks below reach this screen.
 */
public class SetupActivity2 extends BaseEditActivity implements OnConnectStateListener, OnDataAvailableListener {

    private LinearLayout layout_top;
    private LinearLayout layout_middle_view;
    private LinearLayout layout_loading;
    private LinearLayout layout_loading_below_recycleview;
    private RelativeLayout layout_middle_view_recycleview;
    private LinearLayout layout_bottom_text;
    private LinearLayout btn_circle;
    private TextView tv_get_started;
    private TextView tv_install;
    private Button test;
    /**
     * Current page, one of the PAGE_ constants, and also the position read from every DeviceModel
     * list, so each list needs an entry at every index that can be reached, 0 to 5.
     */
    private int index = 0;
    /**
     * The page numbers set the step order: Next steps from 0 up to 2, the timers set on page 2
     * lead to 3 and 4, and the GATT-connected broadcast leads to 5.
     */
    private final int PAGE_WELCOME = 0;
    private final int PAGE_REMOVE = 1;
    private final int PAGE_POWER = 2;
    private final int PAGE_NOT_WORKING = 3;
    private final int PAGE_STILL_NOT_WORKING = 4;
    private final int PAGE_TEST = 5;
    /**
     * Three states shared by isLocationServiceEnabled and isBackgroundLocationServiceEnabled: not
     * yet asked, granted, refused.
     */
    public static int PERMISSION_NOT_REQUESTED = 0;
    public static int PERMISSION_ALLOWED = 1;
    public static int PERMISSION_DENIED = 2;
    /**
     * Counts refused foreground location requests; the third refusal sends the user to the app's
     * system settings instead of showing the explanation popup.
     */
    private int denyCount = 0;
    /**
     * Counts refused background location requests; on API 30 the background request is made only
     * while this is 0, and requestPermissions stops repeating the step once it reaches 2.
     */
    private int backgroundDenyCount = 0;
    /**
     * Supplies the per-page title, middle view and bottom text lists, taken from the launching
     * intent; initData dereferences it, so the intent must carry it.
     */
    private DeviceModel deviceModel;
    /**
     * Static so other code can reach the bound service; it is set in onServiceConnected and
     * cleared in onDestroy, so it is null before binding completes and after this screen is
     * destroyed, and most callers here check it.
     */
    public static BLEService bleServiceInSetupActivity;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private CommandSend commandSend;
    private DbAlertDao mDbAlertDao;
    public boolean isFromTransmitter;

    /*
     *  0x00 : not request Location Service ; 0x01 : request Location Service , allow Location Service
     *  0x02 : request Location Service , deny Location Service
     */
    public int isLocationServiceEnabled = PERMISSION_NOT_REQUESTED;
    public int isBackgroundLocationServiceEnabled = PERMISSION_NOT_REQUESTED;

    /**
     * MAC reported by onConnected; manageData stores it as the device address, so it is still
     * empty if a bind reply is handled before any onConnected call.
     */
    public String macHolder = "";
    public boolean isPressed = false;


    /**
     * Created on the main thread, so it runs messages there; it carries the delayed page timers
     * and the handoff from manageData's worker thread, and clearHandler drops the timers once a
     * connection or legacy device is found or the screen is destroyed.
     */
    private Handler setupActivityHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // Message 4 dismisses whatever popup is showing; clearHandler also drops any
                // pending one.
                case 4:
                    PopupWindowUtil.dismissPopupWindow();
                    break;
                // First timer from the Next press on the power page; it moves to the not-working
                // page unless a GATT connection has cancelled it.
                case Constants.TO_NOTWORKING:
                    LogUtil.i("Constants.TO_NOTWORKING");
                    index = PAGE_NOT_WORKING;
                    initData();
                    break;
                // Second timer from the same Next press, fired 40 seconds after it.
                case Constants.TO_STILL_NOTWORKING:
                    index = PAGE_STILL_NOT_WORKING;
                    initData();
                    break;
                // Reached only from manageData after the transmitter data is saved. It sets dialog
                // type 4, opens MainActivity with the setup flag and closes this screen; a second
                // bind reply (Done tapped twice) finds the screen closing and opens nothing.
                case Constants.NEXT_STEP_SUCCESS:
                    if (isFinishing()) {
                        break;
                    }
                    SharePreferenceStore.getInstance(SetupActivity2.this).setShowDialogType(Constants.SHOW_DIALOG_FIRST_ENTER);
                    Intent intent = new Intent(SetupActivity2.this, MainActivity.class);
                    intent.putExtra("INTENT_FROM_SETUPACTIVITY", true);
                    LogUtil.e("INTENT_FROM_SETUPACTIVITY=true");
                    startActivity(intent);
                    finish();
                    break;
                // Last timer, 60 seconds after Next; the help popup appears only while the service
                // reports no connection, and the catch keeps a failure to show it from breaking
                // the handler.
                case Constants.SHOW_HELP_DIALOG:
                    if (!bleServiceInSetupActivity.isConnected()) {
                        try {
                            showHelpDialog();
                            layout_loading.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    private final ServiceConnection mServiceConnectionSetup = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtil.e("SetupActivity,onServiceConnected");
            // Casting to BLEService.LocalBinder works only because the service runs in this
            // process and returns that binder.
            bleServiceInSetupActivity = ((BLEService.LocalBinder)iBinder).getService();

            if (!bleServiceInSetupActivity.initialize()) {
                LogUtil.i("Unable to initialize Bluetooth22");
            }
            // The listeners are set even when initialize fails, so later callbacks still reach
            // this screen.
            bleServiceInSetupActivity.setOnConnectStateListener(SetupActivity2.this);
            bleServiceInSetupActivity.setOnDataAvailableListener(SetupActivity2.this);
            // When isPressed is set, a connection starts as soon as the service binds; either
            // value of isFromTransmitter leads to connectDeviceChangeTransmitter.
            if (isPressed) {
                if (isFromTransmitter ) {
                    connectDeviceChangeTransmitter();
                }
                else {
                    connectDeviceChangeTransmitter();
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtil.e("onServiceDisconnected");
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the shared edit layout around this screen's content, then hides the base title
        // and bottom bar before any page is drawn.
        setBaseEditContentView(SetupActivity2.this, R.layout.activity_setup_layout, R.color.background_gray, 0);
        setHeaderTitleGone();
        setHeaderBlackTitle(0);
        setBottomGone();
        // Binding is asynchronous: bleServiceInSetupActivity stays null until onServiceConnected
        // runs, so the first page is drawn without the service.
        bindService();
        // Must be read before initData, which indexes the model's lists.
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("INTENT_ADD_DEVICE_MODEL");
        initView();
        initData();
        initReceiver();
        GetIntentFilter getIntentFilter = new GetIntentFilter();
        // Registered here and unregistered in onDestroy, with the filter built by GetIntentFilter;
        // the actions it handles are listed in initReceiver.
        registerReceiver(receiver, getIntentFilter.createIntentFilter());
        // Created after the first initData; it is read only from click handlers, which run later.
        commandSend = new CommandSend(SetupActivity2.this);
        mDbAlertDao=new DbAlertDao(SetupActivity2.this);
    }


    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not already running, and the binding lasts
     * until onDestroy unbinds it.
     */
    private void bindService() {
        Intent bindIntent = new Intent(this, BLEService.class);
        bindService(bindIntent, mServiceConnectionSetup, BIND_AUTO_CREATE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("ACTIVITY----SetupActivity, onResume");
        // Registers again on every resume so that callbacks return to this screen when it comes
        // back to the foreground.
        if ( bleServiceInSetupActivity != null) {
            bleServiceInSetupActivity.setOnConnectStateListener(SetupActivity2.this);
            bleServiceInSetupActivity.setOnDataAvailableListener(SetupActivity2.this);
        }
        Handler handler = new Handler();
        // The permission flow starts one second after each resume. Without the stored agreement
        // flag, a popup asks first: Cancel opens WelcomeActivity without finishing this screen,
        // and OK stores the flag and then calls requestPermissions. Because this runs on every
        // resume, coming back from a system dialog or from settings starts the next request step.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final boolean isAgreeLocation = SharePreferenceStore.getInstance(SetupActivity2.this).getAgreeLocation();
                LogUtil.i("isAgreeLocation="+isAgreeLocation);
                if (!isAgreeLocation) {
                    PopupWindowUtil.showPermissionPopupWindow(SetupActivity2.this, R.string.allow_permission, R.string.allow_permission_content,
                            R.string.dialog_cancel, R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    PopupWindowUtil.dismissPopupWindow();
                                    Intent intent = new Intent(SetupActivity2.this, WelcomeActivity.class);
                                    startActivity(intent);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    SharePreferenceStore.getInstance(SetupActivity2.this).setAgreeLocation(true);
                                    PopupWindowUtil.dismissPopupWindow();
                                    requestPermissions(SetupActivity2.this);

                                }
                            }, true);
                } else {
                    SetupActivity2.this.requestPermissions(SetupActivity2.this);
                }
            }
        }, 1000);
    }

    private void initView() {
        layout_top = findViewById(R.id.layout_top);
        layout_middle_view = findViewById(R.id.layout_middle_view);
        tv_get_started = findViewById(R.id.tv_get_started);
        tv_install = findViewById(R.id.tv_install);
        layout_loading = findViewById(R.id.layout_loading);
        layout_loading_below_recycleview = findViewById(R.id.layout_loading2);
        layout_bottom_text = findViewById(R.id.layout_bottom_text);
        btn_circle = findViewById(R.id.btn_circle);
        layout_middle_view_recycleview = findViewById(R.id.layout_middle_view_recycleview);

        // Header back button and the system back key share back(), so both move through pages the
        // same way.
        leftListener = (View v) -> back();

        // The Next/Done button; what it does depends on the current page.
        rightListener = (View v) -> {
            // On the power page, Next shows the loading bar, hides itself so it can't be pressed
            // twice, and starts the connection attempt instead of moving forward.
            if(index == PAGE_POWER){
                base_layout_setup_bottom.setVisibility(View.VISIBLE);
                base_layout_loading.setVisibility(View.VISIBLE);
                setHeaderRightBtnGone();
                LogUtil.i("PAGE_LETS_GET_STARTED");
                connectDeviceChangeTransmitter();
                if (bleServiceInSetupActivity != null) {
                    bleServiceInSetupActivity.setOnConnectStateListener(SetupActivity2.this);
                } else {
                    LogUtil.i("bleService==null");
                }
                // Example: Next at time 0 shows the not-working page after
                // DELAY_SHOWING_NOTWORKING, the still-not-working page at 40 s and the help popup
                // at 60 s, unless a GATT connection or legacy broadcast clears them first.
                setupActivityHandler.sendEmptyMessageDelayed(Constants.TO_NOTWORKING, Constants.DELAY_SHOWING_NOTWORKING);
                setupActivityHandler.sendEmptyMessageDelayed(Constants.TO_STILL_NOTWORKING, 40000L);
                setupActivityHandler.sendEmptyMessageDelayed(Constants.SHOW_HELP_DIALOG, 60000L);
            }
            else if(index==PAGE_TEST){
                // On the test page, Done writes the bind command; the reply comes back through
                // onCharacteristicChange and finishes setup in manageData.
                byte[] bytes=commandSend.bind();
                if (bleServiceInSetupActivity != null) {
                    bleServiceInSetupActivity.write(bytes);
                }
            }
            else {
                // The welcome and remove pages advance by one page; the not-working pages hide
                // this button, so a tap never steps past them.
                index++;
                initData();
            }
        };
    }


    private void initData() {
        // Redraws every part of the page for the current index; it runs after each index change so
        // that header, title, middle view and bottom all show the same page.
        scrollToTop(true);
        initHeader();
        initTopView();
        initMiddleView();
        initBottomView();
    }

    private void initHeader() {
        // Default header: a text back button and a red Next. The branches below override it for
        // particular pages.
        initHeaderLeftBtnText(R.string.setup_toolbar_title_other, leftListener);
        initHeaderRightButton(R.string.next, rightListener,getColor(R.color.color_red));
        if(index == PAGE_WELCOME){
            initHeaderLeftBtnImage(R.drawable.ic_close, leftListener);
        }
        else if(index == PAGE_POWER){
            tv_install.setVisibility(View.INVISIBLE);
            // initBottomView runs later and shows tv_install again when the power page's bottom
            // text id is non-zero, so this hide holds only when that id is 0.
            base_tv_install.setVisibility(View.INVISIBLE);
        }
        else if(index==PAGE_TEST){
            initHeaderRightButton(R.string.done2, rightListener,getColor(R.color.color_red));
        }
        else if(index == PAGE_NOT_WORKING || index == PAGE_STILL_NOT_WORKING){
            // No Next on the not-working pages; the user waits for the connection or goes back.
            setHeaderRightBtnGone();
        }
    }

    private void initTopView() {
        // The title is the model's top title at index, rendered as HTML by HtmlUtil.
        tv_get_started.setText(HtmlUtil.setHtmlText(this,deviceModel.getTopTitleList(this).get(index)));

    }

private void initMiddleView() {
    // Cleared on every redraw so that a RecyclerView from the previous page does not stay
    // attached.
    layout_middle_view_recycleview.removeAllViews();
    LogUtil.i("initMiddleView,index=" + index);
    if(index==PAGE_TEST){
        LogUtil.e("instanceof RecyclerView,PAGE_TEST");
        layout_middle_view.removeAllViews();
        // INVISIBLE still takes layout space, so model entry 0 keeps the size of the middle area
        // while the test page's own view, entry 5, goes into btn_circle.
        layout_middle_view.addView(deviceModel.getMidViewList(SetupActivity2.this).get(0));
        layout_middle_view.setVisibility(View.INVISIBLE);
        layout_middle_view_recycleview.setVisibility(View.GONE);

        View root = deviceModel.getMidViewList(SetupActivity2.this).get(index);
        btn_circle.setVisibility(View.VISIBLE);
        btn_circle.removeAllViews();
        btn_circle.addView(root);
        // The test page view must contain setup_vibio_found_button; otherwise findViewById returns
        // null and setting the listener throws.
        test= root.findViewById(R.id.setup_vibio_found_button);
        test.setOnClickListener(view -> {
            // The test button writes the model's test command each time it is tapped; nothing is
            // sent before the service binds.
            byte[] testByte=commandSend.test();
            if (bleServiceInSetupActivity != null) {
                bleServiceInSetupActivity.write(testByte);
                LogUtil.i("TESTTEST");
            }
            else {
                LogUtil.i("TESTTEST==null");
            }
        });

    }
    else {
        // Other pages hide the test area and choose a container by the type of their middle view.
        btn_circle.setVisibility(View.GONE);

        // A RecyclerView goes into its own container, which was emptied above; any other view
        // replaces the content of layout_middle_view.
        if (deviceModel.getMidViewList(SetupActivity2.this).get(index)instanceof RecyclerView) {
            LogUtil.e("midView instanceof RecyclerViewmidView instanceof RecyclerView");
            layout_middle_view_recycleview.setVisibility(View.VISIBLE);
            layout_middle_view.setVisibility(View.INVISIBLE);
            layout_middle_view_recycleview.addView(deviceModel.getMidViewList(SetupActivity2.this).get(index));
        }
        else {
            LogUtil.e("midView instanceof RecyclerView---------------");
            layout_middle_view.setVisibility(View.VISIBLE);
            layout_middle_view_recycleview.setVisibility(View.GONE);
            layout_middle_view.removeAllViews();
            layout_middle_view.addView(deviceModel.getMidViewList(SetupActivity2.this).get(index));
        }
    }
}

    private void initBottomView(){
        // A text id of 0 in the bottom list means the page has no install text.
        int textId = deviceModel.getBottomTextList(SetupActivity2.this).get(index);
        // Every loading indicator starts hidden and scrolling starts off; getHeight turns
        // scrolling on if the text runs off screen, and the not-working branch below shows the
        // base loading bar again.
        layout_loading.setVisibility(View.INVISIBLE);
        layout_loading_below_recycleview.setVisibility(View.INVISIBLE);
        base_layout_loading.setVisibility(View.INVISIBLE);
        setScrollingEnabled(false);

            if(textId==0){
                tv_install.setVisibility(View.INVISIBLE);
                base_tv_install.setVisibility(View.INVISIBLE);
            }
            else {
                tv_install.setVisibility(View.VISIBLE);
                tv_install.setText(getString(textId));
                // The height and position are read only after layout, inside getHeight's listener.
                getHeight(tv_install);
            }

        LogUtil.i("index="+index);
        if(index == PAGE_TEST){
            LogUtil.i("index=PAGE_TEST");
            layout_loading.setVisibility(View.INVISIBLE);
            layout_loading_below_recycleview.setVisibility(View.INVISIBLE);
            base_layout_loading.setVisibility(View.INVISIBLE);
        }

        // On the not-working pages the base loading bar shows and both bottom text areas are
        // hidden while the connection attempt goes on.
        if(index == PAGE_NOT_WORKING || index == PAGE_STILL_NOT_WORKING){
            LogUtil.i("index=PAGE_NOT_WORKING");
            base_layout_setup_bottom.setVisibility(View.VISIBLE);
            base_layout_loading.setVisibility(View.VISIBLE);
            layout_bottom_text.setVisibility(View.INVISIBLE);
            base_layout_bottom_text.setVisibility(View.GONE);
        }

    }
    private void getHeight(TextView v){

        // Measured values exist only after layout, so a global layout listener reads the position
        // and size of the text.
        ViewTreeObserver viewTreeObserver = v.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so the check runs once for each getHeight call and not on every
                // later layout pass.
                v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = v.getMeasuredHeight();
                LogUtil.e("tv_bottom，height="+height);

                int[] location2 = new int[2];
                // Example: top y = 1500 and height = 300 with a screen height of 1700 gives 1800 >
                // 1700, so scrolling is enabled; with y = 1200 the sum is 1500 and scrolling stays
                // off.
                v.getLocationOnScreen(location2);
                int x2 = location2[0];
                int y2 = location2[1];

                LogUtil.e("tv_bottom222，，x="+x2+",y="+y2);

                LogUtil.e("tv_bottom222，，getScreenHeight()=="+getScreenHeight());
                // allow scrolling only when the text reaches below the screen
                if((y2+height)>getScreenHeight()){
                    nestedScrollView.setNestedScrollingEnabled(true);
                }
                else {
                    nestedScrollView.setNestedScrollingEnabled(false);
                }




            }
        });
    }
    /**
     * Runs on a worker thread started in onCharacteristicChange, so only the database and
     * preferences are touched here, and the screen change is handed to setupActivityHandler with
     * 8111. Only a parsed packet with object number 6 and a non-empty data part finishes setup;
     * all other packets are ignored. Synchronized, so two replies handled at once look up and
     * insert the transmitter one after the other.
     */
    private synchronized void manageData(byte[] data2) {
        LogUtil.i("manageData解析："+ProtocolUtil.bytesToHex(data2));

        // A null parse result or a null data part drops the packet without any change.
        CommandReceive commandReceive = ProtocolUtil.analysis(data2);
        if (commandReceive != null && commandReceive.getData() != null) {
            LogUtil.i("manageData解析结果："+commandReceive.toString());
            int objectNum=commandReceive.getObjectNumber();
            LogUtil.i("manageData解析结果：objectNum="+objectNum);

            if(objectNum==Constants.OBJECT_NUMBER_BIND){
                byte[] dataBytes = commandReceive.getData();
                if (dataBytes != null && dataBytes.length > 0) {

                    // The first two data bytes, put through TwoBytes2BigEnd and toHexString, form
                    // the serial string used as the database key.
                    byte[] serialNumBytes=ProtocolUtil.TwoBytes2BigEnd(ProtocolUtil.subBytes(dataBytes,0,2));
                    String serialNum=ProtocolUtil.toHexString(serialNumBytes);
                    LogUtil.i("serialNum="+serialNum);
                    Alert alert=mDbAlertDao.searchDevice(serialNum);
                    // A transmitter is inserted only when its serial is not stored yet, so
                    // repeated bind replies reuse the existing row.
                    if (alert==null) {
                        alert=new Alert();
                        // A new row gets type MTTX, battery 0 and channel -1.
                        alert.setTx_type(Constants.TX_TYPE.DEV_TYPE_MTTX);
                        alert.setSerial(serialNum);
                        alert.setBattery(0);
                        alert.setChannel(-1);
                        mDbAlertDao.insert(alert);
                    }
                    //保存数据
                    LogUtil.i("SetupActivity解析结果：保存数据=");
                    // Saves the reply's receiver and sender addresses, the MAC from onConnected
                    // and the serial; the handler message is sent last, so MainActivity opens only
                    // after all of these are written.
                    SharePreferenceStore.getInstance(SetupActivity2.this).setReceiverAddress(commandReceive.getReceiverAddressStr());
                    SharePreferenceStore.getInstance(SetupActivity2.this).setSenderAddress(commandReceive.getSenderAddressStr());
                    SharePreferenceStore.getInstance(SetupActivity2.this).setMACAddress(macHolder);
                    SharePreferenceStore.getInstance(SetupActivity2.this).setConnectedSerialNum(serialNum);
                    setupActivityHandler.sendEmptyMessage(Constants.NEXT_STEP_SUCCESS);
                }
                else {
                    LogUtil.e("dataBytes.length = 0");
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes onCreate's registration and binding and nulls the static service; clearHandler
        // must follow so the help timer cannot run against the nulled service.
        unregisterReceiver(receiver);
        unbindService(mServiceConnectionSetup);
        bleServiceInSetupActivity = null;
        clearHandler();
    }

    private void clearHandler() {
        if (setupActivityHandler != null) {
            // Removes the popup dismissal and the three page timers; NEXT_STEP_SUCCESS stays
            // queued, and its handler checks isFinishing instead.
            setupActivityHandler.removeMessages(4);
            setupActivityHandler.removeMessages(Constants.SHOW_HELP_DIALOG);
            setupActivityHandler.removeMessages(Constants.TO_NOTWORKING);
            setupActivityHandler.removeMessages(Constants.TO_STILL_NOTWORKING);
        }
    }
    private void showHelpDialog() {
        PopupWindowUtil.dismissPopupWindow();
        // Cancel only closes the popup; the email button closes it and opens an email with the
        // need_support subject text through MainMenuUtil.
        PopupWindowUtil.showPopupWindow(SetupActivity2.this, R.string.contact_with_customer_service_title, R.string.contact_with_customer_service_message,
                R.string.dialog_cancel, R.string.contact_with_customer_service_email_button, new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        PopupWindowUtil.dismissPopupWindow();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        PopupWindowUtil.dismissPopupWindow();
                        MainMenuUtil.sendEmail(SetupActivity2.this,R.string.need_support);
                    }
                }, true);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Goes back one page, except that the test page returns to the power page and the welcome page
     * leaves for WelcomeActivity. Example: page 4 goes to 3, page 3 to 2, and page 5 to 2.
     */
    private void back(){
        LogUtil.i("index="+index);
        LogUtil.i("PAGE_TEST="+PAGE_TEST);
        if(index > 0 && index != PAGE_TEST){
            index--;
            initData();
        }
        else if(index==PAGE_TEST){
            index=PAGE_POWER;
            initData();
        }
        else {
            startActivity(new Intent(SetupActivity2.this, WelcomeActivity.class));
            finish();
        }
    }


    /**
     * Starts a short connection attempt when scan/connect permissions are granted and Bluetooth is enabled.
     */

    private void connectDeviceChangeTransmitter() {
        // Needs scan and connect permission and a bound service; the connection starts only when
        // requestEnableBluetooth returns true.
        if (PermissionUtil.hasConnectAndScanPermission(SetupActivity2.this) && bleServiceInSetupActivity!=null) {
            if (PermissionUtil.requestEnableBluetooth(SetupActivity2.this)) {
                bleServiceInSetupActivity.connectInShortPeriod("");
            }
        }
        else {
            LogUtil.i(" bleServiceInSetupActivity == null ");
        }
    }

    @Override
    public void onConnected(final String mac) {
        // Kept for manageData, which saves it as the device MAC once the bind reply is parsed.
        macHolder = mac;
        LogUtil.i("-------------onConnected,mac="+macHolder);

    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onUncommon(final int errorCode) {
        switch (errorCode) {
            // Error 133 repeats the short connection attempt under the same checks as
            // connectDeviceChangeTransmitter; every other code is ignored.
            case 133: {
                if ((PermissionUtil.hasConnectAndScanPermission(SetupActivity2.this) && bleServiceInSetupActivity!=null)) {
                    if (PermissionUtil.requestEnableBluetooth(SetupActivity2.this)) {
                        bleServiceInSetupActivity.connectInShortPeriod("");
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /** read and write */
    @Override
    public void onCharacteristicRead(final byte[] data) {
        // A read longer than one byte is decoded as ASCII over the whole array and stored as the
        // device firmware version; shorter reads are ignored.
        if (data != null && data.length > 1) {
            //版本号
            String  firmwareVersion= ProtocolUtil.bytesToAscii(data, 0, data.length);
            LogUtil.i("onCharacteristicRead--------------------------------------firmwareVersion="+firmwareVersion);
            SharePreferenceStore.getInstance(SetupActivity2.this).setDeviceFirmwareVersion(firmwareVersion);
        }
    }

    @Override
    public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void onCharacteristicChange(final byte[] bytes) {
        LogUtil.i("setup,onCharacteristicChange=");
        // Each notification is parsed on a new thread; manageData takes them one at a time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bytes != null) {
                    manageData(bytes);
                } else {
                    LogUtil.i("bytes==null");
                }
            }
        }).start();
    }

    private BroadcastReceiver receiver;

    /**
     * Handles adapter, bond, GATT and page broadcasts while this screen is registered; page
     * changes made here redraw through initData.
     */
    private void initReceiver(){
        receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                String action = intent.getAction();
                LogUtil.i("SetupActivity,action="+action);
                if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Bond state changes are only logged; no page changes on pairing.
                    switch (device.getBondState()) {
                        case BluetoothDevice.BOND_NONE:
                            LogUtil.i("取消配对");
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            //配对状态为：正在配对
                            LogUtil.i("正在配对......");
                            int bonding_type = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
                            int pairingKey = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, BluetoothDevice.ERROR);
                            LogUtil.i("正在配对......type="+bonding_type+"，，pairingKey="+pairingKey);
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            //配对状态为：完成配对
                            LogUtil.i("完成配对");
                            break;
                    }
                }
                else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // When the adapter turns on, the permission steps run again, so the
                    // scan/connect or location requests follow right after Bluetooth is enabled.
                    final int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    if (blueState == BluetoothAdapter.STATE_ON) {
                        LogUtil.i("requestLocationService11");
                        requestBluetoothPermissions(SetupActivity2.this);
                    }
                }
                else if (action.equals("ACTION_GATT_CONNECTED")) {
                    // A GATT connection jumps straight to the test page and cancels the fallback
                    // timers, so the not-working pages and the help popup cannot replace it.
                    index=PAGE_TEST;
                    initData();
                    clearHandler();
                }
                else if(action.equals("ACTION_GATT_DISCONNECTED")) {
                    // After a drop, another short connection attempt starts under the usual
                    // permission checks.
                    connectDeviceChangeTransmitter();
                }
                // A separate if rather than part of the chain above; this action advances exactly
                // one page from wherever index is.
                if(action.equals("INTENT_BROADCAST_SECLECT")){
                    index+=1;
                    LogUtil.i("INTENT_BROADCAST_SECLECT,index="+index+"，，"+deviceModel.getTopTitleList(SetupActivity2.this).size());
                    initData();
                }
                // A legacy device shows a note popup and stops the fallback timers, leaving the
                // current page in place.
                if(action.equals("BLUETOOTH_FIND_LEGACY")){
                    LogUtil.i("BLUETOOTH_FIND_LEGACY");
                    PopupWindowUtil.showPopupWindowForNote(SetupActivity2.this,new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PopupWindowUtil.dismissPopupWindow();
                        }
                    });
                    clearHandler();
                }
            }
        };

    }

    /******************************* enable permission step by step ******************************/

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (grantResults.length > 0) {
            LogUtil.i("requestCode=" + requestCode + ",,grantResults[0]=" + grantResults[0]);
        }
        switch (requestCode) {
            case Constants.PERMISSION_REQUEST_COARSE_LOCATION: {

                // Location granted: marks it allowed and then asks for external storage write
                // permission if it is missing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.e("Coarse location permission granted");
                    isLocationServiceEnabled = PERMISSION_ALLOWED;
                    if (!PermissionUtil.hasWriteExternalStoragePermission(SetupActivity2.this)) {
                        PermissionUtil.requestWriteExternalStorage(SetupActivity2.this);
                    }
                } else {
                    //PERMISSION_DENIED
                    denyCount++;
                    LogUtil.e("--------PERMISSION_REQUEST_COARSE_LOCATION----------------,denyCount=" + denyCount);
                    // Example: the first and second refusals (denyCount 1 and 2) show the
                    // explanation popup, whose two buttons both ask again; the third refusal and
                    // every later one open the app's settings page instead.
                    if (denyCount < 3) {
                        isLocationServiceEnabled = PERMISSION_DENIED;
                        PopupWindowUtil.showPermissionPopupWindow(SetupActivity2.this, R.string.allow_location, R.string.allow_location_detail, 0, R.string.got_it, new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                LogUtil.i("requestLocationService33");
                                requestBluetoothPermissions(SetupActivity2.this);
                                PopupWindowUtil.dismissPopupWindow();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                LogUtil.i("requestLocationService33");
                                requestBluetoothPermissions(SetupActivity2.this);
                                PopupWindowUtil.dismissPopupWindow();
                            }
                        }, false);
                    } else {
                        LogUtil.i("--------???");
                        //go to setting
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Points the settings screen at this app's own package, where the
                        // permission can be switched on by hand.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, Constants.REQUEST_PERMISSION_SETTING);

                    }
                }

                break;
            }
            case Constants.PERMISSION_ACCESS_BACKGROUND_LOCATION: {
                // Only the first result is read; a refusal raises backgroundDenyCount, which
                // limits the repeats in requestPermissions and requestBluetoothPermissions.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.e("PERMISSION_ACCESS_BACKGROUND_LOCATION,,, granted");
                    isBackgroundLocationServiceEnabled = PERMISSION_ALLOWED;
                } else {
                    //PERMISSION_DENIED
                    backgroundDenyCount++;
                    LogUtil.e("--------PERMISSION_REQUEST_COARSE_LOCATION----------------,backgroundDenyCount="+backgroundDenyCount);
                    isBackgroundLocationServiceEnabled = PERMISSION_DENIED;
                }
                break;
            }
            case Constants.PERMISSION_REQUEST_SCAN: {
                // Only the first result, BLUETOOTH_SCAN, is checked before asking the user to turn
                // Bluetooth on.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.e("PERMISSION_ACCESS_BACKGROUND_LOCATION,,, granted");
                    PermissionUtil.requestEnableBluetooth(SetupActivity2.this);
                }
                break;
            }
        }
    }

    /**
     * Takes the next permission step. While location is still marked not requested, every call
     * runs requestBluetoothPermissions; that state changes only in the coarse-location result, so
     * on Android 12 and later this first branch is always taken. Otherwise the step repeats while
     * background location is not granted and fewer than two background refusals are counted; with
     * backgroundDenyCount at 0 or 1 it asks again, and at 2 it stops.
     */
    public void requestPermissions(Activity activity) {

        //check enable
        if (isLocationServiceEnabled == PERMISSION_NOT_REQUESTED) {

            LogUtil.i("requestLocationService22");
            requestBluetoothPermissions(SetupActivity2.this);

        } else {
            if (isBackgroundLocationServiceEnabled != PERMISSION_ALLOWED) {
                if (backgroundDenyCount < 2) {
                    LogUtil.i("backgroundDenyCount<2");
                    requestBluetoothPermissions(SetupActivity2.this);
                } else {
                    LogUtil.i("requestLocationService,,,PERMISSION_GRANTED请求过2次");
                }
            }
        }
    }

    public void requestBluetoothPermissions(final Context context) {
        // Below Android 6 nothing is requested, because permissions are granted at install time.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Location must be switched on first; when it is off, Android 7 and later open the
            // location settings screen instead of asking for permissions.
            if (PermissionUtil.isGpsEnabled(context)) {

                // Android 12 and later ask for Bluetooth scan and connect together when either one
                // is missing, and the result arrives under PERMISSION_REQUEST_SCAN.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    LogUtil.i("checkpermission" + checkSinglePermission(Manifest.permission.BLUETOOTH_SCAN) +
                            ",,," + checkSinglePermission(Manifest.permission.BLUETOOTH_CONNECT));
                    // 只要有一个为false，则说明有权限没开启
                    if (!checkSinglePermission(Manifest.permission.BLUETOOTH_SCAN) || !checkSinglePermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                        requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
                                Constants.PERMISSION_REQUEST_SCAN);
                    }
                } else if (Build.VERSION.SDK_INT > 29) {
                    // This branch covers API 30 only: foreground location is asked first, and
                    // background location follows in a separate later request, made only before
                    // any background refusal.
                    if (!(checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION) && checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                Constants.PERMISSION_REQUEST_COARSE_LOCATION);
                    } else {
                        if (!checkSinglePermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                            if (backgroundDenyCount < 1) {
                                LogUtil.i("跳出去 ");
                                PopupWindowUtil.dismissPopupWindow();
                                requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                        Constants.PERMISSION_ACCESS_BACKGROUND_LOCATION);
                            } else {
                                LogUtil.i("不跳了 ");
                            }

                        }
                    }
                } else if (Build.VERSION.SDK_INT > 28) {//android 10
                    // On API 29 background counts as allowed, and all three location permissions
                    // are asked in one request under the coarse-location code, whose result case
                    // reads only the first grant.
                    isBackgroundLocationServiceEnabled = PERMISSION_ALLOWED;
                    if (checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION) &&
                            checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                            checkSinglePermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        return;
                    }
                    requestPermissions(new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                            Constants.PERMISSION_REQUEST_COARSE_LOCATION);
                } else {//android <= P
                    // API 28 and earlier have no background location permission, so it is marked
                    // allowed and only fine and coarse location are asked.
                    isBackgroundLocationServiceEnabled = PERMISSION_ALLOWED;
                    if (!(checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION) && checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                Constants.PERMISSION_REQUEST_COARSE_LOCATION);
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Adds a new-task flag because this method receives a plain Context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        } else {
            LogUtil.i("< Android 6");
        }
    }
    private boolean checkSinglePermission(String per){
        // True only when the permission is already granted; it shows no prompt to the user.
        return checkSelfPermission(per) == PackageManager.PERMISSION_GRANTED;
    }

}
