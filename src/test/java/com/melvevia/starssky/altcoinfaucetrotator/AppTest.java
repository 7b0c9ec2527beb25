/*
 * Base for the app's Robolectric tests. Before each test it drops the database and WorkManager
 * singletons, so nothing carries over from the previous test, then starts a new FaucetServer and
 * points the app at it through Host.boot. After each test it stops the server and closes the
 * database. Subclasses call launch to run the splash screen's refresh until its rows are stored.
 * They call waitFor to poll a condition while letting the main looper run posted work.
 */
package com.melvevia.starssky.altcoinfaucetrotator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.work.impl.WorkManagerImpl;

import com.melvevia.starssky.altcoinfaucetrotator.model.FaucetDatabase;

import java.lang.reflect.Field;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;
import stub.FaucetServer;

/** Boots the app as a fresh process would, against a fresh stub faucet server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected FaucetServer server;

    @Before
    public void boot() throws Exception {
        // Clears the cached database so the next getInstance builds one for this test's
        // application.
        FaucetDatabase.INSTANCE = null;
        // WorkManagerImpl keeps its instances in these private static fields. Nulling them by
        // reflection lets the provider created in Host.boot set up WorkManager again for this
        // test.
        for (String name : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        server = FaucetServer.start();
        Host.boot(RuntimeEnvironment.getApplication(), server.url());
    }

    @After
    public void stop() {
        server.stop();
        FaucetDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    /** Launches the app, waits for its refresh to be stored, and returns the screen it opens. */
    protected Activity launch() throws Exception {
        // Removing the stored time makes the wait below see only this launch's refresh. Without
        // it, a second launch in the same test would find the earlier value above 0 at once.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .remove("ws_update_time_long").commit();
        Activity splash = Host.start(new Intent(RuntimeEnvironment.getApplication(), Splashscreen.class));
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(splash).getLong("ws_update_time_long", 0) > 0);
        // Five parties: four tasks on the database executor plus this thread. The barrier opens
        // only when four executor threads each run one of these tasks. With a four-thread pool,
        // that means the work queued before them, such as the refresh's inserts, has finished.
        CyclicBarrier idle = new CyclicBarrier(5);
        for (int i = 0; i < 4; i++) {
            FaucetDatabase.executor.execute(() -> {
                try {
                    idle.await();
                } catch (Exception ignored) {
                }
            });
        }
        // Waits at most 10 seconds; on timeout the await throws and the test fails.
        idle.await(10, TimeUnit.SECONDS);
        // Returns whatever the splash screen started last: the tour on a fresh start and the home
        // screen after that.
        return Host.follow(splash);
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times with 25 ms sleeps, about 5 seconds. Each pass idles the main
        // looper so posted callbacks such as LiveData deliveries run. The final assert fails the
        // test if the condition never became true.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
