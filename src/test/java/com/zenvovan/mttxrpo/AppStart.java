package com.zenvovan.mttxrpo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.bluetooth.BLEService;
import com.zenvovan.stubs.Transceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * The start (README): launches the app in Robolectric through the manifest's launcher intent, runs
 * the steps named in -Dapp.tap (comma separated) as a user would, and prints the activity reached,
 * the texts it shows and a picture of it (target/screen.png). A step is a view's id (tapped),
 * listId#position (that row of the list, scrolled into view, tapped at its middle), "back" (Back on
 * the activity on top), alert:txType:serialHex:channel:code[:batteryFlag] (the transceiver stand-in
 * raises that live alert), "leave" or "return" (the stand-in goes out of range or comes back). The app's files are kept in target/app-home from one start to
 * the next, and the stand-in (stubs/) is in range, on the firmware -Dapp.firmware names. The
 * windows are drawn while the start waits, and the services the app starts are run, as on a phone.
 * Excluded from the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final Path HOME = Path.of("target", "app-home");
    /** The activities opened, the last one on top. */
    private static final List<ActivityController<? extends Activity>> STACK = new ArrayList<>();

    @Test
    public void start() throws Exception {
        TestSupport.resetStatics();
        Application app = RuntimeEnvironment.getApplication();
        File files = app.getExternalFilesDir("");
        copy(HOME, files.toPath());
        // the phone: Bluetooth on, the app's permission requests allowed, the transceiver in range
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Transceiver unit = new Transceiver("C0:11:22:33:44:55");
        unit.firmware = System.getProperty("app.firmware", unit.firmware);
        unit.advertise();
        BLEService service = TestSupport.bindService();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch);
        for (String step : System.getProperty("app.tap", "").split(",")) {
            String[] alert = step.split(":");
            if (step.isEmpty()) {
                continue;
            } else if (step.equals("back")) {
                top().onBackPressed();
            } else if (step.equals("leave")) {
                unit.leave();
            } else if (step.equals("return")) {
                unit.comeBack();
            } else if (alert[0].equals("alert")) {
                unit.raiseAlert(Integer.parseInt(alert[1]), Integer.parseInt(alert[2], 16), Integer.parseInt(alert[3]),
                        alert.length > 5 ? Integer.parseInt(alert[5]) : 0, Integer.parseInt(alert[4]));
            } else if (!tap(step)) {
                System.out.println("no view " + step + " on this screen");
                break;
            }
            System.out.println("step " + step);
            follow();
        }
        Activity activity = top();
        List<View> windows = windows();
        // the activity's window and the popups and dialogs above it
        windows = windows.subList(Math.max(0, windows.indexOf(activity.getWindow().getDecorView())), windows.size());
        System.out.println("activity: " + activity.getClass().getName()
                + (service.isConnected() ? ", connected to the transceiver" : ""));
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            printTexts(window);
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
        copy(files.toPath(), HOME);
    }

    private static Activity top() {
        return STACK.get(STACK.size() - 1).get();
    }

    private static void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        STACK.add(Robolectric.buildActivity(type, intent).setup());
        follow();
    }

    /**
     * Lets the app's timers and threads run for a few seconds, drawing its windows as a phone does,
     * runs the services it started and opens the activity it started, if any. Activities that
     * finished are closed, and the one below comes back on top.
     */
    private static void follow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            draw();
            for (Intent run; (run = shadowOf(app).getNextStartedService()) != null; ) {
                Class<? extends Service> type = Class.forName(run.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, run).create().startCommand(0, 1);
            }
            for (ActivityController<? extends Activity> opened : new ArrayList<>(STACK)) {
                if (STACK.size() > 1 && opened.get().isFinishing()) {
                    STACK.remove(opened);
                    opened.pause().stop().destroy();
                }
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                open(next);
                return;
            }
        }
    }

    /** Taps the view with this id, or with listId#position that row of the list at its middle. */
    private static boolean tap(String step) throws Exception {
        String[] row = step.split("#");
        View view = find(row[0]);
        if (view == null) {
            return false;
        }
        if (row.length == 1) {
            view.performClick();
            return true;
        }
        int position = Integer.parseInt(row[1]);
        ((RecyclerView) view).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = ((RecyclerView) view).findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return false;
        }
        View touched = clickableAt(holder.itemView, holder.itemView.getWidth() / 2f, holder.itemView.getHeight() / 2f);
        if (touched != null) {
            touched.performClick();
        }
        return true;
    }

    /** The view that a touch at (x, y) of view reaches: the topmost, deepest one there that takes clicks. */
    private static View clickableAt(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float childX = x + group.getScrollX() - child.getLeft();
                float childY = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == View.VISIBLE && childX >= 0 && childY >= 0
                        && childX < child.getWidth() && childY < child.getHeight()) {
                    View hit = clickableAt(child, childX, childY);
                    if (hit != null) {
                        return hit;
                    }
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    /** Draws every window once. */
    private static void draw() throws Exception {
        for (View window : windows()) {
            if (window.getWidth() > 0 && window.getHeight() > 0) {
                window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    private static View find(String id) throws Exception {
        int res = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(res);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void copy(Path from, Path to) throws Exception {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
