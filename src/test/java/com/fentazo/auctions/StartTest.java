/*
 * Plays the Android host for the other tests. It resolves the launcher activity from the manifest,
 * builds whatever activity the current one starts, and chains branding, splash and home in
 * startToHome. shows and find search the visible view tree for text. The tests here check that
 * home lists the server's upcoming auctions, that every drawer row opens its screen, and that the
 * branding screen offers a reload after a failed request and goes on to the splash once the server
 * is back.
 */
package com.fentazo.auctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentazo.auctions.ui.BrandingActivity;
import com.fentazo.auctions.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubs.server.StandInServer;

public class StartTest extends StandInTestCase {

    /** What the host does: resolves the launcher from the manifest and starts it. */
    static Activity launch() throws Exception {
        // setPackage limits resolution to this app's own launcher activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo launcher = app().getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher in the manifest", launcher);
        // The resolved component is set explicitly so that start can load its class.
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        return start(main);
    }

    /** What the host does: starts the activity that the given one asked for. */
    static Activity startNext(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        // The next activity may be started only after asynchronous work, so the intent is polled
        // for instead of read once.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    private static Activity start(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the component named in the intent is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launcher, then branding, splash and home, as the app goes from its start. */
    static HomeActivity startToHome() throws Exception {
        Activity branding = launch();
        Activity splash = startNext(branding);
        // Moves the main looper's clock two seconds ahead so work the splash has delayed comes due
        // before the next activity is polled for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return (HomeActivity) startNext(splash);
    }

    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    static View find(View view, String text) {
        // A view that is not VISIBLE is skipped together with all its children, because the
        // recursion never enters it.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches any substring and returns the first hit in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void launcherReachesHomeWithTheServersUpcomingAuctions() throws Exception {
        HomeActivity home = startToHome();

        // Waits for the list to fill from the server, then checks a second title that must be
        // there and one that must not (position -1).
        waitFor(() -> BrowseTest.position(home, "Decorative Arts") >= 0);
        assertTrue(BrowseTest.position(home, "Modern & Contemporary Art") >= 0);
        assertEquals(-1, BrowseTest.position(home, "Spring Sale"));
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        HomeActivity home = startToHome();
        // rows and screens are parallel arrays, so row i must open screens[i]. Both must be edited
        // together.
        int[] rows = {R.id.lblBrowse, R.id.lblCalendar, R.id.lblLogin, R.id.lblAuctionResults,
                R.id.lblAboutUs, R.id.lblTerms, R.id.lblHelp, R.id.lblDepartments, R.id.lblMyBids,
                R.id.lblMyPastBids, R.id.lblWatchedLots, R.id.lblWatchedArtists, R.id.lblSell,
                R.id.lblSchedulePickup, R.id.lblFlashAuctions};
        String[] screens = {"BrowseActivity", "CalendarActivity", "AuthActivity", "PastAuctionsActivity",
                "WebViewActivity", "WebViewActivity", "WebViewActivity", "WebViewActivity",
                "UserBidsAuctionsActivity", "UserBidsAuctionsActivity", "WatchedLotsActivity",
                "WatchedArtistsActivity", "SellProcessActivity", "SchedulePickupActivity",
                "FlashAuctionsActivity"};
        for (int i = 0; i < rows.length; i++) {
            View row = home.findViewById(rows[i]);
            row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            // Each startNext consumes home's next started intent, so intents from earlier rows do
            // not pile up.
            Activity screen = startNext(home);
            assertEquals(screens[i], screen.getClass().getSimpleName());
        }
    }

    @Test
    public void brandingErrorShowsReloadAndReloadRecovers() throws Exception {
        // With the server stopped before launch, the branding request fails and the reload button
        // appears.
        server.stop();
        Activity branding = launch();
        waitFor(() -> branding.findViewById(R.id.btnReload).getVisibility() == View.VISIBLE);
        assertTrue(shows(branding, "Try again"));

        // Restarted on the port the tenant URL properties already name, so the reload reaches it.
        server = StandInServer.start(server.port());
        branding.findViewById(R.id.btnReload).performClick();

        // A successful reload moves on to the splash screen.
        assertEquals("SplashScreenActivity", startNext(branding).getClass().getSimpleName());
    }
}
