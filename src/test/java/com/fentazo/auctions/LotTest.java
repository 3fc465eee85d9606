/*
 * Robolectric tests that drive the lot detail screen through the paths a user takes: opening a lot
 * from its auction list or from its URL, refreshing it, reading its description, images,
 * documents, map, videos and comments, asking for a condition report, sharing, bidding, watching
 * and following. Most tests start the app to the home screen, then build the lot screen from an
 * intent carrying the lot's API URL and wait until its fragment holds the loaded item. The
 * interaction helpers click a view or pick a menu item, then run the main looper briefly so posted
 * transactions and dialogs have happened before the next assertion. Robolectric only records
 * started activities, so each test reads the recorded intent from the shadow and builds the next
 * screen itself. Tests that set the tenant.isRealEstateHybrid system property rely on the @After
 * method to clear it.
 */
package com.fentazo.auctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.event.WatchArtistSuccessEvent;
import com.fentazo.auctions.event.WatchItemSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.ui.AuctionLotsActivity;
import com.fentazo.auctions.ui.DocumentActivity;
import com.fentazo.auctions.ui.FlashAuctionsActivity;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.ui.ImageReviewActivity;
import com.fentazo.auctions.ui.ItemReviewBaseActivity;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;
import com.fentazo.auctions.ui.Lot360ImagesRecordsActivity;
import com.fentazo.auctions.ui.MapActivity;
import com.fentazo.auctions.ui.NdaActivity;
import com.fentazo.auctions.ui.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import de.greenrobot.event.EventBus;

public class LotTest extends StandInTestCase {

    /**
     * The tenant switch is a JVM-wide system property; left set, it would make the next test's lot
     * screen build the hybrid layout instead of the default one.
     */
    @After
    public void clearTenantSwitches() {
        System.clearProperty("tenant.isRealEstateHybrid");
    }

    /** Runs the main looper a little, so that posted work (transactions, dialogs) happens. */
    private static void idle() {
        // Runs the main-looper tasks due within 50 ms of simulated time; click, clickText, select
        // and press all end with this so dialogs and fragment swaps are in place when they return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The app from its launcher to the home screen; the first start in a busy JVM may be slow. */
    private static HomeActivity home() throws Exception {
        // A first start that is too slow fails an assertion inside startToHome; it is retried
        // once, and a second failure propagates to the test.
        try {
            return StartTest.startToHome();
        } catch (AssertionError slowFirstStart) {
            return StartTest.startToHome();
        }
    }

    /** The lot screen as a notification opens it: from the lot's URL, once the app has started. */
    private static ItemReviewSinglePaneActivity openLot(String lotId) throws Exception {
        // The app is started first so the lot screen opens with the app state already in place;
        // tests that already have it started call openLotScreen directly for a second screen.
        home();
        return openLotScreen(lotId);
    }

    private static ItemReviewSinglePaneActivity openLotScreen(String lotId) {
        // The fragment loads the lot from the URL extra; the item type extra selects the lot
        // variant of the shared review screen.
        Intent intent = new Intent(app(), ItemReviewSinglePaneActivity.class)
                .putExtra(ItemReviewBaseActivity.ARG_ITEM_TYPE, ItemReviewBaseActivity.ARG_ITEM_TYPE_LOT)
                .putExtra(LotItemReviewFragment.ARG_URL, AuctionsApiURLs.getLotURL(lotId));
        // setup() drives the activity through create, start and resume, and waitFor then blocks
        // until the fragment has its item; for a lot the server does not know this would never
        // hold, which is why that test builds its own intent.
        ItemReviewSinglePaneActivity lot = Robolectric.buildActivity(ItemReviewSinglePaneActivity.class, intent).setup().get();
        waitFor(() -> lot.getLotItemReviewFragment().getItem() != null);
        return lot;
    }

    private static void click(View view) {
        // Fails with a clear assertion when the id is not in the current layout, rather than with
        // a NullPointerException from performClick.
        assertNotNull(view);
        view.performClick();
        idle();
    }

    private static void waitShowing(Activity activity, String text) {
        waitFor(() -> StartTest.shows(activity, text));
    }

    /** Clicks the row or button showing the text, as a tap on it would. */
    private static void clickText(Activity activity, String text) {
        waitShowing(activity, text);
        View view = StartTest.find(activity.getWindow().getDecorView(), text);
        // Walks up from the text to the first ancestor with a click listener, stopping early at a
        // direct child of an AbsListView, because list rows are clicked through the list rather
        // than through a listener of their own.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        // For a row of a list, performItemClick with the row's position and id fires the list's
        // item click listener as a tap would; plain views just get performClick.
        if (view.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        idle();
    }

    private static void select(Activity activity, int menuItem) {
        // Calls the handler directly with a menu item carrying only the id, so the item need not
        // be inflated or visible in the action bar.
        activity.onOptionsItemSelected(new RoboMenuItem(menuItem));
        idle();
    }

    private static AlertDialog dialog() {
        // Returns the most recently shown alert dialog even after it was dismissed, which is why
        // the document test also waits on isShowing before pressing a button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    private static void press(int button) {
        // The button is one of DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
        dialog().getButton(button).performClick();
        idle();
    }

    /**
     * Share and email actions are wrapped in a chooser; this checks the wrapper and returns the
     * intent inside it so its extras can be asserted.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        // Checks the recorded intent really targets the expected screen before building it, so a
        // wrong navigation fails here rather than as a cast or missing view later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aLotOpenedFromItsAuctionsListShowsItsDetails() throws Exception {
        HomeActivity home = home();
        clickText(home, "Timed Jewellery Sale");
        Activity lots = StartTest.startNext(home);
        assertTrue(lots instanceof AuctionLotsActivity);
        RecyclerView list = lots.findViewById(R.id.list);
        // The list is scrolled one row at a time until the lot's title is shown; each pass first
        // waits until the adapter holds more than that row. Example: with the header at 0 and the
        // lot at 1, the first pass scrolls to 0 and the second to 1, after which the title shows
        // and the loop ends.
        for (int row = 0; !StartTest.shows(lots, "Sapphire Ring"); row++) {
            // The auction's header fills the screen; the lots are below it.
            final int count = row;
            waitFor(() -> list.getAdapter().getItemCount() > count);
            list.scrollToPosition(row);
        }
        clickText(lots, "Sapphire Ring");
        ItemReviewSinglePaneActivity lot = (ItemReviewSinglePaneActivity) StartTest.startNext(lots);

        waitShowing(lot, "Platinum ring set with an oval sapphire");
        assertTrue(StartTest.shows(lot, "Sapphire Ring"));
        assertTrue(StartTest.shows(lot, lot.getString(R.string.lot_number, "1")));
        assertTrue(StartTest.shows(lot, "600"));
        // A page count of one means the lot's image pager holds a single image.
        assertEquals(1, ((ViewPager) lot.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void theTenantsSwitchChoosesTheLayoutOfALotOpenedFromItsUrl() throws Exception {
        // The same lot is opened twice in one app start; only the property changes between the two
        // screens, so the layout choice is made when the lot screen is built.
        ItemReviewSinglePaneActivity standard = openLot("L104");
        assertEquals(LotItemReviewFragmentDefaultImpl.class, standard.getLotItemReviewFragment().getClass());
        assertTrue(StartTest.shows(standard, "Blue Study"));

        System.setProperty("tenant.isRealEstateHybrid", "true");
        ItemReviewSinglePaneActivity hybrid = openLotScreen("L104");
        assertEquals(LotItemReviewFragmentHybridImpl.class, hybrid.getLotItemReviewFragment().getClass());
        waitFor(() -> StartTest.shows(hybrid, "12 Harbour Street, Oslo"));
    }

    @Test
    public void refreshShowsTheLotAsTheServerHasItNow() throws Exception {
        ItemReviewSinglePaneActivity lot = openLot("L202");
        assertTrue(lot.getLotItemReviewFragment().getItem().isActive());

        // The server's copy of the lot ends while the screen still holds the active item it
        // loaded; only the refresh menu item re-fetches it.
        server.endTimedLot("L202");
        select(lot, R.id.menu_refresh);

        waitFor(() -> !lot.getLotItemReviewFragment().getItem().isActive());
        assertTrue(StartTest.shows(lot, lot.getString(R.string.lot_review_ended)));
    }

    @Test
    public void aLotTheServerDoesNotKnowShowsItsError() throws Exception {
        home();
        // Built without openLotScreen because that helper waits for a loaded item, which never
        // arrives for a lot the server does not know.
        Intent intent = new Intent(app(), ItemReviewSinglePaneActivity.class)
                .putExtra(LotItemReviewFragment.ARG_URL, AuctionsApiURLs.getLotURL("L999"));
        ItemReviewSinglePaneActivity lot = Robolectric.buildActivity(ItemReviewSinglePaneActivity.class, intent).setup().get();

        waitShowing(lot, lot.getString(R.string.error_exception_resourcenotfound));
        assertNull(lot.getLotItemReviewFragment().getItem());
    }

    @Test
    public void theDescriptionOpensInADialogThatCloses() throws Exception {
        ItemReviewSinglePaneActivity lot = openLot("L105");
        // the tenant's descriptions are HTML: shown formatted, with links that open in the app
        TextView shown = lot.findViewById(R.id.lblDescription);
        assertEquals("Carved limestone. About the artist", shown.getText().toString());
        ((Spanned) shown.getText()).getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(shown);
        Intent page = shadowOf(lot).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.com/tomas-berg", page.getStringExtra(WebViewActivity.ARG_PAGE));
        // A tap on the field itself, outside the link, opens the full description as a dialog
        // fragment tagged "dialog".
        click(shown);

        DialogFragment description = (DialogFragment) lot.getSupportFragmentManager().findFragmentByTag("dialog");
        TextView text = description.getView().findViewById(R.id.lblDescription);
        assertTrue(text.getText().toString().contains("Carved limestone."));

        click(description.getView().findViewById(R.id.btnClose));
        assertNull(lot.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void imagesOpenFullScreenAndThe360ViewTurns() throws Exception {
        ItemReviewSinglePaneActivity lot = openLot("L104");
        ViewPager pager = lot.findViewById(R.id.viewPager);
        // Clicking before the first page exists and has its drawable would hit an empty pager.
        waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);

        click(pager.getChildAt(0));
        ImageReviewActivity images = build(ImageReviewActivity.class, shadowOf(lot).getNextStartedActivity());
        assertTrue(StartTest.shows(images, "Blue Study"));
        // "1 / 1" is the position over the total for the lot's single image.
        assertTrue(StartTest.shows(images, "1 / 1"));

        click(lot.findViewById(R.id.btn360));
        Lot360ImagesRecordsActivity turning = build(Lot360ImagesRecordsActivity.class, shadowOf(lot).getNextStartedActivity());
        assertTrue(StartTest.shows(turning, "All around the print"));
        // The 360 screen hides its progress bar once loading ends; the test waits for that.
        waitFor(() -> turning.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    public void documentsNeedALoginAndTheSignedNdaThenOpen() throws Exception {
        System.setProperty("tenant.isRealEstateHybrid", "true");
        // The documents button is part of the hybrid layout, so the switch is set before the
        // screen is built.
        ItemReviewSinglePaneActivity lot = openLot("L103");

        click(lot.findViewById(R.id.btnOpen));
        // Logged out, the documents button shows a login-required dialog instead of opening
        // anything.
        assertEquals(lot.getString(R.string.dialog_login_required_to_watch), shadowOf(dialog()).getMessage().toString());
        dialog().dismiss();

        signIn("ada@example.com", "bidder-one");
        click(lot.findViewById(R.id.btnOpen));
        // Signed in, the dialog's neutral button opens the NDA text and its positive button goes
        // on to the documents.
        press(DialogInterface.BUTTON_NEUTRAL);
        NdaActivity nda = build(NdaActivity.class, shadowOf(lot).getNextStartedActivity());
        assertTrue(StartTest.shows(nda, "confidential and for your own use only"));

        click(lot.findViewById(R.id.btnOpen));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent[] next = new Intent[1];
        // The documents screen is started after asynchronous work, so the recorded intent is
        // polled; the one-element array lets the lambda store what it took off the shadow.
        waitFor(() -> (next[0] = shadowOf(lot).getNextStartedActivity()) != null);
        DocumentActivity documents = build(DocumentActivity.class, next[0]);

        clickText(documents, "Provenance letter");
        // Tapping a document shows a confirmation dialog; the isShowing check skips the earlier
        // dismissed dialogs that getLatestAlertDialog would still return.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent view = shadowOf(documents).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("files/provenance-l103.txt"));
    }

    /** What the host does: starts the screen the given one asked for; the one left behind is paused and stopped. */
    private static <T extends Activity> ActivityController<T> startNext(ActivityController<?> from, Class<T> type) {
        // Polls because the navigation may be posted after asynchronous work; taking the intent
        // also removes it from the shadow.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from.get()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // Pausing before building the next screen and stopping after it is set up follows the
        // order Android uses when one activity starts another, so lifecycle handlers run in their
        // real order.
        from.pause();
        ActivityController<T> screen = Robolectric.buildActivity(type, next[0]).setup();
        from.stop();
        return screen;
    }

    @Test
    public void aDocumentBehindAnUnsignedNdaShowsTheServersRefusal() throws Exception {
        HomeActivity home = home();
        signIn("ben@example.com", "bidder-two");
        BrowseTest.tapRow(home, "Modern & Contemporary Art");
        // Built as a controller so startNext can later pause and stop the list as the host would.
        ActivityController<AuctionLotsActivity> lots = Robolectric.buildActivity(AuctionLotsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();

        // the lot found through jump to lot, whose popup stays up over the list
        shadowOf(lots.get()).clickMenuItem(R.id.menu_jump_to_lot);
        // Takes off the intent the jump-to-lot menu item recorded, so the next read finds the
        // intent for the lot screen rather than this one.
        shadowOf(lots.get()).getNextStartedActivity();
        BrowseTest.type(lots.get(), "3");
        String offer = String.format(lots.get().getString(R.string.jump_to_lot_with_number), "3");
        waitShowing(lots.get(), offer);
        ((View) StartTest.find(lots.get().getWindow().getDecorView(), offer).getParent()).performClick();
        BrowseTest.tapInList(lots.get(), "Untitled (Red)");
        ActivityController<ItemReviewSinglePaneActivity> lot = startNext(lots, ItemReviewSinglePaneActivity.class);

        clickText(lot.get(), "Provenance letter");
        DocumentActivity documents = startNext(lot, DocumentActivity.class).get();
        clickText(documents, "Exhibition history");

        // The server refuses the document because this bidder has not signed the NDA, and the
        // screen shows its message.
        waitFor(() -> StartTest.shows(documents, "Sign the NDA"));
    }

    @Test
    public void theMapShowsTheLotsAddress() throws Exception {
        System.setProperty("tenant.isRealEstateHybrid", "true");
        ItemReviewSinglePaneActivity lot = openLot("L104");
        click(lot.findViewById(R.id.btnMap));

        MapActivity map = build(MapActivity.class, shadowOf(lot).getNextStartedActivity());
        // The map screen's title is the street part of the lot's address.
        assertEquals("12 Harbour Street", map.getTitle().toString());
        Fragment fragment = map.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(fragment instanceof MapFragment);
        assertNotNull(fragment.getView().findViewById(R.id.map));
    }

    @Test
    public void theLotsVideosAreCuedInThePlayer() throws Exception {
        ItemReviewSinglePaneActivity lot = openLot("L104");
        Fragment player = lot.getLotItemReviewFragment().getChildFragmentManager().findFragmentById(R.id.youtubePlayerContainer);
        assertTrue(player instanceof YoutubeFragment);
        // Waits until the player view reports, through its content description, the video cued for
        // this lot.
        waitFor(() -> "standinL104".equals(player.getView().getContentDescription()));
    }

    /** The comments list is back on screen (the form closed) and shows the text. */
    private static boolean showsComments(ItemReviewSinglePaneActivity lot, String text) {
        // The comments list and the post form replace each other in the same container, so a
        // CommentsFragment there means the form has closed.
        return lot.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof CommentsFragment
                && StartTest.shows(lot, text);
    }

    @Test
    public void commentsAreListedWrittenAndEdited() throws Exception {
        ItemReviewSinglePaneActivity lot = openLot("L102");
        waitFor(() -> StartTest.shows(lot, "Is the base original?"));

        click(lot.findViewById(R.id.writeComment));
        // Writing a comment while logged out shows a login-required dialog.
        assertEquals(lot.getString(R.string.comments_login_required), shadowOf(dialog()).getMessage().toString());
        dialog().dismiss();

        signIn("ada@example.com", "bidder-one");
        // The count argument 2 matches the two comments already on this lot.
        clickText(lot, lot.getString(R.string.view_all_comments_count, 2));
        assertTrue(lot.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof CommentsFragment);

        click(lot.findViewById(R.id.writeComment));
        PostCommentFragment post = (PostCommentFragment) lot.getSupportFragmentManager().findFragmentById(R.id.fragment);
        post.onOptionsItemSelected(new RoboMenuItem(R.id.menu_post_comment));
        // Posting with an empty text is refused with a dialog before anything is sent.
        assertEquals(lot.getString(R.string.comment_empty), shadowOf(dialog()).getMessage().toString());
        dialog().dismiss();

        ((TextView) post.getView().findViewById(R.id.text)).setText("Does it come with a stand?");
        post.onOptionsItemSelected(new RoboMenuItem(R.id.menu_post_comment));
        waitFor(() -> showsComments(lot, "Does it come with a stand?"));

        // The comment's text sits in a row whose other child is that comment's edit button.
        View seeded = (View) StartTest.find(lot.getWindow().getDecorView(), "Lovely patina in the photos.").getParent();
        click(seeded.findViewById(R.id.edit));
        PostCommentFragment edit = (PostCommentFragment) lot.getSupportFragmentManager().findFragmentById(R.id.fragment);
        ((TextView) edit.getView().findViewById(R.id.text)).setText("Lovely patina, and a fine base.");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.menu_post_comment));
        waitFor(() -> showsComments(lot, "Lovely patina, and a fine base."));
        // An edited comment is listed with the edited label.
        assertTrue(StartTest.shows(lot, lot.getString(R.string.comment_edited)));
    }

    @Test
    public void twoOpenLotScreensEachKeepTheirOwnComments() throws Exception {
        ItemReviewSinglePaneActivity commented = openLot("L102");
        waitShowing(commented, "Is the base original?");

        openLotScreen("L101");
        // Lets the second screen's background loading and posted results finish, so the check
        // below shows whether they reached the first screen as well.
        waitForIdleJobs();
        idle();

        assertTrue(StartTest.shows(commented, "Is the base original?"));
    }

    @Test
    public void aConditionReportIsAskedByEmailOrWithTheForm() throws Exception {
        ItemReviewSinglePaneActivity byEmail = openLot("L101");
        click(byEmail.findViewById(R.id.btnConditionReport));
        // This lot asks for a report by email: a chooser wrapping an email intent to the report
        // address.
        Intent email = chosen(shadowOf(byEmail).getNextStartedActivity());
        assertEquals("reports@standin.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        ItemReviewSinglePaneActivity lot = openLotScreen("L201");
        click(lot.findViewById(R.id.btnConditionReport));
        Fragment form = lot.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(form instanceof ConditionReportRequestFragment);

        // Sending with an empty name and email is refused with a dialog.
        click(form.getView().findViewById(R.id.btnRequestConditionReport));
        assertEquals(lot.getString(R.string.condition_report_missing_name_and_email), shadowOf(dialog()).getMessage().toString());
        dialog().dismiss();

        ((TextView) form.getView().findViewById(R.id.etName)).setText("Chloe Park");
        ((TextView) form.getView().findViewById(R.id.etEmail)).setText("chloe@example.com");
        click(form.getView().findViewById(R.id.btnRequestConditionReport));
        // Logged out, the request ends with the error title.
        waitFor(() -> lot.getString(R.string.condition_request_sent_error).equals(shadowOf(dialog()).getTitle().toString()));
        dialog().dismiss();

        signIn("chloe@example.com", "bidder-three");
        click(form.getView().findViewById(R.id.btnRequestConditionReport));
        waitFor(() -> lot.getString(R.string.condition_request_sent).equals(shadowOf(dialog()).getTitle().toString()));
        // Confirming the sent dialog closes the form, putting the lot fragment back in the
        // container.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(lot.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof LotItemReviewFragment);
    }

    @Test
    public void theLotIsSharedAndADeclinedBidderCanCallOrWriteTheAuctionHouse() throws Exception {
        ItemReviewSinglePaneActivity lot = openLot("L202");
        select(lot, R.id.menu_share);
        String text = chosen(shadowOf(lot).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Gold Brooch"));
        assertTrue(text.contains("https://standin.example/lot/"));

        // Marks this bidder's registration for the auction as declined, so placing a bid opens a
        // dialog offering to call or write the auction house.
        server.setRegistrationState("chloe@example.com", "A200", "declined");
        signIn("chloe@example.com", "bidder-three");
        click(lot.findViewById(R.id.absenteeBidView).findViewById(R.id.view_item_placebid_button));
        press(DialogInterface.BUTTON_POSITIVE);
        // The positive button dials the auction house's number.
        Intent call = shadowOf(lot).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+1 555 0100", call.getDataString());

        click(lot.findViewById(R.id.absenteeBidView).findViewById(R.id.view_item_placebid_button));
        press(DialogInterface.BUTTON_NEGATIVE);
        // The negative button writes to the auction house through a chooser.
        Intent write = chosen(shadowOf(lot).getNextStartedActivity());
        assertEquals("help@standin.example", write.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void watchingTheLotNeedsALoginAndGoesBackToTheList() throws Exception {
        ItemReviewSinglePaneActivity lot = openLot("L101");
        select(lot, R.id.menu_watch);
        assertEquals(lot.getString(R.string.dialog_login_required_to_watch), shadowOf(dialog()).getMessage().toString());
        dialog().dismiss();

        signIn("ada@example.com", "bidder-one");
        // Subscribes before the watch request so the success event posted on the bus is not
        // missed.
        Recorder watched = new Recorder(EventBus.getDefault());
        select(lot, R.id.menu_watch);
        assertTrue(watched.await(WatchItemSuccessEvent.class).isWatching());
        waitFor(() -> lot.getLotItemReviewFragment().isLotItemWatched());

        lot.onBackPressed();
        // Back from the lot hands the list a result with its summary entry, whose watched flag
        // lets the list update that row.
        assertEquals(Activity.RESULT_OK, shadowOf(lot).getResultCode());
        AuctionLotSummaryEntry returned = shadowOf(lot).getResultIntent()
                .getParcelableExtra(LotItemReviewFragment.ARG_AUCTION_LOT_SUMMARY_ENTRY);
        assertTrue(returned.isWatched());
        // A new screen for the same lot also shows it watched, so the state came back from the
        // server, not only from the first screen.
        assertTrue(openLotScreen("L101").getLotItemReviewFragment().isLotItemWatched());
    }

    @Test
    public void followingTheLotsArtist() throws Exception {
        ItemReviewSinglePaneActivity lot = openLot("L104");
        signIn("chloe@example.com", "bidder-three");
        TextView follow = lot.findViewById(R.id.btnWatchArtist);
        assertEquals(lot.getString(R.string.btnFollow), follow.getText().toString());

        Recorder followed = new Recorder(EventBus.getDefault());
        click(follow);
        assertTrue(followed.await(WatchArtistSuccessEvent.class).isWatching());
        // After the follow succeeds the button's text switches to the following state.
        assertEquals(lot.getString(R.string.btnFollowStateFollowing), follow.getText().toString());
    }

    @Test
    public void theFlashAuctionOffersOpenTheFlashAuctionLot() throws Exception {
        home();
        // The flash offers screen is built directly once the app has started.
        FlashAuctionsActivity offers = Robolectric.buildActivity(FlashAuctionsActivity.class).setup().get();
        clickText(offers, "Chateau Lafite Rothschild 2000");

        ItemReviewSinglePaneActivity flash = build(ItemReviewSinglePaneActivity.class, shadowOf(offers).getNextStartedActivity());
        assertTrue(StartTest.shows(flash, "6 Bottles of Dominus 1983"));
        // A flash auction lot is shown on the same screen but without a lot item review fragment.
        assertNull(flash.getLotItemReviewFragment());
    }

    @Test
    public void theCatalogLotScreenLoadsItsLot() throws Exception {
        ItemReviewSinglePaneActivity host = openLot("L101");
        // Swaps a catalog fragment for a different lot into an already open lot screen; the
        // catalog fragment loads its own lot from the URL it is given.
        host.onReplaceFragment(CatalogLotItemReviewFragment.createInstance(AuctionsApiURLs.getLotURL("L105")), false);
        waitFor(() -> StartTest.shows(host, "Standing Form"));
        assertTrue(StartTest.shows(host, "Tomas Berg"));
    }
}
