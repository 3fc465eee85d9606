package com.fentazo.auctions;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentazo.auctions.util.BaseApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import stubs.server.StandInServer;

/**
 * Runs the app under Robolectric against the stand-in server, which the tenant's server URL
 * setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestCase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("tenant.serverUrl", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("tenant.serverUrl");
        server.stop();
    }

    protected static BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper and waits until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records every event posted on a bus, on the posting thread. */
    public static class Recorder {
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
            Object[] found = new Object[1];
            waitFor(() -> (found[0] = first(type)) != null);
            mBus.unregister(this);
            return type.cast(found[0]);
        }

        private Object first(Class<?> type) {
            synchronized (mEvents) {
                for (Object e : mEvents) {
                    if (type.isInstance(e)) {
                        return e;
                    }
                }
            }
            return null;
        }
    }
}
