/*
 * Collects a credit card and billing address for registration and passes them to the hosting
 * activity as an address entry plus a Stripe Card. The view is built in onCreateView and finished
 * in onActivityCreated, which fills the expiry spinners and sets the shipping-address switch. Card
 * numbers can be typed into a field that groups digits by four as the user types, or taken from a
 * card.io scan returned through onActivityResult. A country picked in a separate activity also
 * comes back through onActivityResult. The add button runs validateFields and then register, which
 * rebuilds the card from the same fields and calls Callbacks.onSubmitCreditCardClick.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.fentazo.auctions.adapter.EmptyItemSpinnerAdapter;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.FragmentCreditCardRegBinding;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.ui.SelectCountryActivity;
import com.fentazo.auctions.ui.WebViewActivity;
import com.fentazo.auctions.ui.widget.AddressView;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.ValidateUtil;
import com.stripe.android.model.Card;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Serves as the click listener for the scan label, the add button and the address view's country
 * field, and as the listener for the shipping-address switch.
 */
public class CreditCardRegistrationFragment extends BaseFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = CreditCardRegistrationFragment.class.getSimpleName();

    private static final String ARG_UPDATE_CUSTOMER_REQUEST = TAG + ".updateCustomerRequest";
    private static final String ARG_ADDRESS = TAG + ".addressEntry";

    /**
     * Request codes that onActivityResult uses to tell a card scan result from a country selection
     * result.
     */
    private static final int SCAN_CARD_REQUEST_CODE = 100;
    private static final int SELECT_COUNTRY_REQUEST_CODE = 159;

    // Number of years offered in the expiration year spinner
    private static final int CC_YEARS = 15;

    private TextView mTxtCardholderName;
    private EditText mTxtCreditCard;
    private TextView mTxtCreditCardCVV;
    private Spinner mSpinnerCreditCardExpirationMonth;
    private Spinner mSpinnerCreditCardExpirationYear;
    private AddressView mAddressView;
    private Switch mUseShippingAddress;
    /**
     * Holds the full scan result so validation and registration can use its unredacted number; the
     * text field only shows the redacted number.
     */
    private CreditCard mCardScanResult;
    /**
     * Country name and code are kept on the fragment so a selection made in SelectCountryActivity
     * is not replaced by the default address when the view is rebuilt.
     */
    private String mCountryCode;
    private String mCountry;

    /**
     * Stays null when the host activity does not implement Callbacks, and register then submits
     * nothing.
     */
    private Callbacks mCallbacks;

    public static CreditCardRegistrationFragment newInstance(UpdateCustomerRequest updateCustomerRequest,
                                                             AddressEntry defaultAddress) {
        CreditCardRegistrationFragment creditCardRegistrationFragment = new CreditCardRegistrationFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ADDRESS, defaultAddress);
        args.putParcelable(ARG_UPDATE_CUSTOMER_REQUEST, updateCustomerRequest);
        creditCardRegistrationFragment.setArguments(args);
        return creditCardRegistrationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        FragmentCreditCardRegBinding dataBinding = DataBindingUtil.inflate(inflater,
                                                                           R.layout.fragment_credit_card_reg,
                                                                           container,
                                                                           false);
        dataBinding.setColorManager(colorManager);
        View rootView = dataBinding.getRoot();

        rootView.findViewById(R.id.lblScanCreditCard).setOnClickListener(this);
        rootView.findViewById(R.id.btnAddCard).setOnClickListener(this);
        mAddressView = (AddressView) rootView.findViewById(R.id.addressView);
        mAddressView.setCountryClickListener(this);

        UpdateCustomerRequest updateCustomerRequest = null;
        Bundle args = getArguments();
        if(args != null) {
            AddressEntry addressEntry = args.getParcelable(ARG_ADDRESS);
            updateCustomerRequest = args.getParcelable(ARG_UPDATE_CUSTOMER_REQUEST);
            if (addressEntry != null) {
                // Arguments only fill the country when no value has been set yet, so a country
                // chosen earlier wins over the default address.
                if (mCountry == null) {
                    mCountry = addressEntry.getCountry();
                }
                if (mCountryCode == null) {
                    mCountryCode = addressEntry.getCountryCode();
                }
                mAddressView.setCountry(mCountry, mCountryCode);
                mAddressView.setAddressEntry(addressEntry);
            }
        }

        mTxtCardholderName = (TextView) rootView.findViewById(R.id.txtCardholderName);
        // Prefills the cardholder name as "given family", for example given_name "Ana" and
        // family_name "Ruiz" become "Ana Ruiz".
        if(updateCustomerRequest != null) {
            mTxtCardholderName.setText(String.format("%s %s", updateCustomerRequest.given_name,
                                                     updateCustomerRequest.family_name));
        }

        mTxtCreditCard = (EditText) rootView.findViewById(R.id.txtCreditCardNumber);
        mTxtCreditCard.addTextChangedListener(new TextWatcher() {

            // Text after the previous formatting pass, used to tell a deletion from an insertion.
            private String mLastText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher removes itself before editing the field because setText and append
                // would otherwise call afterTextChanged again and recurse; it is added back once
                // formatting is done.
                mTxtCreditCard.removeTextChangedListener(this);

                String ccStr = mTxtCreditCard.getText().toString();

                LogUtil.LOGD(TAG, "afterTextChanged");
                // handle deletion
                if (mLastText != null && mLastText.length() > ccStr.length()) {
                    // After a deletion that leaves a trailing space, the space is trimmed, so
                    // deleting the last digit of "1234 5" gives "1234 " and then "1234", with the
                    // cursor moved to the end.
                    int lastIndx = ccStr.lastIndexOf(" ");
                    if (ccStr.length() > 0 && lastIndx == ccStr.length() -1) {
                        mTxtCreditCard.setText(ccStr.trim());
                        mTxtCreditCard.setSelection(mTxtCreditCard.getText().length());
                    }

                } else {

                    String cleanedStr = ccStr.replace(" ", "");
                    // append
                    if (cleanedStr.length() % 4 == 0) {
                        LogUtil.LOGD(TAG, "append");
                        mTxtCreditCard.append(" ");
                    // prepend
                    } else if (cleanedStr.length() % 4 == 1 && cleanedStr.length() / 4 > 0) {
                        String[] segments = ccStr.split(" ");
                        // The group count must match the digits divided by four; for "1234 56789"
                        // there are 9 digits and 2 segments, so the last character is moved behind
                        // a new space, giving "1234 5678 9". A single segment such as "12345" is
                        // left unchanged.
                        if (segments.length > 1 && cleanedStr.length() / 4 == segments.length) {
                            char replacedChar = ccStr.charAt(ccStr.length() - 1);
                            String uneditedStr = ccStr.substring(0, ccStr.length() - 1);
                            mTxtCreditCard.setText(uneditedStr);
                            mTxtCreditCard.append(" ");
                            mTxtCreditCard.append(String.valueOf(replacedChar));
                            mTxtCreditCard.setSelection(mTxtCreditCard.getText().length());
                        }
                    }
                }
                mTxtCreditCard.addTextChangedListener(this);

                // Recorded after the listener is re-added so the next call compares against the
                // formatted text.
                mLastText = mTxtCreditCard.getText().toString();
            }
        });

        mTxtCreditCardCVV = (TextView) rootView.findViewById(R.id.txtCreditCardCVV);
        mSpinnerCreditCardExpirationMonth = (Spinner) rootView.findViewById(R.id.spinnerCreditCardExpirationMonth);
        mSpinnerCreditCardExpirationYear = (Spinner) rootView.findViewById(R.id.spinnerCreditCardExpirationYear);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Country selection is handled only for RESULT_OK; the card scan branch is reached only
        // when the result code is something else and the intent carries data.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_COUNTRY_REQUEST_CODE:
                    // Reads the picked country from the result extras and shows it in the address
                    // view.
                    mCountry = data.getStringExtra("key_country_name");
                    mCountryCode = data.getStringExtra("key_country_code");
                    mAddressView.setCountry(mCountry, mCountryCode);
                    break;
            }
        } else if (requestCode == SCAN_CARD_REQUEST_CODE && data != null) {
            // Card scan finished
            if (data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                processScanResult(scanResult);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).getSupportActionBar()
                .setTitle(R.string.registration_credit_card);
        // The listener is set before setChecked(true) so that, if the switch starts unchecked, the
        // change calls onCheckedChanged and hides the address view.
        mUseShippingAddress = (Switch) findViewById(R.id.registrationUseShippingAddress);
        mUseShippingAddress.setOnCheckedChangeListener(this);
        mUseShippingAddress.setChecked(true);

        // Populate month and year Spinners
        String[] months = new DateFormatSymbols().getMonths();
        ArrayAdapter<String> monthsAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, months);
        monthsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Wraps the month list in a spinner adapter that also shows a placeholder text.
        EmptyItemSpinnerAdapter monthSpinnerAdapter =
                new EmptyItemSpinnerAdapter(monthsAdapter,
                        getString(R.string.credit_card_registration_month_placeholder));
        mSpinnerCreditCardExpirationMonth.setAdapter(monthSpinnerAdapter);

        // Get an array of years for next 15 years
        CharSequence[] charSequences = new CharSequence[CC_YEARS];
        int startYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < charSequences.length; i++, startYear++) {
            charSequences[i] = String.valueOf(startYear);
        }

        ArrayAdapter<CharSequence> yearsAdapter = new ArrayAdapter<> (
                getActivity(), android.R.layout.simple_spinner_item, charSequences);
        yearsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EmptyItemSpinnerAdapter yearSpinnerAdapter = new EmptyItemSpinnerAdapter(yearsAdapter,
                getString(R.string.credit_card_registration_year_placeholder));
        mSpinnerCreditCardExpirationYear.setAdapter(yearSpinnerAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Callbacks are optional, so a host that does not implement the interface still shows the
        // fragment.
        if (activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lblScanCreditCard:
                scanCreditCard();
                break;

            case R.id.btnAddCard:
                register();
                break;

            // The address view's country field opens SelectCountryActivity, and its result is read
            // in onActivityResult under SELECT_COUNTRY_REQUEST_CODE.
            case R.id.txtCountry:
                startActivityForResult(
                        new Intent(getActivity(), SelectCountryActivity.class), SELECT_COUNTRY_REQUEST_CODE);
                break;

            case R.id.lblTerms:
                final Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra(WebViewActivity.ARG_PAGE,
                        "terms-and-conditions-root");
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked switch means the shipping address is used, so the separate address view is
        // hidden; unchecking shows it again.
        int visibility = (isChecked) ? View.GONE : View.VISIBLE;
        mAddressView.setVisibility(visibility);
    }

    /**
     * Fills the form from a card.io result: the redacted number goes into the number field, expiry
     * goes into the spinners, and a masked CVV goes into the CVV field.
     */
    public void processScanResult(CreditCard scanResult) {
        String cardNumber = scanResult.getRedactedCardNumber();
        if (cardNumber != null) {
            mTxtCreditCard.setText(cardNumber);
        }

        // prefill registration CC month and year
        if (scanResult.isExpiryValid()) {
            // Uses the month number, 1 to 12, directly as the spinner position.
            mSpinnerCreditCardExpirationMonth.setSelection(scanResult.expiryMonth);

            Calendar now = Calendar.getInstance();

            // The year position is the expiry year minus the current year, plus one; for a card
            // expiring two years from now, position 3 is selected.
            int yearOffset = scanResult.expiryYear - now.get(Calendar.YEAR);
            // offset from year selection in registration spinner
            mSpinnerCreditCardExpirationYear.setSelection(yearOffset + 1);
        }

        if (scanResult.cvv != null) {
            String redactedCVV = "";
            // Writes one asterisk per CVV digit, so a three-digit CVV shows "***" and the real
            // digits stay only in the stored scan result.
            for (int i = 0; i < scanResult.cvv.length(); i++) {
                redactedCVV += "*";
            }
            mTxtCreditCardCVV.setText(redactedCVV);
        }

        mTxtCardholderName.requestFocus();

        // Stored last, so validation and registration take the card number from this result from
        // now on and not from the text field.
        mCardScanResult = scanResult;
    }

    private void scanCreditCard() {
        // Launch card scanner activity
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);

        // The scanner is set up so the user cannot type the card by hand, must capture the expiry,
        // and is not asked for a CVV or postal code.
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        startActivityForResult(scanIntent, SCAN_CARD_REQUEST_CODE);
    }

    /**
     * Checks the form in order and stops at the first problem, showing an error on that field; it
     * returns true only when every check passes, including the Stripe number check.
     */
    private boolean validateFields() {
        // The address view is only validated when it is shown, that is, when the shipping-address
        // switch is off.
        if (!mUseShippingAddress.isChecked() && !mAddressView.validateFields()) {
            return false;
        }

        // An empty cardholder name only fails when the field is visible.
        if ((!ValidateUtil.validateTextFieldNonEmpty(mTxtCardholderName)) &&
                mTxtCardholderName.getVisibility() == View.VISIBLE) {
            ValidateUtil.setError((Activity)getContext(),
                                  mTxtCardholderName,
                                  getString(R.string.credit_card_registration_card_details_required));
            return false;
        }

        if (!ValidateUtil.validateTextFieldNonEmpty(mTxtCreditCardCVV)) {
            ValidateUtil.setError((Activity)getContext(),
                                  mTxtCreditCardCVV,
                                  getString(R.string.credit_card_registration_cvv_required));
            return false;
        }

        if (mSpinnerCreditCardExpirationMonth.getSelectedItem() == null) {
            ValidateUtil.setError((Activity)getContext(),
                                  mSpinnerCreditCardExpirationMonth,
                                  getString(R.string.credit_card_registration_month_required));
            return false;
        }

        if (mSpinnerCreditCardExpirationYear.getSelectedItem() == null) {
            ValidateUtil.setError((Activity)getContext(),
                                  mSpinnerCreditCardExpirationYear,
                                  getString(R.string.credit_card_registration_year_required));
            return false;
        }

        // The address entry is still required when the shipping-address switch is on, so the
        // address view must hold an entry even while hidden.
        AddressEntry addressEntry = mAddressView.getAddressEntry();
        if(addressEntry == null) {
            ValidateUtil.setError((Activity)getContext(),
                    mAddressView,
                    getString(R.string.credit_card_registration_address_required));
            return false;
        }

        final String addressLine1 = addressEntry.getAddressLine1();
        final String addressLine2 = addressEntry.getAddressLine2();
        final String city = addressEntry.getLocality();
        final String state = addressEntry.getState();
        final String zip = addressEntry.getPostalCode();
        final String country = addressEntry.getCountry();
        final String nameOnCard = mTxtCardholderName.getText().toString();
        // A scanned card's full number is preferred; otherwise the typed number is used with its
        // grouping spaces removed.
        String creditCardNumber =
                mCardScanResult != null ? mCardScanResult.cardNumber :
                        mTxtCreditCard.getText().toString().replace(" ", "");
        final String cvv = mTxtCreditCardCVV.getText().toString();
        int expirationMonth;
        int expirationYear;
        try {
            // getSelectedItemId is shifted by one here to give a month from 1 to 12, as in
            // register() below.
            expirationMonth = (int)mSpinnerCreditCardExpirationMonth.getSelectedItemId() + 1;
            // The year spinner's selected item is parsed as a year string, and a parse failure
            // shows an alert and fails validation.
            expirationYear = Integer.valueOf((String)mSpinnerCreditCardExpirationYear.getSelectedItem());
        } catch (NumberFormatException e) {
            LogUtil.LOGE(TAG, "Failed to interpret expiration month/year");
            CroutonWrapper.showAlert(getActivity(), R.string.credit_card_registration_failed_interpret_exp);
            return false;
        }
        // The Card is built only to run validateNumber, the Stripe check on the number.
        Card card = new Card(creditCardNumber,
                expirationMonth,
                expirationYear,
                cvv,
                nameOnCard,
                addressLine1,
                addressLine2,
                city,
                state,
                zip,
                country);
        if (!card.validateNumber()) {
            ValidateUtil.setError((Activity)getContext(),
                                  mTxtCreditCard,
                                  getString(R.string.credit_card_registration_wrong_card_number));
            return false;
        }

        return true;
    }

    /**
     * Runs only after validateFields passes, which has already checked that the address entry is
     * present and the expiry year parses, so the same reads here succeed.
     */
    private void register() {
        if (!validateFields()) {
            return;
        }

        AddressEntry addressEntry = mAddressView.getAddressEntry();
        final String addressLine1 = addressEntry.getAddressLine1();
        final String addressLine2 = addressEntry.getAddressLine2();
        final String city = addressEntry.getLocality();
        final String state = addressEntry.getState();
        final String zip = addressEntry.getPostalCode();
        final String country = addressEntry.getCountry();
        // Copies the address into a new entry with type "home", which becomes the billing address
        // sent with the card.
        final AddressEntry billingAddress = new AddressEntry();
        billingAddress.setAddressName(addressEntry.getAddressName());
        billingAddress.setAddressLine1(addressLine1);
        billingAddress.setAddressLine2(addressLine2);
        billingAddress.setLocality(city);
        billingAddress.setState(state);
        billingAddress.setPostalCode(zip);
        billingAddress.setCountryCode(country);
        billingAddress.setType("home");
        final String nameOnCard = mTxtCardholderName.getText().toString();
        final String creditCardNumber =
                mCardScanResult != null ? mCardScanResult.cardNumber :
                        mTxtCreditCard.getText().toString().replace(" ", "");
        final String cvv = mTxtCreditCardCVV.getText().toString();
        final int expirationMonth = (int)mSpinnerCreditCardExpirationMonth.getSelectedItemId() + 1;
        final int expirationYear = Integer.valueOf((String)mSpinnerCreditCardExpirationYear.getSelectedItem());
        final Card card = new Card(creditCardNumber,
                expirationMonth,
                expirationYear,
                cvv,
                nameOnCard,
                addressLine1,
                addressLine2,
                city,
                state,
                zip,
                country);

        // If the host activity did not implement Callbacks, the validated card is dropped without
        // notice.
        if(mCallbacks != null) {
            mCallbacks.onSubmitCreditCardClick(billingAddress, card);
        }
    }

    /**
     * A callback interface that activities containing this fragment may
     * implement to be notified when a credit card is submitted.
     */
    public interface Callbacks {
        void onScanCreditCardClick();
        void onSubmitCreditCardClick(AddressEntry address, Card card);
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "Credit Card";
    }

}
