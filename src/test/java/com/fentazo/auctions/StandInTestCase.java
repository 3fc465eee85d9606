/*
 * Base for the Robolectric tests. Before each test class it starts a server on a free port and
 * points the tenant's server, static-pages and tokeniser URL properties at it, and it stops the
 * server after the class. After each test it stops and clears the job queue, nulls the
 * process-wide singletons by reflection and cancels queued alerts, so every test starts like a
 * fresh process. Helpers give the application, a sign-in through the login job, and waitFor, which
 * polls a condition while running the main looper in step with real time. waitForIdleJobs and
 * Recorder build on waitFor to wait for job and event-bus activity.
 */
package com.fentazo.auctions;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentazo.auctions.event.LoginSuccessEvent;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.executor.JobConsumerExecutor;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import stubs.server.StandInServer;

/**
 * Runs the app under Robolectric against the stand-in server, which the tenant's server, static
 * pages and card tokeniser URL settings point at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestCase {
    /**
     * Shared by every test of a class. A test that stops it must start it again on the same port
     * and reassign this field.
     */
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // the device's key store, which the sign-in keeps its secrets in
        AccountTest.AndroidKeyStoreProvider.install();
        // Port 0 lets the system pick a free port, and url() is read only after the server has
        // started.
        server = StandInServer.start(0);
        System.setProperty("tenant.serverUrl", server.url());
        System.setProperty("tenant.staticPagesUrl", server.url());
        // the tokeniser's host, without the slash the app puts before its path
        System.setProperty("tenant.cardConnectUrl", server.url().substring(0, server.url().length() - 1));
    }

    @AfterClass
    public static void stopServer() {
        // Cleared so test classes run later in the same JVM do not inherit this server's URLs.
        System.clearProperty("tenant.serverUrl");
        System.clearProperty("tenant.staticPagesUrl");
        System.clearProperty("tenant.cardConnectUrl");
        server.stop();
    }

    /**
     * Each test is a new start of the app: drops the process-wide singletons that the previous
     * application filled (the default bus with its subscribers, the signed-in user, the rules'
     * branding, the caches, the alert queue), as a new process would.
     */
    @After
    public void forgetProcessState() throws Exception {
        // the ended app's queued jobs would otherwise post their events into the next test
        app().getJobManager().stop();
        // Stopping first keeps the consumers from taking more jobs, and clearing then drops the
        // ones still waiting.
        app().getJobManager().clear();
        // Pairs of a class name and a static field. Nulling each field makes the next getInstance
        // or getDefault call build a new instance. A renamed class or field makes every test's
        // teardown fail with ClassNotFoundException or NoSuchFieldException.
        String[][] singletons = {
                {"de.greenrobot.event.EventBus", "defaultInstance"},
                {"com.fentazo.auctions.util.AuthController", "instance"},
                {"com.fentazo.auctions.util.DefaultBuildRules", "sInstance"},
                {"com.fentazo.auctions.util.TimedResponseCache", "instance"},
                {"com.fentazo.auctions.automation.BrandedAuctionConsts", "sInstance"},
                {"com.fentazo.auctions.ui.widget.OverlayViewHelper", "sInstance"}};
        for (String[] singleton : singletons) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            // The fields may be private, so access checks are lifted. set(null, null) works only
            // because each field is static.
            field.setAccessible(true);
            field.set(null, null);
        }
        // so is the queue of alerts shown on screens
        Crouton.cancelAllCroutons();
    }

    protected static BaseApplication app() {
        // Robolectric builds a new application for each test, so this must not be cached across
        // tests.
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Signs in through the app's login job, as the sign-in screen does, and waits for the user's
     * profile, which the job loads.
     */
    protected static CustomerDetailRecord signIn(String email, String password) {
        // The recorder is registered before the login starts, so a LoginSuccessEvent posted
        // quickly is not missed.
        Recorder recorder = new Recorder(EventBus.getDefault());
        app().getUserController().loginByEmail(app(), email, password);
        recorder.await(LoginSuccessEvent.class);
        // The profile arrives after the success event, so it is waited for separately, and the
        // method never returns null.
        waitFor(() -> app().getUserController().getUserProfile() != null);
        return app().getUserController().getUserProfile();
    }

    /**
     * Runs the main looper and waits until the condition holds, for at most thirty seconds. The
     * looper's clock moves on with the real one, so that delayed work (on any looper) comes due.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // The thirty-second deadline is measured on the real clock, not on the looper's.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each pass moves the paused main looper 20 ms ahead and runs what came due, then
            // sleeps 20 ms so job threads can progress. About 20 ms of looper time passes per
            // pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever is already due once the condition holds. It also runs when the condition
        // held from the start and the loop never ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the app's job queue has stood empty, with no job running, for a fifth of a
     * second, so that no earlier request's answer lands after the next step.
     */
    protected static void waitForIdleJobs() throws Exception {
        // Reads private fields of the job queue library, so their names must match the library in
        // use.
        Field executor = JobManager.class.getDeclaredField("jobConsumerExecutor");
        executor.setAccessible(true);
        Field running = JobConsumerExecutor.class.getDeclaredField("runningJobHolders");
        running.setAccessible(true);
        JobManager jobs = app().getJobManager();
        // A live reference to the executor's map of running jobs, read once and then polled.
        Map<?, ?> holders = (Map<?, ?>) running.get(executor.get(jobs));
        // An array so the lambda can move the quiet-since time forward.
        long[] quietSince = {System.nanoTime()};
        waitFor(() -> {
            if (jobs.count() > 0 || !holders.isEmpty()) {
                quietSince[0] = System.nanoTime();
            }
            // Any queued or running job resets the start of the quiet period. For example, if the
            // last job ends at t, the wait returns at the first check after t + 200 ms.
            return System.nanoTime() - quietSince[0] > TimeUnit.MILLISECONDS.toNanos(200);
        });
    }

    /** Records every event posted on a bus, on the posting thread. */
    public static class Recorder {
        /**
         * Events may be posted from job threads, so the list is only touched while holding its
         * lock.
         */
        private final List<Object> mEvents = new ArrayList<>();
        private final EventBus mBus;

        public Recorder(EventBus bus) {
            mBus = bus;
            bus.register(this);
        }

        public void onEvent(Object event) {
            synchronized (mEvents) {
                mEvents.add(event);
            }
        }

        /** Waits for the first event of the type and stops recording. */
        public <T> T await(Class<T> type) {
            return await(type, event -> true);
        }

        /** Waits for the first event of the type that matches and stops recording. */
        public <T> T await(Class<T> type, Predicate<T> matches) {
            Object[] found = new Object[1];
            // first looks through everything recorded since construction, so an event posted
            // before await was called still counts.
            waitFor(() -> (found[0] = first(type, matches)) != null);
            // Unregistering only after the match stops recording, so later events are not kept.
            mBus.unregister(this);
            return type.cast(found[0]);
        }

        private <T> T first(Class<T> type, Predicate<T> matches) {
            synchronized (mEvents) {
                for (Object e : mEvents) {
                    // The predicate is only applied to events that are already of the requested
                    // type.
                    if (type.isInstance(e) && matches.test(type.cast(e))) {
                        return type.cast(e);
                    }
                }
            }
            return null;
        }
    }
}
