package com.fentazo.auctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.fentazo.auctions.event.AuctionResponseEvent;
import com.fentazo.auctions.event.LoginSuccessEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.event.SetQuantityResponseEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.ui.PlaceBidActivity;
import com.fentazo.auctions.ui.PlaceBidBaseActivity;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.BidderRegistrationActivity;
import com.fentazo.auctions.ui.GroupDetailsActivity;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.ui.UserAuctionBidsActivity;
import com.fentazo.auctions.ui.UserBidsAuctionsActivity;
import com.fentazo.auctions.util.AuthController;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.math.BigDecimal;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.Base64;
import java.util.Calendar;

/**
 * Bidding: register to bid, credit cards, bids, either-or groups and my bids, driven through the
 * app's screens against the stand-in server.
 * The screen is a common phone's (360x740dp): the bid and group screens stack a header above
 * their lists.
 */
@Config(qualifiers = "w360dp-h740dp")
public class BiddingTest extends StandInTestCase {

    @BeforeClass
    public static void keyStore() {
        AccountTest.AndroidKeyStoreProvider.install();
    }

    @After
    public void signOut() {
        AuthController.getInstance().clearTokens();
        Crouton.cancelAllCroutons();
    }

    /** The app's start: the launcher loads the tenant's branding and configuration. */
    private static void startApp() throws Exception {
        StartTest.launch();
        waitFor(() -> app().getBrandingController().getConfigurationManager() != null);
    }

    /** Signs in through the app's login job and waits for the user's profile. */
    private static void signIn(String email, String password) {
        Recorder recorder = new Recorder(EventBus.getDefault());
        app().getUserController().loginByEmail(app(), email, password);
        recorder.await(LoginSuccessEvent.class);
        waitFor(() -> app().getUserController().getUserProfile() != null);
    }

    /** Waits until the screen shows the alert (a crouton, queued behind any earlier one). */
    private static void waitForAlert(Activity activity, String text) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return StartTest.shows(activity, text);
        });
    }

    /** Waits until the screen shows the text, letting frames (layout of new rows) run. */
    private static void waitForText(Activity activity, String text) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return StartTest.shows(activity, text);
        });
    }

    /** Taps the list row that shows the text. */
    private static void tapRow(Activity activity, String text) {
        waitForText(activity, text);
        View view = StartTest.find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
    }

    private static Activity openDrawerRow(Activity from, int row) throws Exception {
        from.findViewById(row).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return StartTest.startNext(from);
    }

    /** The auction as the app loads it from the server. */
    private static AuctionSummaryEntry auction(String id) {
        Recorder recorder = new Recorder(EventBus.getDefault());
        app().getAuctionController().getAuction(id);
        return recorder.await(AuctionResponseEvent.class).auction;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the address form of the current step (a US address, state from the spinner). */
    private static void typeAddress(Activity activity) {
        type(activity, R.id.txtAddressLine1, "5 Quay Street");
        type(activity, R.id.txtCity, "Boston");
        type(activity, R.id.txtPostalCode, "02110");
        type(activity, R.id.txtState, "MA");
        ((Spinner) activity.findViewById(R.id.spinnerState)).setSelection(1);
    }

    /** Fills the card form (CreditCardRegistrationFragment) and taps Add card. */
    private static void addCard(Activity activity, String number) {
        waitFor(() -> activity.findViewById(R.id.txtCreditCardNumber) != null);
        type(activity, R.id.txtCardholderName, "Chloe Martin");
        type(activity, R.id.txtCreditCardNumber, number);
        type(activity, R.id.txtCreditCardCVV, "123");
        ((Spinner) activity.findViewById(R.id.spinnerCreditCardExpirationMonth)).setSelection(3);
        ((Spinner) activity.findViewById(R.id.spinnerCreditCardExpirationYear)).setSelection(4);
        click(activity, R.id.btnAddCard);
    }

    /** Signs in and goes through the first registration step to the card step. */
    private static BidderRegistrationActivity cardStep(String email, String password) throws Exception {
        signIn(email, password);
        BidderRegistrationActivity registration = registerToBid("A600");
        waitFor(() -> registration.findViewById(R.id.btnNext) != null);
        typeAddress(registration);
        click(registration, R.id.btnNext);
        waitFor(() -> registration.findViewById(R.id.registration_add_new_card) != null);
        return registration;
    }

    /** The user's card with the last four digits, as the app holds it. */
    private static CreditCardEntry card(String lastFour) {
        for (CreditCardEntry card : app().getUserController().getUserProfile().getCreditCards()) {
            if (card.getCardInfo().endsWith(lastFour)) {
                return card;
            }
        }
        return null;
    }

    /** Adds a card from the card step and waits until the step lists it. */
    private static void addCardFromCardStep(Activity registration, String number, String lastFour) {
        click(registration, R.id.registration_add_new_card);
        addCard(registration, number);
        waitFor(() -> registration.findViewById(R.id.registration_checkbox_terms) != null
                && StartTest.shows(registration, lastFour));
    }

    /** The register-to-bid screen as the auction's register-to-bid dialog starts it. */
    private static BidderRegistrationActivity registerToBid(String auctionId) {
        Intent intent = new Intent(app(), BidderRegistrationActivity.class);
        intent.putExtra(LiveAuctionService.AUCTION_KEY, auction(auctionId));
        intent.putExtra(BidderRegistrationActivity.ARG_REGISTRATION_TYPE, BidderRegistrationActivity.TYPE_AUCTION_DETAILS);
        return Robolectric.buildActivity(BidderRegistrationActivity.class, intent).setup().get();
    }

    /** A lot of the auction as the app's lot list loads it, with the user's bid on it. */
    private static AuctionLotSummaryEntry lot(String auctionId, String lotId) {
        Recorder recorder = new Recorder(EventBus.getDefault());
        app().getLotController().getLots(AuctionsApiURLs.getAuctionLotsUrl(auctionId), true);
        for (AuctionLotSummaryEntry lot : recorder.await(LotQueryResponseEvent.class).getLots()) {
            if (lot.getId().equals(lotId)) {
                lot.setBidEntry(app().getUserController().getBidForLotId(auctionId, lotId));
                return lot;
            }
        }
        throw new AssertionError("no lot " + lotId);
    }

    /** The bid form as a lot's bid button (mode 1) or proxy bid button (mode 2) starts it. */
    private static PlaceBidActivity placeBid(AuctionLotSummaryEntry lot, int mode) {
        Intent intent = new Intent(app(), PlaceBidActivity.class);
        intent.putExtra("auction_info", lot);
        intent.putExtra(".mode", mode);
        PlaceBidActivity form = Robolectric.buildActivity(PlaceBidActivity.class, intent).setup().get();
        waitFor(() -> form.findViewById(R.id.btnPlaceBid) != null);
        return form;
    }

    /** The lot the bid form returned to its caller. */
    private static AuctionLotSummaryEntry returnedLot(Activity form) {
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        return shadowOf(form).getResultIntent().getParcelableExtra(PlaceBidBaseActivity.ARG_LOT_SUMMARY);
    }

    /** The user's bid on the lot as the server sends it back in the refreshed profile. */
    private static BidEntry storedBid(String auctionId, String lotId) {
        Recorder recorder = new Recorder(EventBus.getDefault());
        app().getUserController().refreshUserProfile(true);
        recorder.await(UserProfileRefreshedEvent.class);
        waitFor(() -> true);
        return app().getUserController().getBidForLotId(auctionId, lotId);
    }

    private static int amount(BidEntry bid) {
        return new BigDecimal(bid.getMaxBid(false)).intValueExact();
    }

    /** The drawer's "My bids" (mode 0) or "My past bids" (mode 2) screen, as the drawer starts it. */
    private static Activity myBids(int mode) {
        Intent intent = new Intent(app(), UserBidsAuctionsActivity.class);
        intent.putExtra(ClassicAuctionQueryFragment.ARG_MODE, mode);
        return Robolectric.buildActivity(UserBidsAuctionsActivity.class, intent).setup().get();
    }

    @Test
    public void registerToBidWithANewCardApprovesTheRegistration() throws Exception {
        startApp();
        signIn("chloe@example.com", "bidder-three");
        BidderRegistrationActivity registration = registerToBid("A600");

        waitFor(() -> registration.findViewById(R.id.btnNext) != null);
        assertEquals("Chloe", ((TextView) registration.findViewById(R.id.txtFirstName)).getText().toString());
        typeAddress(registration);
        click(registration, R.id.btnNext);

        waitFor(() -> registration.findViewById(R.id.registration_add_new_card) != null);
        click(registration, R.id.registration_add_new_card);
        addCard(registration, "4242 4242 4242 4242");

        waitFor(() -> registration.findViewById(R.id.registration_checkbox_terms) != null);
        assertTrue(StartTest.shows(registration, "4242"));
        ((CheckBox) registration.findViewById(R.id.registration_checkbox_terms)).setChecked(true);
        type(registration, R.id.txtPassportCountry, "France");
        type(registration, R.id.txtBankName, "Banque Martin");
        type(registration, R.id.txtRequestedBiddingLimit, "5000");
        click(registration, R.id.registration_btn_register);

        waitFor(registration::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(registration).getResultCode());
        assertEquals(RegistrationEntry.PendingRegistrationState.APPROVED,
                app().getUserController().getAuctionRegistration("A600").getPendingRegistrationState());
    }

    /** Taps the edit button of the card row that shows the digits. */
    private static void clickEditOf(Activity activity, String lastFour) {
        View row = StartTest.find(activity.getWindow().getDecorView(), lastFour);
        while (row.findViewById(R.id.card_edit) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.card_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardConnectAndNmiTenantsTokeniseWithTheirProcessors() throws Exception {
        startApp();
        String url = server.url();
        System.setProperty("tenant.cardConnectUrl", url.substring(0, url.length() - 1));
        try {
            BidderRegistrationActivity registration = cardStep("ben@example.com", "bidder-two");

            app().getUserController().savePaymentProcessorType(app(), "cardconnect");
            addCardFromCardStep(registration, "4000 0566 5566 5556", "5556");
            assertEquals("cardconnect", card("5556").getPaymentService());
            assertTrue(card("5556").getCardId().matches("9\\d{11}5556"));

            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            app().getBrandingController().getConfigurationManager().setNmiToken(
                    Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded()));
            app().getUserController().savePaymentProcessorType(app(), "nmi");
            click(registration, R.id.registration_add_new_card);
            addCard(registration, "3782 822463 10005");
            waitFor(() -> registration.findViewById(R.id.registration_checkbox_terms) != null);
            boolean nmi = false;
            for (CreditCardEntry card : app().getUserController().getUserProfile().getCreditCards()) {
                nmi |= "nmi".equals(card.getPaymentService()) && card.getCardId().startsWith("PGE1|");
            }
            assertTrue(nmi);
        } finally {
            System.clearProperty("tenant.cardConnectUrl");
        }
    }

    @Test
    public void invalidCardNumberIsRefusedBeforeAnythingIsSent() throws Exception {
        startApp();
        BidderRegistrationActivity registration = cardStep("ben@example.com", "bidder-two");
        int cards = app().getUserController().getUserProfile().getCreditCards().size();

        click(registration, R.id.registration_add_new_card);
        addCard(registration, "4242 4242 4242 4241");

        waitForAlert(registration, registration.getString(R.string.credit_card_registration_wrong_card_number));
        assertEquals(cards, storedCards());
    }

    /** The number of the user's cards as the server sends them back in the refreshed profile. */
    private static int storedCards() {
        Recorder recorder = new Recorder(EventBus.getDefault());
        app().getUserController().refreshUserProfile(true);
        recorder.await(UserProfileRefreshedEvent.class);
        waitFor(() -> true);
        return app().getUserController().getUserProfile().getCreditCards().size();
    }

    @Test
    public void placedBidIsStoredAndReturnedToTheLot() throws Exception {
        startApp();
        signIn("ada@example.com", "bidder-one");
        PlaceBidActivity form = placeBid(lot("A600", "L602"), 1);

        assertTrue(StartTest.shows(form, "Pair of Brass Candlesticks"));
        type(form, R.id.txtBid, "150");
        click(form, R.id.btnPlaceBid);

        assertEquals(150, amount(returnedLot(form).getBidEntry()));
        BidEntry stored = storedBid("A600", "L602");
        assertEquals(150, amount(stored));
        assertTrue(stored.isAbsenteeBid());
    }

    @Test
    public void proxyBidIsStoredAsProxy() throws Exception {
        startApp();
        signIn("ada@example.com", "bidder-one");
        PlaceBidActivity form = placeBid(lot("A600", "L602"), 2);

        type(form, R.id.txtBid, "180");
        click(form, form.findViewById(R.id.btnPlaceBid).getVisibility() == View.VISIBLE ? R.id.btnPlaceBid : R.id.btnUpdateBid);

        returnedLot(form);
        assertTrue(storedBid("A600", "L602").isProxyBid());
    }

    @Test
    public void bidIsRaisedAndThenDeleted() throws Exception {
        startApp();
        signIn("ada@example.com", "bidder-one");
        PlaceBidActivity raise = placeBid(lot("A600", "L601"), 1);

        assertEquals(View.GONE, raise.findViewById(R.id.btnPlaceBid).getVisibility());
        type(raise, R.id.txtBid, "1300");
        click(raise, R.id.btnUpdateBid);
        returnedLot(raise);
        assertEquals(1300, amount(storedBid("A600", "L601")));

        PlaceBidActivity delete = placeBid(lot("A600", "L601"), 1);
        click(delete, R.id.btnDeleteBid);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(returnedLot(delete).getBidEntry());
        assertNull(storedBid("A600", "L601"));
    }

    /** Bids on the lot in the group chosen in the group list ("Create a new group" or a group row). */
    private static String bidInGroup(String lotId, String groupRow) {
        PlaceBidActivity form = placeBid(lot("A300", lotId), 1);
        click(form, R.id.btnSelectGroup);
        waitFor(() -> form.findViewById(R.id.view_groupselect_listview) != null);
        tapRow(form, groupRow);
        waitFor(() -> form.findViewById(R.id.txtBid) != null);
        assertTrue(StartTest.shows(form, "Group: "));
        type(form, R.id.txtBid, "5000");
        click(form, form.findViewById(R.id.btnPlaceBid).getVisibility() == View.VISIBLE ? R.id.btnPlaceBid : R.id.btnUpdateBid);
        returnedLot(form);
        return storedBid("A300", lotId).getGroupId();
    }

    @Test
    public void eitherOrGroupIsChosenWhenBiddingThenItsQuantityIsSetAndItIsDeleted() throws Exception {
        startApp();
        signIn("ada@example.com", "bidder-one");
        String group = bidInGroup("L301", "Create a new group");
        assertEquals(group, bidInGroup("L302", "GROUP " + group));
        assertEquals(group, bidInGroup("L303", "GROUP " + group));

        Intent intent = new Intent(app(), GroupDetailsActivity.class);
        intent.putExtra("com.fentazo.auctions.ui.selectedGroupEntry",
                app().getUserController().getAuctionRegistration("A300").getEitherOr().getGroup(group));
        intent.putExtra("com.fentazo.auctions.ui.auctionLotSummaryEntry", lot("A300", "L301"));
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class, intent).setup().get();
        waitForText(details, "3 lots in this group");
        waitForText(details, "Mixed Burgundy, 3 bottles");

        ((Spinner) details.findViewById(R.id.view_groupdetails_quantity_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        Recorder saved = new Recorder(EventBus.getDefault());
        click(details, R.id.view_groupdetails_save_button);
        saved.await(SetQuantityResponseEvent.class);
        storedBid("A300", "L301");
        assertEquals("2", app().getUserController().getAuctionRegistration("A300").getEitherOr().getGroup(group).getQuantity());

        click(details, R.id.view_groupdetails_delete_button);
        waitFor(details::isFinishing);
        assertNull(storedBid("A300", "L301"));
        assertNull(app().getUserController().getAuctionRegistration("A300").getEitherOr().getGroup(group));
    }

    @Test
    public void myBidsListsTheAuctionsWithBidsAndOpensTheirBids() throws Exception {
        signIn("ada@example.com", "bidder-one");

        Activity myBids = myBids(ClassicAuctionQueryFragment.MODE_AUCTION_EVENTS);
        tapRow(myBids, "Decorative Arts");
        Activity bids = StartTest.startNext(myBids);
        assertEquals(UserAuctionBidsActivity.class, bids.getClass());

        waitFor(() -> StartTest.shows(bids, "Walnut Writing Desk"));
        assertTrue(StartTest.shows(bids, "Decorative Arts"));
    }
}
