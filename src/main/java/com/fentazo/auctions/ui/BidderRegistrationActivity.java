/*
 * Runs bidder registration for one auction, taken from the launching intent, as a chain of
 * fragments. The first step collects customer details and a shipping address, and the second step
 * collects card, billing, payment and pickup choices. Card add, edit and delete also arrive
 * through fragment callbacks. The callbacks fill one shared AuctionRegistrationRequest, which is
 * kept across recreation through the saved state, and pass work to the user and bid controllers.
 * The answers come back as events to the onEventMainThread handlers, each of which ends the
 * progress view that its request showed. A successful registration refreshes the user profile, and
 * the refresh event closes the screen with RESULT_OK.
 */
package com.fentazo.auctions.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.fentazo.auctions.CreditCardRegistrationFragment;
import com.fentazo.auctions.EditCardFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.RegisterToBidFirstStepFragment;
import com.fentazo.auctions.RegisterToBidSecondStepFragment;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.AuctionRegistrationFailedEvent;
import com.fentazo.auctions.event.AuctionRegistrationSuccessEvent;
import com.fentazo.auctions.event.DeleteCreditCardErrorEvent;
import com.fentazo.auctions.event.DeleteCreditCardSuccessEvent;
import com.fentazo.auctions.event.EditCardFailedEvent;
import com.fentazo.auctions.event.EditCardSuccessEvent;
import com.fentazo.auctions.event.RegisterCreditCardFailedEvent;
import com.fentazo.auctions.event.RegisterCreditCardSuccessEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.AuctionRegistrationRequest;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.util.CroutonWrapper;
import com.stripe.android.model.Card;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

/**
 * Implements the callback interfaces of the hosted fragments, so every step and card action
 * reports back here rather than to other fragments.
 */
public class BidderRegistrationActivity extends ToolbarActivity implements RegisterToBidFirstStepFragment.Callbacks,
                                                                       CreditCardRegistrationFragment.Callbacks,
                                                                       RegisterToBidSecondStepFragment.RegisterToBidListener,
                                                                       EditCardFragment.EditCardListener
{

    /**
     * Registration types are passed in through ARG_REGISTRATION_TYPE; of the three, only
     * TYPE_JOIN_LIVE_AUCTION changes what happens after a successful registration.
     */
    public static final int TYPE_PLACE_BID = 0;

    public static final int TYPE_AUCTION_DETAILS = 1;

    public static final int TYPE_JOIN_LIVE_AUCTION = 2;

    public static final String ARG_REGISTRATION_TYPE = "registrationType";

    /**
     * Bundle key under which onSaveInstanceState stores mRegistrationReq and onCreate reads it
     * back.
     */
    public static final String REGISTRATION_REQUEST = "registration_request";


    /**
     * The progress view and the fragment container are shown alternately: showProgressIndicator
     * hides the container and hideProgressIndicator brings it back.
     */
    private View                      mProgressView;

    private View                      mFragmentContainer;

    private TextView                  mProgressTextView;

    /**
     * The fragment last placed in the container by this activity; onActivityResult uses it to
     * decide whether a card scan result has a receiver.
     */
    private Fragment                  mFragment;

    /**
     * Collects data across the steps: onNextClick sets customer and shipping data, and
     * onRegisterToBid adds the card, billing, auction and pickup data before sending it.
     */
    private AuctionRegistrationRequest mRegistrationReq;

    /**
     * Read from the intent in onCreate; onRegisterToBid and the registration success handler
     * dereference it, so the launching intent has to carry it.
     */
    private AuctionSummaryEntry mAuction;

    /**
     * Falls back to TYPE_AUCTION_DETAILS when the intent has no type extra.
     */
    private int mRegistrationType = TYPE_AUCTION_DETAILS;


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        // progress view requires this
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // Window features have to be requested before any content is set, so the request stays
        // ahead of the call to super.onCreate.
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.bidder_registration));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the partly filled request is restored, so data from step one is not
        // lost when the activity is rebuilt on the second step.
        if (savedInstanceState != null) {
            mRegistrationReq = savedInstanceState.getParcelable(REGISTRATION_REQUEST);
        } else {
            mRegistrationReq = new AuctionRegistrationRequest();
        }

        mFragmentContainer = findViewById(R.id.fragment);
        mProgressView = findViewById(R.id.registration_progress_container);
        mProgressTextView = (TextView) findViewById(R.id.registration_progress_message);

        // Without a profile yet, only the progress hint is shown; onUserProfileAvailable later
        // calls showBidderRegFragment to add the first step.
        if (getUserProfile() == null) {
            showProgressIndicator(R.string.registration_progress_hint); // waiting for a user
                                                                        // customer record to be
                                                                        // returned
        } else {
            showBidderRegFragment();
        }
        mAuction = getIntent().getParcelableExtra(LiveAuctionService.AUCTION_KEY);
        mRegistrationType = getIntent().getIntExtra(ARG_REGISTRATION_TYPE, TYPE_AUCTION_DETAILS);

        colorizeToolbar();
    }

    private void showBidderRegFragment () {
        hideProgressIndicator();

        FragmentManager fm = getSupportFragmentManager();
        // Reuses any fragment already in the container, such as one the FragmentManager restored
        // after recreation, so the first step is added only when the container is empty.
        mFragment = fm.findFragmentById(R.id.fragment);

        if (mFragment == null) {
            mFragment = RegisterToBidFirstStepFragment.newInstance(getUserProfile());
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment, mFragment);
            ft.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The Up arrow behaves like Back, so on the second step it pops the back-stack entry added
        // by onNextClick and returns to step one.
        case android.R.id.home:
            hideKeyboard();
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked: any result carrying a card scan goes to the current
        // fragment, and it is dropped when that fragment is not the card registration fragment.
        if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard result = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            if (mFragment instanceof CreditCardRegistrationFragment) {
                CreditCardRegistrationFragment f = (CreditCardRegistrationFragment) mFragment;
                f.processScanResult(result);
            }
        }
    }

    @Override
    protected void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(REGISTRATION_REQUEST, mRegistrationReq);
    }

    @Override
    public void onScanCreditCardClick () {

        // Starts the card scanner with expiry required, no CVV or postal code, and manual entry
        // suppressed; the result comes back through onActivityResult.
        Intent scanIntent = new Intent(BidderRegistrationActivity.this, CardIOActivity.class);

        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);

        startActivityForResult(scanIntent, 100);
    }

    @Override
    protected int getContentView () {
        return R.layout.activity_bidder_registration;
    }


    @Override
    public void onNextClick (UpdateCustomerRequest customerRequest, AddressEntry address) {

        // Stores the step-one data in the shared request before moving on, so it is saved with the
        // instance state and sent later by onRegisterToBid.
        mRegistrationReq.updateCustomerRequest = customerRequest;
        mRegistrationReq.shippingAddress = address;

        mFragment = RegisterToBidSecondStepFragment.newInstance(customerRequest, address);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment, mFragment);
        // The back-stack entry lets Back or Up return from the second step to the first.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onSubmitCreditCardClick (AddressEntry address, Card card) {
        // Only the card is passed to the controller; the outcome arrives as a
        // RegisterCreditCardSuccessEvent or a RegisterCreditCardFailedEvent.
        hideKeyboard();
        showProgressIndicator(R.string.registration_progress_hint);

        UserController userController = getUserController();
        userController.registerCreditCard(card);
    }


    @Override
    protected void onUserProfileAvailable (CustomerDetailRecord profile) {
        super.onUserProfileAvailable(profile);
        showBidderRegFragment();
    }

    @Override
    public void onRegisterToBid (CreditCardEntry creditCard, AddressEntry billingAddress, String
            preferred_payment_method, UpdateCustomerRequest customerRequest, String pickup_location) {

        showProgressIndicator(R.string.registration_progress_hint);

        // A null card gives a null creditCardId, so registration can go ahead without a stored
        // card.
        mRegistrationReq.creditCardId = creditCard != null ? creditCard.getCreditCardId() : null;
        mRegistrationReq.billingAddress = billingAddress;
        mRegistrationReq.auctionId = mAuction.getId();
        // Replaces the customer request stored by onNextClick, and the next line writes to it, so
        // customerRequest must not be null.
        mRegistrationReq.updateCustomerRequest = customerRequest;
        mRegistrationReq.updateCustomerRequest.preferred_payment_method = preferred_payment_method;
        mRegistrationReq.pickup_location = pickup_location;

        getBidController().registerToBid(mRegistrationReq);
    }

    @Override
    public void onUpdateCard (EditCreditCardRequest request, String cardId) {
        showProgressIndicator(R.string.registration_progress_hint);
        // The outcome arrives as an EditCardSuccessEvent or an EditCardFailedEvent.
        getUserController().updateCreditCard(request, cardId);
    }

    @Override
    public void onRemoveCard (final String cardId) {
        // Only the Yes button shows progress and sends the delete request; No just closes the
        // dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.credit_card_delete_confirmation))
               .setPositiveButton(getString(R.string.btnYes), (dialog, which) -> {
                   showProgressIndicator(R.string.progress_updating_user_data);
                   getUserController().deleteCreditCard(cardId);
               })
               .setNegativeButton(getString(R.string.btnNo), (dialog, which) -> dialog.dismiss());

        builder.create().show();
    }


    /**********************************************************************************************
     * Controller Event Handlers
     *********************************************************************************************/

    /**
     * Handles a AuctionRegistrationSuccessEvent and exits the activity
     * @param e Event instance
     */
    public void onEventMainThread (AuctionRegistrationSuccessEvent e) {
        // A live join goes straight to the live sales screen only when the auction has a realtime
        // server URL. For example, with TYPE_PLACE_BID this branch is skipped and the activity
        // waits on the profile refresh below.
        if (mAuction.getRealtimeServerUrl() != null && mRegistrationType == TYPE_JOIN_LIVE_AUCTION) {
            Intent intent = new Intent(this, LiveSalesActivity.class);
            intent.putExtra(LiveAuctionService.AUCTION_KEY, mAuction);
            startActivity(intent);

            setResult(RESULT_OK);

            finish();
        }
        // The refreshed profile comes back as a UserProfileRefreshedEvent, whose handler hides the
        // progress view, sets RESULT_OK and finishes.
        getUserController().refreshUserProfile();
    }

    @Override
    public void onEventMainThread (UserProfileRefreshedEvent e) {
        hideProgressIndicator();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Handles a AuctionRegistrationFailedEvent and displays the error to the user
     * @param e Event instance
     */
    public void onEventMainThread (AuctionRegistrationFailedEvent e) {
        hideProgressIndicator();
        // The progress view is hidden in every case, but an alert appears only when the event
        // carries an error.
        if (e != null && e.getError() != null)
            CroutonWrapper.showAlert(this, e.getError().getMessage());
    }

    /**
     * Handles a EditCardSuccessEvent
     * @param event Event instance
     */
    public void onEventMainThread (EditCardSuccessEvent event) {
        // Keeps the cached profile in step with the server before going back, so the previous
        // screen shows the edited card.
        getUserProfile().updateCreditCard(event.entry);
        hideProgressIndicator();
        onBackPressed();
    }

    /**
     * Handles a EditCardFailedEvent
     * @param event Event instance
     */
    public void onEventMainThread (EditCardFailedEvent event) {
        hideProgressIndicator();
        // Leaves the user on the edit screen with the error shown, so the edit can be retried.
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    /**
     * Handles a RegisterCreditCardSuccessEvent
     * @param event Event instance
     */
    public void onEventMainThread (RegisterCreditCardSuccessEvent event) {
        // Adds the new card to the cached profile, and onBackPressed then leaves the card entry
        // screen.
        getUserProfile().updateCreditCard(event.creditCardEntry);
        hideProgressIndicator();
        onBackPressed();
    }

    /**
     * Handles a RegisterCreditCardFailedEvent
     * @param event Event instance
     */
    public void onEventMainThread (RegisterCreditCardFailedEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    /**
     * Handles a DeleteCreditCardSuccessEvent
     * @param event Event instance
     */
    public void onEventMainThread (DeleteCreditCardSuccessEvent event) {
        // Removes the deleted card from the cached profile by id before going back.
        getUserProfile().removeCreditCard(event.getCardId());
        hideProgressIndicator();
        onBackPressed();
    }

    /**
     * Handles a DeleteCreditCardErrorEvent
     * @param event Event instance
     */
    public void onEventMainThread (DeleteCreditCardErrorEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    /**
     * Hides the progress indicator
     */
    public void hideProgressIndicator () {
        // Undoes showProgressIndicator by showing the fragment container again.
        mProgressView.setVisibility(View.GONE);
        mFragmentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Displays the progress indicator and text hint
     * @param resId String Id for the progress indicator
     */
    public void showProgressIndicator (int resId) {

        // When a fragment tagged "dialogs" is present, nothing changes: the container stays
        // visible and the hint text is not set.
        if (getSupportFragmentManager().findFragmentByTag("dialogs") != null) {
            return;
        }

        mFragmentContainer.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressTextView.setText(resId);
    }

    /**
     * Hides the soft keyboard on the screen
     */
    public void hideKeyboard () {
        // getCurrentFocus returns null when no view has focus; the resulting exception is caught
        // and only printed.
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) { e.printStackTrace();}
    }

}
