/*
 * The sign-in and profile steps must complete before the form can appear. onCreate shows the
 * SellProcessNotLoggedInFragment dialog to a user who is not registered. On each onResumeFragments
 * for a registered user, it dismisses that dialog and requests the profile if none is held.
 * onUserProfileAvailable then adds the form once. onSchedule switches the form to progress, and
 * the consign success or error event switches it to its result or back to its inputs.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fentazo.auctions.R;
import com.fentazo.auctions.SchedulePickupFragment;
import com.fentazo.auctions.SellProcessNotLoggedInFragment;
import com.fentazo.auctions.event.ConsignItemErrorEvent;
import com.fentazo.auctions.event.ConsignItemSuccessEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.MenuDrawerActivity;

/**
 * Schedule a pickup: the form is prefilled from the user's record, so it is shown once the record is
 * known; a user who is not signed in gets the sign-in prompt first. The request runs as a
 * SchedulePickupJob and the form shows its result.
 */
public class SchedulePickupActivity extends MenuDrawerActivity implements SchedulePickupFragment.Callbacks {

    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.SCHEDULE_PICKUP;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_schedule_pickup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_title_schedule_pickup);

        // This runs only on first creation, because after recreation the fragment manager restores
        // the dialog itself.
        if (savedInstanceState == null && !AuthController.getInstance().isRegistered()) {
            new SellProcessNotLoggedInFragment().show(getSupportFragmentManager(), SellProcessNotLoggedInFragment.TAG);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        if (!AuthController.getInstance().isRegistered()) {
            // While the user is still signed out, the dialog stays and no profile is requested.
            return;
        }
        // Back from signing in.
        DialogFragment notLoggedIn = (DialogFragment) getSupportFragmentManager()
                .findFragmentByTag(SellProcessNotLoggedInFragment.TAG);
        if (notLoggedIn != null) {
            notLoggedIn.dismiss();
        }
        // A refresh is requested only while no profile is held yet.
        if (getUserProfile() == null) {
            getUserController().refreshUserProfile();
        }
    }

    @Override
    protected void onUserProfileAvailable(CustomerDetailRecord profile) {
        super.onUserProfileAvailable(profile);

        FragmentManager fm = getSupportFragmentManager();
        // The check stops a later profile update, or a restored form, from adding a second form.
        if (fm.findFragmentById(R.id.fragment) == null) {
            fm.beginTransaction().add(R.id.fragment, SchedulePickupFragment.createInstance()).commit();
        }
    }

    private SchedulePickupFragment getSchedulePickupFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        // This returns null when the slot is empty or holds another fragment, for example before
        // the profile has arrived.
        return fragment instanceof SchedulePickupFragment ? (SchedulePickupFragment) fragment : null;
    }

    @Override
    public void onSchedule(AddressEntry entry, UpdateCustomerRequest updateCustomerRequest, String notes) {
        getSchedulePickupFragment().showProgress();
        // The outcome arrives later as a ConsignItemSuccessEvent or ConsignItemErrorEvent.
        getBidController().schedulePickup(entry, updateCustomerRequest, notes);
    }

    @Override
    public void onBrowse() {
        startActivity(new Intent(this, BrowseActivity.class));
        // Finishing here means back from the browse screen does not return to this form.
        finish();
    }

    public void onEventMainThread(ConsignItemSuccessEvent event) {
        SchedulePickupFragment fragment = getSchedulePickupFragment();
        if (fragment != null) {
            fragment.showResult();
        }
    }

    public void onEventMainThread(ConsignItemErrorEvent event) {
        SchedulePickupFragment fragment = getSchedulePickupFragment();
        if (fragment != null) {
            // The inputs are shown again before the error dialog, so the user can correct them and
            // send again.
            fragment.showInputs();
        }
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }
}
