/*
 * Main screen of the app. It binds to BLEService, follows connection broadcasts to switch the
 * header icons and reconnect, and syncs the device clock once a link is up. It shows the stored
 * alerts in a two-column grid that can be reordered by dragging, and it sizes the collapsing
 * header to the number of grid rows. It compares firmware versions to offer an OTA update and
 * reports DFU progress in a popup. It also walks the user through a fixed chain of permission
 * requests. Work from broadcasts, service callbacks and timers goes through mainHandler. The
 * shared bluetoothService and isBindService fields are inherited, so this class and the base
 * screen act on the same link.
 */
package com.zenvovan.mttxrpo.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.bluetooth.BLEService;
import com.zenvovan.bluetooth.ScanBackgroundService;
import com.zenvovan.mttxrpo.MyApplication;
import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.adapter.MainAlertAdapter;
import com.zenvovan.mttxrpo.db.DbRoomDao;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.dfu.DFUUtil;
import com.zenvovan.mttxrpo.listener.OnBatteryUpdateListener;
import com.zenvovan.mttxrpo.listener.OnGetFirmwareVersionListener;
import com.zenvovan.mttxrpo.listener.OnMainAlertSelectListener;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.protocol.CommandSend;
import com.zenvovan.mttxrpo.ui.adddevice.AddDeviceActivity;
import com.zenvovan.mttxrpo.ui.menu.AboutActivity;
import com.zenvovan.mttxrpo.ui.menu.ChangeTransmitterNewActivity;
import com.zenvovan.mttxrpo.ui.menu.HelpWebViewActivity;
import com.zenvovan.mttxrpo.ui.menu.MyAlertActivity;
import com.zenvovan.mttxrpo.ui.menu.MyDevicesActivity;
import com.zenvovan.mttxrpo.ui.menu.MyHistoryActivity;
import com.zenvovan.mttxrpo.ui.menu.NoticeActivity;
import com.zenvovan.mttxrpo.ui.menu.UsingAppActivity;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.mttxrpo.util.GetIntentFilter;
import com.zenvovan.mttxrpo.util.LoadingDialog;
import com.zenvovan.mttxrpo.util.LogUtil;
import com.zenvovan.mttxrpo.util.MainMenuUtil;
import com.zenvovan.mttxrpo.util.MyGridSpacingItemDecorationForMain;
import com.zenvovan.mttxrpo.util.MyItemTouchHelperCallBack;
import com.zenvovan.mttxrpo.util.OTAPopupwindow;
import com.zenvovan.mttxrpo.util.OnItemClearViewListener;
import com.zenvovan.mttxrpo.util.OnItemDragListener;
import com.zenvovan.mttxrpo.util.PermissionUtil;
import com.zenvovan.mttxrpo.util.PopupWindowUtil;
import com.zenvovan.mttxrpo.util.ScrollUtilForMain;
import com.zenvovan.mttxrpo.util.StatusSetting;
import com.zenvovan.mttxrpo.view.CustomRoundAngleImageView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Serves as firmware-version, battery-update and app-bar-offset listener. The battery listener is
 * registered once in onCreate, the firmware listener on every onResume, and the offset listener
 * once in initView.
 */
public class MainActivity extends BaseActivity implements OnGetFirmwareVersionListener, OnBatteryUpdateListener, AppBarLayout.OnOffsetChangedListener {

    private DrawerLayout drawerLayout;
    /**
     * layout_header_white is the expanded header. initRecycleView recomputes its height from the
     * grid's row count, and onOffsetChanged fades it as the app bar collapses.
     */
    private LinearLayout left_layout,layout_header_white;
    private LinearLayout layout_add_device_white,layout_add_device_black;
    public LinearLayout layout_back_menu;
    private LinearLayout layout_item_usage,layout_item_support,layout_item_notices,layout_item_about;
    private LinearLayout layout_header_black;
    private TextView layout_item_mydevices;
    private LinearLayout layout_back_menu_black;
    private TextView layout_item_alerts,layout_item_history,
            layout_item_change_transmitter,layout_item_change_phone;
    private TextView tv_version;

    private ImageView btn_menu_close;
    private TextView tv_myhome;
    private TextView tv_my_alerts;
    private RecyclerView recycleView_alert;

    /**
     * The field is replaced with a fresh list from the database by initRecycleViewData and
     * onBatteryUpdate, not just refilled. Each holder of it, the adapter and the touch callback,
     * must be handed the new reference, which initRecycleView and the UPDATE_BATTERY message do.
     */
    private List<Alert> alertList = new ArrayList<>();
    /**
     * Set true only in startOTA once DFU has been started with a stored address. The Cancel button
     * of the update dialog clears it.
     */
    public boolean isOTA_ing = false;
    private SharePreferenceStore store;
    private LoadingDialog loadingDialog;
    public  OTAPopupwindow otaPopupwindow;

    /**
     * Holds the header_top_main controls that initView inflates into the toolbar: the black menu,
     * add and status icons shown once the app bar has collapsed.
     */
    private View blackTopView;
    private ImageView iv_add_device,iv_connect_status,iv_add_device_black,iv_connect_status_black;
    private Toolbar toolbar;
    private CoordinatorLayout layout_main;
    private NestedScrollView nestedScrollView;
    private ScrollUtilForMain scrollUtilForMain;
    private ImageView iv_main_bg;
    private RadioButton radioBtn_branch, radioBtn_dog;
    private CustomRoundAngleImageView background_thumbnail;
    private AppBarLayout appbarLayout;

    /**
     * Only 11 (dog background) and 22 (branch background) have an effect in initBackground. Any
     * other stored value leaves the layout's default images.
     */
    private int backgroundStyle;
    private LinearLayout layout_bottom_block;
    private WebView webview;

    /**
     * 适配器定义
     */
    private ItemTouchHelper mItemTouchHelper;
    private MyItemTouchHelperCallBack myItemTouchHelperCallBack;
    private MainAlertAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * The scroll listener records the bottom edge of the first laid-out child: startMark once,
     * finalMark each time scrolling stops, lastPosition on every state change. After a drag or a
     * select, the grid returns to lastPosition with offset startMark - finalMark. Example:
     * startMark 800 and finalMark 500 give scrollToPositionWithOffset(lastPosition, 300).
     */
    private int startMark = 0, finalMark = 0, lastPosition = 0;
    private CommandSend command;
    private boolean isDfuCompleted = false;
    /**
     * True for 4 s after each syncTime. The delayed syncs queued on connect and on resume skip
     * while it is set, so a burst of such events sends one timestamp.
     */
    private boolean hasSyncTime = false;
    /**
     * Read from the launch intent in onCreate and cleared in onPause. Only the first resume after
     * arriving from setup treats the link as already connected.
     */
    private boolean fromSetupActivity;
    /**
     * Largest natural height of the white header measured so far. It never shrinks, because
     * initRecycleView overwrites the header's layout height and later measurements can come out
     * smaller.
     */
    private int whiteOriginalHeight;
    private DefaultUtil defaultUtil;

    /**
     * Installed on both add buttons by setIconConnectedStatus. With a live link the buttons open
     * AddDeviceActivity.
     */
    private  View.OnClickListener addDeviceConnectedOnClickListener=
            view -> {
                LogUtil.i("layout_back_menu_black333");
                startActivity(new Intent(MainActivity.this, AddDeviceActivity.class));
            };

    /**
     * Default click action for both add buttons, and the one restored by
     * setIconDisConnectedStatus: a grey popup instead of the add-device screen.
     */
    private  View.OnClickListener addDeviceDisconnectOnClickListener=
            view -> {
            LogUtil.i("layout_back_menu_black333");
            PopupWindowUtil.showPopupWindowForGrey(this);
        };

        /**
         * Built with the no-argument constructor while the activity is constructed, so messages
         * run on the main looper. Broadcasts, service callbacks and timers post here to touch
         * views. onDestroy drops everything still queued.
         */
        private Handler mainHandler = new Handler()
            {
                public void handleMessage(Message msg)
                    {
                        if(msg.what== Constants.SHOW_OTA_DIALOG)
                            {
                                // The connection is checked again when the message is handled,
                                // since checkOTA may queue it just before a disconnect. With the
                                // link gone the offer is only logged and dropped.
                                if (BaseActivity.bluetoothService != null && BaseActivity.bluetoothService.isConnected())
                                    {
                                        setIconConnectedStatus();
                                        ota();
                                    }
                                else
                                    {
                                        LogUtil.i("bleService？？？？");
                                    }
                            }
                        else if(msg.what==Constants.SHOW_CONNECT)
                            {
                                LogUtil.i("connected_glyph");
                                setIconConnectedStatus();
                            }
                        else if(msg.what==Constants.SHOW_DISCONNECT)
                            {
                                setIconDisConnectedStatus();
                            }
                        else if(msg.what==Constants.SHOW_MODIFY_CONFIRM_DIALOG)
                            {
                                // Queued 600 ms after every onResume. showConfirmDialog belongs to
                                // the base activity.
                                LogUtil.i("msg.what == Constants.SHOW_MODIFY_CONFIRM_DIALOG");
                                showConfirmDialog(MainActivity.this);
                            }
                        else if(msg.what ==Constants.SHOW_FIST_ADD_DIALOG){
                            // Queued by the 2 s permission check in onResume, and only when every
                            // permission in that check is held.
                            LogUtil.i("msg.what == Constants.SHOW_FIST_ADD_DIALOG");
                            showFirstAddDialog(MainActivity.this);
                        }
                        else if(msg.what ==Constants.UPDATE_BATTERY){
                            // onBatteryUpdate has already put freshly loaded rows in alertList.
                            // The adapter and the touch callback both get the new list, so display
                            // and drag work on the same reference.
                            adapter.updateList(alertList);
                            myItemTouchHelperCallBack.updateList(alertList);
                        }

                        else if(msg.what ==Constants.REQUES_PERMISSION){
                            // Queued 2 s after onCreate. It starts the permission chain, which
                            // onRequestPermissionsResult then continues.
                            requestPermissions(MainActivity.this);
                        }
                    }
            };

    private final ServiceConnection mServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service)
        {
            // isBindService and bluetoothService live in the base activity and are shared with it.
            // onDestroy reads isBindService to decide whether to unbind.
            isBindService = true;
            bluetoothService = ((BLEService.LocalBinder) service).getService();
            LogUtil.e("mServiceConnection111");

            // Coming from setup, the link is taken as already up: the service is marked connected
            // and the time is synced after 1 s, with no initialize or connect. Otherwise the
            // service is initialized and connectDevice is called. A failed initialize only logs,
            // and no connection is tried.
            if(fromSetupActivity){
                bluetoothService.setConnectStateConnect();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("~~~~~~~~~~~~~ syncTime()Handler().postDelayed!!!!!!!!!!!!!!!!!!!!!!");
                        syncTime();
                    }
                }, 1000);
            }else{
                if(!bluetoothService.initialize()){
                    LogUtil.i("Unable to initialize Bluetooth");
                }else{
                    connectDevice(MainActivity.this);
                }
            }
            // Registered here for the first bind and again in every onResume, so data callbacks
            // come back to this screen after another screen has been on top.
            bluetoothService.setOnDataAvailableListener(MainActivity.this);

        }
        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            LogUtil.e("onServiceDisconnected");
            isBindService = false;
        }
    };


    /**
     * Updates the white and the black header variants together. The add icon becomes fully opaque
     * and its click opens AddDeviceActivity. Called from the handler, onCreate and onResume.
     */
    private void setIconConnectedStatus() {
        iv_connect_status.setImageResource(R.drawable.connected_glyph);
        iv_connect_status_black.setImageResource(R.drawable.connected_glyph_black);
        iv_add_device.setImageResource(R.drawable.add_glyph);
        iv_add_device.setAlpha(1.0f);
        iv_add_device_black.setImageResource(R.drawable.add_glyph_black);
        iv_add_device_black.setAlpha(1.0f);
        layout_add_device_white.setOnClickListener(addDeviceConnectedOnClickListener);
        layout_add_device_black.setOnClickListener(addDeviceConnectedOnClickListener);
    }
    /**
     * Both status icons show the disconnect image. The add icons drop to half opacity, and their
     * click shows the grey popup instead of opening the add-device screen.
     */
    private void setIconDisConnectedStatus() {
        iv_connect_status.setImageResource(R.drawable.disconnect);
        iv_connect_status_black.setImageResource(R.drawable.disconnect);
        iv_add_device.setImageResource(R.drawable.add_glyph);
        iv_add_device.setAlpha(0.5f);
        iv_add_device_black.setImageResource(R.drawable.add_glyph_black);
        iv_add_device_black.setAlpha(0.5f);
        layout_add_device_white.setOnClickListener(addDeviceDisconnectOnClickListener);
        layout_add_device_black.setOnClickListener(addDeviceDisconnectOnClickListener);
    }

    /*
       声明一个广播接收器Receiver
        */
    private BroadcastReceiver mainReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // While the running activity's name contains SetupActivity, every action is ignored.
            // Nothing here changes icons or reconnects during setup.
            if(getRunningActivityName().contains("SetupActivity")){
                return;
            }
            if(action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)){

            }else if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra yields 0, which matches neither case, so it does nothing. Other
                // adapter states such as turning on or off fall through as well.
                final int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                LogUtil.i("blueState=" + blueState);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                        // With a bound service the link is initialized and reconnected at once.
                        // Without one, the service is bound and onServiceConnected does the
                        // connect.
                        if (bluetoothService != null) {
                            if (!bluetoothService.initialize()) {
                                LogUtil.i("Unable to initialize Bluetooth");
                            } else {
                                connectDevice(MainActivity.this);
                            }
                        } else {
                            LogUtil.i("bluetoothService == null");
                            bindService();
                        }
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        // Turning Bluetooth off shows the disconnected icons and tears the link
                        // down through closeBluetooth: mark disconnected, disconnect, close.
                        LogUtil.e("BluetoothAdapter.STATE_OFF");
                        setIconDisConnectedStatus();
                        closeBluetooth();
                        break;
                }
            }else if(action.equals("ACTION_GATT_CONNECTED")){
                LogUtil.i("~~~~~~~~~~ACTION_GATT_CONNECTED");

                Message msg = new Message();
                msg.what = Constants.SHOW_CONNECT;
                mainHandler.sendMessage(msg);
                // Example: if onResume synced 2 s ago, hasSyncTime is still true and no second
                // timestamp is queued. After 4 s the flag clears and a new connect syncs again.
                if(!hasSyncTime){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i("~~~~~~~~~~~~~ syncTime()Handler().postDelayed!!!!!!!!!22222");
                            syncTime();
                        }
                    }, 1000);
                }
                tv_myhome.setText(R.string.my_home);
            }else if(action.equals("ACTION_GATT_DISCONNECTED")){

                LogUtil.i("main~~~~~~~~~~ACTION_GATT_DISCONNECTED");
                // A reconnect is tried only while the adapter is enabled and a device address is
                // stored. The icons are switched to disconnected in every case, even when a
                // reconnect has just been started.
                BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
                if(mBluetoothAdapter.isEnabled()){
                    SharePreferenceStore store = SharePreferenceStore.getInstance(MainActivity.this);
                    String connect = store.getMACAddress();
                    if(!connect.equals("")){
                        LogUtil.i(" MainActivity.connect=" + connect);
                        connectDevice(MainActivity.this);
                    }
                }else{
                    LogUtil.i(" 蓝牙断开了 ");
                }
                Message msg2 = new Message();
                msg2.what= Constants.SHOW_DISCONNECT;
                mainHandler.sendMessage(msg2);
            } else{
                final String data =  intent.getStringExtra("BLUETOOTH_VALUE");
                int status = intent.getIntExtra("BLUETOOTH_STATUS",-1);
                if(action.equals("BLUETOOTH_STATUS_START_SCAN"))
                    {

                    }else if(action.equals("BLUETOOTH_STATUS_STOP_SCAN"))
                    {
                    }else if(action.equals("BLUETOOTH_STATUS_FIND_DEVICE"))
                     {
                     }else if(action.equals("BLUETOOTH_STATUS_CONNECTING"))
                         {
                         }else if(action.equals("BLUETOOTH_DISCOVER_SERVICE"))
                             {
                             }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // bindService runs before fromSetupActivity is read. This works because onServiceConnected
        // is delivered later on the main thread, after onCreate has returned.
        super.onCreate(savedInstanceState);
        LogUtil.e("ACTIVITY---- MainActivity, onCreate");
        StatusSetting.translucentStatusBar(this);         //沉侵状态栏
        setContentView(R.layout.layout_drawer);
        // initView must come first: initScroll and the icon setters use the views it looks up.
        initView();
        initScroll();
        bindService();

        Intent intent = getIntent();
        if (intent != null) {
            fromSetupActivity = intent.getBooleanExtra("INTENT_FROM_SETUPACTIVITY", false);
            LogUtil.e("intent，fromSetupActivity11="+fromSetupActivity);
            if(fromSetupActivity){
                setIconConnectedStatus();
            }
        } else {
            LogUtil.e(" intent == null");
        }

        initMenu();                   //侧滑菜单
        command = new CommandSend(this);
        GetIntentFilter filter = new GetIntentFilter();
        // Registered for the whole life of the activity, including while stopped. onDestroy
        // unregisters it.
        registerReceiver(mainReceiver, filter.createIntentFilter());

        loadingDialog = new LoadingDialog(this);
        otaPopupwindow = new OTAPopupwindow(this);
        defaultUtil = new DefaultUtil();
        // The permission chain starts 2 s after creation through the REQUES_PERMISSION message.
        mainHandler.sendEmptyMessageDelayed(Constants.REQUES_PERMISSION, 2000);

        // Runs here and again in every onResume, so the grid is built twice on first launch.
        initRecycleViewData();          //获取数据
        initRecycleView();              //显示数据
        setOnBatteryUpdateListener(this);

        MyApplication.getInstance().addActivity(this);
        // The enable-Bluetooth request is made only when the connect and scan permissions are
        // already held.
        if (PermissionUtil.hasConnectAndScanPermission(this)) {
            PermissionUtil.requestEnableBluetooth(this);
        }


    }

    /**
     * Guarded by isBindService, so it is a no-op once the connection callback has arrived. Called
     * from onCreate and when Bluetooth turns on with no service.
     */
    private void bindService(){
        if (!isBindService) {
            bindService(new Intent(this, BLEService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("ACTIVITY----main-----onResume");
        // When the app was opened from a notification, pending alert dialogs flagged in the base
        // activity are replayed through baseHandler. Each flag is cleared after its message is
        // sent, so each dialog shows once, and the press flag is then reset.
        if(SharePreferenceStore.getInstance(this).getPressNotification()){
            if(showNewAlertDialog){
                Message msg = new Message();
                msg.what= Constants.MSG_NEW_ALERT_COMES;
                baseHandler.sendMessage(msg);
                showNewAlertDialog = false;
            }
            if(showAlertDialog){
                Message msg2 = new Message();
                msg2.what = Constants.MSG_ALERT_COMES;
                baseHandler.sendMessage(msg2);
                showAlertDialog = false;
            }
            SharePreferenceStore.getInstance(this).setPressNotification(false);
        }
        setOnGetFirmwareVersionListener(this);

        LogUtil.i("fromSetupActivity="+fromSetupActivity);
        // Normally the icons follow the service's current state, and a missing service counts as
        // disconnected. Right after setup they show connected, and the service is told the link is
        // up.
        if(!fromSetupActivity){
            if (bluetoothService != null && bluetoothService.isConnected())  {
                setIconConnectedStatus();
            } else if(bluetoothService != null){
                LogUtil.e("oncreate=disconnectdisconnectdisconnectdisconnectbluetoothService != null");
                setIconDisConnectedStatus();

            }else{
                LogUtil.e("oncreate=disconnectdisconnectdisconnectdisconnectService == null");
                setIconDisConnectedStatus();
            }
        }else{
            setIconConnectedStatus();
            if (bluetoothService != null) {
                bluetoothService.setConnectStateConnect();
            }
        }

        // Registered on each resume and unregistered only in onDestroy.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);

        // The list and grid are rebuilt on each resume, so database changes made while the screen
        // was away show up.
        initRecycleViewData();
        initRecycleView();
        if(mainHandler!=null){
            mainHandler.sendEmptyMessageDelayed(Constants.SHOW_MODIFY_CONFIRM_DIALOG, 600);
        }

        // The clock is synced 1 s after resuming with a live link, unless a sync ran within the
        // last 4 s.
        if (bluetoothService != null && bluetoothService.isConnected()) {

            LogUtil.e("bleService连接成功 ");
            LogUtil.i("~~~~~onResume~~~~~~~~ syncTime()");
            if(!hasSyncTime){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("~~~~~~~~~~~~~ syncTime()Handler().postDelayed!!!!!!!!!!!!!!!!!!!!!!");
                        syncTime();
                    }
                }, 1000);
            }

        } else {
            LogUtil.e("bluetoothService == null 或者 断开了");
        }

        if(bluetoothService != null) {
            bluetoothService.setOnDataAvailableListener(this);
        }

        // After 2 s, the first-add dialog (762) is queued, 600 ms later, only when phone state,
        // SMS, storage and notification access are all granted. Otherwise nothing is shown.
        // Posted on mainHandler, so onDestroy drops it with the rest.
        mainHandler.postDelayed(new Runnable(){
            public void run() {
                if((!PermissionUtil.hasReadPhoneStatePermission(MainActivity.this))
                    ||(!PermissionUtil.hasSmsPermission(MainActivity.this))
                    ||(!PermissionUtil.hasWriteExternalStoragePermission(MainActivity.this))
                    ||(!PermissionUtil.isNotificationServiceEnable(MainActivity.this))){
                    LogUtil.i("~~~~~~~~~~~~~ 权限不足!");
                }else{
                    LogUtil.i("~~~~~~~~~~~~~ 检查权限");
                    if(mainHandler!=null){
                        mainHandler.sendEmptyMessageDelayed(Constants.SHOW_FIST_ADD_DIALOG, 600);
                    }
                }
            }
        }, 2000);

    }

    /**
     * The parameter is not read; the decision comes only from measured heights.
     */
    protected void setScrollingEnabled(boolean scrollingEnabled) {


        // Nested scrolling only when the content is taller than the screen
        int vMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        nestedScrollView.measure(vMeasureSpec,vMeasureSpec);
        appbarLayout.measure(vMeasureSpec,vMeasureSpec);
        LogUtil.i("bottom,nestedScrollView.layout_content="+nestedScrollView.getMeasuredHeight());
        LogUtil.i("bottom,nestedScrollView.appbarLayout="+appbarLayout.getMeasuredHeight());
        // Example: natural heights of 900 px and 600 px sum to 1500, less than a 1920 px screen,
        // so nested scrolling is turned off.
        int sumHeight = nestedScrollView.getMeasuredHeight()+appbarLayout.getMeasuredHeight();
        if(sumHeight<getScreenHeight()){
            nestedScrollView.setNestedScrollingEnabled(false);
        }else{
            nestedScrollView.setNestedScrollingEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i("ACTIVITY----main-----onStop");
        // In the background the system scan keeps BLEService bound, so the link outlives this screen.
        startService(new Intent(this, ScanBackgroundService.class));
    }

    /**
     * Loads the alerts in their saved order. When the table is empty or the query returns null,
     * two rows are seeded: a phone-call alert with serial "00" and a message alert with serial
     * "01". Both are inserted into the database and shown at once, and the default room list is
     * stored.
     */
    private void initRecycleViewData(){
        alertList.clear();
        alertList = dbAlertDao.searchAllDataByOrder();
        if(alertList==null||alertList.size()==0){
            Alert alert = new Alert();
            alert.setId(null);
            alert.setTx_type(Constants.DEV_PHONE);
            alert.setSerial("00");
            alert.setAlertCode(0);
            alert.setTime("");
            alert.setRoom(getString(R.string.mobile_phone));
            alert.setAlertName(getString(R.string.phone_call));
            alert.setIconId("c_mobile_call_icon");
            LogUtil.e("icon,11phone-setIconId"+ R.drawable.c_mobile_call_icon);
            LogUtil.e("icon,11phone-setIconId,off"+R.drawable.c_mobile_call_off_icon);
            alert.setImageId("");
            alert.setIsActive(true);
            alert.setChannel(0);
            alert.setBattery(0);
            alert.setAccessory_type(0);

            Alert alert2 = new Alert();
            alert2.setId(null);
            alert2.setTx_type(Constants.DEV_MESSAGE);
            alert2.setSerial("01");
            alert2.setAlertCode(0);
            alert2.setTime("");
            alert2.setRoom(getString(R.string.mobile_phone));
            alert2.setAlertName(getString(R.string.message));
            alert2.setIconId("c_message_icon");
            LogUtil.e("icon,11message-setIconId"+ R.drawable.c_message_icon);
            LogUtil.e("icon,11message-setIconId,off"+ R.drawable.c_message_icon_off);
            alert2.setImageId("");
            alert2.setIsActive(true);
            alert2.setChannel(0);
            alert2.setBattery(0);
            alert2.setAccessory_type(0);

            dbAlertDao.insert(alert);
            dbAlertDao.insert(alert2);
            // A null query result is replaced by an empty list, so the two seeded rows can be
            // added without a second query.
            if(alertList==null){
                alertList = new ArrayList<>();
            }
            alertList.add(alert);
            alertList.add(alert2);
            // The default rooms are written only on this seeding path, that is, when no alert rows
            // existed.
            new DbRoomDao(this).addRoomList(defaultUtil.getRoomList(this));
        }

    }

    private void initRecycleView() {
        // Two columns with reverseLayout true, so the grid is laid out starting from the bottom.
        layoutManager = new GridLayoutManager(this, 2,GridLayoutManager.VERTICAL, true);
        recycleView_alert.setLayoutManager(layoutManager);

        //计算屏幕宽度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;

        int margin = StatusSetting.dp2px(this,6);
        // Room is left for six margins across two items. Example: 1080 px wide with a 6 dp margin
        // of 18 px at density 3 gives (1080 - 108) / 2 = 486 px per item.
        int itemWidth = (width-margin*6)/2;
        // One decoration object is created and reused. It is removed before being added again, so
        // repeated resumes do not stack the spacing.
        if(itemDecoration!=null){
            recycleView_alert.removeItemDecoration(itemDecoration);
        }else{
            itemDecoration = new MyGridSpacingItemDecorationForMain(this,4, margin);
        }
        recycleView_alert.addItemDecoration(itemDecoration);
        adapter = new MainAlertAdapter(alertList, this,itemWidth);
        recycleView_alert.setAdapter(adapter);

        // The callback shares this activity's list and adapter, so drag moves change the same list
        // that onClearView then saves.
        myItemTouchHelperCallBack = new MyItemTouchHelperCallBack(this,alertList, adapter);
        myItemTouchHelperCallBack.setmOnItemClearViewListener(new OnItemClearViewListener() {
            @Override
            public void onClearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                LogUtil.e("MyItemTouchHelperCallBack,clearView, activity.......");

                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                // The refresh is skipped while the RecyclerView is computing a layout, since
                // notifying the adapter at that point throws an IllegalStateException. The new
                // order is still saved below.
                if(!recycleView_alert.isComputingLayout()){

                    adapter.updateList(alertList);
                    adapter.notifyDataSetChanged();

                    int offfset = startMark - finalMark;
                    LogUtil.i("finalMark22=" + finalMark + ",,startMark=" + startMark + ",,offfset=" + offfset);
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(lastPosition, offfset);
                }else{
                    LogUtil.e("````````````ecycleView_alert.isComputingLayout()");
                }
                LogUtil.i("update all the order");
                // Each row is written back by serial, channel and accessory type, so rows that
                // share all three would be written alike.
                for(int i = 0;i<alertList.size(); i ++){
                    Alert alertNew = alertList.get(i);
                    alertNew.setOrder(i);
                    dbAlertDao.updateBySerialAndChannelAccessoryType(alertNew);
                }
            }
        });
        // The helper and scroll listener of an earlier resume are detached first, so they do not
        // pile up.
        if(mItemTouchHelper!=null){
            mItemTouchHelper.attachToRecyclerView(null);
        }
        mItemTouchHelper = new ItemTouchHelper(myItemTouchHelperCallBack);
        mItemTouchHelper.attachToRecyclerView(recycleView_alert);

        // A drag starts when the adapter calls back with a view holder, which is passed to the
        // helper attached during this call.
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onDrag(RecyclerView.ViewHolder viewHolder) {
                mItemTouchHelper.startDrag(viewHolder);
                LogUtil.i("MyItemTouchHelperCallBack=onDrag");
            }
        });

        // Selecting an alert scrolls the grid back to the recorded position and offset, as after a
        // drag.
        adapter.setOnCheckedListener(new OnMainAlertSelectListener() {
            @Override
            public void OnMainAlertSelect(int position) {
                int offfset = startMark - finalMark;
                   LogUtil.i("finalMark=" + finalMark + ",,startMark=" + startMark + ",,offfset=" + offfset);
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(lastPosition, offfset);
            }
        });

        // Listeners added by earlier calls are removed, so only one listener records the marks.
        recycleView_alert.clearOnScrollListeners();
        recycleView_alert.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //记录第一个子项的位置,滚动停止时更新finalMark
                boolean isScrollStop = newState == RecyclerView.SCROLL_STATE_IDLE;
                if (layoutManager == null) return;
                View lastView = layoutManager.getChildAt(0);
                if (lastView == null) return;
                lastPosition = layoutManager.getPosition(lastView);

                // startMark is taken once, on the first scroll state change that has a child, and
                // is then kept. finalMark follows every stop.
                if(startMark==0){
                    startMark = lastView.getBottom();
                }
                if(isScrollStop){
                    finalMark = lastView.getBottom();
                }
            }
        });

        // Row count is the alert count divided by two and rounded up. Example: 7 alerts give 3.5,
        // then 4 rows.
        double row = (float)(alertList.size())/2;
        LogUtil.i("row="+row);
        double row2 = Math.ceil(row);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        LogUtil.i("row2="+row2);

        layout_header_white.measure(w, h);
        int whiteHeight = layout_header_white.getMeasuredHeight();
        if(whiteHeight>whiteOriginalHeight){
            whiteOriginalHeight = whiteHeight;
        }
        LogUtil.i("recycleView_alert.row="+row2);
        LogUtil.i("recycleView_alert.whiteHeight="+whiteHeight);
        LogUtil.i("recycleView_alert.whiteOriginalHeight()="+whiteOriginalHeight);
        FrameLayout.LayoutParams layout_head =((FrameLayout.LayoutParams)layout_header_white.getLayoutParams());

        // With more than 3 rows, hideHeight is the share of the measured grid height beyond the
        // third row. Example: a 1200 px grid with 4 rows gives 1200 / 4 × 1 = 300 px.
        if(row2>3){
            recycleView_alert.measure(w,h);
            int recycleViewHeight = recycleView_alert.getMeasuredHeight();
            int hideHeight = (int) (((double)recycleViewHeight/row2)*(row2-3.0));
            LogUtil.i("recycleView_alert.recycleViewHeight="+recycleViewHeight);
            LogUtil.i("recycleView_alert.hideHeight="+hideHeight);

            // When the hidden part is shorter than the header, the header keeps its original
            // height and the bottom block is padded by the difference. Example: whiteHeight 500
            // and hideHeight 300 pad 200 px.
            if(hideHeight<whiteOriginalHeight){
                layout_head.height = whiteOriginalHeight;
                layout_header_white.setLayoutParams(layout_head);
                layout_bottom_block.setPadding(0,0,0,whiteHeight-hideHeight);
                LogUtil.i("whiteHeight-hideHeight="+(whiteHeight-hideHeight));
            }else{
                int statusBarHeight = StatusSetting.getStatusBarHeight(this);
                layout_bottom_block.measure(w,h);
                // Cap for the header height. Example: screen 1920, bottom block 1500, hideHeight
                // 600, status bar 60 give 1920 - 900 + 60 = 1080. Since 600 < 1080, the header
                // becomes 600 px.
                int max = getScreenHeight()-(layout_bottom_block.getMeasuredHeight()-hideHeight)+statusBarHeight;
                LogUtil.i("getScreenHeight="+getScreenHeight()+",,layout_bottom_block.getMeasuredHeight()="+layout_bottom_block.getMeasuredHeight()+",,hideHeight="+hideHeight);


                if(hideHeight  > max){
                    layout_head.height = max;
                }else{
                    layout_head.height = hideHeight ;
                }
                LogUtil.i("max="+max+",,hideHeight="+hideHeight);
                layout_header_white.setLayoutParams(layout_head);
                layout_bottom_block.setPadding(0,0,0,0);
            }

        }else{
            // With three rows or fewer, the header keeps its original height and the bottom block
            // is padded by the header's current measured height.
            layout_head.height= whiteOriginalHeight;
            layout_header_white.setLayoutParams(layout_head);
            layout_bottom_block.setPadding(0,0,0,whiteHeight);
            LogUtil.i("layout_header_white,padding="+(int)row2*117);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        LogUtil.i("main-----onPause");
        // Cleared here so that later resumes read the connection from the service rather than
        // assuming it.
        fromSetupActivity=false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LogUtil.i("ACTIVITY----main-----onDestroy");
        if(otaPopupwindow!=null){
            otaPopupwindow.cancleUpdateDialog();
        }

        try
        {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The exception is only logged.
            unregisterReceiver(mainReceiver);
            LogUtil.e("unregisterReceiver");
        }
        catch (Exception e)
        {
            LogUtil.e( Log.getStackTraceString(e));
            e.printStackTrace();
        }

        if(mainHandler!=null){
            // Every pending message and callback is removed (the OTA offer, the permission chain,
            // the confirm and first-add dialogs), so no popup opens after destroy.
            mainHandler.removeCallbacksAndMessages(null);
        }
        // Unbinding happens only if the connection callback ever arrived. Errors are logged, and
        // the flag is reset either way.
        if(isBindService){
            try
            {
                unbindService(mServiceConnection);
                LogUtil.e("MainActivity,unbindService");
            }
            catch (Exception e)
            {
                LogUtil.e(Log.getStackTraceString(e));
                e.printStackTrace();
            }
        }else{
            Log.e("MTTX222222", "isBindService="+isBindService);
        }
        isBindService = false;

        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }

    /**
     * 升级
     */
    private void ota(){
        // Cancel closes the dialog, clears isOTA_ing and the service's OTA mode, hides loading and
        // reconnects to the device.
        View.OnClickListener cancelListener= view -> {
            otaPopupwindow.cancleUpdateDialog();
            isOTA_ing = false;
            loadingDialog.dismissLoadingDialog();
            bluetoothService.setOTAing(false);
            connectDevice(MainActivity.this);
        };

        // Starts DFU first and then marks the service as being in OTA mode.
        View.OnClickListener updateListener= view -> {
            startOTA();
            bluetoothService.setOTAing(true);
        };
        LogUtil.i("ota()");
        // Any dialog still open is closed first, so only one update dialog is shown.
        otaPopupwindow.cancleUpdateDialog();
        otaPopupwindow.showUpdateDialog( cancelListener, updateListener);
    }

    /**
     * The dialog switches to its updating state before the address is checked. With no stored
     * address DFU never starts, isOTA_ing stays false and the dialog remains open.
     */
    public void startOTA(){
        otaPopupwindow.OTA_Updating();
        String mac=SharePreferenceStore.getInstance(this).getMACAddress();
        if(!mac.equals("")){
            DFUUtil.update(this, mac);
            isOTA_ing=true;
        }else{
            LogUtil.i("~~~~~~~~~~~~~mac==null");
        }
    }

    public void syncTime() {
        if (bluetoothService != null && bluetoothService.isConnected()) {
            // Each call builds a new CommandSend and writes one timestamp packet. A missing or
            // disconnected service only logs, and hasSyncTime stays unchanged.
            command = new CommandSend(this);
            byte[] timeData = command.sendTimeStamp();
            bluetoothService.write(timeData);
            hasSyncTime = true;
            // Clears the guard 4 s later. This delayed task uses its own Handler, so onDestroy
            // does not remove it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hasSyncTime = false;
                }
            }, 4000);
        }else{
            LogUtil.e("bleService == null发不了〜〜〜SHOW_DISCONNECT");
        }

    }

    /**
     * Order: the service is marked disconnected, the link is disconnected, then the service is
     * closed. A null service does nothing.
     */
    public void closeBluetooth()
    {
        if(bluetoothService == null)
            return;
        bluetoothService.setConnectStateDisconnect();
        bluetoothService.disconnect();

        LogUtil.e("closeBluetooth.close()");
        bluetoothService.close();
    }

    private void initView() {
        layout_bottom_block = findViewById(R.id.layout_bottom_block);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        drawerLayout =  findViewById(R.id.drawer_layout);
        left_layout = findViewById(R.id.left_layout);
        btn_menu_close = findViewById(R.id.btn_menu_close);
        layout_item_mydevices = findViewById(R.id.layout_item_mydevices);
        layout_item_alerts = findViewById(R.id.layout_item_alerts);
        layout_item_history = findViewById(R.id.layout_item_history);
        layout_item_change_transmitter = findViewById(R.id.layout_item_change_transmitter);
        layout_item_change_phone = findViewById(R.id.layout_item_change_phone);
        tv_my_alerts = findViewById(R.id.tv_my_alerts);
        tv_my_alerts.setText(getString(R.string.my_alerts));
        tv_version = findViewById(R.id.tv_version);

        layout_back_menu =findViewById(R.id.layout_back_menu_white);
        layout_item_usage = findViewById(R.id.layout_item_usage);
        layout_item_support = findViewById(R.id.layout_item_support);
        layout_item_notices = findViewById(R.id.layout_item_notices);
        layout_item_about = findViewById(R.id.layout_item_about);
        recycleView_alert = findViewById(R.id.recycleView_alert);
        iv_connect_status = findViewById(R.id.iv_connect_status);
        iv_add_device = findViewById(R.id.iv_add_device_white);
        tv_myhome = findViewById(R.id.tv_myhome);

        toolbar = findViewById(R.id.toolbar);

        // inflate with a root attaches the layout to the toolbar and returns the toolbar itself,
        // so the black controls are looked up inside the toolbar.
        blackTopView = getLayoutInflater().inflate(R.layout.header_top_main,toolbar);
        iv_connect_status_black = blackTopView.findViewById(R.id.iv_connect_status_black);
        layout_back_menu_black =  blackTopView.findViewById(R.id.layout_back_menu_black);
        layout_add_device_black = blackTopView.findViewById(R.id.layout_add_device_black);
        iv_add_device_black = blackTopView.findViewById(R.id.iv_add_device_black);
        layout_add_device_white = findViewById(R.id.lahyout_add_device_white);
        iv_main_bg = findViewById(R.id.iv_main_bg);
        radioBtn_branch = findViewById(R.id.btn_branch);
        radioBtn_dog = findViewById(R.id.btn_dog);
        background_thumbnail = findViewById(R.id.background_thumbnail);

        store = SharePreferenceStore.getInstance(this);
        backgroundStyle = store.getBackgroundStyle();
        // The stored style is applied before the radio listeners are set, so checking the button
        // here does not write the style back.
        initBackground(backgroundStyle);

        // Only the newly checked button acts: it saves its style and swaps the background. The
        // uncheck event of the other button is ignored.
        radioBtn_branch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.i("radioBtn_branch="+isChecked+"buttonView="+buttonView);

                if(isChecked){
                    backgroundStyle = 22;
                    store.setBackgroundStyle(backgroundStyle);
                    initBackground(backgroundStyle);
                }
            }
        });

        radioBtn_dog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.i("radioBtn_dog="+isChecked+"buttonView="+buttonView);

                if(isChecked){
                    backgroundStyle = 11;
                    store.setBackgroundStyle(backgroundStyle);
                    initBackground(backgroundStyle);
                }
            }
        });

        // Tapping the status icon only logs.
        iv_connect_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i("CollapsingToolbarActivity");
            }
        });

        // Until a connection is reported, both add buttons show the disconnected popup.
        layout_add_device_white.setOnClickListener(addDeviceDisconnectOnClickListener);
        layout_add_device_black.setOnClickListener(addDeviceDisconnectOnClickListener);

        tv_my_alerts.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, MyAlertActivity.class));
        });
        layout_item_usage.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, UsingAppActivity.class));
        });
        layout_item_notices.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, NoticeActivity.class));
        });

        layout_main = findViewById(R.id.layout_main);

        appbarLayout = findViewById(R.id.appbarLayout);
        appbarLayout.addOnOffsetChangedListener(this);

        layout_header_white = findViewById(R.id.layout_header_white);
        layout_header_black = blackTopView.findViewById(R.id.layout_header_black);
    }

    /**
     * Style 11 checks the dog button and shows the dog background and thumbnail; style 22 does the
     * same for the branch images. When called from a listener, setChecked on a button that is
     * already checked sends no further change event.
     */
    private void initBackground(int style){
        if(style==11){
            radioBtn_dog.setChecked(true);
            iv_main_bg.setImageResource(R.drawable.background_dog);
            background_thumbnail.setImageResource(R.drawable.menu_wallpaper_thumbnail_dog);
        }else if(style==22){

            iv_main_bg.setImageResource(R.drawable.background_branch);
            radioBtn_branch.setChecked(true);
            background_thumbnail.setImageResource(R.drawable.menu_wallpaper_thumbnail_branch);
        }
    }

    /**
     * Returns the default display's width in pixels.
     */
    private int getScreenWidth(){
        //计算屏幕宽度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        StatusSetting.px2dip(this,widthPixels);
        return widthPixels;
    }
    /**
     * Height in pixels of the default display. setScrollingEnabled and the header sizing in
     * initRecycleView compare against it.
     */
    private int getScreenHeight(){
        //计算屏幕高度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Both menu buttons, white and black, open the left drawer. Five items start their screen and
     * also close the drawer; About and Support only start their action.
     */
    private void initMenu() {
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        layout_back_menu.setOnClickListener(view -> drawerLayout.openDrawer(left_layout));

        layout_back_menu_black.setOnClickListener(view -> {
            LogUtil.i("layout_back_menu_black");
            drawerLayout.openDrawer(left_layout);
        });

        btn_menu_close.setOnClickListener(view -> drawerLayout.closeDrawer(left_layout));
        layout_item_mydevices.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, MyDevicesActivity.class));
            drawerLayout.closeDrawer(left_layout);
        });

        layout_item_alerts.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, MyAlertActivity.class));
            drawerLayout.closeDrawer(left_layout);
        });


        layout_item_history.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, MyHistoryActivity.class));
            drawerLayout.closeDrawer(left_layout);
        });

        layout_item_change_transmitter.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, ChangeTransmitterNewActivity.class));
            drawerLayout.closeDrawer(left_layout);
        });

        layout_item_change_phone.setOnClickListener(view -> {
            // The phone-change help is the web view screen, told by the INTENT_WEBVIEW extra to
            // show the change-mobile page.
            Intent intent = new Intent(MainActivity.this, HelpWebViewActivity.class);
            intent.putExtra(Constants.INTENT_WEBVIEW,Constants.INTENT_CHANGE_MOBILE);
            startActivity(intent);
            drawerLayout.closeDrawer(left_layout);
        });
        layout_item_about.setOnClickListener(view -> startActivity(new Intent(MainActivity.this, AboutActivity.class)));

        layout_item_support.setOnClickListener(view -> MainMenuUtil.sendEmail(MainActivity.this, R.string.need_support));

    }

    /**
     * Closes any open popup, then shows a two-button dialog. The second button sends the support
     * email; the first only closes.
     */
    private void showHelpDialog() {
        PopupWindowUtil.dismissPopupWindow();
        PopupWindowUtil.showPopupWindow(MainActivity.this, R.string.contact_with_customer_service_title,
                R.string.contact_with_customer_service_message, R.string.dialog_cancel,
                R.string.contact_with_customer_service_email_button,
                view -> {
                    PopupWindowUtil.dismissPopupWindow();
                }, view -> {
                    PopupWindowUtil.dismissPopupWindow();
                    MainMenuUtil.sendEmail(MainActivity.this, R.string.need_support);
                }, true);
    }



    /*
         *申请权限
         * */
    private int denyCountPhone = 0;
    /**
     * Each counter counts the denials of one permission. The first two denials show an explanation
     * that asks again, and the third opens the app's settings page. The counters live only as long
     * as this activity.
     */
    private int denyCountSMS = 0;
    private int denyCountStorage = 0;
    /**
     * Asks for one missing permission at a time, in a fixed order: phone state, SMS, storage, then
     * notification access. Each grant in onRequestPermissionsResult calls this again to move on.
     * Example: phone state held and SMS missing requests SMS; after that grant the next call
     * requests storage. When all four are held, nothing happens.
     */
    public void requestPermissions(final Context context) {
        if ((!PermissionUtil.hasReadPhoneStatePermission(context))) {
            PermissionUtil.requestReadPhoneState(context);
        } else if((PermissionUtil.hasReadPhoneStatePermission(context))
                &&(!PermissionUtil.hasSmsPermission(context)))
            {
                PermissionUtil.requestSmsPermission(context);
            }else if((PermissionUtil.hasReadPhoneStatePermission(context))
                &&(PermissionUtil.hasSmsPermission(context))
                &&(!PermissionUtil.hasWriteExternalStoragePermission(context)))
            {
                PermissionUtil.requestWriteExternalStorage(context);
            }else if(!PermissionUtil.isNotificationServiceEnable(context)){
                // Notification access is not a runtime permission. The popup's OK button opens the
                // access settings, and no result comes back here, so the chain stops at this step.
                PopupWindowUtil.showPermissionPopupWindow(this, R.string.allow_notification,
                        R.string.allow_notification_detail,
                        R.string.dialog_cancel,
                        R.string.ok,view-> {
                            PopupWindowUtil.dismissPopupWindow();
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PopupWindowUtil.dismissPopupWindow();
                                PermissionUtil.gotoNotificationAccessSetting(MainActivity.this);
                            }
                        }, true);
            }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        for(int i = 0; i < permissions.length; i++){
            LogUtil.i("permissions=i="+i+",,"+permissions[i]);
        }
        for(int i = 0; i < grantResults.length; i++){
            LogUtil.i("grantResults=i="+i+",,"+grantResults[i]);
        }
        LogUtil.i("requestCode=" + requestCode);

        switch (requestCode) {
            case Constants.REQUEST_READ_PHONE_STATE:
                LogUtil.i("REQUEST_READ_PHONE_STATE");
                // An empty result array, as when the request is interrupted, counts as a denial
                // and increments the counter.
                if ((grantResults.length > 0)
                    && (grantResults[0]
                        == PackageManager.PERMISSION_GRANTED))
                    {
                        LogUtil.i("--------REQUEST_READ_PHONE_STATE---------1-------");
                        requestPermissions(this);
                    }else{
                        denyCountPhone++;
                        // Example: the first and second denials show the explanation, whose button
                        // asks again. The third denial opens the settings page instead.
                        if(denyCountPhone<3){
                            LogUtil.i("--------REQUEST_READ_PHONE_STATE---------2-------");
                            PopupWindowUtil.showPermissionPopupWindow(this, R.string.allow_phonecall,
                                    R.string.allow_phonecall_detail,
                                    0, R.string.got_it, view -> {}, view -> {
                                        PopupWindowUtil.dismissPopupWindow();
                                        PermissionUtil.requestReadPhoneState(this);
                                    }, false);
                        }else{
                            toSetting();
                        }
                    }
                break;

            case Constants.REQUEST_RECEIVED_SMS_PERMISSION:
                if (grantResults.length > 0
                    && grantResults[0]
                       == PackageManager.PERMISSION_GRANTED)
                    {
                        LogUtil.i("Read phone state permission granted");
                        requestPermissions(this);
                    }else{
                        denyCountSMS ++;
                        if(denyCountSMS<3){

                            PopupWindowUtil.showPermissionPopupWindow(this, R.string.allow_message,
                                    R.string.allow_message_detail, 0, R.string.got_it, view -> {}, view -> {
                                        PermissionUtil.requestSmsPermission(this);
                                        PopupWindowUtil.dismissPopupWindow();
                                    }, false);
                        }else{
                            toSetting();
                        }
                    }
                break;
            case Constants.REQUEST_READ_STORAGE:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    LogUtil.i("Read storage");
                    requestPermissions(this);
                }else{
                    denyCountStorage++;
                    if(denyCountStorage<3){

                        PopupWindowUtil.showPermissionPopupWindow(this, R.string.allow_media,
                                R.string.allow_media_detail, 0, R.string.got_it, view -> {}, view -> {
                                    PermissionUtil.requestWriteExternalStorage(this);
                                    PopupWindowUtil.dismissPopupWindow();
                                }, false);
                    }else{
                        toSetting();
                    }
                }

                break;
        }
    }

    /**
     * Opens this package's app-details settings page with REQUEST_PERMISSION_SETTING as the
     * request code.
     */
    private  void  toSetting(){
        LogUtil.i("--------???");
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, Constants.REQUEST_PERMISSION_SETTING);
    }

    @Override
    public void onGetFirmwareVersion(String value) {
        LogUtil.e("onGetFirmwareVersion");
        // An update is offered only after phone state, SMS and storage have all been granted, so
        // the OTA dialog does not compete with the permission chain.
        if(PermissionUtil.hasReadPhoneStatePermission(this)
            &&PermissionUtil.hasSmsPermission(this)
            &&PermissionUtil.hasWriteExternalStoragePermission(this))
            {
                checkOTA(value);
            }

    }

    private void checkOTA(String version){

        SharePreferenceStore store = SharePreferenceStore.getInstance(this);
        String deviceFirmwareVersion = store.getDeviceFirmwareVersion();
        // The comparison uses the version stored in preferences. No stored version returns at
        // once, and an empty one skips the check.
        if(deviceFirmwareVersion == null){
            return;
        }
        if(!deviceFirmwareVersion.equals("")){
            String fileName = "";
            if (DFUUtil.targetFileName.contains("v")) {
                // The file version is the text after the first "v" or "V" once ".zip" is removed.
                // Example: "fw_v1.3.0.zip" becomes "fw_v1.3.0" and then "1.3.0".
                fileName = DFUUtil.targetFileName.replace(".zip", "").split("v")[1];
            } else if (DFUUtil.targetFileName.contains("V")) {
                fileName = DFUUtil.targetFileName.replace(".zip", "").split("V")[1];
            }
            LogUtil.e("version=" + deviceFirmwareVersion+",,fileName="+fileName);
            String[] versions = deviceFirmwareVersion.split("\\.");
            String[] fileNames = fileName.split("\\.");
            boolean needOTA = false;

            // An update is offered when the file's version is newer: the first part that differs
            // decides. Example: device 1.2.3, file 1.3.0 first differ on the second part, 3 > 2,
            // so OTA is offered; device 1.0.0 is newer than file 0.2.4 and gets no offer.
            for (int i = 0; i < 3; i++) {
                int filePart = Integer.valueOf(fileNames[i]);
                int devicePart = Integer.valueOf(versions[i]);
                if (filePart != devicePart) {
                    needOTA = filePart > devicePart;
                    LogUtil.i("needOTA=" + needOTA);
                    break;
                }
            }

            // The offer goes through mainHandler, which shows it only if the link is still up when
            // the message runs.
            if(needOTA){
                Message msg = new Message();
                msg.what = Constants.SHOW_OTA_DIALOG;
                mainHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onBatteryUpdate() {
        LogUtil.i("onBatteryUpdate");
        // Fresh rows, including the new battery values, replace alertList. The message with zero
        // delay moves the adapter update onto the main looper.
        alertList = dbAlertDao.searchAllDataByOrder();
        LogUtil.e("setOnBatteryUpdateListener，alertList.toString()="+alertList.toString());
        mainHandler.sendEmptyMessageDelayed(Constants.UPDATE_BATTERY, 0);
    }

    /**
     * 初始化滑动效果
     */
    private void initScroll(){

        //设置padding
        int padding = StatusSetting.getStatusBarHeight(this);
        int paddingBottom = 0;
        // Both the menu and the white header are padded by the status bar height, so their content
        // sits below the translucent status bar set in onCreate.
        LinearLayout layout_menu =findViewById(R.id.layout_menu);
        layout_menu.setPadding(0, padding, 0, paddingBottom);
        layout_header_white.setPadding(0, padding, 0, paddingBottom);

        int height = StatusSetting.dp2px(this,Constants.HEADER_HEIGHT);
        LogUtil.i("44,height="+height);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams)layout_header_black.getLayoutParams();
        // The black header is the header height plus the status bar. Example: if dp2px gives 132
        // px and the status bar is 72 px, the header is 204 px, padded 72 px at the top.
        params.height= height+padding;
        layout_header_black.setLayoutParams(params);
        layout_header_black.setPadding(0,padding, 0,paddingBottom);

        scrollUtilForMain = new ScrollUtilForMain();
        // The toolbar starts invisible at alpha 0, so only the white header shows while the app
        // bar is expanded.
        ScrollUtilForMain.startAlphaAnimationForToolbar(toolbar, 0, View.INVISIBLE);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        // Fraction of the collapse. Example: offset -150 with a scroll range of 300 gives 0.5,
        // which drives the toolbar's visibility and the white header's alpha.
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
        LogUtil.i("verticalOffset="+verticalOffset+"，，maxScroll="+maxScroll+"，，percentage="+percentage);
        scrollUtilForMain.handleToolbarTitleVisibility(percentage,toolbar,this);
        scrollUtilForMain.handleAlphaOnTitle(percentage,layout_header_white);

        // Only logs the service state; nothing here changes the icons.
        if (bluetoothService==null){
            LogUtil.i("bluetoothService==null");
        }else if(bluetoothService.isConnected() == false){
            LogUtil.i("!bluetoothService.isConnected()");
        }

    }

    /**
     * Most callbacks only log. Progress fills the popup's bar. A device disconnect is sent out as
     * ACTION_GATT_DISCONNECTED, and completion, abort and error leave OTA mode and reconnect.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListener() {

        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            LogUtil.i( "onDeviceConnecting");
        }

        @Override
        public void onDeviceConnected(final String deviceAddress) {
            LogUtil.i( "onDeviceConnected");
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            LogUtil.i( "onDfuProcessStarting");
        }

        @Override
        public void onDfuProcessStarted(final String deviceAddress) {
            LogUtil.i( "onDfuProcessStarted");
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            LogUtil.i( "onEnablingDfuMode");
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent,
                                      final float speed, final float avgSpeed,
                                      final int currentPart, final int partsTotal) {
            LogUtil.i( "onProgressChanged" + percent);
            // The percent reported by the DFU library is passed straight to the popup's progress
            // bar.
            otaPopupwindow.updateProgressBar(percent);
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            LogUtil.i( "onFirmwareValidating");

        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            LogUtil.i( "onDeviceDisconnecting");

        }

        @Override
        public void onDeviceDisconnected(final String deviceAddress) {
            LogUtil.i( "onDeviceDisconnected");

            // Broadcasts the app's own disconnect action. mainReceiver then tries a reconnect if
            // Bluetooth is on and an address is stored, and shows the disconnected icons. Outside
            // setup screens this happens during DFU too.
            Intent intent = new Intent("ACTION_GATT_DISCONNECTED");
            byte[] protocol =null;
            intent.putExtra("PROTOCOL_DATA", protocol);
            sendBroadcast(intent);
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            // On completion the popup shows success, the service leaves OTA mode and the device is
            // reconnected.
            isDfuCompleted=true;
            LogUtil.i("onDfuCompleted");

            otaPopupwindow.OTA_Successfully();
            bluetoothService.setOTAing(false);
            connectDevice(MainActivity.this);
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            LogUtil.i( "onDfuAborted");
            // On an abort the dialog is closed rather than showing success, and the service leaves
            // OTA mode and reconnects as after completion.
            otaPopupwindow.cancleUpdateDialog();
            bluetoothService.setOTAing(false);
            connectDevice(MainActivity.this);
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            LogUtil.i( "onError");
            // On error the DFU process is stopped before the dialog is closed; the service then
            // leaves OTA mode and the app reconnects, as after an abort.
            DFUUtil.stopDfu(MainActivity.this);
            otaPopupwindow.cancleUpdateDialog();
            bluetoothService.setOTAing(false);
            connectDevice(MainActivity.this);
        }

        public void onConnectFail() {
        }
    };
}
