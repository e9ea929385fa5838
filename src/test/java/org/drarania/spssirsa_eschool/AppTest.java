package org.drarania.spssirsa_eschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import erp.ErpServer;

/**
 * Runs each test as the app runs here: the ERP stand-in on a free port with the app's JVM pointed at it
 * (the proxy setting), and the host's part of starting the provider that the manifest declares.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final ExecutorService TASKS = Executors.newSingleThreadExecutor();
    private static final AtomicInteger RUNNING = new AtomicInteger();
    protected ErpServer erp;
    protected Context app;

    @Before
    public void startErp() throws Exception {
        erp = ErpServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(erp.port()));
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        app = RuntimeEnvironment.getApplication();
        // AsyncTasks run one after another on a background thread, as by default, counted so that settle() knows when they are done
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            RUNNING.incrementAndGet();
            TASKS.execute(() -> {
                try {
                    task.run();
                } finally {
                    RUNNING.decrementAndGet();
                }
            });
        });
    }

    @After
    public void stopErp() throws InterruptedException {
        // Dashboard refreshes its badges from a thread 5 s after it starts: let it end in its own test
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(Dashboard.class.getName())) {
                t.join();
            }
        }
        settle();
        erp.stop();
    }

    /** Stores the student as AddUsers does for a valid ID and password and makes them current. */
    protected DatabaseHandler register(String uid, String password) throws Exception {
        DatabaseHandler db = new DatabaseHandler(app);
        db.Add_UserAdmin(db.Get_cid(), uid, password, "NEW");
        db.update_currentUser(uid);
        return db;
    }

    protected <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(app, activity));
    }

    protected <T extends Activity> T start(Class<T> activity, Intent intent) {
        T a = Robolectric.buildActivity(activity, intent).setup().get();
        settle();
        return a;
    }

    /** The date offset days from today, as the app and the ERP stand-in write it. */
    protected static String day(int offset) {
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The activity that a started (or null when none was started). */
    protected static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Runs the main looper until every AsyncTask has finished and nothing is left to run on it. */
    protected static void settle() {
        waitUntil(() -> RUNNING.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }
}
