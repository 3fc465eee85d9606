/*
 * Drives the sell and schedule-pickup screens end to end under Robolectric, with the app talking
 * to the server that StandInTestCase starts. openSell goes from the launcher to home, signs in and
 * opens Sell from the drawer. toDetails and fillDetails walk the wizard up to its photo step, and
 * pickPhoto answers the app's image request with a generated JPEG behind a content URI. Each test
 * then checks three things: which fragment sits in R.id.fragment, the latest alert dialog's
 * message, and the consignments the server has recorded. signOut runs after every test, before the
 * base class resets the process-wide singletons.
 */
package com.fentazo.auctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fentazo.auctions.svc.node.LotImageRecord;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.ui.ImageReviewActivity;
import com.fentazo.auctions.ui.SchedulePickupActivity;
import com.fentazo.auctions.ui.SellProcessActivity;
import com.fentazo.auctions.util.AuthController;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

public class SellTest extends StandInTestCase {

    @After
    public void signOut() {
        AuthController.getInstance().clearTokens();
        app().getUserController().logout();
    }

    /** Signs in through the app's login job and waits for the user's profile. */
    private static void signIn() {
        // schedulePickupFromTheDrawer expects the profile these credentials load to prefill the
        // name Ada and the phone +1 555 0101.
        signIn("ada@example.com", "bidder-one");
    }

    /** Opens a drawer row of the home screen and builds the screen it asks for. */
    private static <T extends Activity> ActivityController<T> openFromDrawer(HomeActivity home, int row, Class<T> type) {
        // The row is triggered by an Enter key release, as in StartTest. The new activity may be
        // started later, so the started intent is polled for.
        home.findViewById(row).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // A one-element array lets the lambda hand back the intent it found, since captured locals
        // must be effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        // Fails at once if the row led to another screen, rather than building the wrong activity.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // setup() takes the activity through create, start and resume. The controller is returned
        // so a caller can drive more of its lifecycle, as sellingNeedsASignInAndStartsAfterIt does
        // with pause and resume.
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    /**
     * The sign-in happens before Sell is opened, so the activity starts with the intro instead of
     * the not-logged-in dialog.
     */
    private static SellProcessActivity openSell() throws Exception {
        HomeActivity home = StartTest.startToHome();
        signIn();
        return openFromDrawer(home, R.id.lblSell, SellProcessActivity.class).get();
    }

    private static Fragment step(SellProcessActivity sell) {
        // Whatever fragment currently fills R.id.fragment is the step on screen. The tests
        // identify each step by this fragment's type.
        return sell.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private static void click(View view) {
        view.performClick();
        // The condition already holds, so waitFor skips its loop and only idles the main looper
        // once, running the work the click posted.
        waitFor(() -> true);
    }

    /** Intro, then the departments, to the details step. */
    private static void toDetails(SellProcessActivity sell) {
        // The intro is a dialog fragment found by its tag, so its Next button lives in the
        // dialog's view, not in the activity's.
        DialogFragment intro = (DialogFragment) sell.getSupportFragmentManager()
                .findFragmentByTag(SellProcessIntroFragment.TAG);
        click(intro.getDialog().findViewById(R.id.btnNext));
        assertTrue(step(sell) instanceof SellProcessStep2Fragment);
        // Clicks the first child of step 2's root view. The next assertion requires that this
        // lands on the details step.
        click(((ViewGroup) step(sell).getView()).getChildAt(0));
        assertTrue(step(sell) instanceof SellProcessDetailsFragment);
    }

    /**
     * The dimensions 40, 60 and 20 are what consignAnItemWithAPhotoFromTheDrawer later expects
     * back as "40.00 x 60.00 cm, depth 20.00 cm".
     */
    private static void fillDetails(SellProcessActivity sell, String description) {
        View details = step(sell).getView();
        ((TextView) details.findViewById(R.id.txtDescription)).setText(description);
        ((TextView) details.findViewById(R.id.txtDimensionWidth)).setText("40");
        ((TextView) details.findViewById(R.id.txtDimensionHeight)).setText("60");
        ((TextView) details.findViewById(R.id.txtDimensionDepth)).setText("20");
    }

    /** The gallery's side of a pick: a content URI whose type is a JPEG. */
    public static final class Gallery extends ContentProvider {
        /**
         * Must match the authority in the URI that pickPhoto builds, because setupContentProvider
         * registers Gallery under it.
         */
        static final String AUTHORITY = "com.fentazo.auctions.test.gallery";

        @Override public boolean onCreate() { return true; }
        /**
         * Answers image/jpeg for every URI. The bytes do not come from this provider but from the
         * stream registered on the shadow resolver.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * A null cursor means the app gets no columns, such as a display name, for the picked URI.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Plays the photo picker: answers the app's image request with a JPEG from the gallery. */
    private static void pickPhoto(SellProcessActivity sell, String name) throws Exception {
        // Takes the pending startActivityForResult intent, which consumes it. This must follow the
        // click that asked for an image, or the assertion fails.
        ShadowActivity.IntentForResult request = shadowOf(sell).getNextStartedActivityForResult();
        assertNotNull("no image request", request);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 40 by 30 bitmap compressed at quality 90 gives a small JPEG that the app can
        // decode.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Registering the provider makes the resolver answer getType for this URI.
        Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
        Uri uri = Uri.parse("content://" + Gallery.AUTHORITY + "/" + name);
        // Whenever the app opens this URI through the resolver, it reads these bytes.
        shadowOf(app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        // The result goes back against the same request intent, so it reaches whoever asked, with
        // RESULT_OK and the URI as its data, as a picker would return it.
        shadowOf(sell).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> true);
    }

    @Test
    public void consignAnItemWithAPhotoFromTheDrawer() throws Exception {
        SellProcessActivity sell = openSell();
        toDetails(sell);
        fillDetails(sell, "Carved oak chest");
        // With valid details, Next moves to the photo step.
        click(step(sell).getView().findViewById(R.id.btnNext));

        Fragment photos = step(sell);
        assertTrue(photos instanceof SellProcessArtImagesFragment);
        // Tapping the front image slot issues the image request that pickPhoto answers.
        click(photos.getView().findViewById(R.id.containerImageFront));
        pickPhoto(sell, "front.jpg");
        click(photos.getView().findViewById(R.id.btnNext));

        // The upload and the consignment run asynchronously, so the test polls until the results
        // step replaces the photo step.
        waitFor(() -> step(sell) instanceof SellProcessResultsFragment);
        assertTrue(StartTest.shows(sell, "Carved oak chest"));
        assertTrue(StartTest.shows(sell, "40.00 x 60.00 cm, depth 20.00 cm"));
        List<String> stored = server.consignments();
        // The server keeps consignments from earlier tests of this class, so only the last one
        // belongs to this test.
        String consignment = stored.get(stored.size() - 1);
        assertTrue(consignment, consignment.contains("\"description\":\"Carved oak chest\""));
        // Requires the images array to hold exactly one string beginning with IMG, one entry for
        // the single picked photo.
        assertTrue(consignment, consignment.matches(".*\"images\":\\[\"IMG[^\"]*\"\\].*"));

        // Finish must start HomeActivity, checked through the next started intent.
        click(step(sell).getView().findViewById(R.id.btnFinish));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(sell).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void genericPhotoGridShowsThePhotoAndReviewsIt() throws Exception {
        // Switches the photo step to the grid variant. The property is cleared in finally so later
        // tests get the default layout.
        System.setProperty("tenant.isGenericConsignmentImages", "true");
        try {
            SellProcessActivity sell = openSell();
            toDetails(sell);
            fillDetails(sell, "Pair of vases");
            click(step(sell).getView().findViewById(R.id.btnNext));

            GridView grid = step(sell).getView().findViewById(R.id.gridImages);
            // Tapping the empty first cell asks for an image, just as the front slot does in the
            // first test.
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            pickPhoto(sell, "vase.jpg");

            // The cell is fetched again after the pick, because the grid may have rebound its
            // children.
            View cell = grid.getChildAt(0);
            View thumbnail = cell.findViewById(R.id.imgThumbnail);
            assertEquals(View.VISIBLE, thumbnail.getVisibility());

            // A tap on a filled cell opens ImageReviewActivity instead of another image request.
            grid.performItemClick(cell, 0, 0);
            Intent review = shadowOf(sell).getNextStartedActivity();
            assertEquals(ImageReviewActivity.class.getName(), review.getComponent().getClassName());
            ArrayList<LotImageRecord> images = review.getParcelableArrayListExtra(ImageReviewActivity.ARG_IMAGE_RECORDS);
            // The picked photo is reviewed from a file: URL, a local copy, not a server address.
            assertTrue(images.get(0).getDetailUrl(), images.get(0).getDetailUrl().startsWith("file:"));
        } finally {
            System.clearProperty("tenant.isGenericConsignmentImages");
        }
    }

    @Test
    public void sellingNeedsASignInAndStartsAfterIt() throws Exception {
        // No sign-in this time, so Sell opens with the not-logged-in dialog instead of the intro.
        HomeActivity home = StartTest.startToHome();
        ActivityController<SellProcessActivity> controller =
                openFromDrawer(home, R.id.lblSell, SellProcessActivity.class);
        SellProcessActivity sell = controller.get();
        DialogFragment noAccess = (DialogFragment) sell.getSupportFragmentManager()
                .findFragmentByTag(SellProcessNotLoggedInFragment.TAG);
        assertNotNull(noAccess);

        click(noAccess.getDialog().findViewById(R.id.btnLogin));
        Intent signIn = shadowOf(sell).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), signIn.getComponent().getClassName());
        // The sign-in screen is asked to return to Sell, not to go home.
        assertTrue(signIn.getBooleanExtra(AuthActivity.ARG_RETURN_TO_CALLER, false));

        // Signs in directly through the login job instead of running AuthActivity.
        signIn();
        // Pausing and resuming lets the activity check the sign-in again. The intro must then
        // appear and the not-logged-in dialog must be gone.
        controller.pause().resume();
        waitFor(() -> sell.getSupportFragmentManager().findFragmentByTag(SellProcessIntroFragment.TAG) != null);
        assertTrue(sell.getSupportFragmentManager().findFragmentByTag(SellProcessNotLoggedInFragment.TAG) == null);
    }

    @Test
    public void missingDetailsAreRefusedBeforeAnythingIsSent() throws Exception {
        SellProcessActivity sell = openSell();
        toDetails(sell);
        // Recorded before any attempt, so the final check proves no consignment was sent.
        int before = server.consignments().size();
        View next = step(sell).getView().findViewById(R.id.btnNext);

        // With every field empty, the description message is the one that shows, so the
        // description is checked before the dimensions.
        click(next);
        assertEquals("Please describe your item.", shownMessage());

        fillDetails(sell, "Silver teapot");
        ((TextView) step(sell).getView().findViewById(R.id.txtDimensionHeight)).setText("");
        click(next);
        assertEquals("Please enter the height of your item.", shownMessage());

        assertTrue(step(sell) instanceof SellProcessDetailsFragment);
        // The refusals never left the details step and never reached the server.
        assertEquals(before, server.consignments().size());
    }

    @Test
    public void aFailedConsignmentIsShownAndTheStepStays() throws Exception {
        SellProcessActivity sell = openSell();
        toDetails(sell);
        fillDetails(sell, "Brass clock");
        // Moves to the photo step without picking a photo.
        click(step(sell).getView().findViewById(R.id.btnNext));

        // With the server down, the consignment request fails with an I/O error.
        server.stop();
        try {
            click(step(sell).getView().findViewById(R.id.btnNext));
            // The progress dialog is an AlertDialog too: wait for the one after it.
            waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
            // The error dialog shows error_serverIOException, and the wizard stays on the photo
            // step.
            assertEquals(app().getString(R.string.error_serverIOException), shownMessage());
            assertTrue(step(sell) instanceof SellProcessArtImagesFragment);
        } finally {
            // The server restarts on the same port because the tenant URL properties still name
            // it. Reassigning server lets later tests and stopServer use the new instance.
            server = StandInServer.start(server.port());
        }
    }

    @Test
    public void schedulePickupFromTheDrawer() throws Exception {
        HomeActivity home = StartTest.startToHome();
        signIn();
        SchedulePickupActivity pickup = openFromDrawer(home, R.id.lblSchedulePickup, SchedulePickupActivity.class).get();
        // The form may not be in the view tree right after setup, so the test polls for it.
        waitFor(() -> pickup.findViewById(R.id.lblName) != null);

        // The name and phone fields are prefilled from the signed-in profile.
        assertEquals("Ada", ((TextView) pickup.findViewById(R.id.lblName)).getText().toString());
        assertEquals("+1 555 0101", ((TextView) pickup.findViewById(R.id.lblPhone)).getText().toString());
        ((TextView) pickup.findViewById(R.id.lblNotes)).setText("Two armchairs");
        click(pickup.findViewById(R.id.btnSchedule));

        // On success the form's container is hidden and the info container is shown.
        waitFor(() -> pickup.findViewById(R.id.containerInfo).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pickup.findViewById(R.id.containerContent).getVisibility());
        List<String> stored = server.consignments();
        // The notes typed in the form reach the server as the consignment's description.
        assertTrue(stored.get(stored.size() - 1).contains("\"description\":\"Two armchairs\""));
    }

    @Test
    public void pickupWithAnEmptyFieldIsRefused() throws Exception {
        HomeActivity home = StartTest.startToHome();
        signIn();
        SchedulePickupActivity pickup = openFromDrawer(home, R.id.lblSchedulePickup, SchedulePickupActivity.class).get();
        // Waits for the form before clearing a field in it.
        waitFor(() -> pickup.findViewById(R.id.lblPhone) != null);
        int before = server.consignments().size();

        ((TextView) pickup.findViewById(R.id.lblPhone)).setText("");
        click(pickup.findViewById(R.id.btnSchedule));

        // The fill_all_fields text is looked for in any visible TextView. The form stays up and
        // nothing is sent.
        waitFor(() -> StartTest.shows(pickup, app().getString(R.string.fill_all_fields)));
        assertEquals(View.VISIBLE, pickup.findViewById(R.id.containerContent).getVisibility());
        assertEquals(before, server.consignments().size());
    }

    private static String shownMessage() {
        // Robolectric keeps the last AlertDialog that was shown. That can be an older dialog, so
        // callers must trigger the one they expect first.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        return shadowOf(dialog).getMessage().toString();
    }
}
