/*
 * Checks push handling and analytics in the app under Robolectric. It covers registering this
 * device with the server after sign-in, GCM messages turning into notifications, and what a tap on
 * a notification opens. push() plays the parts the platform would: it broadcasts the message,
 * resolves the service that gets started through the manifest, runs that service and waits until
 * it stops itself. Notifications are matched by their big text and tapped by building the activity
 * saved in their PendingIntent. Analytics hits are read back from the log lines under one tag.
 */
package com.fentazo.auctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.support.v4.app.DialogFragment;

import com.fentazo.auctions.event.GcmDeviceRegistrationErrorEvent;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.Installation;
import com.fentazo.auctions.util.Prefs;
import com.microsoft.appcenter.AppCenter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

import de.greenrobot.event.EventBus;

public class PushTest extends StandInTestCase {

    private static final String ADA = "ada@example.com";
    private static final String CHLOE = "chloe@example.com";

    @After
    public void signOut() {
        // Runs after every test, so a login made by one test never carries into the next.
        AuthController.getInstance().clearTokens();
    }

    private static SharedPreferences prefs() {
        return Prefs.get(app());
    }

    /**
     * What GCM does with a message: broadcasts it to the app's GCM receiver; then what the host
     * does: starts the service that receiver asks for, as the manifest resolves it.
     */
    private static void push(String... data) throws Exception {
        // setPackage limits the broadcast to this app's receivers.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app().getPackageName());
        // data alternates keys and values, so ("event_type", "auction_lot_won") becomes one string
        // extra, and it must hold an even number of strings.
        for (int i = 0; i < data.length; i += 2) {
            message.putExtra(data[i], data[i + 1]);
        }
        // Robolectric records the service the receiver starts instead of running it, so the test
        // takes that intent and runs the service itself.
        app().sendOrderedBroadcast(message, null);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedService()) != null);
        // The service class is resolved through the package manager, so the test follows whatever
        // the manifest declares.
        ResolveInfo service = app().getPackageManager().resolveService(started[0], 0);
        assertNotNull("no push service in the manifest", service);
        Class<? extends Service> type = Class.forName(service.serviceInfo.name).asSubclass(Service.class);
        // startCommand(0, 1) passes no flags and a start id of 1.
        Service gcm = Robolectric.buildService(type, started[0]).create().startCommand(0, 1).get();
        // The service stopping itself marks the message as handled, so notifications can be read
        // once push returns.
        waitFor(() -> shadowOf(gcm).isStoppedBySelf());
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static Notification notification(String message) {
        for (Notification n : notifications()) {
            // String.valueOf turns a missing big text into "null" instead of throwing. The first
            // match wins, and null is returned when none matches.
            if (message.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)))) {
                return n;
            }
        }
        return null;
    }

    /** What the host does when the notification is tapped. */
    private static Activity tap(Notification notification) throws Exception {
        // The saved intent is the one the PendingIntent would send on a tap, and it names the
        // activity to build.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static boolean tracked(String... fields) {
        // A field matches only within a single log line, so fields taken from different hits never
        // add up to a match.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv3StandIn")) {
            boolean all = true;
            for (String field : fields) {
                all &= item.msg.contains(field);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void signedInStartRegistersThisDeviceWithTheServer() throws Exception {
        signIn(ADA, "bidder-one");
        StartTest.startToHome();

        // Registration runs in the background, and the flag in prefs is polled until it turns
        // true.
        waitFor(() -> prefs().getBoolean("deviceRegistered", false));
        String token = prefs().getString("registrationId", null);
        assertNotNull(token);
        // The server maps the stored registration token to this installation's id.
        assertEquals(Installation.id(app()), server.devices(ADA).get(token));
    }

    @Test
    public void deviceRegistrationRefusedByTheServerIsDoneAgainAfterSigningIn() throws Exception {
        signIn(CHLOE, "bidder-three");
        // The server's tokens are expired, so the registration call made below fails with an error
        // event.
        server.expireTokens();
        Recorder recorder = new Recorder(EventBus.getDefault());
        app().getGcmController().registerToGcm();
        recorder.await(GcmDeviceRegistrationErrorEvent.class);
        // After the failure nothing is marked registered, either in prefs or on the server.
        assertFalse(prefs().getBoolean("deviceRegistered", false));
        assertTrue(server.devices(CHLOE).isEmpty());

        // Signing in again and restarting runs registration a second time, and this time it
        // succeeds.
        signIn(CHLOE, "bidder-three");
        StartTest.startToHome();

        waitFor(() -> prefs().getBoolean("deviceRegistered", false));
        assertTrue(server.devices(CHLOE).containsKey(prefs().getString("registrationId", null)));
    }

    @Test
    public void lotPushBecomesANotificationThatOpensTheLot() throws Exception {
        push("event_type", "auction_lot_won", "affected_row_id", "L101",
                "title", "You won", "message", "Harbour at Dusk is yours");

        Notification notification = notification("Harbour at Dusk is yours");
        assertEquals("You won", notification.extras.getString(Notification.EXTRA_TITLE));

        // A tap may start a new process, in which no screen has set up analytics yet.
        Field instance = AnalyticsUtils.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        Object analytics = instance.get(null);
        // The static analytics instance is cleared through reflection so the tapped screen starts
        // without it. It is restored in the finally block so later tests keep working.
        instance.set(null, null);
        try {
            Activity lot = tap(notification);
            waitFor(() -> StartTest.shows(lot, "Harbour at Dusk"));
        } finally {
            instance.set(null, analytics);
        }
    }

    @Test
    public void otherPushesOpenTheAppAndPushesWithoutAMessageShowNothing() throws Exception {
        // This push has no message, so it posts nothing: four pushes leave three notifications.
        push("event_type", "auction_lot_won", "affected_row_id", "L102");
        push("event_type", "auction_begins", "affected_row_id", "A100", "message", "Summer Preview starts");
        push("event_type", "auction_lot_lost", "affected_row_id", "L103", "message", "Untitled (Red) sold");
        push("event_type", "auction_lot_lost", "affected_row_id", "L104", "message", "Blue Study sold");

        assertEquals(3, notifications().size());
        Notification begins = notification("Summer Preview starts");
        assertEquals(app().getString(R.string.app_name), begins.extras.getString(Notification.EXTRA_TITLE));
        // A push for an auction rather than a lot carries the app name as its title and opens the
        // app at its splash screen.
        assertEquals("SplashScreenActivity", tap(begins).getClass().getSimpleName());
        // Each notification keeps the lot it was posted for.
        Intent lost = shadowOf(notification("Untitled (Red) sold").contentIntent).getSavedIntent();
        // Each notification's saved intent keeps its own lot id, even though two lot-lost pushes
        // were sent in a row.
        assertEquals("L103", lost.getStringExtra(LotItemReviewFragment.ARG_LOT_ITEM_ID));
    }

    @Test
    public void notificationPreferencesShowAsADialogAndAreTracked() throws Exception {
        HomeActivity home = StartTest.startToHome();

        // The dialog fragment is shown under the tag "dialogs", and the test polls for that tag.
        home.showDialogFragment(new NotificationPreferencesFragment());
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("dialogs") != null);

        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialogs");
        assertTrue(dialog.getDialog().isShowing());
        // Opening the preferences is logged as an app view under the fragment's screen name.
        assertTrue(tracked("&t=appview", "&cd=" + NotificationPreferencesFragment.SCREEN_NAME));
    }

    @Test
    public void launchTracksScreensAndApiCallsAndStartsAppCenter() throws Exception {
        StartTest.startToHome();

        // Polled, because the API event hit is logged only after the upcoming auctions call
        // returns. It carries the server's URL.
        waitFor(() -> tracked("&t=event", "&ec=API", "&ea=APIEvent", "&el=" + server.url(), "auction/upcoming"));
        assertTrue(tracked("&t=appview", "&cd=UpcomingSalesScreen"));
        assertTrue(AppCenter.isConfigured());
    }
}
