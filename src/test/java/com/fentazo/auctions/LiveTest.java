package com.fentazo.auctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.svc.XmppService;
import com.fentazo.auctions.svc.XmppServiceWrapper;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.xmpp.XmppUserRecord;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.ui.LiveSalesActivity;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.TimedResponseCache;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubs.server.StandInServer;
import stubs.server.XmppServer;

/** A tall screen, so the lists show every row of the seed data. */
@Config(qualifiers = "w360dp-h1600dp")
public class LiveTest extends StandInTestCase {

    /**
     * Sign-in address of the registered bidder most tests use; the XMPP tests log in by user name
     * instead.
     */
    private static final String ADA = "ada@example.com";

    /**
     * Every service this test created, through startServices or bindXmpp; leave() waits on the
     * live ones and destroys all of them, so a service missing from this list would keep running
     * into the next test.
     */
    private final List<Service> mServices = new ArrayList<>();

    /** Every test starts from the seed data: a fresh stand-in on the same address. */
    @Before
    public void freshServer() throws Exception {
        int port = server.port();
        server.stop();
        server = StandInServer.start(port);
    }

    @After
    public void leave() {
        // what finishing the room does: leave it, so the service closes its socket
        app().getLiveSalesEventBus().post(new LiveSales.LeaveRoomEvent());
        // Waits until every LiveAuctionService has stopped itself after the leave event; other
        // service types pass the check, and with no live service the condition holds at once.
        waitFor(() -> mServices.stream().allMatch(service -> !(service instanceof LiveAuctionService)
                || shadowOf(service).isStoppedBySelf()));
        // Destroyed only after the wait, so the live service's own shutdown runs before its
        // onDestroy.
        for (Service service : mServices) {
            service.onDestroy();
        }
        // These singletons and the system property outlive the test instance, so they are reset
        // here: the timed cache's started flag, the stored sign-in tokens, and the half-increment
        // switch that the half-increment test sets.
        TimedResponseCache.getInstance().setServiceStarted(false);
        AuthController.getInstance().clearTokens();
        System.clearProperty("tenant.isHalfIncrementEnabled");
    }

    /** What the host does: creates and starts the services the app asked for. */
    private void startServices() throws Exception {
        Intent intent;
        // Drains the queue of start requests the shadow application recorded. A service whose
        // create or start command asks for another service adds to the same queue, and the loop
        // picks that one up too before it sees null.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Service.class);
            // Builds the exact class named in the intent, with that intent, then runs create and
            // onStartCommand with flags 0 and start id 1, as for a first start.
            mServices.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
        }
    }

    /** Home, as the splash screen opens it, then the auction's lots screen. */
    private static Activity openLots(String auctionTitle) throws Exception {
        // setup() takes home through create, start and resume, so its list exists before tapRow
        // looks for the auction's row.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BrowseTest.tapRow(home, auctionTitle);
        return StartTest.startNext(home);
    }

    /** Taps the lots screen's live-now badge. */
    private static void tapJoin(Activity lots) {
        // The badge may be missing or hidden until the lots screen learns the sale is live, so the
        // click waits until it is both present and visible.
        waitFor(() -> lots.findViewById(R.id.live_now_clickable_badge) != null
                && lots.findViewById(R.id.live_now_clickable_badge).getVisibility() == View.VISIBLE);
        lots.findViewById(R.id.live_now_clickable_badge).performClick();
    }

    /** The live auction's lots screen, its live-now badge: the live room as the user joins it. */
    private LiveSalesActivity joinLiveRoom() throws Exception {
        Activity lots = openLots("Modern & Contemporary Art");
        tapJoin(lots);
        // The badge opens the room; startServices runs after it, because the room's service
        // request is only recorded until then.
        LiveSalesActivity room = (LiveSalesActivity) StartTest.startNext(lots);
        startServices();
        // the live lot's message has come when the footer shows the lot
        waitFor(() -> ((TextView) room.findViewById(R.id.lblFooterTitle)).length() > 0);
        return room;
    }

    /** Drags the slider's handle from its start to the end of the track. */
    private static void slide(Activity room) {
        View slider = room.findViewById(R.id.slideActionView);
        // A zero width means the slider has not been laid out and the drag below would cover no
        // distance, so the wait also needs a positive width.
        waitFor(() -> slider.isEnabled() && slider.getVisibility() == View.VISIBLE && slider.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        // Down at x 20 near the track's start, a move 50 ms later to the full width, then up at
        // the full width 100 ms after down; all three share down time t and the vertical centre,
        // so the view sees one gesture along the whole track.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, slider.getWidth(), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, slider.getWidth(), y, 0));
    }

    /** As waitFor, for what the app notices only after its heartbeat watchdog (about 16 s). */
    private static void waitLonger(java.util.function.BooleanSupplier condition) {
        // Up to three rounds of waitFor: the loop stops as soon as the condition holds, the first
        // two timeouts are swallowed and only the third is rethrown. If the condition already
        // holds, no wait happens at all.
        for (int i = 0; i < 3 && !condition.getAsBoolean(); i++) {
            try {
                waitFor(condition);
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    /** Whether a shown view with the id has exactly the text. */
    private static boolean hasText(View view, int id, String text) {
        // Checked first, so a hidden view hides its whole subtree from the search, even children
        // that are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The id must match and the text must be equal in full; containing the wanted string is
        // not enough.
        if (view.getId() == id && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first over the children, stopping at the first match.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), id, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean shows(Activity activity, int textId) {
        // Resolves the string resource first, then looks for that exact text.
        return StartTest.shows(activity, activity.getString(textId));
    }

    private static boolean dialogShows(String text) {
        // Only the most recent dialog is checked, so an earlier dismissed dialog can't satisfy a
        // later wait; the text is searched in its decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && StartTest.find(dialog.getWindow().getDecorView(), text) != null;
    }

    // Job 1: join the live room

    @Test
    public void bidderJoinsFromTheLotsScreenAndSeesTheLiveLot() throws Exception {
        // Signed in as the registered bidder before joining, so the room offers the slider and
        // hides the login button.
        signIn(ADA, "bidder-one");
        server.nextLot("A100");

        LiveSalesActivity room = joinLiveRoom();

        waitFor(() -> StartTest.shows(room, "Harbour at Dusk"));
        waitFor(() -> StartTest.shows(room, "Asking price starts at $500"));
        assertTrue(StartTest.shows(room, "Paddle 101"));
        assertTrue(room.findViewById(R.id.slideActionView).isEnabled());
        assertEquals(View.GONE, room.findViewById(R.id.btnLoginToBid).getVisibility());
    }

    @Test
    public void refusedJoinsShowTheRegisterLoginAndDeclinedDialogs() throws Exception {
        // Signed in as a bidder not registered for this sale, so the first tap shows the register
        // dialog.
        signIn("chloe@example.com", "bidder-three");
        Activity lots = openLots("Modern & Contemporary Art");

        tapJoin(lots);
        waitFor(() -> dialogShows(lots.getString(R.string.dialog_not_registered)));
        ShadowDialog.getLatestDialog().dismiss();

        // Expired tokens turn the same tap into the login-required dialog; the sign-in below
        // restores valid tokens for the declined case.
        server.expireTokens();
        tapJoin(lots);
        waitFor(() -> dialogShows(lots.getString(R.string.dialog_login_required_to_bid)));
        ShadowDialog.getLatestDialog().dismiss();

        server.setRegistrationState(ADA, "A100", "declined");
        signIn(ADA, "bidder-one");
        tapJoin(lots);
        waitFor(() -> dialogShows(lots.getString(R.string.registration_declined_dialog_message,
                lots.getString(R.string.app_name))));
        // None of the three taps may have opened the room.
        assertNull(shadowOf(lots).getNextStartedActivity());
    }

    @Test
    public void guestWatchesAndIsOfferedToSignIn() throws Exception {
        // No sign-in, so the room is entered as a guest.
        server.nextLot("A100");

        LiveSalesActivity room = joinLiveRoom();

        View login = room.findViewById(R.id.btnLoginToBid);
        waitFor(() -> login.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, room.findViewById(R.id.slideActionView).getVisibility());
        login.performClick();
        assertEquals(AuthActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pendingRegistrationWatchesWithThePendingNotice() throws Exception {
        // The pending registration lets this user watch but not bid, so the slider stays gone.
        signIn("ben@example.com", "bidder-two");
        server.nextLot("A100");

        LiveSalesActivity room = joinLiveRoom();

        waitFor(() -> shows(room, R.string.livesales_registration_pending));
        assertEquals(View.GONE, room.findViewById(R.id.slideActionView).getVisibility());
    }

    // Job 2: bid in the room

    @Test
    public void slideBidsAndTheRoomFollowsTheSaleToTheNextLot() throws Exception {
        signIn(ADA, "bidder-one");
        server.nextLot("A100");
        LiveSalesActivity room = joinLiveRoom();
        waitFor(() -> StartTest.shows(room, "Harbour at Dusk"));

        slide(room);
        waitFor(() -> shows(room, R.string.bidding_room_highest_bidder));
        waitFor(() -> StartTest.shows(room, "You bid $500"));

        // A floor bid with no amount raises the price over the user's $500, here to $525, and the
        // room moves the user from highest bidder to outbid.
        server.floorBid("A100", null);
        waitFor(() -> StartTest.shows(room, "Floor bid $525"));
        waitFor(() -> shows(room, R.string.bidding_room_outbid));

        // Fair warning, last call and close are sent in that order, and each notice must appear
        // before the next step is sent.
        server.fairWarning("A100");
        waitFor(() -> shows(room, R.string.live_sales_fair_warning));
        server.lastCall("A100");
        waitFor(() -> shows(room, R.string.live_sales_last_call));
        server.closeLot("A100");
        waitFor(() -> StartTest.shows(room, "Sold for $525"));

        server.nextLot("A100");
        waitFor(() -> StartTest.shows(room, "Bronze Figure"));
        slide(room);
        waitFor(() -> StartTest.shows(room, "You bid $1500"));
        server.closeLot("A100");
        waitFor(() -> StartTest.shows(room, "You won the lot for $1500"));
        assertEquals("sold", server.lotStatus("L102"));
        room.findViewById(R.id.bottomNavigationBidHistory).performClick();
        waitFor(() -> hasText(room.getWindow().getDecorView(), R.id.lblMessage,
                room.getString(R.string.auction_room_history_wonlot)));
    }

    @Test
    public void halfIncrementBidsHalfwayToTheAskingPrice() throws Exception {
        // Set before joining, so the room sees half increments enabled; leave() clears it.
        System.setProperty("tenant.isHalfIncrementEnabled", "true");
        signIn(ADA, "bidder-one");
        server.nextLot("A100");
        // A floor bid and off-increment bidding are in place before the user joins, so the
        // half-increment button is shown and clickable as soon as the room opens.
        server.floorBid("A100", null);
        server.setOffIncrementBidding("A100", true);
        LiveSalesActivity room = joinLiveRoom();

        View half = room.findViewById(R.id.btnHalfIncrement);
        assertTrue(shows(room, R.string.bidding_room_set_half_increment) && half.isClickable());
        // The click flips the label to the full-increment choice, and the next slide bids the half
        // step, $512, not a full increment.
        half.performClick();
        assertTrue(shows(room, R.string.bidding_room_set_full_increment));

        slide(room);
        waitFor(() -> StartTest.shows(room, "You bid $512"));
    }

    @Test
    public void droppedConnectionOffersReconnectAndReconnects() throws Exception {
        signIn(ADA, "bidder-one");
        server.nextLot("A100");
        LiveSalesActivity room = joinLiveRoom();
        View reconnect = room.findViewById(R.id.btnReconnect);

        // The outage stops the live messages; the room notices only after its heartbeat watchdog,
        // hence waitLonger, and then shows Reconnect and hides the slider.
        server.setLiveOutage("A100", true);
        waitLonger(() -> reconnect.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, room.findViewById(R.id.slideActionView).getVisibility());

        // The outage is lifted before the click, so the reconnect succeeds and a bid at the first
        // lot's $500 goes through again.
        server.setLiveOutage("A100", false);
        reconnect.performClick();
        waitFor(() -> reconnect.getVisibility() == View.GONE && room.findViewById(R.id.slideActionView).isEnabled());
        slide(room);
        waitFor(() -> StartTest.shows(room, "You bid $500"));
    }

    // Job 3: the room's pages

    @Test
    public void roomPagesShowVideoHistoryLotListsAndTimeline() throws Exception {
        signIn(ADA, "bidder-one");
        server.nextLot("A100");
        LiveSalesActivity room = joinLiveRoom();
        slide(room);
        waitFor(() -> StartTest.shows(room, "You bid $500"));
        server.floorBid("A100", null);
        waitFor(() -> StartTest.shows(room, "Floor bid $525"));

        // the timeline of the sale's lots
        waitFor(() -> hasText(room.getWindow().getDecorView(), R.id.lotNumber, "5"));

        // the video: the stand-in OpenTok SDK reaches no media server
        room.onOptionsItemSelected(new RoboMenuItem(R.id.menu_video_toggle));
        // The video toggle is sent straight to the options menu handler; with no reachable media
        // server the error and a reconnect choice must appear.
        waitFor(() -> shows(room, R.string.video_connection_error));
        assertTrue(shows(room, R.string.video_reconnect));

        // the bid history
        room.findViewById(R.id.bottomNavigationBidHistory).performClick();
        // Both the user's $500 bid and the floor bid must appear as history rows.
        waitFor(() -> shows(room, R.string.auction_room_history_youbid)
                && shows(room, R.string.auction_room_history_floorbid));

        // all lots
        room.findViewById(R.id.bottomNavigationAllLots).performClick();
        waitFor(() -> StartTest.shows(room, "Standing Form"));
        assertTrue(shows(room, R.string.activity_livesales_live_won));
    }

    // Job 4: auction room finished

    /** Joins the sale at its last lot, once the room's timeline has found that lot. */
    private LiveSalesActivity joinAtTheLastLot() throws Exception {
        // Five nextLot calls move the sale on to its fifth lot before the room is joined.
        for (int i = 0; i < 5; i++) {
            server.nextLot("A100");
        }
        // The recorder subscribes to the default bus before joining, so the lot query response
        // posted while the room opens is not missed; the await then matches the response whose
        // request asked for lot number 5.
        Recorder timeline = new Recorder(EventBus.getDefault());
        LiveSalesActivity room = joinLiveRoom();
        timeline.await(LotQueryResponseEvent.class, event -> event.getRequestUrl().contains("go_to_lot_number=5"));
        waitFor(() -> StartTest.shows(room, "Standing Form"));
        return room;
    }

    @Test
    public void finishedRoomShowsWonAndLeadsHome() throws Exception {
        signIn(ADA, "bidder-one");
        LiveSalesActivity room = joinAtTheLastLot();
        slide(room);
        // The slide bids $800 on the last lot, and the room must stay open until that lot closes.
        waitFor(() -> StartTest.shows(room, "You bid $800"));
        assertFalse(room.isFinishing());
        server.closeLot("A100");

        // Closing the last lot finishes the room and starts the won screen.
        waitFor(room::isFinishing);
        Activity wonScreen = StartTest.startNext(room);
        waitFor(() -> shows(wonScreen, R.string.auction_finished_won_title));
        wonScreen.findViewById(R.id.lblWire).performClick();
        Intent home = shadowOf(wonScreen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The route home must carry FLAG_ACTIVITY_CLEAR_TOP, so the screens above home are
        // cleared.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void finishedRoomIsLostWhenNoLotWasWon() throws Exception {
        signIn(ADA, "bidder-one");
        LiveSalesActivity room = joinAtTheLastLot();
        // Only a floor bid is placed, so the user wins nothing and the lost screen follows.
        server.floorBid("A100", null);
        waitFor(() -> StartTest.shows(room, "Floor bid $800"));
        server.closeLot("A100");

        waitFor(room::isFinishing);
        Activity lostScreen = StartTest.startNext(room);
        waitFor(() -> shows(lostScreen, R.string.auction_finished_lost_title));
        lostScreen.findViewById(R.id.btnReturnHome).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(lostScreen).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 5: timed auctions

    @Test
    public void timedSocketShowsALotEndingInTheLotList() throws Exception {
        // the launcher's branding screen loads the tenant's settings, the timed socket's address
        StartTest.launch();
        // Waits until the tenant settings have supplied the timed socket address before anything
        // opens that socket.
        waitFor(() -> app().getUserController().getTimedWebsocketServerUrl(app()) != null);
        signIn(ADA, "bidder-one");
        Activity lots = openLots("Timed Jewellery Sale");
        startServices();
        waitFor(() -> server.timedSocketClients() == 1);
        String ended = lots.getString(R.string.overlayhelper_ended);
        waitFor(() -> StartTest.shows(lots, "Sapphire Ring"));
        // The ended overlay must be absent before the lot ends, so the later wait shows that the
        // socket message caused it.
        assertFalse(StartTest.shows(lots, ended));

        assertTrue(server.endTimedLot("L201"));

        waitFor(() -> StartTest.shows(lots, ended));
    }

    // Job 6: the XMPP live-auction service, bound through its wrapper

    /** Records what the XMPP service tells its wrapper's listener. */
    public static final class XmppEvents implements XmppServiceWrapper.OnEventsListener {
        /**
         * A thread-safe list, so entries can be added while a waiting test reads it; each callback
         * adds a plain string that saw matches exactly.
         */
        final List<String> seen = new java.util.concurrent.CopyOnWriteArrayList<>();

        boolean saw(String entry) {
            return seen.contains(entry);
        }

        @Override
        public void onConnectionSuccessful(String jid) {
            seen.add("connected " + jid);
        }

        @Override
        public void onConnectionError(Exception exception) {
            seen.add("connection error");
        }

        @Override
        public void onUserListUpdate(List<String> userJids) {
            seen.add("users " + userJids);
        }

        @Override
        public void onUserMetaUpdate(List<XmppUserRecord> meta) {
            for (XmppUserRecord user : meta) {
                seen.add("user " + user.getName());
            }
        }

        @Override
        public void onAuctionWaiting(String startingPrice) {
            seen.add("waiting " + startingPrice);
        }

        @Override
        public void onAuctionStarting(long localStartTime, String startingPrice) {
            // Rounds to whole seconds, then drops the ones digit: 59,700 ms ahead gives 59.7,
            // rounded to 60, so "starting in 60s"; 54,000 ms gives 54 and then 50.
            long seconds = Math.round((localStartTime - System.currentTimeMillis()) / 1000.0);
            seen.add("starting in " + (seconds / 10 * 10) + "s at " + startingPrice);
        }

        @Override
        public void onAuctionClosed(String winner, String winningPrice) {
            seen.add("closed " + winner + " " + winningPrice);
        }

        @Override
        public void onAuctionInProgress(String winningPrice) {
            seen.add("ongoing " + winningPrice);
        }

        @Override
        public void onMessageReceived(String fromJid, String body) {
            seen.add("message " + fromJid + " " + body);
        }

        @Override
        public void onBidReceived(String bidder, String newPrice) {
            seen.add("bid " + bidder + " " + newPrice);
        }

        @Override
        public void onBidResponse(String newPrice, Exception exception) {
            // A refused bid keeps its amount and gets a suffix, as in "bid response 125 refused".
            seen.add("bid response " + newPrice + (exception == null ? "" : " refused"));
        }
    }

    /** What a caller binding the service does: bind with the user's credentials, then register. */
    private XmppEvents bindXmpp(String host, String user, String password, XmppServiceWrapper wrapper)
            throws Exception {
        // the service's own host override, a file in the app's private storage
        Files.write(new File(app().getFilesDir(), ".quickDebugXMPP").toPath(),
                host.getBytes(StandardCharsets.UTF_8));
        // The host file is written before the service is built, so the override is in place when
        // it is created; user and password travel as extras.
        Intent intent = new Intent(app(), XmppService.class).putExtra("u", user).putExtra("p", password);
        // Only created, not started: the test reaches it through its binder.
        XmppService service = Robolectric.buildService(XmppService.class, intent).create().get();
        mServices.add(service);
        XmppEvents events = new XmppEvents();
        // The listener is set before the messenger and register, so every event after registering
        // finds a listener.
        wrapper.setOnEventsListener(events);
        wrapper.setServiceMessenger(new Messenger(service.onBind(intent)));
        wrapper.register();
        return events;
    }

    @Test
    public void xmppServiceJoinsTheAuctionRoomAndBids() throws Exception {
        XmppServer xmpp = XmppServer.start(5222);
        XMPPConnection ben = null;
        try {
            XmppServiceWrapper wrapper = new XmppServiceWrapper();
            XmppEvents events = bindXmpp(xmpp.host(), "ada", "bidder-one", wrapper);
            // Full JID with the resource the service logs in under; the user list and bids report
            // bidders in this form.
            String ada = "ada@" + xmpp.host() + "/auction:1";
            waitFor(() -> events.saw("connected " + ada) && events.saw("user Ada Lovelace")
                    && events.saw("waiting 100"));

            // another bidder comes into the room
            ConnectionConfiguration config = new ConnectionConfiguration(xmpp.host(), 5222, xmpp.host());
            ben = new XMPPConnection(config);
            ben.connect();
            // A second connection under the same resource joins the room, and the user list must
            // then hold both JIDs in this order.
            ben.login("ben", "bidder-two", "auction:1");
            String benJid = "ben@" + xmpp.host() + "/auction:1";
            waitFor(() -> events.saw("users [" + ada + ", " + benJid + "]") && events.saw("user Ben Okafor"));

            // Starts in 60 s at price 100; XmppEvents rounds the remaining time down to tens.
            xmpp.auctionStarting("100", 60);
            waitFor(() -> events.saw("starting in 60s at 100"));
            xmpp.auctionOngoing();
            waitFor(() -> events.saw("ongoing 100"));

            // A bid of 120 over 100 is accepted and echoed back as a bid from this user; after the
            // other bidder's 130, a bid of 125 is refused.
            wrapper.sendBid("120");
            waitFor(() -> events.saw("bid response 120") && events.saw("bid " + ada + " 120"));
            xmpp.bidFrom("ben", "130");
            waitFor(() -> events.saw("bid " + benJid + " 130"));
            wrapper.sendBid("125");
            waitFor(() -> events.saw("bid response 125 refused"));

            // The user's message must reach the bank account, and the bank's message must come
            // back to the listener.
            wrapper.sendMessage("Is the reserve met?");
            xmpp.say("Going once");
            waitFor(() -> xmpp.messagesToBank().contains("Is the reserve met?")
                    && events.saw("message bank@" + xmpp.host() + " Going once"));

            // Closing names the highest bidder and price, here the other bidder at 130.
            xmpp.closeAuction();
            waitFor(() -> events.saw("closed " + benJid + " 130"));
        } finally {
            if (ben != null) {
                ben.disconnect();
            }
            xmpp.stop();
        }
    }

    @Test
    public void xmppWrongPasswordIsAnErrorAndUnregisteredCallersHearNothing() throws Exception {
        XmppServer xmpp = XmppServer.start(5222);
        try {
            // A wrong password reports a connection error and no connected entry.
            XmppEvents refused = bindXmpp(xmpp.host(), "ada", "not-the-password", new XmppServiceWrapper());
            waitFor(() -> refused.saw("connection error"));
            assertFalse(refused.seen.stream().anyMatch(e -> e.startsWith("connected")));

            XmppServiceWrapper wrapper = new XmppServiceWrapper();
            XmppEvents events = bindXmpp(xmpp.host(), "ada", "bidder-one", wrapper);
            waitFor(() -> events.saw("waiting 100"));
            wrapper.unregister();
            xmpp.say("Anyone there?");
            Thread.sleep(500);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(events.seen.stream().anyMatch(e -> e.contains("Anyone there?")));

            // the service kept it for the next caller that registers
            wrapper.register();
            // The same listener gets it once the wrapper registers again.
            waitFor(() -> events.seen.stream().anyMatch(e -> e.contains("Anyone there?")));
        } finally {
            xmpp.stop();
        }
    }
}
