/*
 * Drives the app's screens under Robolectric the way a user would: it clicks views, then opens
 * whichever activity the app asked to start, and checks what the screens show, store and start.
 * setUp gets the preferences store, which several tests fill before a screen opens or read after a
 * click. Timing runs through every test. The main screen starts asking for permissions after about
 * two seconds, and the first screen routes from another thread. So the helpers advance the main
 * looper and also sleep in real time before anything is checked.
 */
package com.zenvovan.mttxrpo.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenvovan.mttxrpo.TestSupport.row;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;


import com.zenvovan.bluetooth.BLEService;
import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.TestSupport;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.ui.adddevice.AddDeviceActivity;
import com.zenvovan.mttxrpo.ui.adddevice.DeviceStepBaseActivity;
import com.zenvovan.mttxrpo.ui.adddevice.device.Intercom;
import com.zenvovan.mttxrpo.ui.menu.AboutActivity;
import com.zenvovan.mttxrpo.ui.menu.HelpWebViewActivity;
import com.zenvovan.mttxrpo.ui.menu.NoticeActivity;
import com.zenvovan.mttxrpo.ui.menu.NoticeDetailActivity;
import com.zenvovan.mttxrpo.ui.menu.UsingAppActivity;
import com.zenvovan.mttxrpo.ui.menu.UsingDetailActivity;
import com.zenvovan.mttxrpo.ui.setup.FirstActivity;
import com.zenvovan.mttxrpo.ui.setup.WelcomeActivity;
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.mttxrpo.util.HtmlUtil;
import com.zenvovan.mttxrpo.util.PopupWindowUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.time.Duration;

/**
 * The jobs of shared/jobs.md §D that need no transceiver (J1, J2, J10, J21-J26), each started where
 * a user starts it and run through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobsTest {
    private Application app;
    private SharePreferenceStore prefs;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        app = RuntimeEnvironment.getApplication();
        prefs = SharePreferenceStore.getInstance(app);
        BLEService service = TestSupport.bindService();
    }

    /** J1: first start, the user ticks the consent box; with no unit stored the welcome screen opens. */
    @Test
    public void j1ConsentLeadsToWelcomeWhenNoUnitIsStored() {
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.layout_checkbox).getVisibility());
        // Ticking the box stores consent at once, before any routing happens.
        first.findViewById(R.id.checkbox).performClick();
        assertTrue(prefs.getAgreePolicy());
        // unticked and ticked again before the routing: the countdown already runs, once
        first.findViewById(R.id.checkbox).performClick();
        first.findViewById(R.id.checkbox).performClick();
        // Only the first started activity is checked: it has to be the welcome screen, and the
        // consent screen finishes itself.
        assertEquals(WelcomeActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    /** J1: consent given before and a unit stored: no box, straight to the main screen. */
    @Test
    public void j1GivenConsentAndAStoredUnitLeadToMain() {
        prefs.setAgreePolicy(true);
        prefs.setMACAddress("C0:11:22:33:44:55");
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // With consent already stored, the box's layout is hidden but still takes its space
        // (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, first.findViewById(R.id.layout_checkbox).getVisibility());
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    /** J2: phone state, then SMS, then storage are asked one after another, then notification access. */
    @Test
    public void j2MainAsksForEachPermissionInTurn() {
        MainActivity main = openMain();
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The request codes of the three permissions, in the order main asks for them.
        int[] codes = {111, 22, 89};
        for (int i = 0; i < permissions.length; i++) {
            PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            assertEquals(codes[i], request.requestCode);
            assertArrayEquals(new String[]{permissions[i]}, request.requestedPermissions);
            // Records the grant and delivers the result; the next pass of the loop then expects
            // the following permission to have been requested.
            shadowOf(app).grantPermissions(permissions[i]);
            main.onRequestPermissionsResult(codes[i], new String[]{permissions[i]},
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        View popup = PopupWindowUtil.mPopupWindow.getContentView();
        assertEquals(app.getString(R.string.allow_notification),
                ((TextView) popup.findViewById(R.id.dialog_title)).getText().toString());
        popup.findViewById(R.id.dialog_btn_cancel).performClick(); // "OK"
        // The notification step ends outside the app, in the system's notification-listener
        // settings.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    /** J2: a denial explains and "got it" asks again; the third denial opens the app's settings page. */
    @Test
    public void j2TheThirdDenialOpensTheAppsSettings() {
        MainActivity main = openMain();
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(111, phone, denied);
        // A denial shows an explaining popup. Its cancel button, labelled got it, asks again with
        // a new request object.
        View popup = PopupWindowUtil.mPopupWindow.getContentView();
        assertEquals(app.getString(R.string.allow_phonecall),
                ((TextView) popup.findViewById(R.id.dialog_title)).getText().toString());
        popup.findViewById(R.id.dialog_btn_cancel).performClick(); // "got it"
        assertNotSame(first, shadowOf(main).getLastRequestedPermission());
        // Cleared so that the next started activity read below can only come from the later
        // denials.
        shadowOf(app).clearNextStartedActivities();
        // These are denials two and three; the third opens this app's details page in the system
        // settings.
        main.onRequestPermissionsResult(111, phone, denied);
        main.onRequestPermissionsResult(111, phone, denied);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
    }

    /** J2: Main closed within its first 2 s asks for nothing afterwards. */
    @Test
    public void j2MainClosedAtOnceAsksForNothing() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Destroyed before the two-second delay runs out. Idling three seconds then lets any
        // pending request fire, and none does.
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(main.get()).getLastRequestedPermission());
    }

    /** J10: "+" (only once connected) -> a device row -> its guide: steps, "add now", close -> main. */
    @Test
    public void j10TheAddDeviceGuideWalksItsSteps() {
        MainActivity main = openMain();
        main.findViewById(R.id.lahyout_add_device_white).performClick();
        assertNull(shadowOf(app).getNextStartedActivity()); // not connected: a notice instead
        // The connection broadcast is sent by hand, and settle lets main handle it before the
        // second press.
        app.sendBroadcast(new Intent("ACTION_GATT_CONNECTED"));
        settle();
        main.findViewById(R.id.lahyout_add_device_white).performClick();
        AddDeviceActivity list = open(AddDeviceActivity.class);
        row(list, R.id.recycle_add_other_devices, 1).performClick(); // intercom
        DeviceStepBaseActivity guide = open(DeviceStepBaseActivity.class);
        // The guide receives the chosen model as a serializable extra.
        assertTrue(guide.getIntent().getSerializableExtra("INTENT_ADD_DEVICE_MODEL") instanceof Intercom);
        // Choosing the intercom row stores its transmitter type, channel and accessory type, as 2,
        // 2 and 6, before the guide's first step.
        assertEquals(2, prefs.getCurrentAddTXTYPE());
        assertEquals(2, prefs.getCurrentChannel());
        assertEquals(6, prefs.getCurrentAccessoryType());

        // Install advice opens the note step, and next and back each move one step. A second back
        // leaves the advice steps, after which add now shows the push step.
        guide.findViewById(R.id.btn_install_advice).performClick();
        assertStep(guide, R.string.intercom_note);
        guide.findViewById(R.id.btn_base_next).performClick();
        assertStep(guide, R.string.intercom_peel);
        guide.findViewById(R.id.btn_base_cancle).performClick(); // back
        assertStep(guide, R.string.intercom_note);
        guide.findViewById(R.id.btn_base_cancle).performClick();
        guide.findViewById(R.id.btn_add_now).performClick();
        assertStep(guide, R.string.intercom_push);
        assertEquals(app.getString(R.string.ota_close), ((TextView) guide.findViewById(R.id.btn_base_next)).getText());
        // Advances the main looper twenty seconds before the same add-now button is pressed again,
        // this time as not working.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        guide.findViewById(R.id.btn_add_now).performClick(); // "not working"
        assertStep(guide, R.string.not_working);
        // Back from not working returns to a step whose next button closes the guide, which starts
        // main and finishes the guide.
        guide.findViewById(R.id.btn_base_cancle).performClick();
        guide.findViewById(R.id.btn_base_next).performClick(); // close on the final step
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /** J21: each help page loads its own address. */
    @Test
    public void j21EachHelpPageLoadsItsAddress() {
        // help returns the address the web view loaded for a page number. Pages 311 to 313 are the
        // numbers the user guide's transceiver rows send in j22.
        assertEquals("https://vendor.example/en/be1432-help-section/en/change-mobile-phone/", help(111));
        assertEquals("https://vendor.example/en/be1433-help-section/en/signal-pattern/", help(311));
        assertEquals("https://vendor.example/en/be1433-help-section/en/changing-radio-key/", help(312));
        assertEquals("https://vendor.example/en/be1433-help-section/en/troubleshooting/", help(313));
        assertEquals("https://vendor.example/en/legal/privacy-policy/", help(314));
    }

    /** J21: a German phone gets the German help path and policy. */
    @Test
    @Config(qualifiers = "de")
    public void j21GermanPhonesGetGermanPages() {
        // With the German qualifier, only the language part of the help path changes, while the
        // policy page has its own German path.
        assertEquals("https://vendor.example/en/be1433-help-section/de/troubleshooting/", help(313));
        assertEquals("https://vendor.example/de/legal/datenschutzrichtlinie/", help(314));
    }

    /** J21: matching a stored room name in the other languages leaves the phone's language as it is. */
    @Test
    @Config(qualifiers = "de")
    public void j21NameLookupsKeepThePhonesLanguage() {
        // Only the locale after the call is checked, not the name the call returns.
        new DefaultUtil().getMultiLanguageRoomName(app, app.getString(R.string.room_kitchen));
        assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** J22: the guide's app topics open their page; its transceiver topics open the help pages. */
    @Test
    public void j22TheUserGuideOpensItsTopics() {
        openMain().findViewById(R.id.layout_item_usage).performClick();
        UsingAppActivity guide = open(UsingAppActivity.class);
        // Row 2 of the app topics opens the explore detail page, which has to contain the
        // explore_06 view.
        row(guide, R.id.recycleView_using_category, 2).performClick();
        UsingDetailActivity detail = open(UsingDetailActivity.class);
        assertEquals(app.getString(R.string.using_explore), title(detail));
        assertNotNull(detail.findViewById(R.id.explore_06));
        // Each of the three transceiver rows starts the help activity with page 311 plus its
        // index.
        for (int i = 0; i < 3; i++) {
            row(guide, R.id.recycleView_using_transceiver, i).performClick();
            Intent help = shadowOf(app).getNextStartedActivity();
            assertEquals(HelpWebViewActivity.class.getName(), help.getComponent().getClassName());
            assertEquals(311 + i, help.getIntExtra("INTENT_WEBVIEW", 0));
        }
    }

    /** J23: the drawer's notices list opens the notice under its title. */
    @Test
    public void j23ANoticeOpensUnderItsTitle() {
        openMain().findViewById(R.id.layout_item_notices).performClick();
        NoticeActivity notices = open(NoticeActivity.class);
        // The first notice row opens the detail screen titled with the thanks notice.
        row(notices, R.id.recycleView_notice, 0).performClick();
        assertEquals(app.getString(R.string.notice_title_thanks), title(open(NoticeDetailActivity.class)));
    }

    /** J24: "about" shows the unit's stored firmware version. */
    @Test
    public void j24AboutShowsTheStoredFirmwareVersion() {
        // The version is stored before main opens, and about has to show it with no unit
        // connected.
        prefs.setDeviceFirmwareVersion("1.0.7");
        openMain().findViewById(R.id.layout_item_about).performClick();
        AboutActivity about = open(AboutActivity.class);
        assertEquals("1.0.7", ((TextView) about.findViewById(R.id.tv_firmware_version)).getText().toString());
    }

    /** J25: "support" hands an e-mail to the support address with the support subject to a mail app. */
    @Test
    public void j25SupportWritesAnEmail() {
        openMain().findViewById(R.id.layout_item_support).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        // A send-multiple intent, checked for its recipient array and its subject.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertArrayEquals(new String[]{"info@vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(app.getString(R.string.need_support), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** J26: the drawer's wallpaper buttons store the choice and change the main background. */
    @Test
    public void j26TheWallpaperChoiceIsStoredAndShown() {
        MainActivity main = openMain();
        ImageView background = main.findViewById(R.id.iv_main_bg);
        main.findViewById(R.id.btn_dog).performClick();
        // Each button stores its own style number, 11 for dog and 22 for branch, and sets the
        // matching drawable on the main background at once.
        assertEquals(11, prefs.getBackgroundStyle());
        assertEquals(R.drawable.background_dog, shadowOf(background.getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.btn_branch).performClick();
        assertEquals(22, prefs.getBackgroundStyle());
        assertEquals(R.drawable.background_branch, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    /**
     * Opens main and lets its permission chain start, so each test begins with the first request
     * already made.
     */
    private MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // its permission chain starts after 2 s
        shadowOf(app).clearNextStartedActivities(); // the system's permission dialog
        return main;
    }

    /** Opens the activity the app started last, as the system would. */
    private <T extends Activity> T open(Class<T> type) {
        // TestSupport.open builds the activity; settle then gives its posted work and any threads
        // time to run before the test touches its views.
        T activity = TestSupport.open(type);
        settle();
        return activity;
    }

    /** The activity FirstActivity's timer thread starts, waited for up to 5 s. */
    private Intent awaitStarted() {
        // Each round advances the looper 100 ms and sleeps 100 ms, so 50 rounds make the five
        // seconds. The real sleep is what lets the timer thread move on.
        for (int i = 0; i < 50; i++) {
            settle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("no activity started");
    }

    private String help(int page) {
        Intent intent = new Intent(app, HelpWebViewActivity.class).putExtra("INTENT_WEBVIEW", page);
        // The page number goes in through the intent, so the activity sees it when it is created.
        // The result is the last address the shadow web view recorded as loaded.
        Activity help = Robolectric.buildActivity(HelpWebViewActivity.class, intent).setup().get();
        return shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_base_edit_title)).getText().toString();
    }

    private void assertStep(Activity guide, int title) {
        // Both sides are compared as plain strings, so only the characters of the formatted
        // resource text count, not its styling.
        assertEquals(HtmlUtil.setHtmlText(app, title).toString(),
                ((TextView) guide.findViewById(R.id.tv_get_started)).getText().toString());
    }

    private static void settle() {
        // Advances the main looper's clock 100 ms and runs what is due, then sleeps 100 ms of real
        // time so other threads can post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // Turns an interrupt into an unchecked failure, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
