package com.telvodor.pda2.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.ParcelUuid;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.testing.LocalHosts;
import com.telvodor.pda2.ui.dialog.LoadingDialog;
import com.telvodor.pda2.ui.activity.SelectScanKeyActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.util.EventBus;
import erpstub.ErpServer;

/**
 * Test support: runs the app as the program does, against the ERP stand-in started in-process.
 * startErp() in @Before, stopErp() in @After; then login(..) reaches the home screen, open(..) a module,
 * scan(..) a barcode through the scanner broadcast.
 */
public final class Pda {
    /** The stand-in's first scanner config ("generic"): a string extra "data" on this action. */
    public static final String SCAN_ACTION = "com.scanner.broadcast";

    private Pda() {
    }

    /** Starts the stand-in (fresh data) on a free port and points the app's two hosts at it. */
    public static int startErp() throws Exception {
        int port = ErpServer.start(0);
        LocalHosts.pointAt(port);
        return port;
    }

    public static void stopErp() {
        // stops the screens a test opened: a started fragment stays on the app's barcode bus (app.util.EventBus) across tests
        for (ActivityController<?> screen : OPENED) {
            screen.pause().stop();
        }
        OPENED.clear();
        // the bus is static: pages that other starts left on it would take (and stop) the next test's scans
        try {
            Field listeners = EventBus.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((List<?>) listeners.get(EventBus.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ErpServer.stop();
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /**
     * Runs the main looper until the condition holds (answers come from background threads); fails after 15 s.
     * The condition is read under the stand-in's data lock, which each request holds while it changes the data.
     * Frames (layout, drawing, a list's smooth scroll) run only as the clock moves, 20 ms a step: a scroll that
     * posts itself each frame would otherwise never let the looper go idle. A layout asked for holds the page's
     * other messages back (a sync barrier heads the queue) until its frame has run.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        ShadowChoreographer.setPaused(true);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            main.idleFor(Duration.ofMillis(20));
            for (int frames = 0; frames < 5 && layoutPending(); frames++) {
                main.idleFor(ShadowChoreographer.getFrameDelay());
            }
            Object data = ErpServer.world() == null ? Pda.class : ErpServer.world();
            synchronized (data) {
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A sync barrier heads the main queue: a traversal (layout) waits for its frame and holds the messages behind it. */
    private static boolean layoutPending() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            Message head = ReflectionHelpers.getField(queue, "mMessages");
            return head != null && head.getTarget() == null;
        }
    }

    /** The next activity the app starts: waits for its intent, checks its class, creates and resumes it. */
    public static <T extends Activity> T next(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitUntil(type.getSimpleName(), () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next[0]).setup().get();
        // its first frame: a page's layout (a spinner's first selection, a list's rows) before the user touches it
        waitUntil(type.getSimpleName() + " drawn", () -> true);
        return activity;
    }

    /** An activity of ui.activity by its name; the test is skipped while that screen is not in the build. */
    public static Class<? extends Activity> screen(String name) {
        try {
            return Class.forName("com.telvodor.pda2.ui.activity." + name).asSubclass(Activity.class);
        } catch (ClassNotFoundException notBuilt) {
            Assume.assumeTrue(name + " is not in the build yet", false);
            return null;
        }
    }

    /** The launcher's start: StartActivity with the permissions granted, then the login screen (LoginActivity). */
    public static Activity start() {
        Class<? extends Activity> login = screen("LoginActivity");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(screen("StartActivity")).setup();
        return next(login);
    }

    /** On SelectScanKeyActivity (opened by the login screen while no config is saved): picks the stand-in's first config. */
    public static void chooseScanner() {
        chooseScanner(next(SelectScanKeyActivity.class));
    }

    public static void chooseScanner(SelectScanKeyActivity keys) {
        ListView list = keys.findViewById(R.id.mobile_type_lv);
        waitUntil("scanner configs", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        waitUntil("the chosen config", () -> true);
    }

    /** Fills the login form as a user does (privacy box ticked) and taps the login button. */
    public static void typeLogin(Activity login, String sid, String user, String password) {
        ((EditText) login.findViewById(R.id.sid_edit)).setText(sid);
        ((EditText) login.findViewById(R.id.username_edit)).setText(user);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_privacy_policy)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        waitUntil("the login tapped", () -> true);
    }

    /**
     * From the launcher to the home screen: start, scanner config, login as account demo with user/password,
     * pick the warehouse by its no (WH01) or shown name, leave the first-run guide. Returns the home screen (MainActivity2 or
     * HomeActivity, as the ERP setting chooses), or null while that screen is not in the build.
     */
    public static Activity login(String user, String password, String warehouse) {
        Activity login = start();
        chooseScanner();
        typeLogin(login, "demo", user, password);
        Activity select = next(screen("SelectWarehouseActivity"));
        ListView list = select.findViewById(R.id.listview);
        waitUntil("warehouses", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // the rows show the warehouse's name; a warehouse no (WH01) is looked up in the stand-in's data
        JSONObject byNo = ErpServer.world().one("warehouses", "warehouse_no", warehouse);
        String shown = byNo == null ? warehouse : byNo.getString("name");
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(shown)) {
                row = i;
            }
        }
        assertTrue("warehouse " + warehouse, row >= 0);
        list.performItemClick(null, row, row);
        Application app = RuntimeEnvironment.getApplication();
        Intent[] home = new Intent[1];
        waitUntil("home screen", () -> (home[0] = shadowOf(app).peekNextStartedActivity()) != null);
        if (home[0].getComponent().getClassName().endsWith(".GuideActivity")) {
            next(screen("GuideActivity")).findViewById(R.id.btn_back).performClick();
            waitUntil("home screen", () -> (home[0] = shadowOf(app).peekNextStartedActivity()) != null);
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(home[0].getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException notBuilt) {
            shadowOf(app).getNextStartedActivity();
            return null;   // logged in with a warehouse, but that home screen is not in the build yet
        }
        return next(type);
    }

    /** Admin (all rights) on warehouse WH01, at the home screen. */
    public static Activity loginAdmin() {
        return login("admin", "admin123", "WH01");
    }

    /** Opens a module as the home screens do: FragmentContainerActivity2 with extras fragment (class name) and tag; waits for its first data. */
    public static FragmentContainerActivity2 open(String fragment, String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity2.class)
                .putExtra("fragment", fragment).putExtra("tag", tag);
        ActivityController<FragmentContainerActivity2> screen = Robolectric.buildActivity(FragmentContainerActivity2.class, intent).setup();
        OPENED.add(screen);
        waitUntilLoaded("after opening " + tag);
        return screen.get();
    }

    /** A screen that open(..) gave, covered by another window and shown again: paused, then resumed. */
    public static void pauseAndResume(Activity screen) {
        for (ActivityController<?> opened : OPENED) {
            if (opened.get() == screen) {
                opened.pause().resume();
            }
        }
        waitUntil("the screen resumed", () -> true);
    }

    /** A screen that open(..) gave, gone for good (its app replaced by an update): destroyed, so its page takes no more scans. */
    public static void leave(Activity screen) {
        for (ActivityController<?> opened : new ArrayList<>(OPENED)) {
            if (opened.get() == screen) {
                opened.pause().stop().destroy();
                OPENED.remove(opened);
            }
        }
    }

    /** Batch picking (36) opened as the home does, stage picking (50) chosen on its filter page with that cart scanned and submitted. */
    public static FragmentContainerActivity2 stagePicking(String cart) {
        FragmentContainerActivity2 screen = open("com.telvodor.pda2.transaction.devOrder.SortingFilterDevFragment", "tag36");
        screen.findViewById(R.id.go_picking).performClick();
        screen.findViewById(R.id.stage_picking).performClick();
        scan(cart);
        screen.findViewById(R.id.filter_submit).performClick();
        waitUntil("the stage picking page", () -> screen.getSupportFragmentManager().findFragmentByTag("tag50") != null);
        return screen;
    }

    /** Until no loading dialog shows: a user can't touch the page under it, and the pages drop scans meanwhile. */
    private static void waitUntilLoaded(String when) {
        waitUntil("loading to end " + when, () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof LoadingDialog && dialog.isShowing()));
    }

    /** The page a module's screen shows now (its fragment in the container), after pending page changes. */
    /** Taps a date field of the activity's page and sets that day on the picker it opens. */
    public static void pickDate(Activity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String date = String.format("%d-%02d-%02d", year, month + 1, day);
        waitUntil("the picked date " + date, () -> date.equals(((TextView) activity.findViewById(field)).getText().toString()));
    }

    public static Fragment page(FragmentContainerActivity2 activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** A device paired with the handheld (Robolectric's Bluetooth adapter), offering the serial port profile: a printer or scale. */
    public static BluetoothDevice pairedDevice(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setUuids(new ParcelUuid[]{ParcelUuid.fromString("00001101-0000-1000-8000-00805F9B34FB")});
        return device;
    }

    /**
     * A hardware scan: the scanner's broadcast, which the registered BarcodeScanReceiver turns into a BarcodeEvent.
     * As a user does, it waits until no loading dialog shows: the pages drop scans while theirs does (BaseFragment2.onEvent).
     */
    public static void scan(String barcode) {
        waitUntilLoaded("before scanning " + barcode);
        Intent intent = new Intent(SCAN_ACTION).addCategory(Intent.CATEGORY_DEFAULT).putExtra("data", barcode);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // a pending layout holds the broadcast behind it until its frame: delivered as the clock moves
        waitUntil("the scan delivered", () -> true);
    }
}
