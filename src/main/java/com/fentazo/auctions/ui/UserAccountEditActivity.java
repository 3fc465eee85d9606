/*
 * Reads the user record and the screen type from the intent once, on a first start, and turns the
 * type into a fragment or a redirect. It then forwards the fragment's requests to the user
 * controller. Results come back through the onEventMainThread handlers: success closes the screen,
 * after patching the cached profile for card changes, while failure shows an error dialog and
 * leaves the screen open. A combined edit is done in order through mUpdateCustomerRequest: the
 * address is stored first, and the customer update follows in the AddAddressSuccessEvent handler.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fentazo.auctions.AuthListener;
import com.fentazo.auctions.EditCardFragment;
import com.fentazo.auctions.EditShippingAddressFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.event.AddAddressFailedEvent;
import com.fentazo.auctions.event.AddAddressSuccessEvent;
import com.fentazo.auctions.event.DeleteCreditCardErrorEvent;
import com.fentazo.auctions.event.DeleteCreditCardSuccessEvent;
import com.fentazo.auctions.event.EditCardFailedEvent;
import com.fentazo.auctions.event.EditCardSuccessEvent;
import com.fentazo.auctions.event.UpdateUserFailedEvent;
import com.fentazo.auctions.event.UpdateUserSuccessEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;

/**
 * Hosts one edit screen of the account info, chosen by the "fragmentType" extra: 1 edit card,
 * 2 edit user information and shipping address, 3 add card (handed to AddCreditCardActivity),
 * 4 shipping address only, 5 user information only, 6 identification references. The user record comes in
 * "com.fentazo.auctions.ui.UserRecord" and the card to edit in "cardId". The screen closes when its
 * change has been stored.
 */
public class UserAccountEditActivity extends ToolbarActivity implements
        AuthListener,
        EditCardFragment.EditCardListener {

    /**
     * Intent keys; a missing type defaults to 0, which matches no case and closes the screen.
     */
    public static final String EXTRA_FRAGMENT_TYPE = "fragmentType";
    public static final String EXTRA_USER_RECORD = "com.fentazo.auctions.ui.UserRecord";
    public static final String EXTRA_CARD_ID = "cardId";

    /**
     * Held between onUpdateCustomerAndAddShippingAddress and AddAddressSuccessEvent, which sends
     * it once the address is stored.
     */
    private UpdateCustomerRequest mUpdateCustomerRequest;

    @Override
    protected int getContentView() {
        return R.layout.activity_default;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent is read only on a first start; after recreation the restored fragment stays
        // as it is.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            CustomerDetailRecord record = intent.getParcelableExtra(EXTRA_USER_RECORD);
            int fragmentType = intent.getIntExtra(EXTRA_FRAGMENT_TYPE, 0);
            // Type 3 never shows a fragment here: the add-card screen receives the shipping
            // address, or the home address when none is set, and this screen finishes at once.
            if (fragmentType == 3) {
                // Adding a card is the add-card screen's job.
                AddressEntry address = record.getShippingAddress() != null
                        ? record.getShippingAddress() : record.getHomeAddress();
                startActivity(new Intent(this, AddCreditCardActivity.class)
                        .putExtra(AddCreditCardActivity.ARG_SHIPPING_ADDRESS, address));
                finish();
                // Returns so that no fragment is added to a finishing activity.
                return;
            }
            Fragment fragment = createFragment(fragmentType, record,
                    intent.getStringExtra(EXTRA_CARD_ID));
            // Unknown types finish without showing anything.
            if (fragment == null) {
                finish();
                return;
            }
            onReplaceFragment(fragment, false);
        }
    }

    private Fragment createFragment(int fragmentType, CustomerDetailRecord record, String cardId) {
        switch (fragmentType) {
            case 1:
                // Edits the card matching the cardId extra and passes the shipping address along.
                return EditCardFragment.newInstance(record.getCreditCard(cardId), record.getShippingAddress());
            case 2:
                // Types 2, 4, 5 and 6 use one fragment and differ only in the mode passed.
                return EditShippingAddressFragment.newInstance(record, EditShippingAddressFragment.MODE_EDIT_ALL);
            case 4:
                return EditShippingAddressFragment.newInstance(record, EditShippingAddressFragment.MODE_EDIT_ADDRESS_ONLY);
            case 5:
                return EditShippingAddressFragment.newInstance(record, EditShippingAddressFragment.MODE_EDIT_USER_ONLY);
            case 6:
                return EditShippingAddressFragment.newInstance(record,
                        EditShippingAddressFragment.MODE_EDIT_IDENTIFICATION_REFERENCES_ONLY);
            default:
                return null;
        }
    }

    // AuthListener: only the account updates are sent from these screens.

    @Override
    public void onUpdateCustomer(UpdateCustomerRequest request) {
        getUserController().updateUserData(request);
    }

    @Override
    public void onUpdateAddressEntry(AddressEntry addressEntry) {
        getUserController().addShippingAddress(addressEntry);
    }

    @Override
    public void onUpdateCustomerAndAddShippingAddress(UpdateCustomerRequest updateCustomerRequest, AddressEntry addressEntry) {
        // The customer update is sent once the address has been stored.
        mUpdateCustomerRequest = updateCustomerRequest;
        getUserController().addShippingAddress(addressEntry);
    }

    @Override
    public void onResetPassword(String username) {
        getUserController().resetPassword(username);
    }

    @Override
    public void onLoginClick(String username, String password) {
        getUserController().loginByEmail(this, username, password);
    }

    @Override
    public void onRegisterClick(UserRegistrationRequest registrationRequest) {
        getUserController().registerNewUser(registrationRequest);
    }

    @Override
    public void onChangePassword(String email, String oldPassword, String newPassword) {
        getUserController().changePassword(email, oldPassword, newPassword);
    }

    // EditCardFragment.EditCardListener

    @Override
    public void onUpdateCard(EditCreditCardRequest request, String cardId) {
        getUserController().updateCreditCard(request, cardId);
    }

    @Override
    public void onRemoveCard(String cardId) {
        getUserController().deleteCreditCard(cardId);
    }

    // Results

    public void onEventMainThread(AddAddressSuccessEvent event) {
        // A held request means this address was the first half of a combined edit; the field is
        // cleared before sending, so a repeated success event cannot send the update twice, and
        // UpdateUserSuccessEvent then closes the screen.
        if (mUpdateCustomerRequest != null) {
            UpdateCustomerRequest request = mUpdateCustomerRequest;
            mUpdateCustomerRequest = null;
            getUserController().updateUserData(request);
        } else {
            // The address job has already refreshed the profile.
            finish();
        }
    }

    public void onEventMainThread(AddAddressFailedEvent event) {
        // Drops the waiting customer update, so a later address-only save does not send it.
        mUpdateCustomerRequest = null;
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    public void onEventMainThread(UpdateUserSuccessEvent event) {
        // The profile is requested again before closing, since this update does not patch the
        // cached profile as the card events do.
        getUserController().refreshUserProfile(true);
        finish();
    }

    public void onEventMainThread(UpdateUserFailedEvent event) {
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    public void onEventMainThread(EditCardSuccessEvent event) {
        // The cached profile is patched only when both it and the returned card exist; the screen
        // closes either way.
        if (getUserProfile() != null && event.entry != null) {
            getUserProfile().updateCreditCard(event.entry);
        }
        finish();
    }

    public void onEventMainThread(EditCardFailedEvent event) {
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    public void onEventMainThread(DeleteCreditCardSuccessEvent event) {
        // Removes the card by id from the cached profile, if one is loaded, and closes either way.
        if (getUserProfile() != null) {
            getUserProfile().removeCreditCard(event.getCardId());
        }
        finish();
    }

    public void onEventMainThread(DeleteCreditCardErrorEvent event) {
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }
}
