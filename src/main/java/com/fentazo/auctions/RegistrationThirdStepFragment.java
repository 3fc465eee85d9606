/*
 * Collects the third registration step: payment card details, an optional separate billing
 * address, a preferred payment method and the terms and age confirmations, then passes them to the
 * host activity. The host must implement UserRegistrationCallback, which onAttach checks. Views
 * are inflated through data binding in onCreateView, then looked up and wired in
 * onActivityCreated. The card number field regroups itself into blocks of four digits as the user
 * types, and a card.io scan can fill the number, the expiry and a masked CVV, with the scan result
 * kept for later. Tapping Next runs validateFields and then register, which builds a Stripe Card
 * and hands it to the callback with the billing address and a payment method key.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.Configurations;
import com.fentazo.auctions.databinding.FragmentRegistrationThirdStepBinding;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.ui.SelectCountryActivity;
import com.fentazo.auctions.ui.WebViewActivity;
import com.fentazo.auctions.ui.widget.AddressView;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.ValidateUtil;
import com.stripe.android.model.Card;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class RegistrationThirdStepFragment
        extends BaseFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Argument key for the shipping AddressEntry given to newInstance; register reuses that
     * address as the billing address when the switch is on.
     */
    public static final String ARG_SHIPPING_ADDRESS = "arg_shipping_address";

    private static final String TAG = "RegistrationThirdStepFragment";

    /**
     * Request code for the card.io scan started in scanCreditCard and matched in onActivityResult.
     */
    private static final int SCAN_CARD_REQUEST_CODE = 100;
    private Switch mSwitchShippingAddress;
    private Spinner mSpinnerPrefPaymentMethod;
    private EditText mCardholderName;
    private EditText mCreditCardNumber;
    private EditText mCreditCardCVV;
    private Spinner mSpinnerCreditCardExpirationMonth;
    private Spinner mSpinnerCreditCardExpirationYear;
    private AddressView mViewBillingAddress;
    private CheckBox mCheckboxAge;
    private CheckBox mCheckboxTerms;
    private UserRegistrationCallback mCallback;
    /**
     * Last card.io result. While it is set, register and validateFields take the card number from
     * it instead of from the text field, which only holds the redacted number.
     */
    private CreditCard mCardScanResult;

    /**
     * Inserts a space after each group of four digits as the user types and drops a trailing space
     * on deletion; it compares the text with the previous pass to tell the two cases apart.
     */
    private TextWatcher creditCardEditingTextWatcher = new TextWatcher() {

        // Field text after the previous pass. It is null before the first edit, and that edit is
        // then treated as adding.
        private String mLastText;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void afterTextChanged(Editable s) {

            // Detached while editing, because the setText and append calls below would otherwise
            // run this watcher again from inside itself.
            mCreditCardNumber.removeTextChangedListener(this);

            String origNumbers = mCreditCardNumber.getText().toString();
            LogUtil.LOGD(TAG, "afterTextChanged %s", origNumbers);
            // Text shorter than last time means a deletion. Example: deleting the 5 from "1234 5"
            // leaves "1234 ", whose last space is at the end, so the text is trimmed to "1234" and
            // the cursor moves to the end.
            if (mLastText != null && mLastText.length() > origNumbers.length()) {
                //user is removing string
                int lastSpaceIndex = origNumbers.lastIndexOf(" ");
                if (origNumbers.length() > 0 && lastSpaceIndex == origNumbers.length() - 1) {
                    mCreditCardNumber.setText(origNumbers.trim());
                    mCreditCardNumber.setSelection(mCreditCardNumber.getText().length());
                }
            } else {
                //user is adding string
                String cardDigits = origNumbers.replace(" ", "");
                // A multiple of four digits gets a trailing separator, e.g. typing the fourth
                // digit turns "1234" into "1234 ".
                if (cardDigits.length() % 4 == 0) {
                    //we need to put space
                    LogUtil.LOGD(TAG, "append");
                    mCreditCardNumber.append(" ");
                } else if (cardDigits.length() % 4 == 1
                        && cardDigits.length() / 4 > 0) {
                    //new string was appended
                    String[] split = origNumbers.split(" ");
                    // Handles a digit typed right after a trailing space was deleted. Example:
                    // "1234 5678" plus 5 gives "1234 56785": 9 digits, and 9 / 4 = 2 equals the 2
                    // split groups, so the text is rebuilt as "1234 5678 5".
                    if (split.length > 1 && cardDigits.length() / 4 == split.length) {
                        char addedChar = origNumbers.charAt(origNumbers.length() - 1);
                        String prefix = origNumbers.substring(0, origNumbers.length() - 1);
                        mCreditCardNumber.setText(prefix);
                        mCreditCardNumber.append(" ");
                        mCreditCardNumber.append(String.valueOf(addedChar));
                        mCreditCardNumber.setSelection(mCreditCardNumber.getText().length());
                    }
                }
            }

            // Reattached before mLastText is stored so the next user edit is seen; mLastText
            // records the text after any regrouping.
            mCreditCardNumber.addTextChangedListener(this);
            mLastText = mCreditCardNumber.getText().toString();
        }
    };
    
    /**
     * register reads the shipping address back from these arguments, so the fragment should be
     * created through this method.
     */
    public static RegistrationThirdStepFragment newInstance(AddressEntry shippingAddress) {
        RegistrationThirdStepFragment fragment = new RegistrationThirdStepFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_SHIPPING_ADDRESS, shippingAddress);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return RegistrationThirdStepFragment.class.getSimpleName();
    }

    // Container Activity must implement this interface
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Any other host fails here at attach time rather than later, when register calls back.
        if (!(activity instanceof UserRegistrationCallback)) {
            throw new UnsupportedOperationException("Activity must implement BidderRegistrationFragment.Callbacks");
        }

        mCallback = (UserRegistrationCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding receives the branding ColorManager so layout expressions can read its
        // colors.
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        FragmentRegistrationThirdStepBinding fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_registration_third_step, container, false);
        fragmentBinding.setColorManager(colorManager);
        final View view = fragmentBinding.getRoot();


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The Next button, the scan label and the billing address country field all route their
        // clicks to onClick.
        mSpinnerCreditCardExpirationMonth = (Spinner) findViewById(R.id.spinnerCreditCardExpirationMonth);
        mSpinnerCreditCardExpirationYear = (Spinner) findViewById(R.id.spinnerCreditCardExpirationYear);
        mSwitchShippingAddress = (Switch) findViewById(R.id.registrationUseShippingAddress);
        mSpinnerPrefPaymentMethod = (Spinner) findViewById(R.id.registrationPrefPaymentMethod);
        mCardholderName = (EditText) findViewById(R.id.txtCardholderName);
        mViewBillingAddress = (AddressView) findViewById(R.id.regAddressView);
        mCreditCardCVV = (EditText) findViewById(R.id.txtCreditCardCVV);
        findViewById(R.id.lblScanCreditCard).setOnClickListener(this);


        mSwitchShippingAddress.setOnCheckedChangeListener(this);
        findViewById(R.id.regBtnNext).setOnClickListener(this);
        mViewBillingAddress.setCountryClickListener(this);


        preparePreferedPaymentMethodSpinner();
        prepareMonthSpinner();
        prepareYearsSpinner();
        prepareCheckboxes();

        // Looked up last, and the watcher is attached after the spinners and checkboxes are
        // prepared; the watcher reads this field directly.
        mCreditCardNumber = (EditText) findViewById(R.id.txtCreditCardNumber);
        mCreditCardNumber.addTextChangedListener(creditCardEditingTextWatcher);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Country selection results come back with code 159, the code used in onClick, and set the
        // billing country from the returned name and code. The card.io branch requires the scan
        // result extra to be present.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 159) {
                String countryName = data.getStringExtra("key_country_name");
                String countryCode = data.getStringExtra("key_country_code");
                mViewBillingAddress.setCountry(countryName, countryCode);
            }
        } else if (requestCode == SCAN_CARD_REQUEST_CODE && data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            processScanResult(scanResult);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regBtnNext:
                // register validates again before it builds the card; the keyboard is hidden only
                // when validation passes.
                if (validateFields()) {
                    register();
                    hideKeyboard();
                }

                break;
            case R.id.txtCountry:
                Intent intent = new Intent(getActivity(), SelectCountryActivity.class);
                // 159 must match the code checked in onActivityResult.
                startActivityForResult(intent, 159);
                break;

            case R.id.lblScanCreditCard:
                scanCreditCard();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means billing equals shipping, so the billing form is hidden, and validateFields
        // and register skip it.
        int visibility = isChecked ? View.GONE : View.VISIBLE;
        mViewBillingAddress.setVisibility(visibility);
    }

    private void prepareMonthSpinner() {
        DateFormatSymbols symbols = new DateFormatSymbols();
        // Month names in the default locale with January at position 0. register and
        // validateFields add 1 to the selected item id, and processScanResult subtracts 1 from the
        // scanned month.
        String[] months = symbols.getMonths();

        ArrayAdapter<String> monthsArrayAdapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, months);
        monthsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpinnerCreditCardExpirationMonth.setAdapter(monthsArrayAdapter);
    }

    private void prepareYearsSpinner() {
        // Offers the current year and the next 14. With current year Y, position p holds Y + p,
        // the mapping processScanResult uses to select a scanned expiry year.
        int yearCount = 15;
        CharSequence years[] = new CharSequence[yearCount];
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(currentYear);
            currentYear++;
        }

        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, years);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCreditCardExpirationYear.setAdapter(adapter);
    }

    private void preparePreferedPaymentMethodSpinner() {
        // The order of R.array.payment_methods must match the positions mapped in
        // getPreferredPaymentMethod.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.payment_methods, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerPrefPaymentMethod.setAdapter(adapter);
    }

    private void prepareCheckboxes() {
        mCheckboxAge = (CheckBox) findViewById(R.id.age);
        String age = null;

        Configurations configurations = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getConfigurations();

        // The minimum age comes from the branding configurations when they are loaded, otherwise
        // from the string resource, and is formatted into the age checkbox label.
        if(configurations != null)
            age = configurations.getAuctionRegistrationMinAge();
        else
            age = getResources().getString(R.string.min_age_requirement);

        String minAge =
                getResources().getString(R.string.age_checkbox, age);
        mCheckboxAge.setText(minAge);
        mCheckboxTerms = (CheckBox) findViewById(R.id.terms);
        TextView terms = (TextView) findViewById(R.id.terms_message);
        // LinkMovementMethod lets the ClickableSpan in the terms message receive taps.
        terms.setMovementMethod(LinkMovementMethod.getInstance());

        terms.setText(getTermsMessage());
        if (mCheckboxAge == null || mCheckboxTerms == null) {
            return;
        }

        // Without age confirmation in the build rules, the age box is hidden and
        // validateCheckboxes does not require it.
        if (!DefaultBuildRules.getInstance().hasUserRegistrationAgeConfirmation()) {
            mCheckboxAge.setVisibility(View.GONE);
        }
    }


    private SpannableStringBuilder getTermsMessage() {
        String terms = getString(R.string.terms_and_conditions_checkbox);
        String termsLink = getString(R.string.terms_and_conditions);

        // Joins the message and the link text with one space; only the link part gets the span.
        SpannableStringBuilder ssb = new SpannableStringBuilder(String.format("%s %s", terms, termsLink));

        if (DefaultBuildRules.getInstance().isTermsAvailable()) {
            // Opens the terms page in WebViewActivity as a non-top-level screen with the login
            // drawer option.
            ClickableSpan span = new CustomClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.ARG_PAGE,
                            "terms-and-conditions-root");
                    intent.putExtra(WebViewActivity.ARG_TOP_LEVEL, false);
                    intent.putExtra(WebViewActivity.ARG_MENU_DRAWER_OPTION,
                            MenuDrawerActivity.MenuDrawerOption.LOGIN.getValue());
                    startActivity(intent);
                }
            };
            // The +1 skips the separating space. Example: a 10-character message puts the link
            // from 11 to 11 plus the link length.
            int start = terms.length() + 1;
            int end = start + termsLink.length();
            ssb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_light)), start, end, 0);
        }
        return ssb;
    }

    private void scanCreditCard() {
        Intent intent = new Intent(getActivity(), CardIOActivity.class);
        // The scanner suppresses manual entry and requires an expiry, but not a CVV or postal
        // code.
        intent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        startActivityForResult(intent, SCAN_CARD_REQUEST_CODE);
    }

    public void processScanResult(CreditCard creditCard) {
        // The field shows the redacted number; the full number is kept through mCardScanResult
        // below.
        String cardNumber = creditCard.getRedactedCardNumber();
        if (cardNumber != null) {
            mCreditCardNumber.setText(cardNumber);
        }

        if (creditCard.isExpiryValid()) {
            // expiryMonth counts from 1 while the spinner counts from 0, so month 3 selects
            // position 2.
            mSpinnerCreditCardExpirationMonth.setSelection(creditCard.expiryMonth - 1);

            Calendar currentDate = Calendar.getInstance();
            // Offset from the current year into the year spinner, e.g. a card expiring in Y + 3
            // selects position 3.
            int selectionIndex = creditCard.expiryYear - currentDate.get((Calendar.YEAR));
            mSpinnerCreditCardExpirationYear.setSelection(selectionIndex);
        }

        if (creditCard.cvv != null) {
            // The CVV field shows one asterisk per scanned character instead of the characters.
            String cvv = "";

            for (int i = 0; i < creditCard.cvv.length(); i++) {
                cvv += "*";
            }

            mCreditCardCVV.setText(cvv);
        }

        // Focus moves to the cardholder name, the one card field the scan does not fill.
        mCardholderName.requestFocus();
        mCardScanResult = creditCard;
    }

    private void register() {
        if (!validateFields()) {
            return;
        }

        // When the switch is on, the billing address is the shipping address from the arguments;
        // otherwise it is the address entered in the billing form.
        AddressEntry shippingAddress = getArguments().getParcelable(ARG_SHIPPING_ADDRESS);
        AddressEntry billingAddress;

        if (mSwitchShippingAddress.isChecked()) {
            billingAddress = shippingAddress;
        } else {
            billingAddress = mViewBillingAddress.getAddressEntry();
        }

        String addr1 = billingAddress.getAddressLine1();
        String addr2 = billingAddress.getAddressLine2();
        String city = billingAddress.getLocality();
        String state = billingAddress.getState();
        String postal = billingAddress.getPostalCode();
        String country = billingAddress.getCountry();
        String cardholder = mCardholderName.getText().toString();
        // A scan result, when present, supplies the full number; a typed number has its grouping
        // spaces removed.
        String cardNumber = mCardScanResult != null ? mCardScanResult.cardNumber : mCreditCardNumber.getText().toString().replace(" ", "");
        String cvv = mCreditCardCVV.getText().toString();
        // ArrayAdapter item ids equal positions, so adding 1 gives a month from 1 to 12; the
        // selected year item is the year string itself.
        Integer exp_month = (int) mSpinnerCreditCardExpirationMonth.getSelectedItemId() + 1;
        Integer exp_year = Integer.valueOf((String) mSpinnerCreditCardExpirationYear.getSelectedItem());

        // The Card carries the billing address fields along with the card data.
        Card card = new Card(cardNumber, exp_month, exp_year, cvv, cardholder,
                addr1, addr2, city, state, postal, country);
        if (mCallback != null) {
            mCallback.onUserPaymentDataFilled(billingAddress, card, getPreferredPaymentMethod());
        }
    }

    private boolean validateFields() {
        // Checks stop at the first failure, each with its own error, in this order: cardholder
        // name (only when visible), CVV, then the billing form unless the shipping address is
        // reused.
        if (mCardholderName.getVisibility() == View.VISIBLE && !ValidateUtil.validateTextFieldNonEmpty(mCardholderName)) {
            ValidateUtil.setError((Activity) getContext(), mCardholderName, getString(R.string.credit_card_registration_card_details_required));
            return false;
        }

        if (!ValidateUtil.validateTextFieldNonEmpty(mCreditCardCVV)) {
            ValidateUtil.setError((Activity) getContext(), mCreditCardCVV, getString(R.string.credit_card_registration_cvv_required));
            return false;
        }

        if (!mSwitchShippingAddress.isChecked() && !mViewBillingAddress.validateFields()) {
            return false;
        }

        String cardholder = mCardholderName.getText().toString();
        String cardNumber = mCardScanResult != null ? mCardScanResult.cardNumber : mCreditCardNumber.getText().toString().replace(" ", "");
        String cvv = mCreditCardCVV.getText().toString();
        Integer expirationMonth;
        Integer expirationYear;

        // Integer.valueOf throws NumberFormatException for a non-numeric year string, and that
        // case shows an alert instead.
        try {
            expirationMonth = (int) mSpinnerCreditCardExpirationMonth.getSelectedItemId() + 1;
            expirationYear = Integer.valueOf((String) mSpinnerCreditCardExpirationYear.getSelectedItem());
        } catch (NumberFormatException ignore) {
            CroutonWrapper.showAlert(getActivity(), R.string.credit_card_registration_failed_interpret_exp);
            return false;
        }

        // Built without address fields only to run Stripe's card number check.
        Card creditCard = new Card(cardNumber, expirationMonth, expirationYear, cvv, cardholder, null, null, null, null, null, null);

        if (!creditCard.validateNumber()) {
            mCreditCardNumber.setError(getString(R.string.credit_card_registration_wrong_card_number));
            return false;
        }

        // A non-zero result is the string resource for the alert to show.
        int errorStringResource = validateCheckboxes();

        if (errorStringResource != 0) {
            CroutonWrapper.showAlert(getActivity(), errorStringResource);
            return false;
        }

        return true;
    }

    /**
     * Returns 0 when the checkboxes pass, or the string resource naming the missing confirmation.
     * Terms are checked before age, and the age box must be checked only when the build rules
     * require it. It returns 0 at once when both checkboxes are absent.
     */
    private int validateCheckboxes() {
        boolean isAgeConfirmationRequired = DefaultBuildRules.getInstance().hasUserRegistrationAgeConfirmation();

        if (mCheckboxAge == null && mCheckboxTerms == null) {
            return 0;
        }

        if (!mCheckboxTerms.isChecked()) {
            return R.string.registration_confirm_terms_and_services;
        }

        if (isAgeConfirmationRequired && (!isAgeConfirmationRequired || !mCheckboxAge.isChecked())) {
            return R.string.registration_confirm_age;
        }

        return 0;
    }

    private String getPreferredPaymentMethod() {
        // Maps the spinner position to the key passed to the callback; any other position,
        // including no selection, gives an empty string.
        switch (mSpinnerPrefPaymentMethod.getSelectedItemPosition()) {
            case 0: // Credit Card
                return "credit_card";
            case 1: // Wire Transfer
                return "wire_transfer";
            case 2: // Cheque
                return "cheque";
            default:
                return "";
        }
    }

    /**
     * Base for the terms link span: it keeps the separately set color but removes the underline.
     * The anonymous subclass in getTermsMessage supplies the click action.
     */
    private static class CustomClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

    }

}
