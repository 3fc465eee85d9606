/*
 * Drives the app's account flows end to end under Robolectric against a test server: email
 * sign-in, the tenant.isFeatureAuth0Login sign-in path, three registration variants, password
 * reset and change, account-info edits, cards, preferences and logout. Helper methods act as the
 * host, building each activity an intent names and recording its controller, and as the user,
 * typing, clicking and idling the main looper. A read-back helper signs in to the server directly
 * and fetches the customer record, so each test checks what was stored and not only what the
 * screen shows. Tenant feature flags are system properties that a test sets before it starts
 * screens; the @After method clears them, closes every recorded screen newest first and signs out.
 * A nested security provider keeps RSA key pairs in a process-wide map and serves them under the
 * key store name AndroidKeyStore.
 */
package com.fentazo.auctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.security.KeyPairGeneratorSpec;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentazo.auctions.ui.AddCreditCardActivity;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.ui.SelectCountryActivity;
import com.fentazo.auctions.ui.UserAccountEditActivity;
import com.fentazo.auctions.util.AuthController;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountTest extends StandInTestCase {

    /**
     * Seeded customer the server already accepts. The tests expect its record to carry the name
     * they look for, an address, a bank name and two cards, so adding one card makes three.
     */
    private static final String ADA = "ada@example.com";
    private static final String ADA_PASSWORD = "bidder-one";

    /** The screens this test started, closed after it so that none stays subscribed to the bus. */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /**
     * Runs after every test. Test order is not fixed, so each test must leave no flag, open screen
     * or session behind for the next one.
     */
    @After
    public void closeScreensSignOutAndResetTheTenant() {
        System.clearProperty("tenant.isFeatureAuth0Login");
        System.clearProperty("tenant.useUnifiedRegistration");
        System.clearProperty("tenant.isAddingCreditCardEnabled");
        System.clearProperty("tenant.isShippingOptionsEnabled");
        // Walks the list from the end, so screens close newest first, the same order in which a
        // back stack unwinds.
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = STARTED.get(i);
            try {
                // Robolectric's pause throws when the controller was never resumed or is already
                // paused; the catch lets stop and destroy still run for that screen.
                screen.pause();
            } catch (RuntimeException alreadyPaused) {
                // not resumed
            }
            // A screen that finished during the test may already be destroyed, so this failure is
            // ignored too and the loop goes on to the remaining screens.
            try {
                screen.stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // already destroyed
            }
        }
        // The list is static and shared by every test in the class, so it is emptied here;
        // otherwise the next test's teardown would touch controllers it never started.
        STARTED.clear();
        // Both the stored tokens and the user controller's session are reset, so the next test
        // starts signed out whichever of the two it checks.
        AuthController.getInstance().clearTokens();
        app().getUserController().logout();
    }

    // ---- helpers: what the user and the host do ------------------------------------------------

    /** What the host does: starts the activity an intent names. */
    private static Activity start(Intent intent) throws Exception {
        // Loads the class named by the intent's component, so an intent built with setClassName
        // works as well as one built from a class. An intent without a component throws a
        // NullPointerException, and a class that is not an Activity throws a ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent);
        // Recorded before setup, so a screen whose setup throws is still closed by the teardown.
        STARTED.add(screen);
        // setup moves the activity through create, start, post-create, resume and visible, so the
        // returned screen is ready for clicks.
        return screen.setup().get();
    }

    /** What the host does: starts the activity the given one asked for. */
    private static Activity startNext(Activity from) throws Exception {
        // A one-slot array lets the lambda keep the intent it saw, since a lambda may only capture
        // effectively final locals. getNextStartedActivity removes the intent it returns, so each
        // start is consumed exactly once.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    /** The app from its launcher to the home screen. */
    private static HomeActivity startToHome() throws Exception {
        // Resolves the launcher activity through the package manager instead of naming a class, so
        // the test follows the manifest's launcher entry.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo launcher = app().getPackageManager().resolveActivity(main, 0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // The launcher screen starts a second screen, which in turn starts home, so there are two
        // waits for the next started activity.
        Activity branding = start(main);
        Activity splash = startNext(branding);
        // Moves the main looper's clock two seconds ahead, so delayed work the second screen posts
        // can run before the start of home is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return (HomeActivity) startNext(splash);
    }

    /** The account screen, as the drawer's sign-in row starts it. */
    private static AuthActivity openAccount() throws Exception {
        // Starts the account screen directly, without going through home and the drawer, for tests
        // that do not need the launch path.
        return (AuthActivity) start(new Intent(app(), AuthActivity.class));
    }

    /**
     * Overload for ids that are unique in the activity; setText also fires the field's text
     * watchers.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Overload for layouts that are included several times under one id, such as the three
     * password fields, each with a change_password_field inside its own parent.
     */
    private static void type(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the click listener synchronously; idling the main looper then runs
     * whatever the click posted. Work on other threads is not covered, which is why tests follow
     * up with waitFor.
     */
    private static void click(Activity activity, int id) {
        // Throws a NullPointerException if the current layout has no view with this id, which
        // makes a missing screen fail the test at this point.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setChecked fires the checked-change listeners but no click listener, so only code that reads
     * the box's state sees it.
     */
    private static void check(Activity activity, int id) {
        ((CheckBox) activity.findViewById(id)).setChecked(true);
    }

    /** The screen an activity asked for next, by class name. */
    private static String next(Activity from) {
        // Same consuming read as in startNext, but the intent is only named and never started.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    /** Signs in on the sign-in screen; returns the screen it goes to. */
    private static String signIn(AuthActivity auth, String email, String password) throws Exception {
        // The sign-in screen's email, password and login views are used, so the screen must still
        // show the sign-in form and not the profile.
        type(auth, R.id.txtEmail, email);
        type(auth, R.id.txtPassword, password);
        click(auth, R.id.btnLogin);
        // Waits until the sign-in screen starts its next screen and records that class name before
        // the drain loop below empties the queue.
        String screen = next(auth);
        // Nothing stops the finished sign-in screen here, so it still hears the profile refresh
        // that follows and goes home once more, which a stopped screen would not: that start is
        // let go once the refresh has come.
        waitForIdleJobs();
        // The empty body is intended: each call in the condition removes one queued start, so the
        // loop ends with no starts left for later next() calls on this screen.
        while (shadowOf(auth).getNextStartedActivity() != null) {
        }
        return screen;
    }

    /** Signs in on the sign-in screen and opens the account again, which is now the profile. */
    private static AuthActivity profileOf(String email, String password) throws Exception {
        // A fresh account screen is opened after signing in because the one used for signing in
        // has already moved on; the new one builds the profile layout.
        signIn(openAccount(), email, password);
        AuthActivity account = openAccount();
        // lblName exists only in the profile layout, and it has text only once the profile data
        // has arrived, so both checks are needed before the test uses the screen.
        waitFor(() -> account.findViewById(R.id.lblName) != null
                && ((TextView) account.findViewById(R.id.lblName)).length() > 0);
        return account;
    }

    /** The text of the dialog on screen, if any. */
    private static String dialogText() {
        // getLatestAlertDialog returns the last dialog created even after it is dismissed, so
        // isShowing filters out old dialogs.
        android.app.AlertDialog platform = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (platform == null || !platform.isShowing()) {
            // An empty string instead of null lets callers use equals and contains in waitFor
            // conditions with no null check.
            return "";
        }
        return String.valueOf(shadowOf(platform).getMessage());
    }

    /** What the server holds for a customer, read the way the app reads it (GET v1/me). */
    private static JsonObject stored(String email, String password) throws Exception {
        // Signs in over the server helper, not through the app, so reading back never changes the
        // app's own session.
        String token = server.login(email, password);
        assertNotNull("the server does not sign " + email + " in", token);
        // Sends the same authenticated GET the app uses for the profile, with the token as a
        // Bearer header.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "v1/me").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStream in = c.getInputStream()) {
            // readAllBytes needs Java 9 or later. The customer object sits under the body's
            // response key, and a body without it makes getAsJsonObject return null.
            JsonObject body = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return body.getAsJsonObject("response");
        }
    }

    /** The country list's row of a country, as the user taps it. */
    private static void pickCountry(Activity picker, String name) {
        // The picker's list uses the platform's android.R.id.list id, not an app id.
        ListView list = picker.findViewById(android.R.id.list);
        // The adapter may be set after setup, so the loop below waits for it instead of failing on
        // a null adapter.
        waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared with equals against the name, so the adapter must hold plain
            // strings spelled exactly like the argument.
            if (name.equals(list.getAdapter().getItem(i))) {
                // Passes a null view with the position as both position and id, which is enough
                // for a listener that reads only the position.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A name missing from the list fails the test here, so a misspelled country is never
        // silently skipped.
        throw new AssertionError(name + " is not in the country list");
    }

    /** Opens the country picker from an address form and returns the pick to the form's screen. */
    private static void chooseCountry(Activity form, View addressView, String name) throws Exception {
        // Tapping the country field starts the picker. The intent is read without waiting because
        // performClick starts it synchronously.
        addressView.findViewById(R.id.txtCountry).performClick();
        Intent request = shadowOf(form).getNextStartedActivity();
        assertEquals(SelectCountryActivity.class.getName(), request.getComponent().getClassName());
        // The picker is built as a separate activity, so it cannot report back to the form without
        // help.
        Activity picker = start(request);
        pickCountry(picker, name);
        // The pick must finish the picker; otherwise it has set no result and the form would
        // receive nothing.
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and data to the form through its shadow, since the two
        // screens were built separately; the form's onActivityResult then sees the same request it
        // sent.
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Runs the UI updates the form posted while handling the result, such as the country label
        // and the state spinner.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fillAddress(View address, String line1, String city, String postalCode) {
        // Fills only the free-text fields; the country comes from chooseCountry, and tests call
        // that first.
        type(address, R.id.txtAddressLine1, line1);
        type(address, R.id.txtCity, city);
        type(address, R.id.txtPostalCode, postalCode);
    }

    // ---- 1. sign in with email and password ------------------------------------------------------

    @Test
    public void signInByEmailGoesHomeAndTheAccountShowsTheProfile() throws Exception {
        // Reaches the sign-in screen the way a user does, from the home screen's drawer row, so
        // the launch path is covered too.
        AuthActivity auth = (AuthActivity) BrowseTest.fromDrawer(startToHome(), R.id.lblLogin);
        type(auth, R.id.txtEmail, ADA);
        type(auth, R.id.txtPassword, ADA_PASSWORD);
        click(auth, R.id.btnLogin);

        // Waits for the screen that successful sign-in starts, then checks that it is home.
        Activity home = startNext(auth);
        assertTrue(home instanceof HomeActivity);
        assertTrue(AuthController.getInstance().isRegistered());
        Activity account = BrowseTest.fromDrawer(home, R.id.lblLogin);
        // The profile loads after the screen opens, so the name is polled rather than checked at
        // once.
        waitFor(() -> StartTest.shows(account, "Ada Lovelace"));
        assertTrue(StartTest.shows(account, ADA));
    }

    @Test
    public void theProfilesUserStateHoldsTheRefreshedRecord() throws Exception {
        AuthActivity profile = profileOf(ADA, ADA_PASSWORD);
        // The account screen keeps its user state in a fragment found by its tag; getRecord stays
        // null until the profile refresh lands.
        UserStateFragment state = (UserStateFragment) profile.getSupportFragmentManager().findFragmentByTag(UserStateFragment.TAG);
        waitFor(() -> state.getRecord() != null);
        assertEquals("Ada Lovelace", state.getRecord().getName());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStaysSignedOut() throws Exception {
        AuthActivity auth = openAccount();
        type(auth, R.id.txtEmail, ADA);
        // The email is valid and only the password is wrong, so the refusal comes from the server
        // and not from form checks.
        type(auth, R.id.txtPassword, "not-the-password");
        click(auth, R.id.btnLogin);

        // Waits for the server's message shown on the screen, then checks that no session was
        // stored.
        waitFor(() -> StartTest.shows(auth, "The email address or password is not correct"));
        assertFalse(AuthController.getInstance().isRegistered());
        // Checks that a refused sign-in starts no screen; the screen stays on the sign-in form.
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    // ---- 2. sign in through Auth0 Lock -------------------------------------------------------------

    @Test
    public void auth0LockSignsInThroughTheServersLogin() throws Exception {
        // Set before the app starts so that startup already sees the flag; the teardown clears it
        // again.
        System.setProperty("tenant.isFeatureAuth0Login", "true");
        HomeActivity home = startToHome();
        // The login entry point is prepared asynchronously after startup, so the test waits for it
        // before opening a screen that needs it.
        waitFor(() -> app().getUserController().getAuth0Entry() != null);
        // Opening the sell screen while signed out shows a not-signed-in dialog fragment, whose
        // login button leads into the sign-in flow.
        FragmentActivity sell = (FragmentActivity) BrowseTest.fromDrawer(home, R.id.lblSell);
        DialogFragment notSignedIn = (DialogFragment) sell.getSupportFragmentManager()
                .findFragmentByTag(SellProcessNotLoggedInFragment.TAG);
        notSignedIn.getDialog().findViewById(R.id.btnLogin).performClick();

        Activity lock = startNext(sell);
        // This login screen's fields are found by their hint text, since the test has no ids for
        // them.
        EditText email = (EditText) withHint(lock.getWindow().getDecorView(), "Email");
        EditText password = (EditText) withHint(lock.getWindow().getDecorView(), "Password");
        email.setText(ADA);
        password.setText("any password: Auth0 checks it");
        // The submit control is found by its visible text, the way a user would find it.
        StartTest.find(lock.getWindow().getDecorView(), "Log in").performClick();

        // Success is judged by the user controller gaining a profile, and the login screen must
        // have finished by then.
        waitFor(() -> app().getUserController().getUserProfile() != null);
        assertTrue(lock.isFinishing());
        assertTrue(AuthController.getInstance().isRegistered());
        Activity account = openAccount();
        waitFor(() -> StartTest.shows(account, "Ada Lovelace"));
    }

    private static View withHint(View view, String hint) {
        // contentEquals compares the hint as a CharSequence, so a hint that is styled text still
        // matches its plain wording.
        if (view instanceof EditText && hint.contentEquals(((EditText) view).getHint())) {
            return view;
        }
        // Depth-first search: children are scanned in order and the first match anywhere in a
        // subtree wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withHint(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        // No match in this subtree; the caller goes on to the next sibling, and the top call
        // returns null if none matches.
        return null;
    }

    // ---- 3. registration -----------------------------------------------------------------------------

    @Test
    public void classicRegistrationCreatesTheCustomerWhoIsThenSignedIn() throws Exception {
        AuthActivity auth = openAccount();
        type(auth, R.id.txtEmail, "grace@example.com");
        // The first tap only switches to the registration form, and the assertion checks that the
        // typed email is carried over.
        click(auth, R.id.btnRegister);
        assertEquals("grace@example.com", ((TextView) auth.findViewById(R.id.txtEmail)).getText().toString());
        type(auth, R.id.txtFirstName, "Grace");
        type(auth, R.id.txtLastName, "Hopper");
        type(auth, R.id.txtPassword, "cobol-1959");
        check(auth, R.id.terms);
        // The second tap submits the filled form, and success starts home.
        click(auth, R.id.btnRegister);

        assertEquals(HomeActivity.class.getName(), next(auth));
        assertEquals("Grace Hopper", app().getUserController().getUserProfile().getName());
        // Reads the server record to check that the last name was stored under family_name, not
        // only shown in the app.
        assertEquals("Hopper", stored("grace@example.com", "cobol-1959").get("family_name").getAsString());
    }

    @Test
    public void registrationFormRefusesBadFieldsAndShowsTheServersRefusal() throws Exception {
        AuthActivity auth = openAccount();
        // Switches to the registration form with every field empty, before any field is typed.
        click(auth, R.id.btnRegister);
        type(auth, R.id.txtFirstName, "Ada");
        type(auth, R.id.txtLastName, "Again");
        type(auth, R.id.txtEmail, "ada-at-example.com");
        type(auth, R.id.txtPassword, "long-enough");
        check(auth, R.id.terms);
        // Each tap validates again, and each step below corrects the field rejected before it, so
        // the next check is the one that is reached: email, then password length, then terms, then
        // the server.
        click(auth, R.id.btnRegister);
        assertEquals("Enter a valid email address",
                String.valueOf(((TextView) auth.findViewById(R.id.txtEmail)).getError()));

        type(auth, R.id.txtEmail, ADA);
        // Five characters, one below the six the message asks for.
        type(auth, R.id.txtPassword, "short");
        click(auth, R.id.btnRegister);
        assertEquals("The password must have at least 6 characters",
                String.valueOf(((TextView) auth.findViewById(R.id.txtPassword)).getError()));

        type(auth, R.id.txtPassword, "long-enough");
        ((CheckBox) auth.findViewById(R.id.terms)).setChecked(false);
        click(auth, R.id.btnRegister);
        // Unchecked terms give a dialog, not a field error, which is why dialogText is read here.
        assertEquals("Accept the terms and conditions to continue", dialogText());
        // Dismissed so that the later dialogText check can only see a dialog raised by the next
        // submission.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        check(auth, R.id.terms);
        click(auth, R.id.btnRegister);
        // The form is now valid, so the request reaches the server, which refuses because the
        // seeded customer already uses this email.
        waitFor(() -> dialogText().contains("An account with this email address already exists"));
        assertFalse(AuthController.getInstance().isRegistered());
    }

    @Test
    public void singlePageRegistrationStoresTheShippingAddress() throws Exception {
        // With unified registration on and card adding off, registration is a single page with an
        // address block and no card step.
        System.setProperty("tenant.useUnifiedRegistration", "true");
        System.setProperty("tenant.isAddingCreditCardEnabled", "false");
        AuthActivity auth = openAccount();
        click(auth, R.id.btnRegister);

        ((Spinner) auth.findViewById(R.id.spinnerTitle)).setSelection(2);
        type(auth, R.id.txtFirstName, "Mary");
        type(auth, R.id.txtLastName, "Somerville");
        type(auth, R.id.txtEmail, "mary@example.com");
        type(auth, R.id.txtPhoneNumber, "+44 131 496 0000");
        type(auth, R.id.txtPassword, "orbits-1831");
        View shipping = auth.findViewById(R.id.regShippingAddressView);
        chooseCountry(auth, shipping, "United Kingdom");
        fillAddress(shipping, "9 Queen Street", "Edinburgh", "EH2 1JQ");
        ((CompoundButton) auth.findViewById(R.id.registrationUseShippingAddress)).setChecked(true);
        check(auth, R.id.checkboxFirst);
        click(auth, R.id.btnRegister);

        // The continue button appears only after the server accepts the registration, so its
        // presence marks success.
        waitFor(() -> auth.findViewById(R.id.registration_btn_continue) != null);
        click(auth, R.id.registration_btn_continue);
        assertEquals(HomeActivity.class.getName(), next(auth));
        JsonObject mary = stored("mary@example.com", "orbits-1831");
        assertEquals("Mrs", mary.get("title").getAsString());
        // The address is found by postal code, because the record can hold more than one address.
        assertEquals("Edinburgh", address(mary, "EH2 1JQ").get("locality").getAsString());
    }

    @Test
    public void threeStepRegistrationWithACardStoresAddressAndCard() throws Exception {
        // Card adding is left at its default after the teardown cleared the flag, and with unified
        // registration on the form runs in three steps: account, address, card.
        System.setProperty("tenant.useUnifiedRegistration", "true");
        AuthActivity auth = (AuthActivity) BrowseTest.fromDrawer(startToHome(), R.id.lblLogin);
        click(auth, R.id.btnRegister);

        type(auth, R.id.regEmail, "alan@example.com");
        type(auth, R.id.regPassword, "enigma-1936");
        type(auth, R.id.regConfirmPassword, "enigma-1936");
        type(auth, R.id.regFirstName, "Alan");
        type(auth, R.id.regLastName, "Turing");
        type(auth, R.id.regPhone, "+44 20 7946 0000");
        check(auth, R.id.regCheckboxTerms);
        // Each regBtnNext tap moves to the next step, and the fields typed after it belong to that
        // step.
        click(auth, R.id.regBtnNext);

        // The name fields are typed again at the address step before its address is filled in.
        type(auth, R.id.regFirstName, "Alan");
        type(auth, R.id.regLastName, "Turing");
        View shipping = auth.findViewById(R.id.regAddressView);
        chooseCountry(auth, shipping, "United Kingdom");
        fillAddress(shipping, "2 Bletchley Park", "Milton Keynes", "MK3 6EB");
        click(auth, R.id.regBtnNext);

        type(auth, R.id.txtCardholderName, "Alan Turing");
        type(auth, R.id.txtCreditCardNumber, "4242424242424242");
        ((Spinner) auth.findViewById(R.id.spinnerCreditCardExpirationYear)).setSelection(3);
        type(auth, R.id.txtCreditCardCVV, "123");
        ((CompoundButton) auth.findViewById(R.id.registrationUseShippingAddress)).setChecked(true);
        check(auth, R.id.terms);
        check(auth, R.id.age);
        // The third tap submits all three steps together with the card.
        click(auth, R.id.regBtnNext);

        waitFor(() -> auth.findViewById(R.id.registration_btn_continue) != null);
        click(auth, R.id.registration_btn_continue);
        assertEquals(HomeActivity.class.getName(), next(auth));
        JsonObject alan = stored("alan@example.com", "enigma-1936");
        assertEquals("Milton Keynes", address(alan, "MK3 6EB").get("locality").getAsString());
        // The new customer's only card is read from the first slot of credit_cards.
        JsonObject card = alan.getAsJsonArray("credit_cards").get(0).getAsJsonObject();
        assertEquals("stripe", card.get("payment_service").getAsString());
        // The card is stored under the tenant's default processor value, with the token prefix the
        // test expects.
        assertTrue(card.get("card_id").getAsString().startsWith("tok_"));
    }

    private static JsonObject address(JsonObject customer, String postalCode) {
        // Linear search by postal_code; a record without an addresses array throws here, and no
        // match throws the AssertionError below.
        for (JsonElement a : customer.getAsJsonArray("addresses")) {
            if (postalCode.equals(a.getAsJsonObject().get("postal_code").getAsString())) {
                return a.getAsJsonObject();
            }
        }
        throw new AssertionError("no address with postal code " + postalCode);
    }

    // ---- 4. reset and change password ------------------------------------------------------------------

    @Test
    public void resetPasswordSendsTheLinkAndGoesBackToSignIn() throws Exception {
        AuthActivity auth = openAccount();
        click(auth, R.id.btnForgotPassword);
        // A malformed address is refused on the device with a toast, before any request is sent.
        type(auth, R.id.reset_password_email, "not an address");
        click(auth, R.id.reset_password_btn_submit);
        assertEquals("Enter a valid email address", ShadowToast.getTextOfLatestToast());

        type(auth, R.id.reset_password_email, ADA);
        click(auth, R.id.reset_password_btn_submit);

        // The success toast comes after the server replies, so it is polled.
        waitFor(() -> "A link to reset your password has been sent to your email address"
                .equals(ShadowToast.getTextOfLatestToast()));
        // The screen goes back to the sign-in form; the login button reappearing marks that.
        waitFor(() -> auth.findViewById(R.id.btnLogin) != null);
    }

    @Test
    public void changePasswordStoresTheNewOne() throws Exception {
        // Uses its own seeded customer, so changing the password does not affect tests that sign
        // in with the shared account.
        AuthActivity profile = profileOf("chloe@example.com", "bidder-three");
        click(profile, R.id.profile_option_change_password);
        // Each password row is its own included view, and the field inside it is found relative to
        // that row.
        type(profile.findViewById(R.id.change_password_old), R.id.change_password_field, "bidder-three");
        type(profile.findViewById(R.id.change_password_new), R.id.change_password_field, "chloe-new-1");
        type(profile.findViewById(R.id.change_password_confirm_new), R.id.change_password_field, "chloe-new-1");
        click(profile, R.id.change_password_btn);

        waitFor(() -> "Your password has been changed".equals(ShadowToast.getTextOfLatestToast()));
        // The new password must now sign in and the old one must be refused, which shows the
        // server changed it.
        assertNotNull(server.login("chloe@example.com", "chloe-new-1"));
        assertNull(server.login("chloe@example.com", "bidder-three"));
        // After a successful change the screen returns to the profile, where lblName exists.
        waitFor(() -> profile.findViewById(R.id.lblName) != null);
    }

    @Test
    public void changePasswordRefusesBadInputAndShowsTheServersRefusal() throws Exception {
        AuthActivity profile = profileOf("ben@example.com", "bidder-two");
        click(profile, R.id.profile_option_change_password);
        type(profile.findViewById(R.id.change_password_old), R.id.change_password_field, "bidder-two");
        // Five characters, so the device refuses the new password before any request, and the
        // result shows as an immediate toast.
        type(profile.findViewById(R.id.change_password_new), R.id.change_password_field, "ben-1");
        type(profile.findViewById(R.id.change_password_confirm_new), R.id.change_password_field, "ben-1");
        click(profile, R.id.change_password_btn);
        assertEquals("The new password must have at least 6 characters", ShadowToast.getTextOfLatestToast());

        // The new password is now long enough but the confirmation still holds the old value, so
        // the mismatch check is reached.
        type(profile.findViewById(R.id.change_password_new), R.id.change_password_field, "ben-new-1");
        click(profile, R.id.change_password_btn);
        assertEquals("The new passwords do not match", ShadowToast.getTextOfLatestToast());

        // With the new and confirm fields matching, only the wrong old password is left, so the
        // request goes out and the server refuses it.
        type(profile.findViewById(R.id.change_password_old), R.id.change_password_field, "not-bens");
        type(profile.findViewById(R.id.change_password_confirm_new), R.id.change_password_field, "ben-new-1");
        click(profile, R.id.change_password_btn);
        waitFor(() -> dialogText().contains("The email address or password is not correct"));
        // The unchanged original password still signing in shows that the refused change stored
        // nothing.
        assertNotNull(server.login("ben@example.com", "bidder-two"));
    }

    // ---- 5. profile, account info and its edits ----------------------------------------------------------

    @Test
    public void accountInfoShowsAddressAndCardsAndEditsTheShippingAddress() throws Exception {
        AuthActivity profile = profileOf(ADA, ADA_PASSWORD);
        click(profile, R.id.profile_option_account_info);
        // Account info loads after the tap, so its address text is polled; the postal code and
        // card digits are then checked directly.
        waitFor(() -> StartTest.shows(profile, "1 Engine Row"));
        assertTrue(StartTest.shows(profile, "N1 1AA"));
        assertTrue(StartTest.shows(profile, "4242"));

        click(profile, R.id.account_info_edit_shipping_address_layout);
        // Read without waiting, because the click helper already idled the looper that started the
        // edit screen.
        Intent request = shadowOf(profile).getNextStartedActivity();
        UserAccountEditActivity edit = (UserAccountEditActivity) start(request);
        // The edit screen is prefilled with the profile's first name.
        assertEquals("Ada", ((TextView) edit.findViewById(R.id.edit_shipping_address_name)).getText().toString());
        View address = edit.findViewById(R.id.edit_shipping_address_address_view);
        fillAddress(address, "12 St James's Square", "London", "SW1Y 4JH");
        type(edit, R.id.edit_shipping_address_phone, "+44 20 7946 0101");
        click(edit, R.id.edit_shipping_address_save);

        // A successful save finishes the edit screen, so isFinishing marks that the server
        // accepted it.
        waitFor(edit::isFinishing);
        JsonObject ada = stored(ADA, ADA_PASSWORD);
        assertEquals("12 St James's Square", address(ada, "SW1Y 4JH").get("street_address").getAsString());
        assertEquals("+44 20 7946 0101", ada.get("phone_number").getAsString());
        // The profile screen, still open underneath, refreshes to the stored address.
        waitFor(() -> StartTest.shows(profile, "12 St James's Square"));
    }

    @Test
    public void editingACardStoresTheNewDetails() throws Exception {
        AuthActivity profile = profileOf(ADA, ADA_PASSWORD);
        click(profile, R.id.profile_option_account_info);
        // The card row appears only once account info has loaded.
        waitFor(() -> profile.findViewById(R.id.account_info_edit_c_card_info_layout) != null);
        click(profile, R.id.account_info_edit_c_card_info_layout);

        UserAccountEditActivity edit = (UserAccountEditActivity) startNext(profile);
        assertEquals("Ada Lovelace", ((TextView) edit.findViewById(R.id.edit_card_owner_name)).getText().toString());
        type(edit, R.id.edit_card_owner_name, "A. A. Lovelace");
        ((Spinner) edit.findViewById(R.id.edit_card_spinner_month)).setSelection(5);
        click(edit, R.id.edit_card_btn_submit);

        waitFor(edit::isFinishing);
        JsonObject card = stored(ADA, ADA_PASSWORD).getAsJsonArray("credit_cards").get(0).getAsJsonObject();
        assertEquals("A. A. Lovelace", card.get("cardholder_name").getAsString());
        assertEquals(6, card.get("expiration_month").getAsInt());
    }

    /** Ada signs in from the drawer and adds a card from her account info; returns that screen. */
    private static AuthActivity addAdasCardFromTheAccountInfo(String number, int month, int year, String cvv) throws Exception {
        // Starts from the launcher and signs in through the drawer, covering the full path before
        // the card is added.
        AuthActivity auth = (AuthActivity) BrowseTest.fromDrawer(startToHome(), R.id.lblLogin);
        signIn(auth, ADA, ADA_PASSWORD);
        AuthActivity profile = openAccount();
        // Only checks that the profile layout is in place, not that its name has loaded.
        waitFor(() -> profile.findViewById(R.id.lblName) != null);
        click(profile, R.id.profile_option_account_info);
        click(profile, R.id.account_info_add_c_card_layout);

        // The add-card tap starts one screen, which in turn starts the card form, so two hops are
        // needed to reach it.
        AddCreditCardActivity add = (AddCreditCardActivity) startNext(startNext(profile));
        type(add, R.id.txtCardholderName, "Ada Lovelace");
        type(add, R.id.txtCreditCardNumber, number);
        ((Spinner) add.findViewById(R.id.spinnerCreditCardExpirationMonth)).setSelection(month);
        ((Spinner) add.findViewById(R.id.spinnerCreditCardExpirationYear)).setSelection(year);
        type(add, R.id.txtCreditCardCVV, cvv);
        click(add, R.id.btnAddCard);
        // The card screen finishes only after the card is stored, so the returned profile screen
        // can be checked against the server.
        waitFor(add::isFinishing);
        return profile;
    }

    @Test
    public void addingACardFromTheAccountInfoStoresIt() throws Exception {
        // Month position 4 on this spinner is stored as expiration_month 4, which the assertion
        // below checks.
        AuthActivity profile = addAdasCardFromTheAccountInfo("6011111111111117", 4, 3, "321");

        JsonArray cards = stored(ADA, ADA_PASSWORD).getAsJsonArray("credit_cards");
        // Two seeded cards plus the new one make three, and the new card is the last, at index 2.
        assertEquals(3, cards.size());
        assertEquals(4, cards.get(2).getAsJsonObject().get("expiration_month").getAsInt());
        // The profile shows the new card's last four digits once it refreshes.
        waitFor(() -> StartTest.shows(profile, "1117"));
    }

    @Test
    public void anNmiTenantsCardIsEncryptedWithTheTenantsKey() throws Exception {
        // The tenant's processor is switched on the server, so the card is encrypted with that
        // tenant's key instead of being tokenised.
        server.setTenantField("payment_processor", "nmi");
        try {
            addAdasCardFromTheAccountInfo("4111111111111111", 7, 2, "456");
            JsonArray cards = stored(ADA, ADA_PASSWORD).getAsJsonArray("credit_cards");
            // The new card is the last in the list, whatever the count before it.
            JsonObject card = cards.get(cards.size() - 1).getAsJsonObject();
            assertEquals("nmi", card.get("payment_service").getAsString());
            // The stored card id carries the prefix the test expects for this processor.
            assertTrue(card.get("card_id").getAsString().startsWith("PGE1|"));
        } finally {
            // Restored in finally, because the server's tenant is shared and the other card tests
            // expect the default processor even when this test fails.
            server.setTenantField("payment_processor", "stripe");
        }
    }

    @Test
    public void makingTheSecondCardPreferredStoresItAndChecksItsRow() throws Exception {
        AuthActivity profile = profileOf(ADA, ADA_PASSWORD);
        click(profile, R.id.profile_option_account_info);
        waitFor(() -> StartTest.shows(profile, "4444"));
        // Lets pending background jobs finish before the tap, so a late list refresh does not
        // redraw the rows after the click.
        waitForIdleJobs();

        cardRadio(profile, "4444").performClick();

        // Waits until the server holds the second card as preferred, then checks that the first
        // card lost that flag.
        waitFor(() -> storedPreferred(1));
        assertFalse(storedPreferred(0));
        // Both buttons are checked on screen, so the list must redraw with the new choice and not
        // just toggle the tapped button.
        waitFor(() -> cardRadio(profile, "4444").isChecked() && !cardRadio(profile, "4242").isChecked());
    }

    /** Whether the server holds Ada's card at the index as preferred. */
    private static boolean storedPreferred(int index) {
        try {
            // Every call signs in and reads the whole record again, so a polling loop always sees
            // the server's current state.
            return stored(ADA, ADA_PASSWORD).getAsJsonArray("credit_cards").get(index).getAsJsonObject()
                    .get("preferred").getAsBoolean();
        } catch (Exception e) {
            // Checked exceptions are wrapped so the method can be called inside a waitFor
            // condition as well as directly.
            throw new RuntimeException(e);
        }
    }

    /** The preferred-card button of the account info's card row that shows the digits. */
    private static CompoundButton cardRadio(Activity activity, String lastFour) {
        // Finds the view showing the card's last digits, then walks up its parents until one
        // contains the radio id, which is that card's row.
        View row = StartTest.find(activity.getWindow().getDecorView(), lastFour);
        while (row.findViewById(R.id.account_info_c_card_radiobtn) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.account_info_c_card_radiobtn);
    }

    @Test
    public void identificationReferencesAreCheckedAndStored() throws Exception {
        AuthActivity profile = profileOf(ADA, ADA_PASSWORD);
        click(profile, R.id.profile_option_account_info);
        // Waits until account info shows the bank name, so its identification block has loaded
        // before the edit is opened.
        waitFor(() -> StartTest.shows(profile, "First Bank"));
        click(profile, R.id.account_info_edit_identification_references);

        UserAccountEditActivity edit = (UserAccountEditActivity) startNext(profile);
        // The edit screen fills the bank name asynchronously; the test waits so its own typing is
        // not overwritten.
        waitFor(() -> ((TextView) edit.findViewById(R.id.txtBankName)).getText().toString().equals("First Bank"));
        type(edit, R.id.txtPassportCountry, "United Kingdom");
        click(edit, R.id.edit_shipping_address_save);
        // Saving without a requested bidding limit is refused with an on-screen message, and the
        // screen stays open.
        waitFor(() -> StartTest.shows(edit, "Requested bidding limit is required"));

        type(edit, R.id.txtRequestedBiddingLimit, "50000");
        click(edit, R.id.edit_shipping_address_save);

        waitFor(edit::isFinishing);
        JsonObject fields = stored(ADA, ADA_PASSWORD).getAsJsonObject("custom_fields");
        assertEquals("United Kingdom", fields.get("passport_info").getAsString());
        // Custom fields are stored as strings, so the limit comes back as "50000", not as a
        // number.
        assertEquals("50000", fields.get("requested_bidding_limit").getAsString());
        // The prefilled bank name was not typed but is still saved with the other fields.
        assertEquals("First Bank", fields.get("bank_name").getAsString());
    }

    @Test
    public void countryPickerListsCountriesAndReturnsThePick() throws Exception {
        AuthActivity profile = profileOf("ben@example.com", "bidder-two");
        click(profile, R.id.profile_option_account_info);
        click(profile, R.id.account_info_edit_shipping_address_layout);
        UserAccountEditActivity edit = (UserAccountEditActivity) startNext(profile);
        View address = edit.findViewById(R.id.edit_shipping_address_address_view);
        // This customer's address form opens set to United States before the picker is used.
        assertEquals("United States", ((TextView) address.findViewById(R.id.txtCountry)).getText().toString());

        chooseCountry(edit, address, "Canada");

        assertEquals("Canada", ((TextView) address.findViewById(R.id.txtCountry)).getText().toString());
        // Choosing Canada makes the state spinner visible, and position 9 of its list holds
        // "Ontario".
        Spinner provinces = address.findViewById(R.id.spinnerState);
        assertEquals(View.VISIBLE, provinces.getVisibility());
        assertEquals("Ontario", provinces.getAdapter().getItem(9));
    }

    // ---- 6. shipping preferences and saved searches from the profile -------------------------------------

    @Test
    public void shippingPreferencesListTheAuctions() throws Exception {
        // The shipping option row appears in the profile only while this flag is on.
        System.setProperty("tenant.isShippingOptionsEnabled", "true");
        AuthActivity profile = profileOf(ADA, ADA_PASSWORD);
        click(profile, R.id.profile_option_shipping);

        Activity preferences = startNext(profile);
        // The class is checked by name as a string, without referring to it as a type.
        assertEquals("com.fentazo.auctions.ui.ShippingPreferencesActivity", preferences.getClass().getName());
        waitFor(() -> StartTest.shows(preferences, "Modern & Contemporary Art"));
    }

    @Test
    public void profileOpensSavedSearches() throws Exception {
        AuthActivity profile = profileOf(ADA, ADA_PASSWORD);
        click(profile, R.id.profile_option_saved_searches);
        // Only the started intent is checked; the saved searches screen is not built.
        assertEquals("com.fentazo.auctions.ui.SavedSearchesActivity",
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- 8. log out ----------------------------------------------------------------------------------------

    @Test
    public void logOutFromTheProfileGoesHomeSignedOut() throws Exception {
        AuthActivity profile = profileOf(ADA, ADA_PASSWORD);

        // The logout is a menu item, clicked through the activity's shadow.
        shadowOf(profile).clickMenuItem(R.id.menu_logout);

        assertEquals(HomeActivity.class.getName(), next(profile));
        // After logout both the token store and the user controller must report signed out.
        assertFalse(AuthController.getInstance().isRegistered());
        assertNull(app().getUserController().getUserProfile());
        // A new account screen shows the sign-in form again, where btnLogin exists.
        assertNotNull(openAccount().findViewById(R.id.btnLogin));
    }

    /**
     * The device's AndroidKeyStore, which the JVM under Robolectric lacks: an RSA key pair kept
     * per alias for the life of the process, as KeyStoreHelper uses it (generated through a
     * KeyPairGeneratorSpec, read back as a private key entry).
     */
    public static final class AndroidKeyStoreProvider extends Provider {
        /**
         * Static and shared by every Generator and Store instance; entries last for the process,
         * and the teardown never clears them.
         */
        static final Map<String, KeyStore.PrivateKeyEntry> ENTRIES = new ConcurrentHashMap<>();

        public AndroidKeyStoreProvider() {
            // The JCA finds providers by name, so registering under AndroidKeyStore sends
            // KeyStore.getInstance("AndroidKeyStore") to Store.
            super("AndroidKeyStore", "1.0", "Stand-in for the device key store");
            // Services are registered by class name and built by reflection, which is why Store
            // and Generator are public static classes with public no-argument constructors.
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyPairGenerator.RSA", Generator.class.getName());
        }

        public static synchronized void install() {
            // Only adds the provider if no provider of that name exists, so repeated installs are
            // harmless. addProvider appends at the end of the list, so plain getInstance("RSA")
            // still goes to an earlier provider, and Generator is reached by naming this provider.
            if (Security.getProvider("AndroidKeyStore") == null) {
                Security.addProvider(new AndroidKeyStoreProvider());
            }
        }

        /** A certificate that only carries its public key, as a self-signed one would. */
        static final class KeyCertificate extends Certificate {
            /**
             * The certificate carries only this key; there is no issuer, subject or signature.
             */
            private final PublicKey key;

            KeyCertificate(PublicKey key) {
                super("X.509");
                this.key = key;
            }

            @Override
            public byte[] getEncoded() {
                // Returns the public key's own encoding, not a certificate encoding.
                // Certificate.equals compares these bytes, so two certificates of the same key are
                // equal.
                return key.getEncoded();
            }

            @Override
            public void verify(PublicKey publicKey) throws SignatureException {
                // Verification is just key equality: it passes only for the key the certificate
                // was made with.
                if (!key.equals(publicKey)) {
                    throw new SignatureException("not signed by this key");
                }
            }

            @Override
            public void verify(PublicKey publicKey, String sigProvider) throws SignatureException {
                // The provider name is ignored because no signature is checked.
                verify(publicKey);
            }

            @Override
            public String toString() {
                return "KeyCertificate[" + key.getAlgorithm() + "]";
            }

            @Override
            public PublicKey getPublicKey() {
                return key;
            }
        }

        public static final class Generator extends KeyPairGeneratorSpi {
            private String alias;

            @Override
            public void initialize(int keysize, SecureRandom random) {
                // Refused because only a KeyPairGeneratorSpec supplies the alias the pair is
                // stored under.
                throw new UnsupportedOperationException("a KeyPairGeneratorSpec names the key");
            }

            @Override
            public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                    throws InvalidAlgorithmParameterException {
                if (!(params instanceof KeyPairGeneratorSpec)) {
                    throw new InvalidAlgorithmParameterException("KeyPairGeneratorSpec expected");
                }
                // Keeps only the alias from the spec; the key size is fixed by generateKeyPair
                // below.
                alias = ((KeyPairGeneratorSpec) params).getKeystoreAlias();
            }

            @Override
            public KeyPair generateKeyPair() {
                try {
                    // Asks the JDK's SunRsaSign provider by name, so generation never lands back
                    // on this provider's own RSA entry.
                    KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                    rsa.initialize(2048);
                    KeyPair pair = rsa.generateKeyPair();
                    // Stores the pair under the alias, replacing any earlier pair with the same
                    // alias. If initialize was never called the alias is null, the map throws, and
                    // the catch wraps it in IllegalStateException.
                    ENTRIES.put(alias, new KeyStore.PrivateKeyEntry(pair.getPrivate(),
                            new Certificate[]{new KeyCertificate(pair.getPublic())}));
                    return pair;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        public static final class Store extends KeyStoreSpi {
            @Override
            public Key engineGetKey(String alias, char[] password) {
                // Passwords are ignored: any caller that names the alias gets the private key, and
                // an unknown alias gives null.
                KeyStore.PrivateKeyEntry entry = ENTRIES.get(alias);
                return entry == null ? null : entry.getPrivateKey();
            }

            @Override
            public Certificate[] engineGetCertificateChain(String alias) {
                KeyStore.PrivateKeyEntry entry = ENTRIES.get(alias);
                // The chain is the one stored with the entry; Generator stores a chain of a single
                // KeyCertificate.
                return entry == null ? null : entry.getCertificateChain();
            }

            @Override
            public Certificate engineGetCertificate(String alias) {
                KeyStore.PrivateKeyEntry entry = ENTRIES.get(alias);
                return entry == null ? null : entry.getCertificate();
            }

            @Override
            public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
                // The protection parameter is ignored, and an unknown alias gives null.
                return ENTRIES.get(alias);
            }

            @Override
            public Date engineGetCreationDate(String alias) {
                // Gives the current time for any known alias, because no creation time is stored.
                return ENTRIES.containsKey(alias) ? new Date() : null;
            }

            @Override
            public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
                // Accepts only private keys: any other key type fails the cast with a
                // ClassCastException.
                ENTRIES.put(alias, new KeyStore.PrivateKeyEntry((PrivateKey) key, chain));
            }

            @Override
            public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
                // Encoded key bytes are not supported; only key objects can be stored.
                throw new UnsupportedOperationException();
            }

            @Override
            public void engineSetCertificateEntry(String alias, Certificate cert) {
                // Only private-key entries are kept, so certificate-only entries are refused here
                // and engineIsCertificateEntry always returns false.
                throw new UnsupportedOperationException();
            }

            @Override
            public void engineDeleteEntry(String alias) {
                // Removing an unknown alias does nothing.
                ENTRIES.remove(alias);
            }

            @Override
            public Enumeration<String> engineAliases() {
                // Enumerates the live key set; ConcurrentHashMap iteration does not fail if
                // entries change during it.
                return Collections.enumeration(ENTRIES.keySet());
            }

            @Override
            public boolean engineContainsAlias(String alias) {
                return ENTRIES.containsKey(alias);
            }

            @Override
            public int engineSize() {
                return ENTRIES.size();
            }

            @Override
            public boolean engineIsKeyEntry(String alias) {
                // Every stored entry is a key entry, so this has the same result as
                // engineContainsAlias.
                return ENTRIES.containsKey(alias);
            }

            @Override
            public boolean engineIsCertificateEntry(String alias) {
                return false;
            }

            @Override
            public String engineGetCertificateAlias(Certificate cert) {
                // Linear scan by certificate equality, which compares encoded forms; the first
                // matching alias is returned, or null if none matches.
                for (Map.Entry<String, KeyStore.PrivateKeyEntry> e : ENTRIES.entrySet()) {
                    if (e.getValue().getCertificate().equals(cert)) {
                        return e.getKey();
                    }
                }
                return null;
            }

            @Override
            public void engineStore(java.io.OutputStream stream, char[] password) {
                // Entries cannot be written out; they exist only in the map.
                throw new UnsupportedOperationException();
            }

            /**
             * KeyStore requires load before any other call, so this accepts it and does nothing;
             * the entries already sit in the static map.
             */
            @Override
            public void engineLoad(java.io.InputStream stream, char[] password) {
                // nothing to load: the entries live as long as the process
            }
        }
    }
}
