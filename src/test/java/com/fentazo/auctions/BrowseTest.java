/*
 * Drives the app's browsing screens under Robolectric and checks what their lists, dialogs and
 * started intents show against the HTTP server held in the inherited server field. Each scenario
 * starts from the home screen or a drawer row. Helpers find a row by its text, tap it, and pass
 * the screen to StartTest.startNext, which builds the activity that was started next. Most checks
 * poll through waitFor because list contents arrive from the server asynchronously. The sign-in
 * session is cleared after each test, and tests that change server branding or a system property,
 * or that stop the server, restore it in finally blocks.
 */
package com.fentazo.auctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fentazo.auctions.adapter.CalendarAdapter;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.ui.AuctionLotsActivity;
import com.fentazo.auctions.ui.CatalogResultsActivity;
import com.fentazo.auctions.ui.CatalogTwoPaneActivity;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.ui.OverlayActivity;
import com.fentazo.auctions.ui.SavedSearchesActivity;
import com.fentazo.auctions.ui.SearchFiltersActivity;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.SearchFilterParameters;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StandInServer;

/**
 * Browse: auctions, lots, search, filters, saved searches, watch lists and web pages, driven from
 * the home screen through the app's own screens against the stand-in server.
 */
public class BrowseTest extends StandInTestCase {

    /** Signs out. */
    @After
    public void signOut() {
        // Clearing both the stored tokens and the user controller's login stops a test that signs
        // in from passing its session to the next test, which would change signed-out checks such
        // as the register-to-bid prompt.
        AuthController.getInstance().clearTokens();
        app().getUserController().logout();
    }

    /** Signs in through the app's login job and waits for the user's profile. */
    private static void signIn() {
        // Delegates to the inherited two-argument signIn with one fixed bidder account. Tests that
        // expect the user's registration, watch lists or saved searches call this before building
        // any screen.
        signIn("ada@example.com", "bidder-one");
    }

    /** The home screen, where the app's start ends (the first test comes from the launcher). */
    private static HomeActivity home() throws Exception {
        // setup() takes the activity through create, start and resume, so its views and toolbar
        // menu exist on return. List data is still fetched afterwards and has to be waited for.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Opens a drawer row of a screen and builds the screen it asks for. */
    static Activity fromDrawer(Activity screen, int row) throws Exception {
        // The row gets only an ENTER key-up. StartTest.startNext then builds whatever activity the
        // row started, so the returned screen is the drawer's destination, not the given screen.
        screen.findViewById(row).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return StartTest.startNext(screen);
    }

    /**
     * Gives the text used to match adapter items: the title for auctions, the name for categories
     * and artists, and String.valueOf for anything else, so a null item matches as the text
     * "null".
     */
    static String label(Object item) {
        if (item instanceof AuctionSummaryEntry) {
            return ((AuctionSummaryEntry) item).getTitle();
        }
        if (item instanceof CategorySummaryEntry) {
            return ((CategorySummaryEntry) item).getName();
        }
        if (item instanceof ArtistSummaryEntry) {
            return ((ArtistSummaryEntry) item).getName();
        }
        return String.valueOf(item);
    }

    /** Position in the activity's list of the item with the given text, or -1. */
    static int position(Activity activity, String text) {
        // Only the view with id list is searched. A screen without it, or whose list has no
        // adapter yet, yields -1 instead of throwing, which lets waitFor poll before the data
        // arrives.
        AbsListView list = activity.findViewById(R.id.list);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Disabled positions are skipped, and matching is a substring test, so the first
            // enabled item whose label contains the text wins; "Art" would match "Modern &
            // Contemporary Art".
            if (adapter.isEnabled(i) && label(adapter.getItem(i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Waits for the row of the activity's list showing the text and taps it. */
    static void tapRow(Activity activity, String text) {
        // The position is looked up again after the wait because the adapter can change between
        // polls. performItemClick calls the list's item-click listener directly, so the row does
        // not have to be laid out or on screen.
        waitFor(() -> position(activity, text) >= 0);
        AbsListView list = activity.findViewById(R.id.list);
        int i = position(activity, text);
        list.performItemClick(list, i, list.getAdapter().getItemId(i));
    }

    /**
     * The view showing the text, scrolling the screen's visible lists through their rows to find
     * it; null when no row shows it.
     */
    static View findInLists(Activity activity, String text) {
        // Everything already drawn in the window is searched first, so text that is visible needs
        // no scrolling.
        View root = activity.getWindow().getDecorView();
        View found = findOnScreen(root, text);
        if (found != null) {
            return found;
        }
        // Each visible list with an adapter is walked one position at a time, from 0 up to its
        // item count. lists() stops descending at the first list it meets, so lists nested inside
        // a collected list are not walked on their own.
        for (View view : lists(root, new ArrayList<>())) {
            int count = view instanceof RecyclerView ? ((RecyclerView) view).getAdapter().getItemCount()
                    : ((AbsListView) view).getCount();
            for (int i = 0; i < count; i++) {
                if (view instanceof RecyclerView) {
                    ((RecyclerView) view).scrollToPosition(i);
                } else {
                    ((AbsListView) view).setSelection(i);
                }
                // Idling the main looper lets posted scroll and adapter work run. The forced
                // measure and layout at the view's current size then binds and places rows for the
                // new position before the window is searched again.
                shadowOf(Looper.getMainLooper()).idle();
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                found = findOnScreen(root, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached when no list shows the text at any position. Each list is left scrolled to its
        // last position.
        return null;
    }

    /** The on-screen view showing the text, or null. */
    static View findOnScreen(View view, String text) {
        // A view that is not VISIBLE, or has no visible rectangle in the window, is dropped
        // together with all its children, so rows scrolled away or inside hidden panes never
        // match.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        // Matching is by substring in depth-first child order, so the first TextView that contains
        // the text wins, even when the text is only part of it, as "bronze" is part of "bronze
        // figure".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findOnScreen(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of a list that shows the text. */
    static void tapInList(Activity activity, String text) {
        // showsInList and findInLists both scroll, so the list is already positioned on the
        // matching row when its view is taken.
        waitFor(() -> showsInList(activity, text));
        View view = findInLists(activity, text);
        // Climbs from the matched text view to the row view that is a direct child of a
        // RecyclerView or AbsListView. The text has to sit inside such a row.
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        // AbsListView rows go through performItemClick with their own position and id, so the
        // item-click listener sees the real adapter position. RecyclerView rows have no item-click
        // listener and are clicked as views, which relies on the row handling clicks itself.
        if (view.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** Types into the search box of the screen's toolbar without submitting. */
    static void type(Activity activity, String text) {
        // Waits for the toolbar menu to hold the search item. setQuery with submit false only
        // changes the query text, so query-text listeners run but the submit listener does not.
        waitFor(() -> toolbarItem(activity, R.id.menu_search) != null);
        MenuItem item = toolbarItem(activity, R.id.menu_search);
        item.expandActionView();
        ((SearchView) MenuItemCompat.getActionView(item)).setQuery(text, false);
    }

    /**
     * True when findInLists finds the text on screen or after scrolling, so a call can leave lists
     * scrolled.
     */
    static boolean showsInList(Activity activity, String text) {
        return findInLists(activity, text) != null;
    }

    /**
     * Collects, depth first, each visible RecyclerView or AbsListView that has an adapter into the
     * caller's list, which is also returned. A list without an adapter is walked like an ordinary
     * group, and a collected list is not looked inside.
     */
    private static List<View> lists(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if ((view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null)
                || (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null)) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Runs the search box of the screen's toolbar with the query. */
    static void search(Activity activity, String query) {
        // Same wait and expansion as type, but setQuery with submit true fires the SearchView's
        // submit listener. Tests then take the next started activity as the results screen.
        waitFor(() -> toolbarItem(activity, R.id.menu_search) != null);
        MenuItem item = toolbarItem(activity, R.id.menu_search);
        item.expandActionView();
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setQuery(query, true);
    }

    static MenuItem toolbarItem(Activity activity, int id) {
        // Returns null while the toolbar's menu lacks the id, which is the state the callers poll
        // past.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(id);
    }

    static String httpGet(String url) throws Exception {
        // Reads the whole response body as UTF-8, and try-with-resources closes the stream. The
        // drawer-page test uses it to check that a URL loaded by a WebView serves the expected
        // title.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Whether the view with the id is on screen. */
    static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown also requires every ancestor to be visible and the view to be attached, so a
        // visible button inside a hidden pane counts as not shown.
        return view != null && view.isShown();
    }

    static void waitShows(Activity activity, String text) {
        waitFor(() -> StartTest.shows(activity, text));
    }

    static String text(int res) {
        // Resolves string resources through the application, so expected texts follow the app's
        // own strings and formats.
        return app().getString(res);
    }

    // ---------------------------------------------------------------------------------------------
    // 1. Upcoming auctions on the home screen and the auction's details
    // ---------------------------------------------------------------------------------------------

    @Test
    public void homeAuctionOpensItsDetailsAndLots() throws Exception {
        // Unlike home(), StartTest.startToHome reaches the home screen through the app's start, so
        // this test covers the way a user arrives there.
        HomeActivity home = StartTest.startToHome();

        tapRow(home, "Decorative Arts");
        Activity lots = StartTest.startNext(home);

        // An upcoming auction opens AuctionLotsActivity. The second lot is asserted only after the
        // first appears, which shows the list has loaded.
        assertTrue(lots instanceof AuctionLotsActivity);
        waitFor(() -> shown(lots, R.id.btnRegisterToBid));
        waitFor(() -> showsInList(lots, "Walnut Writing Desk"));
        assertTrue(showsInList(lots, "Pair of Brass Candlesticks"));
    }

    @Test
    public void onlyTheAuctionWhoseLiveSaleIsRunningIsLiveNow() throws Exception {
        HomeActivity home = home();
        waitFor(() -> position(home, "Decorative Arts") >= 0);

        // Each row is inflated through getView with no recycled view, so the badge is read from
        // every bound row even when that row is off screen. Only enabled positions count.
        AbsListView list = home.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        List<String> live = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View badge = adapter.getView(i, null, list).findViewById(R.id.live_now_badge);
            if (adapter.isEnabled(i) && badge.getVisibility() == View.VISIBLE) {
                live.add(label(adapter.getItem(i)));
            }
        }
        // Exactly one auction may carry a visible live-now badge. Another auction showing it, or
        // this one lacking it, fails.
        assertEquals(List.of("Modern & Contemporary Art"), live);
    }

    @Test
    public void premiumAuctionOpensOnItsDetailsAndViewLotsShowsTheLots() throws Exception {
        // Branding is changed on the shared server for this test only and restored in finally, so
        // later tests see the default product.
        server.setBrandingConfiguration("product", "core_premium_1");
        try {
            HomeActivity home = StartTest.startToHome();
            tapRow(home, "Decorative Arts");
            Activity lots = StartTest.startNext(home);
            waitFor(() -> shown(lots, R.id.btnViewLots));

            // View lots moves the pager to page 1, where lot prices such as $1200 and $150 must
            // appear.
            lots.findViewById(R.id.btnViewLots).performClick();

            assertEquals(1, ((ViewPager) lots.findViewById(R.id.viewPager)).getCurrentItem());
            waitShows(lots, "$1200");
            assertTrue(StartTest.shows(lots, "$150"));
        } finally {
            server.setBrandingConfiguration("product", "standin");
        }
    }

    @Test
    public void auctionDetailsShowTheSignedInUsersRegistration() throws Exception {
        // Signing in before home is built makes the auction details load with the user's
        // registration, which replaces the register button with the approved message.
        signIn();
        HomeActivity home = home();
        tapRow(home, "Decorative Arts");
        Activity lots = StartTest.startNext(home);

        waitShows(lots, text(R.string.registration_approved_msg));
        assertFalse(shown(lots, R.id.btnRegisterToBid));
    }

    @Test
    public void premiumAuctionDetailsShowTheRegistrationsPaddleAndTerms() throws Exception {
        signIn();
        server.setBrandingConfiguration("product", "core_premium_1");
        try {
            HomeActivity home = StartTest.startToHome();
            tapRow(home, "Decorative Arts");
            Activity lots = StartTest.startNext(home);

            // The approved-details string is formatted with the paddle number the test expects for
            // this user's registration, so another number fails the wait.
            waitShows(lots, String.format(text(R.string.registration_approved_details), "601"));
            assertTrue(shown(lots, R.id.layoutTermsApprovedState));
        } finally {
            server.setBrandingConfiguration("product", "standin");
        }
    }

    @Test
    public void registerToBidAsksASignedOutUserToSignIn() throws Exception {
        HomeActivity home = home();
        tapRow(home, "Decorative Arts");
        Activity lots = StartTest.startNext(home);
        waitFor(() -> shown(lots, R.id.btnRegisterToBid));

        // With no one signed in, the button must start the sign-in screen. The check compares only
        // the class's simple name.
        lots.findViewById(R.id.btnRegisterToBid).performClick();

        assertEquals("AuthActivity", StartTest.startNext(lots).getClass().getSimpleName());
    }

    @Test
    public void auctionDetailsAddTheAuctionToTheCalendarWithoutLiveSales() throws Exception {
        // Live sales are turned off through a system property, which is cleared in finally so that
        // it does not carry into later tests in the same JVM.
        System.setProperty("tenant.isLiveSalesEnabled", "false");
        try {
            HomeActivity home = home();
            tapRow(home, "Decorative Arts");
            Activity lots = StartTest.startNext(home);
            waitFor(() -> shown(lots, R.id.btnAddToCalendar));

            lots.findViewById(R.id.btnAddToCalendar).performClick();

            // The calendar entry goes out as an ACTION_EDIT intent of the calendar event item
            // type, with the auction title in the event-title extra.
            Intent event = shadowOf(lots).getNextStartedActivity();
            assertEquals(Intent.ACTION_EDIT, event.getAction());
            assertEquals("vnd.android.cursor.item/event", event.getType());
            assertEquals("Decorative Arts", event.getStringExtra(android.provider.CalendarContract.Events.TITLE));
        } finally {
            System.clearProperty("tenant.isLiveSalesEnabled");
        }
    }

    @Test
    public void bidCountOfAnAuctionOpensTheUsersBidsInIt() throws Exception {
        signIn();
        HomeActivity home = home();
        waitFor(() -> showsInList(home, "Decorative Arts"));

        // Climbs from the title text to the nearest ancestor that holds a bid-count label, which
        // is the auction's row. The count tapped then belongs to this auction and not to another
        // row.
        View row = (View) findInLists(home, "Decorative Arts").getParent();
        while (row.findViewById(R.id.lblBidCount) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.lblBidCount).performClick();

        // The bids screen is checked only as a started intent and is not built. The parcelled
        // auction must be the one whose row was tapped.
        Intent bids = shadowOf(home).getNextStartedActivity();
        assertEquals("com.fentazo.auctions.ui.UserAuctionBidsActivity", bids.getComponent().getClassName());
        AuctionSummaryEntry auction = bids.getParcelableExtra("key_auction");
        assertEquals("A600", auction.getId());
    }

    // ---------------------------------------------------------------------------------------------
    // 2. Calendar and past auctions
    // ---------------------------------------------------------------------------------------------

    @Test
    public void calendarOnlyAuctionShowsItsNoticeAndOthersOpenTheirLots() throws Exception {
        Activity calendar = fromDrawer(home(), R.id.lblCalendar);

        tapRow(calendar, "Summer Preview");
        // A calendar-only auction shows a dialog with its notice and starts nothing, so
        // getNextStartedActivity returns null. A normal auction in the same list then opens its
        // lots.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(shadowOf(dialog).getMessage().toString().contains(text(R.string.calendar_dialog_auction_calendar_only)));
        assertEquals(null, shadowOf(calendar).getNextStartedActivity());

        tapRow(calendar, "Decorative Arts");
        Activity lots = StartTest.startNext(calendar);
        assertTrue(lots instanceof AuctionLotsActivity);
    }

    @Test
    public void theCalendarCountsItsYearHeadersBeforeTheListHearsOfAChange() {
        CalendarAdapter calendar = CalendarAdapter.createInstance(app());
        // A one-element array lets the anonymous observer store the count the test reads
        // afterwards. The value -1 means the observer never ran.
        int[] heard = {-1};
        calendar.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // The count is taken at the moment of notification, so the test sees what a
                // listening list would see when it hears of the change.
                heard[0] = calendar.getCount();
            }
        });
        Gson gson = new Gson();
        calendar.addItems(Arrays.asList(
                gson.fromJson("{\"time_start\": \"2026-12-20T10:00:00Z\"}", AuctionSummaryEntry.class),
                gson.fromJson("{\"time_start\": \"2027-01-05T10:00:00Z\"}", AuctionSummaryEntry.class)));
        calendar.notifyDataSetChanged();

        // The expected 4 is the two auctions, which start in different years, plus one header for
        // each year, so the headers must be counted before observers are told.
        assertEquals(4, heard[0]);
    }

    @Test
    public void pastAuctionsListTheirResults() throws Exception {
        // Past auctions come from the auction-results drawer row, and a finished auction lists its
        // results as lots.
        Activity past = fromDrawer(home(), R.id.lblAuctionResults);

        tapRow(past, "Spring Sale");
        Activity lots = StartTest.startNext(past);

        waitFor(() -> showsInList(lots, "Morning Light"));
    }

    // ---------------------------------------------------------------------------------------------
    // 3. Categories
    // ---------------------------------------------------------------------------------------------

    @Test
    public void categoryOpensItsUpcomingLots() throws Exception {
        Activity browse = fromDrawer(home(), R.id.lblBrowse);

        tapRow(browse, "Paintings");
        Activity lots = StartTest.startNext(browse);

        // A category opens the two-pane catalog titled after the category. The two lots asserted
        // absent must be kept out of this category's upcoming lots.
        assertTrue(lots instanceof CatalogTwoPaneActivity);
        assertEquals("Paintings", lots.getTitle().toString());
        waitFor(() -> showsInList(lots, "Harbour at Dusk"));
        assertTrue(showsInList(lots, "Untitled (Red)"));
        assertFalse(showsInList(lots, "Bronze Figure"));
        assertFalse(showsInList(lots, "Morning Light"));
    }

    // ---------------------------------------------------------------------------------------------
    // 4. An auction's lots
    // ---------------------------------------------------------------------------------------------

    @Test
    public void lotTapOpensTheLotScreen() throws Exception {
        HomeActivity home = home();
        tapRow(home, "Decorative Arts");
        Activity lots = StartTest.startNext(home);

        // The lot screen is checked only by the class name of the started intent.
        tapInList(lots, "Walnut Writing Desk");

        Intent next = shadowOf(lots).getNextStartedActivity();
        assertEquals("com.fentazo.auctions.ui.ItemReviewSinglePaneActivity", next.getComponent().getClassName());
    }

    /** With real text measuring, so that the top bar's time left takes its true height. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void timedThenLiveAuctionShowsItsLotRows() throws Exception {
        HomeActivity home = home();
        tapRow(home, "Fine Wine & Spirits");
        AuctionLotsActivity lots = (AuctionLotsActivity) StartTest.startNext(home);

        // Waits on the fragment's loaded lots rather than on rows, so exactly 3 lots must load
        // before one row is checked on screen.
        LotQueryFragment list = (LotQueryFragment) lots.getSupportFragmentManager().findFragmentById(R.id.fragmentLotQuery);
        waitFor(() -> list.getLots().size() == 3);
        assertTrue(showsInList(lots, "Single Malt, 1 bottle"));
    }

    /** The lots of Modern & Contemporary Art, opened from home, once they are listed. */
    private static AuctionLotsActivity modernArtLots() throws Exception {
        HomeActivity home = home();
        tapRow(home, "Modern & Contemporary Art");
        AuctionLotsActivity lots = (AuctionLotsActivity) StartTest.startNext(home);
        // Harbour at Dusk showing is taken as the sign that the lot list has loaded before callers
        // act on it.
        waitFor(() -> showsInList(lots, "Harbour at Dusk"));
        return lots;
    }

    // ---------------------------------------------------------------------------------------------
    // 5. Search
    // ---------------------------------------------------------------------------------------------

    @Test
    public void searchInAnAuctionShowsItsMatchingLots() throws Exception {
        AuctionLotsActivity lots = modernArtLots();

        // Submitting from the lots screen starts a separate results screen, whose list must hold
        // the matching lot and not the others.
        search(lots, "bronze");
        Activity results = StartTest.startNext(lots);

        assertTrue(results instanceof CatalogResultsActivity);
        waitFor(() -> showsInList(results, "Bronze Figure"));
        assertFalse(showsInList(results, "Harbour at Dusk"));
    }

    @Test
    public void jumpToLotExplainsItselfOnceAndScrollsToTheTypedLot() throws Exception {
        AuctionLotsActivity lots = modernArtLots();

        // The first use of jump to lot starts an overlay screen that explains it. The second use,
        // at the end, must start nothing, so the explanation appears only once.
        shadowOf(lots).clickMenuItem(R.id.menu_jump_to_lot);
        assertEquals(OverlayActivity.class.getName(),
                shadowOf(lots).getNextStartedActivity().getComponent().getClassName());
        type(lots, "4");
        // Typing a lot number without submitting makes the screen offer a jump row formatted with
        // that number. Clicking the parent of the matched text must bring Blue Study on screen.
        String offer = String.format(text(R.string.jump_to_lot_with_number), "4");
        waitShows(lots, offer);
        ((View) StartTest.find(lots.getWindow().getDecorView(), offer).getParent()).performClick();
        waitFor(() -> findOnScreen(lots.getWindow().getDecorView(), "Blue Study") != null);

        shadowOf(lots).clickMenuItem(R.id.menu_jump_to_lot);
        assertEquals(null, shadowOf(lots).getNextStartedActivity());
    }

    @Test
    public void lotListShowsAServerErrorAndRetriesOnTap() throws Exception {
        HomeActivity home = home();
        waitFor(() -> position(home, "Decorative Arts") >= 0);
        // The server is stopped only after home has listed its auctions, so only the lot request
        // fails. It is restarted on the same port in finally, so the retry below can reach it and
        // later tests still have a server.
        server.stop();
        Activity lots;
        try {
            tapRow(home, "Decorative Arts");
            lots = StartTest.startNext(home);
            waitFor(() -> showsInList(lots, text(R.string.empty_error_unknown)));
        } finally {
            server = StandInServer.start(server.port());
        }

        // The retry button is looked up inside the parent of the error text, which is the error
        // row shown in the list.
        View retry = ((View) findInLists(lots, text(R.string.empty_error_unknown)).getParent()).findViewById(R.id.btnAction);
        retry.performClick();
        waitFor(() -> showsInList(lots, "Walnut Writing Desk"));
    }

    // ---------------------------------------------------------------------------------------------
    // 6. Filters and sort
    // ---------------------------------------------------------------------------------------------

    @Test
    public void filtersSortTheLotsAndShowThemAsAGrid() throws Exception {
        AuctionLotsActivity lots = modernArtLots();

        shadowOf(lots).clickMenuItem(R.id.menu_filters);
        // Filters are started for a result. The test builds the filters screen from that intent
        // and later hands its result back through receiveResult, as the framework would when the
        // screen finishes.
        ShadowActivity.IntentForResult request = shadowOf(lots).getNextStartedActivityForResult();
        Activity filters = Robolectric.buildActivity(SearchFiltersActivity.class, request.intent).setup().get();
        tapInList(filters, text(R.string.searchfilters_sortby_highestimate));
        filters.findViewById(R.id.btnViewModeGrid).performClick();
        shadowOf(filters).clickMenuItem(R.id.menu_apply);
        // Apply must finish the filters screen. Its result code and intent are then delivered to
        // the lots screen by hand.
        assertTrue(filters.isFinishing());
        shadowOf(lots).receiveResult(request.intent, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());

        LotQueryFragment list = (LotQueryFragment) lots.getSupportFragmentManager().findFragmentById(R.id.fragmentLotQuery);
        // After sorting by highest estimate, all 5 lots must reload with Untitled (Red) first and
        // Blue Study last, and the fragment must switch to image-grid mode.
        waitFor(() -> list.getLots().size() == 5 && "Untitled (Red)".equals(list.getLots().get(0).getTitle()));
        assertEquals("Blue Study", list.getLots().get(4).getTitle());
        assertEquals(LotQueryFragment.MODE_AUCTION_LOT_IMAGE_GRID, list.getMode());
    }

    @Test
    public void categoriesChosenAfterARecreationReachTheFilters() throws Exception {
        AuctionLotsActivity lots = modernArtLots();
        shadowOf(lots).clickMenuItem(R.id.menu_filters);
        ShadowActivity.IntentForResult request = shadowOf(lots).getNextStartedActivityForResult();
        ActivityController<SearchFiltersActivity> controller =
                Robolectric.buildActivity(SearchFiltersActivity.class, request.intent).setup();
        // Opening the categories picker and waiting for Sculpture ensures it has loaded before the
        // activity is recreated, as on a configuration change.
        controller.get().findViewById(R.id.categoriesLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> showsInList(controller.get(), "Sculpture"));

        // recreate builds a new activity from saved state, so Sculpture is chosen in the new
        // instance. Popping the back stack then returns to the filters before apply.
        controller.recreate();
        SearchFiltersActivity filters = controller.get();
        tapInList(filters, "Sculpture");
        filters.getSupportFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(filters).clickMenuItem(R.id.menu_apply);
        SearchFilterParameters chosen = shadowOf(filters).getResultIntent()
                .getParcelableExtra(SearchFiltersActivity.ARG_FILTER_PARAMS);
        // The result parcel must carry the chosen category, so a picker restored after recreation
        // still reports its choice to the filters.
        assertEquals("Sculpture", chosen.getCategories().get(0).getName());
    }

    @Test
    public void comingBackFromALotKeepsTheFilters() throws Exception {
        HomeActivity home = home();
        tapRow(home, "Modern & Contemporary Art");
        AuctionLotsActivity lots = (AuctionLotsActivity) StartTest.startNext(home);
        tapInList(lots, "Harbour at Dusk");
        // The lot is started for a result, and the test answers it itself on the next line.
        ShadowActivity.IntentForResult lot = shadowOf(lots).getNextStartedActivityForResult();

        // the lot screen answers with its launching intent, as back does
        shadowOf(lots).receiveResult(lot.intent, Activity.RESULT_OK, lot.intent);
        shadowOf(lots).clickMenuItem(R.id.menu_filters);

        ShadowActivity.IntentForResult filters = shadowOf(lots).getNextStartedActivityForResult();
        // Filters opened after returning from the lot must still receive the current filter
        // parameters as an extra.
        assertNotNull(filters.intent.getParcelableExtra(SearchFiltersActivity.ARG_FILTER_PARAMS));
    }

    @Test
    public void watchedLotsSearchShowsUpcomingAndPastTabs() throws Exception {
        Activity watched = fromDrawer(home(), R.id.lblWatchedLots);

        // The search results have an upcoming tab and a past tab. Reclining Figure must appear
        // only after the pager switches to page 1 without animation.
        search(watched, "figure");
        CatalogResultsActivity results = (CatalogResultsActivity) StartTest.startNext(watched);

        waitFor(() -> showsInList(results, "Bronze Figure"));
        assertFalse(showsInList(results, "Reclining Figure"));
        results.getViewPager().setCurrentItem(1, false);
        waitFor(() -> showsInList(results, "Reclining Figure"));
    }

    // ---------------------------------------------------------------------------------------------
    // 7. Saved searches
    // ---------------------------------------------------------------------------------------------

    @Test
    public void searchResultsSaveTheirSearchAndLeadToTheList() throws Exception {
        // The test signs in because the saved-search list reached at the end belongs to the
        // signed-in user.
        signIn();
        Activity watched = fromDrawer(home(), R.id.lblWatchedLots);
        search(watched, "desk");
        CatalogResultsActivity results = (CatalogResultsActivity) StartTest.startNext(watched);
        waitFor(() -> showsInList(results, "Walnut Writing Desk"));

        waitShows(results, text(R.string.save_search));
        // The save and view buttons are found anywhere in the window by their resource text. The
        // saved message must appear before the list is opened.
        StartTest.find(results.getWindow().getDecorView(), text(R.string.save_search)).performClick();
        waitShows(results, text(R.string.saved_search_saved));
        StartTest.find(results.getWindow().getDecorView(), text(R.string.view_searches)).performClick();
        Activity list = StartTest.startNext(results);

        waitFor(() -> showsInList(list, "desk"));
    }

    @Test
    public void savedSearchOpensForEditingAndSwipingDeletesIt() throws Exception {
        signIn();
        // The screen is built directly rather than from the drawer, and the signed-in user's saved
        // searches must include one with the term bronze.
        Activity list = Robolectric.buildActivity(SavedSearchesActivity.class).setup().get();
        waitFor(() -> showsInList(list, "bronze"));

        // Tapping a saved search opens it for editing on the same screen, with its term in
        // txtSearchTerm.
        tapInList(list, "bronze");
        shadowOf(Looper.getMainLooper()).idle();
        TextView term = list.findViewById(R.id.txtSearchTerm);
        assertEquals("bronze", term.getText().toString());
        term.setText("bronze figure");
        list.findViewById(R.id.btnSaveSearch).performClick();
        // Saving returns to the list, shown by the new-search button, where the edited term must
        // replace the old one.
        waitFor(() -> shown(list, R.id.btnNewSearchEntry) && showsInList(list, "bronze figure"));

        RecyclerView rows = list.findViewById(R.id.list);
        // The holder is taken from the parent of the matched text. That parent must be a direct
        // child of the RecyclerView for getChildViewHolder to accept it.
        RecyclerView.ViewHolder row = rows.getChildViewHolder(
                (View) findInLists(list, "bronze figure").getParent());
        swipeLeft(rows, row);
        waitFor(() -> !showsInList(list, "bronze figure"));
        list.finish();
        // A fresh screen loads from the server, so the deletion must have been sent there, not
        // only removed from the adapter.
        Activity again = Robolectric.buildActivity(SavedSearchesActivity.class).setup().get();
        waitFor(() -> shown(again, R.id.btnNewSearchEntry));
        assertFalse(showsInList(again, "bronze figure"));
    }

    /** Swipes a row of the list left, as its ItemTouchHelper reports a finished swipe. */
    static void swipeLeft(RecyclerView list, RecyclerView.ViewHolder row) throws Exception {
        // Scans the item decorations because an attached ItemTouchHelper registers itself as one.
        // Its private mCallback is read by reflection and onSwiped is called directly, without
        // touch events or the swipe animation.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                java.lang.reflect.Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                ((ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i))).onSwiped(row, ItemTouchHelper.LEFT);
                return;
            }
        }
        // A list with no ItemTouchHelper decoration fails the test here.
        throw new AssertionError("no swipe on the list");
    }

    @Test
    public void newSavedSearchNeedsATerm() throws Exception {
        signIn();
        Activity list = Robolectric.buildActivity(SavedSearchesActivity.class).setup().get();
        waitFor(() -> shown(list, R.id.btnNewSearchEntry));

        list.findViewById(R.id.btnNewSearchEntry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A new entry starts with an empty term, so save and show results both stay disabled until
        // text is typed.
        assertFalse(list.findViewById(R.id.btnSaveSearch).isEnabled());
        assertFalse(list.findViewById(R.id.btnShowResults).isEnabled());

        ((TextView) list.findViewById(R.id.txtSearchTerm)).setText("ring");
        // Typing a term enables save. Show results then starts the results screen with the term in
        // its search-query extra.
        assertTrue(list.findViewById(R.id.btnSaveSearch).isEnabled());
        list.findViewById(R.id.btnShowResults).performClick();
        Intent results = shadowOf(list).getNextStartedActivity();
        assertEquals("ring", results.getStringExtra(CatalogResultsActivity.ARG_SEARCH_QUERY));
    }

    // ---------------------------------------------------------------------------------------------
    // 8. Watched lots and artists
    // ---------------------------------------------------------------------------------------------

    @Test
    public void watchedLotsShowTheUsersLotsAndUnwatchingRemovesOne() throws Exception {
        signIn();
        Activity watched = fromDrawer(home(), R.id.lblWatchedLots);
        waitFor(() -> showsInList(watched, "Sapphire Ring"));
        // Both watched lots must be listed before one is unwatched, so the later absence shows the
        // removal.
        assertTrue(showsInList(watched, "Bronze Figure"));

        // The watch star is in the same row as the title and is found through the title's parent.
        View star = ((View) findInLists(watched, "Sapphire Ring").getParent()).findViewById(R.id.imgWatchIndicator);
        star.performClick();

        waitFor(() -> !showsInList(watched, "Sapphire Ring"));
        assertTrue(showsInList(watched, "Bronze Figure"));
        // Opening the watched lots again loads from the server, so the unwatch must have reached
        // it.
        Activity again = fromDrawer(home(), R.id.lblWatchedLots);
        waitFor(() -> showsInList(again, "Bronze Figure"));
        assertFalse(showsInList(again, "Sapphire Ring"));
    }

    @Test
    public void watchedArtistOpensItsLotsAndCanBeUnfollowed() throws Exception {
        signIn();
        Activity artists = fromDrawer(home(), R.id.lblWatchedArtists);
        tapRow(artists, "Helena Voss");
        Activity artistLots = StartTest.startNext(artists);
        // The artist's lots must include two of the artist's works and exclude a lot by someone
        // else.
        waitFor(() -> showsInList(artistLots, "Harbour at Dusk"));
        assertTrue(showsInList(artistLots, "Blue Study"));
        assertFalse(showsInList(artistLots, "Bronze Figure"));

        // The artists screen is still present under the artist's lots, so its row is found again.
        // Unfollowing asks for confirmation in a dialog.
        View row = findInLists(artists, "Helena Voss");
        ((View) row.getParent()).findViewById(R.id.btnUnwatchArtist).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> position(artists, "Helena Voss") < 0);
        Activity again = fromDrawer(home(), R.id.lblWatchedArtists);
        shadowOf(Looper.getMainLooper()).idle();
        // The reopened list may be empty or may hold other artists, so the wait accepts the empty
        // view or any known row before asserting the artist is gone.
        waitFor(() -> shown(again, R.id.emptyViewLayout) || position(again, "Helena Voss") >= 0 || position(again, "Marco") >= 0);
        assertTrue(position(again, "Helena Voss") < 0);
    }

    // ---------------------------------------------------------------------------------------------
    // 9. Web pages
    // ---------------------------------------------------------------------------------------------

    @Test
    public void drawerPagesComeFromThePagesHost() throws Exception {
        // Drawer rows and expected page titles are paired by index, so the two arrays must keep
        // the same length and order.
        int[] rows = {R.id.lblAboutUs, R.id.lblTerms, R.id.lblHelp, R.id.lblDepartments};
        String[] titles = {"About Us", "Terms and Conditions", "How Bidding Works", "Departments"};
        HomeActivity home = home();
        for (int i = 0; i < rows.length; i++) {
            // Every page is opened from the same home screen on each pass of the loop.
            Activity page = fromDrawer(home, rows[i]);

            // The WebView's last loaded URL must point at the test server, and fetching that URL
            // must return a page containing the row's title.
            String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(server.url()));
            assertTrue(url, httpGet(url).contains(titles[i]));
        }
    }
}
