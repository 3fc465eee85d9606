package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fentazo.auctions.CreditCardRegistrationFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.event.RegisterCreditCardFailedEvent;
import com.fentazo.auctions.event.RegisterCreditCardSuccessEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.stripe.android.model.Card;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

/**
 *
 * Entry point for adding a credit card
 *
 */
public class AddCreditCardActivity extends ToolbarActivity implements CreditCardRegistrationFragment.Callbacks
{
    public static final String ARG_SHIPPING_ADDRESS = "key_shipping_address";
    public static final int REQUEST_CODE = 0xB1;
    private static final int SCAN_CARD_REQUEST_CODE = 100;


    @Override
    protected int getContentView()
    {
        return R.layout.activity_default;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Only on first creation; after a restore the fragment manager already holds the
        // registration fragment, so adding it again would stack a duplicate.
        if(savedInstanceState == null)
        {
            // May be null if the caller passed no shipping address; the fragment receives it as
            // is.
            AddressEntry scratchAddressItem = getIntent().getParcelableExtra(ARG_SHIPPING_ADDRESS);
            onReplaceFragment(CreditCardRegistrationFragment.newInstance(null, scratchAddressItem), false);
        }
    }

    @Override
    public void onScanCreditCardClick()
    {
        Intent scanIntent = new Intent(this, CardIOActivity.class);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        startActivityForResult(scanIntent, SCAN_CARD_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == SCAN_CARD_REQUEST_CODE && data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT))
        {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
            if(fragment instanceof CreditCardRegistrationFragment)
            {
                CreditCard result = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                ((CreditCardRegistrationFragment) fragment).processScanResult(result);
            }
        }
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
        setResult(RESULT_OK);
        finish();
    }

    public void onEventMainThread(RegisterCreditCardFailedEvent event)
    {
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }
}
