/*
 * Hosts the card registration fragment for adding a credit card, passing it the shipping address
 * from the launching intent. A submitted card goes to the user controller. A success event
 * refreshes the profile, returns RESULT_OK and closes the screen. A failure event shows an error
 * dialog and leaves the screen open.
 */
package com.fentazo.auctions.ui;

import android.os.Bundle;

import com.fentazo.auctions.CreditCardRegistrationFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.event.RegisterCreditCardFailedEvent;
import com.fentazo.auctions.event.RegisterCreditCardSuccessEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.stripe.android.model.Card;

/**
 *
 * Entry point for adding a credit card
 *
 */
public class AddCreditCardActivity extends ToolbarActivity implements CreditCardRegistrationFragment.Callbacks
{
    public static final String ARG_SHIPPING_ADDRESS = "key_shipping_address";
    public static final int REQUEST_CODE = 0xB1;


    @Override
    protected int getContentView()
    {
        return R.layout.activity_default;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if(savedInstanceState == null)
        {
            // The address may be absent from the intent, in which case null is passed to the
            // fragment.
            AddressEntry scratchAddressItem = getIntent().getParcelableExtra(ARG_SHIPPING_ADDRESS);
            onReplaceFragment(CreditCardRegistrationFragment.newInstance(null, scratchAddressItem), false);
        }
    }

    @Override
    public void onScanCreditCardClick()
    {
        // the registration fragment starts the card scanner and reads its result itself
    }

    @Override
    public void onSubmitCreditCardClick(AddressEntry address, Card card)
    {
        getUserController().registerCreditCard(card);
    }

    public void onEventMainThread(RegisterCreditCardSuccessEvent event)
    {
        // the screen below shows the cards of the refreshed profile
        getUserController().refreshUserProfile(true);
        // Lets the caller that started this screen with REQUEST_CODE tell a registered card from a
        // cancelled screen.
        setResult(RESULT_OK);
        finish();
    }

    public void onEventMainThread(RegisterCreditCardFailedEvent event)
    {
        // The activity stays open after the dialog, so the user can correct the card and submit
        // again.
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }
}
