/*
 * Drives each controller the screens use through a real request and waits for the success or error
 * event it posts, then checks that event's payload. Many tests re-read the lot or the profile
 * afterwards, so the assertion reads what the server stored rather than a local object. The await
 * helpers tie one call to one event type, on the default EventBus or on the live-sales bus.
 * Live-sale tests join a room and start LiveAuctionService under Robolectric. They then push the
 * sale forward from the server side and watch the room bus for each resulting message. Every test
 * ends signed out, with any started services destroyed, so no state carries into the next test.
 */
package com.fentazo.auctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Intent;
import android.os.Parcel;

import com.fentazo.auctions.automation.BrandingDownloadSuccessEvent;
import com.fentazo.auctions.automation.BrandingResponse;
import com.fentazo.auctions.event.AddAddressSuccessEvent;
import com.fentazo.auctions.event.AuctionRegistrationSuccessEvent;
import com.fentazo.auctions.event.AuctionRequestErrorEvent;
import com.fentazo.auctions.event.AuctionResponseEvent;
import com.fentazo.auctions.event.BidSubmitErrorEvent;
import com.fentazo.auctions.event.BidSubmitResponseEvent;
import com.fentazo.auctions.event.ConfirmNdaSuccessEvent;
import com.fentazo.auctions.event.ConsignItemSuccessEvent;
import com.fentazo.auctions.event.DeleteBidResponseEvent;
import com.fentazo.auctions.event.DeleteGroupResponseEvent;
import com.fentazo.auctions.event.GcmDeviceRegistrationSuccessEvent;
import com.fentazo.auctions.event.GetArtistsResponseEvent;
import com.fentazo.auctions.event.GetAuctionsResponseEvent;
import com.fentazo.auctions.event.GetCategoriesResponseEvent;
import com.fentazo.auctions.event.GetDocumentUrlSuccessEvent;
import com.fentazo.auctions.event.LoginErrorEvent;
import com.fentazo.auctions.event.LotDetailsErrorEvent;
import com.fentazo.auctions.event.LotDetailsResponseEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.event.SessionErrorEvent;
import com.fentazo.auctions.event.SetQuantityResponseEvent;
import com.fentazo.auctions.event.TenantResponseEvent;
import com.fentazo.auctions.event.UpdateMaxSpendableResponseEvent;
import com.fentazo.auctions.event.UpdateUserSuccessEvent;
import com.fentazo.auctions.event.UserProfileRefreshErrorEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.event.UserRegistrationSuccessEvent;
import com.fentazo.auctions.event.WatchArtistSuccessEvent;
import com.fentazo.auctions.event.WatchItemSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.job.auction.GetAuctionsJob;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionRegistrationRequest;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.EitherOrEntry;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.JoinRoomResponse;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.Installation;
import com.fentazo.auctions.util.Prefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The controllers the screens call, each through its job to the stand-in server and back as the
 * event the screens read; then the error paths those jobs rest on.
 */
public class ControllerTest extends StandInTestCase {

    /**
     * Email of the account most tests sign in with, always with the password "bidder-one". The
     * join test shows its user id is C1 and its paddle in A100 is 101.
     */
    private static final String ADA = "ada@example.com";

    /**
     * Services started by startService, kept so teardown can destroy them. JUnit builds a new test
     * instance for each test method, so this list starts empty every time and is never cleared.
     */
    private final List<Service> mServices = new ArrayList<>();

    /**
     * Runs after every test, including failed ones, so a session or a live service from one test
     * never reaches the next.
     */
    @After
    public void leaveAndSignOut() {
        // Only tests that entered a live room have services, so the leave-room message is posted
        // only when a room may still be open.
        if (!mServices.isEmpty()) {
            // The leave message goes out before the services are destroyed, so it is posted while
            // they are still running.
            app().getLiveSalesEventBus().post(new LiveSales.LeaveRoomEvent());
            for (Service service : mServices) {
                // onDestroy is called directly on each instance, in start order, instead of going
                // through Robolectric's service controller.
                service.onDestroy();
            }
        }
        // AuthController is a singleton, so without this its tokens would survive into the next
        // test even after a new app instance is built. The logout then clears the user
        // controller's signed-in state.
        AuthController.getInstance().clearTokens();
        app().getUserController().logout();
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Runs the call and waits for the first event of the type it leads to on the bus. */
    private static <T> T await(EventBus bus, Class<T> type, Runnable call) {
        // The Recorder attaches before call.run(). An event the call posts before returning is
        // therefore still recorded; attaching afterwards could miss it. A fresh Recorder per call
        // also means an event from an earlier call is never returned again.
        Recorder recorder = new Recorder(bus);
        call.run();
        return recorder.await(type);
    }

    /**
     * The controllers' success and error events arrive on the default bus. Live-room messages
     * arrive on app().getLiveSalesEventBus() and need the three-argument form.
     */
    private static <T> T await(Class<T> type, Runnable call) {
        return await(EventBus.getDefault(), type, call);
    }

    /**
     * What BrandingActivity does at launch: fetches the tenant, then applies the downloaded
     * branding (which carries the tenant's Stripe key).
     */
    private static BrandingResponse brandTheApp() {
        // This second Recorder starts before the tenant request. The branding download follows
        // from that request and may be posted before or after TenantResponseEvent, so it is read
        // only once the tenant event is in.
        Recorder branding = new Recorder(EventBus.getDefault());
        await(TenantResponseEvent.class, () -> app().getUserController().updatePaymentProcessorInformation(app(), true));
        BrandingResponse response = branding.await(BrandingDownloadSuccessEvent.class).getBrandingResponse();
        // Until init receives the downloaded response, the branding controller has no
        // configuration to return; the tenant test reads the artist title from it.
        app().getBrandingController().init(response);
        return response;
    }

    /**
     * Forces a refresh by passing true, then returns the fresh record. Tests call it after a write
     * so that their assertions see the server's stored state.
     */
    private static CustomerDetailRecord refreshedProfile() {
        return await(UserProfileRefreshedEvent.class, () -> app().getUserController().refreshUserProfile(true))
                .getUserDetails();
    }

    /**
     * Only for ids the server knows. An unknown id posts AuctionRequestErrorEvent instead, which
     * the missing-auction test awaits directly.
     */
    private static AuctionSummaryEntry auction(String id) {
        return await(AuctionResponseEvent.class, () -> app().getAuctionController().getAuction(id)).auction;
    }

    /**
     * The lot is addressed by the URL AuctionsApiURLs builds from its id. Found and missing lots,
     * such as L104 and L999, therefore take the same loadLotDetails path.
     */
    private static AuctionLotDetailEntry lot(String id) {
        return await(LotDetailsResponseEvent.class,
                () -> app().getLotController().loadLotDetails(AuctionsApiURLs.getLotURL(id))).getLotDetailEntry();
    }

    /**
     * Keeps the iteration order and any duplicates. Tests only check membership by title.
     */
    private static List<String> titles(Iterable<? extends AuctionSummaryEntry> auctions) {
        List<String> out = new ArrayList<>();
        for (AuctionSummaryEntry a : auctions) out.add(a.getTitle());
        return out;
    }

    /**
     * The max bid is written with the same false flag the tests use when reading getMaxBid(false),
     * so "200" in gives "200" back out.
     */
    private static BidEntry bid(String amount) {
        BidEntry bid = new BidEntry();
        bid.setMaxBid(false, amount);
        return bid;
    }

    /**
     * Linear search for the first registration with this auction id. It returns null when the user
     * is not registered there, and callers chaining getters on the result then throw. A null
     * auctionId is not allowed, though a null id on an entry is handled.
     */
    private static RegistrationEntry registration(CustomerDetailRecord profile, String auctionId) {
        for (RegistrationEntry r : profile.getRegistrations()) {
            if (auctionId.equals(r.getAuctionId())) return r;
        }
        return null;
    }

    /**
     * Robolectric's create() runs onCreate and startCommand(0, 1) delivers one onStartCommand with
     * no flags and start id 1. That is the single start a screen's startService would cause.
     */
    private <T extends Service> T startService(Class<T> type, Intent intent) {
        T service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        mServices.add(service);
        return service;
    }

    // ---- AuctionController --------------------------------------------------------------------

    @Test
    public void auctionsListUpcomingAndTheRegisteredFilterKeepsTheUsersOnes() {
        // The event carries the URL it answers, so the first assertion ties this response to the
        // upcoming request.
        String upcoming = AuctionsApiURLs.getUpcomingAuctionsURL();
        GetAuctionsResponseEvent all = await(GetAuctionsResponseEvent.class,
                () -> app().getAuctionController().getAuctions(upcoming));
        assertEquals(upcoming, all.url);
        assertTrue(titles(all.entries).contains("Decorative Arts"));
        assertFalse(titles(all.entries).contains("Spring Sale"));
        // A total count equal to the number of entries shows the whole upcoming list arrived on
        // one page.
        assertEquals(all.entries.size(), all.queryInfo.getTotalResultCount());

        // The same upcoming URL with IsRegistered.ALWAYS is narrowed to this account's
        // registrations, so a sale that is listed above can drop out.
        signIn("ben@example.com", "bidder-two");
        List<String> registered = titles(await(GetAuctionsResponseEvent.class,
                () -> app().getAuctionController().getAuctions(upcoming, GetAuctionsJob.IsRegistered.ALWAYS)).entries);
        assertTrue(registered.contains("Modern & Contemporary Art"));
        assertFalse(registered.contains("Decorative Arts"));
    }

    @Test
    public void auctionAndItsDetailsComeFromTheServer() {
        // No sign-in is needed for public auction data.
        AuctionSummaryEntry auction = auction("A600");
        assertEquals("Decorative Arts", auction.getTitle());
        // next week's sale is not live now
        assertNull(auction.getRealtimeServerUrl());

        // Both getAuction and getAuctionDetails post AuctionResponseEvent. isDetails is what tells
        // the detail answer apart, and it also carries the lot count the summary is checked
        // against.
        AuctionResponseEvent details = await(AuctionResponseEvent.class,
                () -> app().getAuctionController().getAuctionDetails(auction.getDetailUrl()));
        assertTrue(details.isDetails);
        assertEquals("A600", details.auction.getId());
        assertEquals(2, details.auction.getLotCount());
    }

    // ---- LotController ------------------------------------------------------------------------

    @Test
    public void auctionLotsComeInLotOrderWithTheUsersBid() {
        signIn(ADA, "bidder-one");
        String lotUrl = auction("A600").getLotUrl();
        // Passing true asks for the lots together with the signed-in user's bids. The list is
        // copied so it can be indexed by position in lot order.
        LotQueryResponseEvent lots = await(LotQueryResponseEvent.class,
                () -> app().getLotController().getLots(lotUrl, true));
        List<AuctionLotSummaryEntry> list = new ArrayList<>(lots.getLots());
        assertEquals("Walnut Writing Desk", list.get(0).getTitle());
        assertEquals("Pair of Brass Candlesticks", list.get(1).getTitle());
        // The 1100 maximum on the first lot is the same bid that the profile test finds in the
        // A600 registration.
        assertEquals("1100", list.get(0).getBidEntry().getMaxBid(false));
        assertEquals(2, lots.getQueryInfo().getTotalResultCount());
    }

    @Test
    public void lotDetailsCarryTheLotAndTheUsersBid() {
        signIn(ADA, "bidder-one");
        AuctionLotDetailEntry lot = lot("L601");
        assertEquals("Walnut Writing Desk", lot.getTitle());
        assertEquals("A600", lot.getAuction().getId());
        assertEquals("1100", lot.getBidEntry().getMaxBid(false));
        // The thumbnail comes back as an absolute URL under the server's base, so the expected
        // value is built from server.url().
        assertEquals(server.url() + "images/l601-a.png", lot.getThumbnailUrl());
    }

    @Test
    public void watchingALotIsStoredAndUnwatchingRemovesIt() {
        signIn(ADA, "bidder-one");
        AuctionLotDetailEntry lot = lot("L104");
        // Each check reloads the lot through lot(), so it reads the server's stored watch flag
        // rather than the local object. The original object is still what is passed to watch and
        // unwatch.
        assertFalse(lot.isWatched());

        WatchItemSuccessEvent watched = await(WatchItemSuccessEvent.class, () -> app().getLotController().watchItem(lot));
        assertTrue(watched.isWatching());
        assertTrue(lot("L104").isWatched());

        await(WatchItemSuccessEvent.class, () -> app().getLotController().unwatchItem(lot));
        assertFalse(lot("L104").isWatched());
    }

    @Test
    public void signingTheNdaOpensTheLotsDocuments() {
        signIn(ADA, "bidder-one");
        AuctionLotDetailEntry lot = lot("L103");
        // The document URL is read from the lot before signing. The NDA is confirmed first, and
        // only then is a file link requested for that URL.
        String documentUrl = lot.getDocumentRepository().get(0).getUrl();

        await(ConfirmNdaSuccessEvent.class, () -> app().getLotController().signNda(lot.getId()));
        GetDocumentUrlSuccessEvent document = await(GetDocumentUrlSuccessEvent.class,
                () -> app().getLotController().getDocumentUrl(documentUrl));
        // The link returned must point under the server's files/ path.
        assertTrue(document.getDocumentUrlEntry().getResponse().getUrl().startsWith(server.url() + "files/"));
    }

    // ---- ArtistsController, CategoriesController ---------------------------------------------

    @Test
    public void artistsAreListedAndFollowed() {
        signIn(ADA, "bidder-one");
        // result_page is copied into a list so artists can be taken by position, in the order the
        // server sends them.
        List<ArtistSummaryEntry> artists = new ArrayList<>(await(GetArtistsResponseEvent.class,
                () -> app().getArtistsController().getArtists(AuctionsApiURLs.getArtistsURL()))
                .getArtistsResponse().result_page);
        assertEquals("Helena Voss", artists.get(0).getName());
        ArtistSummaryEntry okoro = artists.get(1);
        assertEquals("Ines Okoro", okoro.getName());

        // The watch response reports the new state directly. Following is then checked again
        // through a watched-only listing.
        assertTrue(await(WatchArtistSuccessEvent.class, () -> app().getArtistsController().watch(okoro)).isWatching());
        // The watched-only filter is a query parameter added by hand to the artists URL.
        String watchedOnly = AuctionsApiURLs.getArtistsURL() + "?is_watched_artist=always";
        List<String> watched = new ArrayList<>();
        for (ArtistSummaryEntry a : await(GetArtistsResponseEvent.class,
                () -> app().getArtistsController().getArtists(watchedOnly)).getArtistsResponse().result_page) {
            watched.add(a.getName());
        }
        assertTrue(watched.contains("Ines Okoro"));

        // Unwatching reports false, undoing the follow on the server.
        assertFalse(await(WatchArtistSuccessEvent.class, () -> app().getArtistsController().unwatch(okoro)).isWatching());
    }

    @Test
    public void categoriesOfTheUpcomingLots() {
        // No sign-in is needed for categories.
        List<String> names = new ArrayList<>();
        for (CategorySummaryEntry c : await(GetCategoriesResponseEvent.class,
                () -> app().getCategoriesController().getCategories(AuctionsApiURLs.getCategoriesURL()))
                .getCategoriesResponse().result_page) {
            names.add(c.getName());
        }
        assertTrue(names.contains("Wine"));
        assertTrue(names.contains("Furniture"));
        // The distinct count equals the list size only when no category name appears twice.
        assertEquals(names.size(), names.stream().distinct().count());
    }

    // ---- GcmController -----------------------------------------------------------------------

    @Test
    public void deviceRegistrationStoresTheTokenWithTheInstallation() {
        signIn("chloe@example.com", "bidder-three");
        // Registration runs for a signed-in user, so the server can file the device under that
        // account's email.
        await(GcmDeviceRegistrationSuccessEvent.class, () -> app().getGcmController().registerToGcm());

        // The token the app stored under "registrationId" is the key into the server's device map.
        // Its value must equal this installation's id.
        String token = Prefs.get(app()).getString("registrationId", null);
        assertEquals(Installation.id(app()), server.devices("chloe@example.com").get(token));
    }

    // ---- BidController -----------------------------------------------------------------------

    @Test
    public void timedBidLeadsTheLotAtTheAskingPrice() {
        signIn(ADA, "bidder-one");
        BidSubmitResponseEvent placed = await(BidSubmitResponseEvent.class,
                () -> app().getBidController().submitBid("A300", "L303", bid("200")));
        assertEquals("L303", placed.getTimedAuctionBidEntry().getAuctionLotId());
        // The max bid is 200, yet the placed bid is 60, the lot's asking price. For example, a bid
        // of "200" on L303 leads at "60" while the 200 ceiling stays on the BidEntry.
        assertEquals("60", placed.getTimedAuctionBidEntry().getAmount(false));
        assertEquals("200", placed.getBidEntry().getMaxBid(false));
        // A fresh load of the lot shows the same 60, so the amount was stored, not just echoed
        // back.
        assertEquals("60", lot("L303").getTimedAuctionBid().getAmount(false));
    }

    @Test
    public void absenteeBidIsStoredAndDeleted() {
        signIn(ADA, "bidder-one");
        BidSubmitResponseEvent placed = await(BidSubmitResponseEvent.class,
                () -> app().getBidController().submitBid("A600", "L602", bid("180")));
        assertEquals("L602", placed.getBidEntry().getLotId());
        // The bid is read after a forced refresh, so getBidForLotId reflects what the server now
        // holds for A600.
        refreshedProfile();
        assertEquals("180", app().getUserController().getBidForLotId("A600", "L602").getMaxBid(false));

        DeleteBidResponseEvent deleted = await(DeleteBidResponseEvent.class,
                () -> app().getBidController().deleteBid("A600", "L602"));
        assertEquals("L602", deleted.getLotId());
        refreshedProfile();
        // With the bid deleted and the profile refreshed, the lookup finds no bid for the lot and
        // returns null.
        assertNull(app().getUserController().getBidForLotId("A600", "L602"));
    }

    @Test
    public void registeringToBidCreatesAnApprovedRegistration() {
        // The third account has no A300 registration before this call, unlike the ADA account.
        signIn("chloe@example.com", "bidder-three");
        AuctionRegistrationRequest request = new AuctionRegistrationRequest();
        request.auctionId = "A300";
        // An empty customer update is sent alongside the shipping address; only the address and
        // the string limit carry data.
        request.updateCustomerRequest = new UpdateCustomerRequest();
        request.shippingAddress = address("9 Vine Lane", "Bordeaux");
        request.spendingLimit = "5000";

        AuctionRegistrationSuccessEvent done = await(AuctionRegistrationSuccessEvent.class,
                () -> app().getBidController().registerToBid(request));
        assertEquals("A300", done.getAuctionId());
        RegistrationEntry registration = registration(refreshedProfile(), "A300");
        // The registration is approved at once and keeps the requested limit of 5000.
        assertEquals(RegistrationEntry.PendingRegistrationState.APPROVED, registration.getPendingRegistrationState());
        assertEquals("5000", registration.getMaxSpendable());
    }

    @Test
    public void spendingLimitIsUpdated() {
        signIn(ADA, "bidder-one");
        // The ADA account already holds an A300 registration. Without it, registration() would
        // return null and the read-back would throw.
        await(UpdateMaxSpendableResponseEvent.class, () -> app().getBidController().updateMaxSpendable("A300", "7500"));
        assertEquals("7500", registration(refreshedProfile(), "A300").getMaxSpendable());
    }

    @Test
    public void bidGroupQuantityIsSetAndTheGroupDeleted() {
        signIn(ADA, "bidder-one");
        GroupEntry group = new GroupEntry("Desks", "2", 0);
        // The group is sent inside a one-element EitherOrEntry array, and its quantity is later
        // found by the group name.
        await(SetQuantityResponseEvent.class,
                () -> app().getBidController().setQuantity("A600", new EitherOrEntry(new GroupEntry[]{group})));
        assertEquals("2", registration(refreshedProfile(), "A600").getEitherOr().getGroup("Desks").getQuantity());

        DeleteGroupResponseEvent deleted = await(DeleteGroupResponseEvent.class,
                () -> app().getBidController().deleteGroup("A600", group));
        assertEquals("A600", deleted.getAuctionId());
        // After the delete, the registration still has its either-or entry, but the named group is
        // gone from it.
        assertNull(registration(refreshedProfile(), "A600").getEitherOr().getGroup("Desks"));
    }

    @Test
    public void consignmentAndPickupAreStored() {
        signIn(ADA, "bidder-one");
        ConsignmentRecord record = new ConsignmentRecord();
        record.setDescription("A pair of Art Deco lamps");
        record.setImages(new String[0]);
        record.setPhoneNumber("+44 113 496 0000");
        // as the sell screen keeps it across a recreation
        Parcel parcel = Parcel.obtain();
        // The record is written and the parcel rewound to position 0 before being read back.
        // Without the rewind, reading would start at the end of the written data. The copy is what
        // gets consigned, so any field lost in parcelling fails the checks below.
        record.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ConsignmentRecord kept = ConsignmentRecord.CREATOR.createFromParcel(parcel);
        await(ConsignItemSuccessEvent.class, () -> app().getBidController().consignItem(kept));
        // server.consignments() lists stored consignments in order, so the last one is this item.
        assertTrue(last(server.consignments()).contains("A pair of Art Deco lamps"));
        assertTrue(last(server.consignments()).contains("+44 113 496 0000"));

        // A pickup request is stored in the same consignment list, with its note.
        await(ConsignItemSuccessEvent.class, () -> app().getBidController().schedulePickup(
                address("3 Mill Road", "Leeds"), new UpdateCustomerRequest(), "Collect after 5pm"));
        assertTrue(last(server.consignments()).contains("Collect after 5pm"));
        // The pickup address becomes the customer's shipping address, which only shows after a
        // forced refresh.
        assertEquals("Leeds", refreshedProfile().getShippingAddress().getLocality());
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, because it asks for index -1.
     */
    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    /**
     * Every address gets the same postal code and country; only street and locality vary, and the
     * tests check only the locality.
     */
    private static AddressEntry address(String street, String city) {
        AddressEntry address = new AddressEntry();
        address.setAddressLine1(street);
        address.setLocality(city);
        address.setPostalCode("LS1 1AA");
        address.setCountryCode("GB");
        return address;
    }

    // ---- UserController ----------------------------------------------------------------------

    @Test
    public void signInLoadsTheProfileAndAWrongPasswordGivesTheServersMessage() {
        // signIn returns the loaded profile, and a successful sign-in leaves AuthController
        // registered.
        assertEquals("Ada Lovelace", signIn(ADA, "bidder-one").getName());
        assertTrue(AuthController.getInstance().isRegistered());

        // Tokens are cleared so the wrong-password attempt runs without the session from the
        // successful sign-in. The error then carries the server's own message.
        AuthController.getInstance().clearTokens();
        LoginErrorEvent error = await(LoginErrorEvent.class,
                () -> app().getUserController().loginByEmail(app(), ADA, "not-her-password"));
        assertEquals("The email address or password is not correct", error.getError().getMessage());
    }

    @Test
    public void profileCarriesRegistrationsBidsCardsAndAddresses() {
        signIn(ADA, "bidder-one");
        CustomerDetailRecord ada = await(UserProfileRefreshedEvent.class,
                () -> app().getUserController().refreshUserProfile()).getUserDetails();
        // Each registration covers one part of the profile: the paddle for A100, timed bids for
        // A600 and live bids for A400. The card is looked up by its id.
        assertEquals("101", registration(ada, "A100").getPaddle());
        assertEquals("1100", registration(ada, "A600").getBids()[0].getMaxBid(false));
        assertEquals("2200", registration(ada, "A400").getLiveBids()[0].getAmount());
        assertEquals("Ada Lovelace", ada.getCreditCard("card_standin_ada").getOwnerName());
        assertEquals("London", ada.getHomeAddress().getLocality());
    }

    @Test
    public void newCustomerIsRegisteredAndSignedIn() {
        UserRegistrationRequest request = new UserRegistrationRequest();
        request.given_name = "Dora";
        request.family_name = "Ng";
        request.email_address = "dora@example.com";
        request.password = "dora-pass-1";
        // Registration also signs the new customer in, since the profile's name is set afterwards
        // without a separate signIn.
        await(UserRegistrationSuccessEvent.class, () -> app().getUserController().registerNewUser(request));

        // A login through the server itself confirms the password was stored.
        assertNotNull(server.login("dora@example.com", "dora-pass-1"));
        assertEquals("Dora Ng", app().getUserController().getUserProfile().getName());
    }

    @Test
    public void profileEditsAndHomeAddressAreStored() {
        signIn("chloe@example.com", "bidder-three");
        UpdateCustomerRequest request = new UpdateCustomerRequest();
        request.given_name = "Chloe";
        request.family_name = "Martin";
        request.company_name = "Martin Antiques";
        await(UpdateUserSuccessEvent.class, () -> app().getUserController().updateUserData(request));
        // The company name is read after a forced refresh, so it comes from the server.
        assertEquals("Martin Antiques", refreshedProfile().getCompanyName());

        AddressEntry home = address("22 Rue Haute", "Lyon");
        home.setType(AddressEntry.TYPE_HOME);
        await(AddAddressSuccessEvent.class, () -> app().getUserController().addShippingAddress(home));
        // The home address is read from getUserProfile without a forced refresh, so the add path
        // itself must leave the updated profile in the controller.
        assertEquals("Lyon", app().getUserController().getUserProfile().getHomeAddress().getLocality());
    }

    @Test
    public void tenantGivesTheProcessorTheTimedSocketAndTheBranding() {
        // The tenant supplies the processor choice, the timed websocket URL and the branding URL.
        // The downloaded branding supplies the client email and entity titles.
        BrandingResponse branding = brandTheApp();
        assertTrue(app().getUserController().isUsingStripe(app()));
        assertEquals(server.timedSocketUrl(), app().getUserController().getTimedWebsocketServerUrl(app()));
        assertEquals(server.url() + "branding.json", app().getUserController().getBrandingUrl(app()));
        assertEquals("help@standin.example", branding.getConfigurations().getClientEmail());
        assertEquals("Artists", app().getBrandingController().getConfigurationManager().getTitleForArtist().getPlural());
    }

    // ---- live sale: join, bid, socket ---------------------------------------------------------

    private static JoinRoomResponse join(AuctionSummaryEntry auction) {
        AnalyticsUtils.init(app()); // as every screen's onCreate (BaseActivity) does
        // The join response arrives on the default bus, not on the live-sales bus used for room
        // messages after the service starts.
        return await(LiveSales.JoinRoomResponseEvent.class,
                () -> app().getAuctionController().joinAuctionRoom(app(), auction)).getJoinRoomResponse();
    }

    /** What LiveSalesActivity does with the join response: starts the live service with it. */
    private void enterRoom(AuctionSummaryEntry auction, JoinRoomResponse joined) {
        // The join response and the auction travel as intent extras under the service's own keys.
        // startService then records the service for teardown.
        Intent intent = new Intent(app(), LiveAuctionService.class);
        intent.putExtra(LiveAuctionService.JOIN_ROOM_RESPONSE_KEY, joined);
        intent.putExtra(LiveAuctionService.AUCTION_KEY, auction);
        startService(LiveAuctionService.class, intent);
    }

    @Test
    public void joiningTheLiveRoomNeedsARegistration() {
        signIn(ADA, "bidder-one");
        AuctionSummaryEntry a100 = auction("A100");
        JoinRoomResponse joined = join(a100);
        assertEquals("A100", joined.getAuctionId());
        assertEquals("C1", joined.getUserId());
        // The websocket URL embeds the auction id in its path.
        assertTrue(joined.getWebSocketUrl().contains("/rt/ws/A100/"));

        // Signing in as the third account, which has no A100 registration, turns the same join
        // into an error. That error names the auction and flags a missing registration.
        signIn("chloe@example.com", "bidder-three");
        LiveSales.JoinRoomErrorEvent refused = await(LiveSales.JoinRoomErrorEvent.class,
                () -> app().getAuctionController().joinAuctionRoom(app(), a100));
        assertTrue(refused.isRegistrationNotFound());
        assertEquals("A100", refused.getAuction().getId());
    }

    @Test
    public void liveBidLeadsTheLotAndTheHammerMakesItWon() {
        signIn(ADA, "bidder-one");
        AuctionSummaryEntry a100 = auction("A100");
        JoinRoomResponse joined = join(a100);
        // The server is asked to put up the next lot before the service starts, so the lot message
        // received on entry is for that lot.
        String lotId = server.nextLot("A100");
        EventBus room = app().getLiveSalesEventBus();

        // Starting the service is what brings the first lot message onto the room bus.
        LiveSales.LotMessageEvent lot = await(room, LiveSales.LotMessageEvent.class, () -> enterRoom(a100, joined));
        assertEquals(lotId, lot.getLotMessage().getItem().getId());
        BigDecimal asking = lot.getLotMessage().getState().getAskingPrice(false);

        // This Recorder starts before the bid is posted, so a HighestBidderEvent arriving
        // alongside NewBidEvent is still captured and can be awaited afterwards.
        Recorder highest = new Recorder(room);
        LiveSales.NewBidEvent bid = await(room, LiveSales.NewBidEvent.class,
                () -> room.post(new LiveSales.BidEvent(lotId, asking)));
        // compareTo is used because BigDecimal.equals also compares scale. For example, 100 and
        // 100.00 compare equal but are not equals.
        assertEquals(0, asking.compareTo(bid.getBid().getAmount(false)));
        // Paddle 101 is the ADA account's paddle in A100, so the accepted bid is hers.
        assertEquals("101", bid.getBid().getPaddleNumber());
        highest.await(LiveSales.HighestBidderEvent.class);

        await(room, LiveSales.FairWarningEvent.class, () -> server.fairWarning("A100"));
        // Recording starts before the close, because WonLotEvent can arrive with or before
        // LotClosedEvent.
        Recorder won = new Recorder(room);
        await(room, LiveSales.LotClosedEvent.class, () -> server.closeLot("A100"));
        assertEquals("C1", won.await(LiveSales.WonLotEvent.class).getState().getHighBid().getUserId());
        // The lot may be sold or may fail its reserve, so the status is matched against either
        // word.
        assertTrue(server.lotStatus(lotId).matches("sold|reserve_not_met"));
    }

    @Test
    public void pendingBidsAndOffIncrementBiddingReachTheBidder() {
        signIn(ADA, "bidder-one");
        AuctionSummaryEntry a100 = auction("A100");
        JoinRoomResponse joined = join(a100);
        String lotId = server.nextLot("A100");
        EventBus room = app().getLiveSalesEventBus();
        LiveSales.LotMessageEvent lot = await(room, LiveSales.LotMessageEvent.class, () -> enterRoom(a100, joined));
        BigDecimal asking = lot.getLotMessage().getState().getAskingPrice(false);

        // With manual acceptance on, the bid waits as pending instead of being accepted. The
        // sent-bid response reports that manual bidding is allowed.
        server.setManualBidAcceptance("A100", true);
        // This Recorder starts before the bid so BidSentEvent is caught even if it arrives before
        // PendingBidsEvent.
        Recorder sent = new Recorder(room);
        LiveSales.PendingBidsEvent pending = await(room, LiveSales.PendingBidsEvent.class,
                () -> room.post(new LiveSales.BidEvent(lotId, asking)));
        assertEquals("C1", pending.getPendingBid().getUserId());
        assertTrue(sent.await(LiveSales.BidSentEvent.class).getLiveBidResponse().getResponse().isManualBiddingAllowed());

        LiveSales.RejectedBidEvent rejected = await(room, LiveSales.RejectedBidEvent.class,
                () -> server.rejectPendingBid("A100"));
        assertEquals("C1", rejected.getPendingBid().getUser().getId());
        // Normal acceptance is restored before the off-increment part, so that part runs without
        // pending bids.
        server.setManualBidAcceptance("A100", false);

        server.floorBid("A100", null);
        LiveSales.OffIncrementBiddingEvent offIncrement = await(room, LiveSales.OffIncrementBiddingEvent.class,
                () -> server.setOffIncrementBidding("A100", true));
        // With off-increment bidding turned on for the sale, the event reports that this bidder
        // can bid.
        assertTrue(offIncrement.getOffIncrementBidding().canBid());
        server.setOffIncrementBidding("A100", false);
    }

    // ---- error paths ---------------------------------------------------------------------------

    @Test
    public void expiredTokenPostsASessionError() {
        signIn(ADA, "bidder-one");
        // After the server expires its tokens, the next authenticated request fails with the
        // server's session message.
        server.expireTokens();
        // A refresh failure posts two events. This Recorder catches UserProfileRefreshErrorEvent,
        // whichever order the two arrive in.
        Recorder refreshError = new Recorder(EventBus.getDefault());
        SessionErrorEvent session = await(SessionErrorEvent.class,
                () -> app().getUserController().refreshUserProfile(true));
        assertEquals("The access token has expired", session.getError().getMessage());
        refreshError.await(UserProfileRefreshErrorEvent.class);
    }

    @Test
    public void missingAuctionAndLotGiveTheirErrorEvents() {
        // No sign-in is needed. The error event carries the requested auction id so it can be
        // matched to its request.
        AuctionRequestErrorEvent auction = await(AuctionRequestErrorEvent.class,
                () -> app().getAuctionController().getAuction("A999"));
        assertEquals("A999", auction.auctionId);
        assertEquals("Auction A999 was not found", auction.getError().getMessage());

        String url = AuctionsApiURLs.getLotURL("L999");
        LotDetailsErrorEvent lot = await(LotDetailsErrorEvent.class, () -> app().getLotController().loadLotDetails(url));
        // The lot error is keyed by the request URL rather than by the lot id.
        assertEquals(url, lot.getUrl());
        assertEquals("Lot L999 was not found", lot.getError().getMessage());
    }

    @Test
    public void bidOnAClosedLotGivesTheServersRefusal() {
        signIn(ADA, "bidder-one");
        // L402 in A400 is closed for bidding. The refusal names the lot and passes on the server's
        // message unchanged.
        BidSubmitErrorEvent refused = await(BidSubmitErrorEvent.class,
                () -> app().getBidController().submitBid("A400", "L402", bid("500")));
        assertEquals("L402", refused.getId());
        assertEquals("Bidding on this lot is closed", refused.getError().getMessage());
    }
}
