/*
 * Each test either launches the app or builds a single screen from the intent its caller would
 * send, types and taps through it, then checks both the screen and what the server returns. All
 * helpers share the main looper. Clicks idle it, waits poll it in small clock steps, and each
 * `Recorder` is created before a controller call so it catches the `EventBus` reply. Screens
 * started for a result are built by hand from the recorded intent, and their result is delivered
 * back by hand. Tests that set the tenant system property clear it in `finally`.
 */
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentazo.auctions.event.AuctionResponseEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.event.SetQuantityResponseEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.ui.BidderRegistrationActivity;
import com.fentazo.auctions.ui.GroupDetailsActivity;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.ui.ItemReviewBaseActivity;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;
import com.fentazo.auctions.ui.PlaceBidActivity;
import com.fentazo.auctions.ui.PlaceBidBaseActivity;
import com.fentazo.auctions.ui.UserAuctionBidsActivity;
import com.fentazo.auctions.ui.UserBidsAuctionsActivity;
import com.fentazo.auctions.util.AuthController;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Calendar;

/**
 * Bidding: register to bid, credit cards, bids, either-or groups and my bids, driven through the
 * app's screens against the stand-in server. The screen is a common phone's (360x740dp): the bid
 * and group screens stack a header above their lists.
 */
@Config(qualifiers = "w360dp-h740dp")
public class BiddingTest extends StandInTestCase {

    @After
    public void signOut() {
        // `AuthController` is a shared singleton, so tokens left by one test's sign-in would
        // otherwise make the next test start signed in.
        AuthController.getInstance().clearTokens();
    }

    /** The app's start: the launcher loads the tenant's branding and configuration. */
    private static void startApp() throws Exception {
        StartTest.launch();
        // Returns only once the configuration manager exists, so screens built directly with
        // `buildActivity` afterwards can read it.
        waitFor(() -> app().getBrandingController().getConfigurationManager() != null);
    }

    /** Waits until the screen shows the alert (a crouton, queued behind any earlier one). */
    private static void waitForAlert(Activity activity, String text) {
        waitFor(() -> {
            // Each poll advances the clock half a second, long enough for an earlier alert's
            // display time to pass so the next queued one appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return StartTest.shows(activity, text);
        });
    }

    /** Waits until the screen shows the text, letting frames (layout of new rows) run. */
    private static void waitForText(Activity activity, String text) {
        waitFor(() -> {
            // Steps are short here because only layout and adapter work must run, not timed
            // alerts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return StartTest.shows(activity, text);
        });
    }

    /** Taps the row of the auction list whose auction has the title, scrolled into view or not. */
    private static void tapAuction(Activity activity, int listId, String title) {
        // The list is looked up again on every poll because it may not be inflated yet;
        // `indexOfAuction` returns -1 until both the list and its adapter exist.
        waitFor(() -> indexOfAuction(activity.findViewById(listId), title) >= 0);
        AbsListView list = activity.findViewById(listId);
        int position = indexOfAuction(list, title);
        // Clicking by adapter position reaches the list's item listener without needing the row's
        // view, so a row scrolled out of view can still be chosen.
        list.performItemClick(list, position, list.getItemIdAtPosition(position));
    }

    private static int indexOfAuction(AbsListView list, String title) {
        if (list == null || list.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only `AuctionSummaryEntry` items are compared, so other item types are skipped; the
            // first title match wins.
            if (item instanceof AuctionSummaryEntry && title.equals(((AuctionSummaryEntry) item).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the list row that shows the text. */
    private static void tapRow(Activity activity, String text) {
        waitForText(activity, text);
        View view = StartTest.find(activity.getWindow().getDecorView(), text);
        // Climbs to the list's direct child, because `getPositionForView` and `performItemClick`
        // need the row view itself. If no `AdapterView` lies above the text, the climb reaches a
        // parent that is not a `View` and the cast throws.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
    }

    /** The auction as the app loads it from the server. */
    private static AuctionSummaryEntry auction(String id) {
        // The recorder is registered before the request, so a reply posted at once is not missed.
        Recorder recorder = new Recorder(EventBus.getDefault());
        app().getAuctionController().getAuction(id);
        // Blocks until the `AuctionResponseEvent` arrives, then returns the auction it carries.
        return recorder.await(AuctionResponseEvent.class).auction;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // `idle` runs everything posted up to the current clock time without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        // This overload, for buttons inside a sub-view, also moves the clock 50 ms so short
        // delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Fills the address form of the current step (a US address, state from the spinner). */
    private static void typeAddress(Activity activity) {
        type(activity, R.id.txtAddressLine1, "5 Quay Street");
        type(activity, R.id.txtCity, "Boston");
        type(activity, R.id.txtPostalCode, "02110");
        // The state is set both as text and as spinner position 1, so whichever of the two the
        // form reads holds a value.
        type(activity, R.id.txtState, "MA");
        ((Spinner) activity.findViewById(R.id.spinnerState)).setSelection(1);
    }

    /** Fills the card form (CreditCardRegistrationFragment) and taps Add card. */
    private static void addCard(Activity activity, String number) {
        // The card form arrives later than the step that opens it, so the number field is awaited
        // before typing.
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
        // The first step is ready once its Next button exists.
        waitFor(() -> registration.findViewById(R.id.btnNext) != null);
        typeAddress(registration);
        click(registration, R.id.btnNext);
        // The card step is recognised by its add-new-card control.
        waitFor(() -> registration.findViewById(R.id.registration_add_new_card) != null);
        return registration;
    }

    /** The user's card with the last four digits, as the app holds it. */
    private static CreditCardEntry card(String lastFour) {
        // Reads the app's cached profile, not the server. Returns the first card whose info ends
        // with the digits, or `null` when none does.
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
        // Both are needed: the terms checkbox shows the card step is back after the card form
        // closes, and the digits show the new card is listed.
        waitFor(() -> registration.findViewById(R.id.registration_checkbox_terms) != null
                && StartTest.shows(registration, lastFour));
    }

    /** The register-to-bid screen as the auction's register-to-bid dialog starts it. */
    private static BidderRegistrationActivity registerToBid(String auctionId) {
        Intent intent = new Intent(app(), BidderRegistrationActivity.class);
        // The auction is fetched first, so the extra holds the full entry the dialog would pass.
        intent.putExtra(LiveAuctionService.AUCTION_KEY, auction(auctionId));
        intent.putExtra(BidderRegistrationActivity.ARG_REGISTRATION_TYPE, BidderRegistrationActivity.TYPE_AUCTION_DETAILS);
        // `setup` takes the activity through create, start, resume and visible before returning
        // it.
        return Robolectric.buildActivity(BidderRegistrationActivity.class, intent).setup().get();
    }

    /** A lot of the auction as the app's lot list loads it, with the user's bid on it. */
    private static AuctionLotSummaryEntry lot(String auctionId, String lotId) {
        Recorder recorder = new Recorder(EventBus.getDefault());
        app().getLotController().getLots(AuctionsApiURLs.getAuctionLotsUrl(auctionId), true);
        // The recorder was created before `getLots`, so the `LotQueryResponseEvent` cannot be
        // missed.
        for (AuctionLotSummaryEntry lot : recorder.await(LotQueryResponseEvent.class).getLots()) {
            if (lot.getId().equals(lotId)) {
                // The bid from the user controller, or `null`, is attached so the form opens in
                // place mode with no bid and in update mode with one.
                lot.setBidEntry(app().getUserController().getBidForLotId(auctionId, lotId));
                return lot;
            }
        }
        // An id missing from the lot list fails the test at once instead of passing `null` on.
        throw new AssertionError("no lot " + lotId);
    }

    /** The bid form as a lot's bid button (mode 1) or proxy bid button (mode 2) starts it. */
    private static PlaceBidActivity placeBid(AuctionLotSummaryEntry lot, int mode) {
        Intent intent = new Intent(app(), PlaceBidActivity.class);
        intent.putExtra("auction_info", lot);
        // The extras use the literal keys the lot's bid buttons send.
        intent.putExtra(".mode", mode);
        PlaceBidActivity form = Robolectric.buildActivity(PlaceBidActivity.class, intent).setup().get();
        waitFor(() -> form.findViewById(R.id.btnPlaceBid) != null);
        return form;
    }

    /** Taps the form's place button, or its update button when the lot already has the user's bid. */
    private static void submit(Activity form) {
        // The choice is made by visibility. On a second form for L602 after a bid, place is `GONE`
        // (checked in `bidIsRaisedAndThenDeleted`), so update is tapped.
        click(form, form.findViewById(R.id.btnPlaceBid).getVisibility() == View.VISIBLE ? R.id.btnPlaceBid : R.id.btnUpdateBid);
    }

    /** The lot the bid form returned to its caller. */
    private static AuctionLotSummaryEntry returnedLot(Activity form) {
        waitFor(form::isFinishing);
        // A form that finished any other way fails here before the result intent is read.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        return shadowOf(form).getResultIntent().getParcelableExtra(PlaceBidBaseActivity.ARG_LOT_SUMMARY);
    }

    /**
     * The user's bid on the lot as the server sends it back in the profile, read without the
     * refresh event that the screens still on the bus would act on.
     */
    private static BidEntry storedBid(String auctionId, String lotId) throws Exception {
        // Reads the current user synchronously and feeds it to the controller, so the cached
        // profile matches the server before the lookup. Returns `null` when the lot has no bid.
        app().getUserController().onUserProfileUpdated(app().getApiService().getCurrentUserInfo().response);
        return app().getUserController().getBidForLotId(auctionId, lotId);
    }

    private static int amount(BidEntry bid) {
        // `intValueExact` accepts "150.00" as 150, but throws on "150.50" or on a value beyond int
        // range.
        return new BigDecimal(bid.getMaxBid(false)).intValueExact();
    }

    /** From the app's start, the drawer's "My bids" or "My past bids" row. */
    private static Activity myBids(int drawerRow) throws Exception {
        // Starts the app to home first, then opens the drawer row given by its view id.
        return BrowseTest.fromDrawer(StartTest.startToHome(), drawerRow);
    }

    @Test
    public void registerToBidFromTheAuctionWithANewCardShowsTheApprovedRegistration() throws Exception {
        signIn("chloe@example.com", "bidder-three");
        HomeActivity home = StartTest.startToHome();
        tapAuction(home, R.id.list, "Decorative Arts");
        Activity lots = StartTest.startNext(home);
        // The register button exists before it is shown, so both its presence and visibility are
        // awaited.
        waitFor(() -> lots.findViewById(R.id.btnRegisterToBid) != null
                && lots.findViewById(R.id.btnRegisterToBid).getVisibility() == View.VISIBLE);
        lots.findViewById(R.id.btnRegisterToBid).performClick();
        // The lot list starts the registration screen; `startNext` builds whatever activity the
        // list started.
        BidderRegistrationActivity registration = (BidderRegistrationActivity) StartTest.startNext(lots);

        waitFor(() -> registration.findViewById(R.id.btnNext) != null);
        // The first step prefills the first name from the signed-in profile.
        assertEquals("Chloe", ((TextView) registration.findViewById(R.id.txtFirstName)).getText().toString());
        typeAddress(registration);
        click(registration, R.id.btnNext);

        waitFor(() -> registration.findViewById(R.id.registration_add_new_card) != null);
        addCardFromCardStep(registration, "4242 4242 4242 4242", "4242");
        ((CheckBox) registration.findViewById(R.id.registration_checkbox_terms)).setChecked(true);
        type(registration, R.id.txtPassportCountry, "France");
        type(registration, R.id.txtBankName, "Banque Martin");
        type(registration, R.id.txtRequestedBiddingLimit, "5000");
        click(registration, R.id.registration_btn_register);

        waitFor(registration::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(registration).getResultCode());
        // The lot list shows the approval text once registration has finished with `RESULT_OK`.
        waitForText(lots, lots.getString(R.string.registration_approved_msg));
    }

    @Test
    public void registrationRefusesMissingFieldsThenShowsTheServersRefusal() throws Exception {
        // No home screen is launched here, so `startApp` loads the configuration before screens
        // are built directly.
        startApp();
        signIn("chloe@example.com", "bidder-three");
        BidderRegistrationActivity registration = registerToBid("A400");
        waitFor(() -> registration.findViewById(R.id.btnNext) != null);
        typeAddress(registration);
        // Emptying the phone field makes the first step refuse to go on.
        type(registration, R.id.txtPhoneNumber, "");
        click(registration, R.id.btnNext);
        waitForAlert(registration, registration.getString(R.string.bidder_registration_phone_required));

        type(registration, R.id.txtPhoneNumber, "+1 555 0103");
        click(registration, R.id.btnNext);
        waitFor(() -> registration.findViewById(R.id.registration_add_new_card) != null);
        addCardFromCardStep(registration, "4012 8888 8888 1881", "1881");
        ((CheckBox) registration.findViewById(R.id.registration_checkbox_terms)).setChecked(true);
        click(registration, R.id.registration_btn_register);
        // The app refuses to register when neither driver's licence state nor passport country is
        // given.
        waitForAlert(registration, "One of 'Drivers License State' or 'Passport Country' is required");

        type(registration, R.id.txtPassportCountry, "France");
        type(registration, R.id.txtBankName, "Banque Martin");
        type(registration, R.id.txtRequestedBiddingLimit, "5000");
        click(registration, R.id.registration_btn_register);
        // With every field filled, the refusal for A400 comes from the server, and the screen
        // stays open.
        waitForAlert(registration, "This auction has ended");
        assertFalse(registration.isFinishing());
    }

    @Test
    public void scannedCardIsAddedThenEditedAndDeleted() throws Exception {
        startApp();
        BidderRegistrationActivity registration = cardStep("ben@example.com", "bidder-two");

        click(registration, R.id.registration_add_new_card);
        waitFor(() -> registration.findViewById(R.id.lblScanCreditCard) != null);
        click(registration, R.id.lblScanCreditCard);
        // The scan control starts `CardIOActivity` for a result; the test checks the intent and
        // plays the scanner's part by sending a scan result back.
        Intent scan = shadowOf(registration).getNextStartedActivityForResult().intent;
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
        Robolectric.buildActivity(CardIOActivity.class, scan).setup();
        Intent result = new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                new CreditCard("5555555555554444", 6, Calendar.getInstance().get(Calendar.YEAR) + 2, "321", null, null));
        shadowOf(registration).receiveResult(scan, CardIOActivity.RESULT_CARD_INFO, result);
        // The scan result fills the card form, so its last digits appear before Add card is
        // tapped.
        assertTrue(StartTest.shows(registration, "4444"));
        type(registration, R.id.txtCardholderName, "Ben Okafor");
        click(registration, R.id.btnAddCard);
        waitFor(() -> registration.findViewById(R.id.registration_checkbox_terms) != null);
        assertTrue(StartTest.shows(registration, "4444"));

        clickEditOf(registration, "4444");
        waitFor(() -> registration.findViewById(R.id.edit_card_btn_submit) != null);
        type(registration, R.id.edit_card_owner_name, "B. Okafor");
        click(registration, R.id.edit_card_btn_submit);
        waitFor(() -> registration.findViewById(R.id.registration_checkbox_terms) != null);
        // `card` reads the app's profile, so this confirms the edit reached the stored card, not
        // just the form.
        assertEquals("B. Okafor", card("4444").getOwnerName());

        clickEditOf(registration, "4444");
        waitFor(() -> registration.findViewById(R.id.edit_card_btn_delete) != null);
        // Delete asks for confirmation. This dialog is the support-library `AlertDialog`, unlike
        // the bid form's platform dialog.
        click(registration, R.id.edit_card_btn_delete);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> registration.findViewById(R.id.registration_checkbox_terms) != null);
        assertFalse(StartTest.shows(registration, "4444"));
        // After deletion, no card in the profile ends with the digits.
        assertNull(card("4444"));
    }

    /** Taps the edit button of the card row that shows the digits. */
    private static void clickEditOf(Activity activity, String lastFour) {
        View row = StartTest.find(activity.getWindow().getDecorView(), lastFour);
        // `findViewById` also matches the view itself, so the climb stops at the first ancestor
        // holding an edit button, which is the card's row.
        while (row.findViewById(R.id.card_edit) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.card_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCardConnectTenantTokenisesWithItsProcessor() throws Exception {
        startApp();
        BidderRegistrationActivity registration = cardStep("ben@example.com", "bidder-two");

        // The processor type is saved before the card is added, so the card form tokenises with
        // that processor.
        app().getUserController().savePaymentProcessorType(app(), "cardconnect");
        addCardFromCardStep(registration, "4000 0566 5566 5556", "5556");
        assertEquals("cardconnect", card("5556").getPaymentService());
        // The stored card id must be 16 digits: a leading 9, eleven more digits, and the card's
        // last four.
        assertTrue(card("5556").getCardId().matches("9\\d{11}5556"));
    }

    @Test
    public void invalidCardNumberIsRefusedBeforeAnythingIsSent() throws Exception {
        startApp();
        BidderRegistrationActivity registration = cardStep("ben@example.com", "bidder-two");
        // The count is taken before the attempt, for comparison with the server afterwards.
        int cards = app().getUserController().getUserProfile().getCreditCards().size();

        click(registration, R.id.registration_add_new_card);
        addCard(registration, "4242 4242 4242 4241");

        waitForAlert(registration, registration.getString(R.string.credit_card_registration_wrong_card_number));
        // The server's count is unchanged, so the refused number never reached it.
        assertEquals(cards, storedCards());
    }

    /** The number of the user's cards as the server sends them back in the refreshed profile. */
    private static int storedCards() {
        // This goes through the refresh event, unlike `storedBid`. The recorder is made before
        // `refreshUserProfile` so the event is caught.
        Recorder recorder = new Recorder(EventBus.getDefault());
        app().getUserController().refreshUserProfile(true);
        recorder.await(UserProfileRefreshedEvent.class);
        waitFor(() -> true);
        return app().getUserController().getUserProfile().getCreditCards().size();
    }

    @Test
    public void bidFromTheLotScreenIsStoredAndShownBackOnTheLot() throws Exception {
        signIn("ada@example.com", "bidder-one");
        // The app is started to home before the lot screen is built on its own from a link-style
        // intent.
        StartTest.startToHome();
        Intent lotLink = new Intent(app(), ItemReviewSinglePaneActivity.class)
                .putExtra(ItemReviewBaseActivity.ARG_ITEM_TYPE, ItemReviewBaseActivity.ARG_ITEM_TYPE_LOT)
                .putExtra(LotItemReviewFragment.ARG_URL, AuctionsApiURLs.getLotURL("L602"));
        ItemReviewSinglePaneActivity lot = Robolectric.buildActivity(ItemReviewSinglePaneActivity.class, lotLink).setup().get();
        // The lot fragment loads its item from the URL; the bid view is used only once that item
        // exists.
        waitFor(() -> lot.getLotItemReviewFragment().getItem() != null);
        View bidView = lot.findViewById(R.id.absenteeBidView);
        click(bidView, R.id.view_item_placebid_button);
        // The bid button starts the form for a result. The test builds the form from that recorded
        // intent, and later delivers its result back by hand.
        Intent request = shadowOf(lot).getNextStartedActivityForResult().intent;
        PlaceBidActivity form = Robolectric.buildActivity(PlaceBidActivity.class, request).setup().get();

        waitFor(() -> form.findViewById(R.id.txtBid) != null);
        assertTrue(StartTest.shows(form, "Pair of Brass Candlesticks"));
        type(form, R.id.txtBid, "150");
        submit(form);

        AuctionLotSummaryEntry bidOn = returnedLot(form);
        assertEquals(150, amount(bidOn.getBidEntry()));
        BidEntry stored = storedBid("A600", "L602");
        assertEquals(150, amount(stored));
        // A bid placed from the absentee bid view is stored as an absentee bid.
        assertTrue(stored.isAbsenteeBid());
        shadowOf(lot).receiveResult(request, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        TextView savedBid = bidView.findViewById(R.id.view_item_placebid_bid_textview);
        // After the result is delivered, the saved amount appears in place of the bid button and
        // the edit button is shown.
        waitFor(() -> savedBid.isShown() && savedBid.getText().toString().contains("150"));
        assertTrue(bidView.findViewById(R.id.view_item_placebid_edit_button).isShown());
        assertFalse(bidView.findViewById(R.id.view_item_placebid_button).isShown());

        click(bidView, R.id.view_item_placebid_edit_button);
        Intent edit = shadowOf(lot).getNextStartedActivityForResult().intent;
        // Editing opens a second form from a new recorded intent; it is started for a result like
        // the first.
        PlaceBidActivity delete = Robolectric.buildActivity(PlaceBidActivity.class, edit).setup().get();
        waitFor(() -> delete.findViewById(R.id.btnDeleteBid) != null);
        click(delete, R.id.btnDeleteBid);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(returnedLot(delete).getBidEntry());
        shadowOf(lot).receiveResult(edit, Activity.RESULT_OK, shadowOf(delete).getResultIntent());
        // With the bid deleted, the bid button returns and the edit button and saved amount are
        // hidden.
        waitFor(() -> bidView.findViewById(R.id.view_item_placebid_button).isShown()
                && !bidView.findViewById(R.id.view_item_placebid_edit_button).isShown());
        assertFalse(savedBid.isShown());
    }

    @Test
    public void amountListFormOfTheTenantPlacesTheChosenAmount() throws Exception {
        // This property switches the tenant to the amount-list form. It is cleared in `finally` so
        // other tests get the default form.
        System.setProperty("tenant.usePlaceBidV2Fragment", "true");
        try {
            startApp();
            signIn("ada@example.com", "bidder-one");
            PlaceBidActivity form = placeBid(lot("A600", "L602"), 1);

            waitForText(form, "$120");
            // The form lists amounts as rows; tapping the "$120" row chooses that amount, and
            // place is then tapped directly since the lot has no bid yet.
            tapRow(form, "$120");
            click(form, R.id.btnPlaceBid);

            assertEquals(120, amount(returnedLot(form).getBidEntry()));
            assertEquals(120, amount(storedBid("A600", "L602")));
        } finally {
            System.clearProperty("tenant.usePlaceBidV2Fragment");
        }
    }

    @Test
    public void proxyBidIsStoredAsProxy() throws Exception {
        startApp();
        signIn("ada@example.com", "bidder-one");
        // Mode 2 opens the form as the proxy bid button would.
        PlaceBidActivity form = placeBid(lot("A600", "L602"), 2);

        type(form, R.id.txtBid, "180");
        submit(form);

        // Called for its checks that the form finished with `RESULT_OK`; the returned lot is not
        // needed.
        returnedLot(form);
        assertTrue(storedBid("A600", "L602").isProxyBid());
    }

    @Test
    public void bidIsRaisedAndThenDeleted() throws Exception {
        startApp();
        signIn("ada@example.com", "bidder-one");
        PlaceBidActivity place = placeBid(lot("A600", "L602"), 1);
        type(place, R.id.txtBid, "200");
        submit(place);
        returnedLot(place);

        // A fresh `lot()` call attaches the 200 bid, so this form hides place and offers update.
        PlaceBidActivity raise = placeBid(lot("A600", "L602"), 1);
        assertEquals(View.GONE, raise.findViewById(R.id.btnPlaceBid).getVisibility());
        type(raise, R.id.txtBid, "300");
        click(raise, R.id.btnUpdateBid);
        returnedLot(raise);
        assertEquals(300, amount(storedBid("A600", "L602")));

        PlaceBidActivity delete = placeBid(lot("A600", "L602"), 1);
        click(delete, R.id.btnDeleteBid);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(returnedLot(delete).getBidEntry());
        assertNull(storedBid("A600", "L602"));
    }

    @Test
    public void bidBelowTheAskingPriceIsRefusedWithTheAppsMessage() throws Exception {
        startApp();
        signIn("ada@example.com", "bidder-one");
        PlaceBidActivity form = placeBid(lot("A600", "L602"), 1);

        // 50 is under L602's asking price, so the form shows the refusal and stays open.
        type(form, R.id.txtBid, "50");
        submit(form);

        waitForAlert(form, "Your bid is below the asking price.");
        assertFalse(form.isFinishing());
    }

    /** Bids on the lot in the group chosen in the group list ("Create a new group" or a group row). */
    private static String bidInGroup(String lotId, String groupRow) throws Exception {
        // Every group bid is on auction A300, and each call opens a new form from a freshly loaded
        // lot.
        PlaceBidActivity form = placeBid(lot("A300", lotId), 1);
        click(form, R.id.btnSelectGroup);
        waitFor(() -> form.findViewById(R.id.view_groupselect_listview) != null);
        // `groupRow` is the text of a row in the group list, either the create row or "GROUP "
        // plus an existing group's id.
        tapRow(form, groupRow);
        waitFor(() -> form.findViewById(R.id.txtBid) != null);
        // Once a group is chosen, the form shows a "Group: " label.
        assertTrue(StartTest.shows(form, "Group: "));
        type(form, R.id.txtBid, "5000");
        submit(form);
        returnedLot(form);
        // Returns the group id the server stored with the bid, so callers can check that later
        // bids joined the same group.
        return storedBid("A300", lotId).getGroupId();
    }

    @Test
    public void eitherOrGroupIsChosenWhenBiddingThenItsQuantityIsSetAndItIsDeleted() throws Exception {
        startApp();
        signIn("ada@example.com", "bidder-one");
        // The first bid creates the group. The next two choose its row, so all three lots must
        // come back with the same id.
        String group = bidInGroup("L301", "Create a new group");
        assertEquals(group, bidInGroup("L302", "GROUP " + group));
        assertEquals(group, bidInGroup("L303", "GROUP " + group));

        GroupDetailsActivity details = groupDetails(group);
        waitForText(details, "3 lots in this group");
        waitForText(details, "Mixed Burgundy, 3 bottles");

        ((Spinner) details.findViewById(R.id.view_groupdetails_quantity_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        Recorder saved = new Recorder(EventBus.getDefault());
        click(details, R.id.view_groupdetails_save_button);
        saved.await(SetQuantityResponseEvent.class);
        // Called only to refresh the cached profile from the server before reading the
        // registration's groups.
        storedBid("A300", "L301");
        assertEquals("2", app().getUserController().getAuctionRegistration("A300").getEitherOr().getGroup(group).getQuantity());

        click(details, R.id.view_groupdetails_delete_button);
        waitFor(details::isFinishing);
        // Deleting the group also removes the bids in it, so L301 has no bid left.
        assertNull(storedBid("A300", "L301"));
        assertNull(app().getUserController().getAuctionRegistration("A300").getEitherOr().getGroup(group));
    }

    /** The group's details screen as the bid list's group link starts it. */
    private static GroupDetailsActivity groupDetails(String group) {
        Intent intent = new Intent(app(), GroupDetailsActivity.class);
        // The group comes from the registration in the cached profile, under the literal extra key
        // the group link sends.
        intent.putExtra("com.fentazo.auctions.ui.selectedGroupEntry",
                app().getUserController().getAuctionRegistration("A300").getEitherOr().getGroup(group));
        intent.putExtra("com.fentazo.auctions.ui.auctionLotSummaryEntry", lot("A300", "L301"));
        return Robolectric.buildActivity(GroupDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void pastBidsShowTheAuctionsLotsInAllWonAndLostTabs() throws Exception {
        signIn("ada@example.com", "bidder-one");
        Activity myPastBids = myBids(R.id.lblMyPastBids);
        // The past-bids screen lists auctions in a grid; tapping the "Spring Sale" tile starts
        // that auction's bids.
        tapAuction(myPastBids, R.id.bids_auctions_grid, "Spring Sale");
        Activity bids = StartTest.startNext(myPastBids);

        waitForText(bids, "Morning Light");
        assertTrue(StartTest.shows(bids, "All lots"));
        assertTrue(StartTest.shows(bids, "Won"));
        assertTrue(StartTest.shows(bids, "Lost"));

        StartTest.find(bids.findViewById(R.id.slidingTabs), "Won").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 1 is "Won": "All lots" is tab 0 and "Lost" follows.
        assertEquals(1, ((ViewPager) bids.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void myBidsFromTheDrawerOpensTheAuctionsBidsWhereTheSpendingLimitIsEdited() throws Exception {
        signIn("ada@example.com", "bidder-one");
        Activity myBids = myBids(R.id.lblMyBids);
        assertEquals(UserBidsAuctionsActivity.class, myBids.getClass());
        tapAuction(myBids, R.id.bids_auctions_grid, "Decorative Arts");
        Activity bids = StartTest.startNext(myBids);
        assertEquals(UserAuctionBidsActivity.class, bids.getClass());
        waitForText(bids, "Walnut Writing Desk");
        // The header's total follows the "$", so only the prefix is checked.
        assertTrue(StartTest.shows(bids, "BIDS - Total spent: $"));

        click(bids, R.id.btnEdit);
        type(bids, R.id.inputMaxSpendable, "7500");
        click(bids, R.id.btnSave);

        // After saving, the label must both hold the new value and be visible again; it is not
        // enough for the edit field to be gone.
        waitFor(() -> "7500".equals(((TextView) bids.findViewById(R.id.lblMaxSpendable)).getText().toString())
                && bids.findViewById(R.id.lblMaxSpendable).getVisibility() == View.VISIBLE);
        // The cached registration for A600 holds the new spending limit.
        assertEquals("7500", app().getUserController().getAuctionRegistration("A600").getMaxSpendable());
    }

    @Test
    public void declinedRegistrationShowsItsDialogFromTheAuctionsBids() throws Exception {
        // The state is set on the server before sign-in, so the profile the app loads already
        // shows the registration as declined.
        server.setRegistrationState("ben@example.com", "A200", "declined");
        signIn("ben@example.com", "bidder-two");
        Activity myBids = myBids(R.id.lblMyBids);
        tapAuction(myBids, R.id.bids_auctions_grid, "Timed Jewellery Sale");
        UserAuctionBidsActivity bids = (UserAuctionBidsActivity) StartTest.startNext(myBids);

        waitForText(bids, "Sapphire Ring");
        // The declined view is checked only after the action bar subtitle has been set.
        waitFor(() -> bids.getSupportActionBar().getSubtitle() != null);
        assertEquals(View.VISIBLE, bids.findViewById(R.id.viewAuctionDeclined).getVisibility());
        click(bids, R.id.btnDeclinedInfo);
        // The declined-info button opens a dialog, which must be showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
