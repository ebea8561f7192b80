package com.example.lj032.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import erpserver.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the screen tests: one stand-in service per run, fresh data and a real login per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ErpTest {
    static ErpServer server;

    @Before
    public void startServer() {
        if (server == null) {
            server = ErpServer.start("127.0.0.1", 0);
            System.setProperty("webservice.url", server.url());
        }
        server.reset();
    }

    /** Logs in through the Login screen and returns the MainMenu it opens. */
    MainMenu login(String user, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return (MainMenu) open(shadowOf(login).getNextStartedActivity());
    }

    /** Taps a main menu entry and opens the screen it starts. */
    Activity entry(MainMenu menu, int position) {
        GridView grid = (GridView) menu.findViewById(R.id.menu_grid);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return open(started(menu));
    }

    /** Starts the activity an intent names, as Android would. */
    Activity open(Intent intent) {
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(activityClass(intent), intent).setup();
        idle();
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts a screen with the given extras (key, value, key, value ...). */
    <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return cls.cast(open(intent));
    }

    /** Taps 扫码, opens the capture screen it starts and hands the code back as that screen does. */
    void scan(Activity screen, String code) {
        click(screen, R.id.btnscan);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity capture = open(request);
        assertEquals(ScanActivity.class, capture.getClass());
        assertNotNull(capture.findViewById(R.id.zxing_barcode_scanner));
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "CODE_128"));
        idle();
    }

    /** 意见: types the opinion into the dialog and confirms. */
    static void confirmOpinion(Activity detail, String opinion) {
        click(detail, R.id.idea);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(opinion);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Runs taps, waits for the threads they start and shows their messages; returns what those threads threw. */
    static String crashes(Runnable taps) {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            taps.run();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                    thread.join(15000);
                }
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        idle();
        return thrown.toString();
    }

    /** Runs the main looper until the condition holds (the screens load on worker threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a worker thread posts to the main thread, without running the post. */
    static void waitForPost() {
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            if (System.currentTimeMillis() > end) {
                fail("nothing posted");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a list shows at least n rows and lays them out. */
    static ListView rows(Activity activity, int listId, int n) {
        ListView list = (ListView) activity.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920 * 4);
        return list;
    }

    /** The text of a view in a shown row. */
    static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a shown row as the user would. */
    static void tap(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        ((Button) activity.findViewById(id)).performClick();
        idle();
    }

    /** Waits for a dialog and returns its message. */
    static String dialogMessage() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    /** The next activity the screen started. */
    static Intent started(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Renames a stand-in table away, so the web methods reading it fail and WebClass returns null. */
    static void takeAway(String table) {
        server.update("ALTER TABLE " + table + " RENAME TO " + table + "_OFF");
    }

    /** Puts back a table that takeAway renamed. */
    static void putBack(String table) {
        server.update("ALTER TABLE " + table + "_OFF RENAME TO " + table);
    }

    static List<Map<String, String>> query(String sql, Object... params) {
        return server.query(sql, params);
    }

    static String value(String sql, Object... params) {
        List<Map<String, String>> rows = server.query(sql, params);
        assertEquals("rows of " + sql, 1, rows.size());
        return rows.get(0).values().iterator().next();
    }

    static void assertContains(String text, String part) {
        assertTrue("<" + text + "> lacks <" + part + ">", text.contains(part));
    }
}
