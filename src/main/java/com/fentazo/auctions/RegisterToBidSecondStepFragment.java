/*
 * Runs the second step of registering to bid, after the customer update request and shipping
 * address arrive as fragment arguments. It shows the user's saved credit cards as radio rows, a
 * preferred-payment spinner, an optional pickup-location spinner, terms and age checkboxes and
 * optional identification reference fields. Views are wired in onActivityCreated, and the card
 * list is rebuilt on each onResume while keeping the prior choice. mSelectedCreditCard is the
 * state shared by the list builder, the row click handlers and the register handler. On register,
 * the checks run in turn and the results go to the host activity through RegisterToBidListener.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.Configurations;
import com.fentazo.auctions.databinding.FragmentRegisterToBidSecondStepBinding;
import com.fentazo.auctions.databinding.LayoutCreditCardItemBinding;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.ui.WebViewActivity;
import com.fentazo.auctions.ui.widget.IdentificationReferencesView;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CreditCardImageFactory;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.TenantBuildRules;

import java.util.List;

public class RegisterToBidSecondStepFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = "RegisterToBidSecondStepFragment";

    /**
     * Both argument keys are prefixed with TAG; newInstance writes them and onCreate reads them
     * back.
     */
    public static final String ARG_SHIPPING_ADDRESS = TAG + ".key_shipping_address";

    public static final String ARG_UPDATE_CUSTOMER_REQUEST = TAG + ".upadate_customer_request";

    /**
     * The host activity, cast in onAttach; register results are delivered only through it.
     */
    private RegisterToBidListener mListener;

    private CheckBox mTerms;

    private CheckBox mAge;

    private AddressEntry mAddressEntry;

    private UpdateCustomerRequest mUpdateCustomerRequest;

    private Spinner mPreferredPaymentMethod;

    private LinearLayout mUserCreditCardsContainer;

    /**
     * The row view of the chosen card, whose tag holds its CreditCardEntry; it is null when no row
     * is selected, for example when the profile has no cards.
     */
    private View mSelectedCreditCard;

    private Spinner spinnerPickupLocation;
    /**
     * Text of the chosen pickup spinner item, or null while the first (prompt) item is chosen; it
     * is set only in onItemSelected.
     */
    private String selectedLocation;

    private IdentificationReferencesView mIdentificationReferencesView;
    private TextView identificationReferencesDesc;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment
     */
    public static RegisterToBidSecondStepFragment newInstance(
            UpdateCustomerRequest updateCustomerRequest, AddressEntry address) {
        // The values go into the arguments Bundle as parcelables, so they come back through
        // onCreate if the fragment is re-created.
        RegisterToBidSecondStepFragment fragment = new RegisterToBidSecondStepFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SHIPPING_ADDRESS, address);
        args.putParcelable(ARG_UPDATE_CUSTOMER_REQUEST, updateCustomerRequest);
        fragment.setArguments(args);
        return fragment;
    }

    public RegisterToBidSecondStepFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement RegisterToBidListener fails here at once, with a
            // message naming the interface.
            mListener = (RegisterToBidListener) activity;
        } catch (ClassCastException e) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement " +
                    RegisterToBidListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both fields stay null, and a null address makes the add-card button
        // show an alert instead of opening card registration.
        if (getArguments() != null) {
            mAddressEntry = (AddressEntry) getArguments().get(ARG_SHIPPING_ADDRESS);
            mUpdateCustomerRequest = (UpdateCustomerRequest) getArguments().get(ARG_UPDATE_CUSTOMER_REQUEST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();

        FragmentRegisterToBidSecondStepBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_register_to_bid_second_step, container, false);
        // The color manager is bound before the root is returned, so layout expressions can read
        // it.
        binding.setColorManager(colorManager);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mUserCreditCardsContainer = (LinearLayout) findViewById(R.id.registration_user_credit_card);
        mPreferredPaymentMethod = (Spinner) findViewById(R.id.registrationPrefPaymentMethod);
        spinnerPickupLocation = (Spinner) findViewById(R.id.spinnerPickupLocation);
        // Only the pickup spinner reports selections here; the payment spinner is read directly
        // when register is pressed.
        spinnerPickupLocation.setOnItemSelectedListener(this);
        LinearLayout linearLocationPickup = (LinearLayout) findViewById(R.id.linearLocationPickup);
        // The same tenant flag decides whether validatePickupAddress demands a location, so a
        // hidden spinner is never required.
        linearLocationPickup.setVisibility(TenantBuildRules.getInstance().isFeaturePickupLocation() ? View.VISIBLE : View.GONE);

        if (!DefaultBuildRules.getInstance().isPreferredPaymentMethodEnabled()) {
            findViewById(R.id.layoutPrefPaymentMethod).setVisibility(View.GONE);
        }

        if (!DefaultBuildRules.getInstance().isAddingCreditCardEnabled()) {
            findViewById(R.id.layoutAddCard).setVisibility(View.GONE);
        }

        // The disclaimer is only ever made visible here, so when the rule is off its visibility is
        // whatever the layout sets.
        boolean creditCardDisclaimerEnabled = DefaultBuildRules.getInstance().isCreditCardDisclaimerVisible();
        if(creditCardDisclaimerEnabled){
            findViewById(R.id.lblCreditCardDisclaimer).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.registration_add_new_card).setOnClickListener(this);
        findViewById(R.id.registration_btn_register).setOnClickListener(this);

        mIdentificationReferencesView = (IdentificationReferencesView) findViewById(R.id.identificationReferencesView);
        // The description is HTML with LinkMovementMethod so its links respond to taps, and the
        // view starts in edit mode filled from the profile's current custom fields.
        if (TenantBuildRules.getInstance().isUsingIdentificationReferences()) {
            identificationReferencesDesc = (TextView) findViewById(R.id.identificationReferencesDesc);
            identificationReferencesDesc.setMovementMethod(LinkMovementMethod.getInstance());
            identificationReferencesDesc.setText(Html.fromHtml(getString(R.string.identification_bidder_reg)));
            identificationReferencesDesc.setVisibility(View.VISIBLE);
            mIdentificationReferencesView.setVisibility(View.VISIBLE);
            mIdentificationReferencesView.setEditMode(true);
            mIdentificationReferencesView.loadJson(BaseApplication.getAppInstance().getUserController().getUserProfile().getCustomFields());
        }

        // The payment adapter must be set before register is pressed, because
        // getPreferredPaymentMethod reads the spinner's selected position.
        preparePreferredPaymentMethodView();
        initCheckboxes();
        if (!TextUtils.isEmpty(TenantBuildRules.getInstance().getRegistrationCreditCardCustomTextBlock())){
            TextView tvCustomText = (TextView) findViewById(R.id.tvCustomText);
            tvCustomText.setVisibility(View.VISIBLE);
            tvCustomText.setText(TenantBuildRules.getInstance().getRegistrationCreditCardCustomTextBlock());
        }
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "Register to bid second step";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume makes cards added or edited on the card screens appear when
        // the user returns here.
        prepareUserCreditCardList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registration_add_new_card:
                // Card registration needs the shipping address, so without it only an alert is
                // shown.
                if (mAddressEntry != null) {
                    replaceFragment(
                            CreditCardRegistrationFragment.newInstance(
                                    mUpdateCustomerRequest,
                                    mAddressEntry),
                            true);
                } else {
                    CroutonWrapper.showAlert(
                            getActivity(),
                            getResources().getString(R.string.credit_card_registration_address_required));
                }
                break;

            case R.id.registration_btn_register:
                // Checks run in order (checkboxes, identification references, card, pickup
                // location), and the first failure stops the submit with its own message.
                if (validateCheckboxes()) {
                    if (TenantBuildRules.getInstance().isUsingIdentificationReferences()) {
                        // An invalid identification reference returns without a toast and without
                        // calling the listener.
                        if (!mIdentificationReferencesView.validate()) {
                            // if invalid, we wait
                            return;
                        }
                    }
                    if (TenantBuildRules.getInstance().isUsingIdentificationReferences()) {
                        // The request's custom fields are replaced with the JSON collected from
                        // the references view before it is handed on.
                        mUpdateCustomerRequest.custom_fields = mIdentificationReferencesView.getDataAsJson();
                    }

                    CreditCardEntry creditCard = null;
                    if (mSelectedCreditCard != null) {
                        creditCard = (CreditCardEntry) mSelectedCreditCard.getTag();
                    }

                    // A card is required unless the tenant rule disables adding cards, in which
                    // case creditCard may be null and is passed on as is.
                    if (creditCard != null || !TenantBuildRules.getInstance().isAddingCreditCardEnabled()) {
                        if (validatePickupAddress()) {
                            // The address argument is always null from this screen; the request
                            // and pickup location travel alongside the card.
                            mListener.onRegisterToBid(creditCard, null, getPreferredPaymentMethod(), mUpdateCustomerRequest, selectedLocation);
                        } else {
                            showToast(getString(R.string.err_select_pickup_location));
                        }
                    } else {
                        showToast(getString(R.string.credit_card_not_selected));
                    }
                } else {
                    showToast(getString(R.string.fill_all_fields));
                }
                break;
        }
    }

    private void prepareUserCreditCardList() {
        // The old rows are cleared and the previous choice is kept as an entry, then the field is
        // reset so inflateUserCardView can set it again to the new row.
        mUserCreditCardsContainer.removeAllViews();
        CreditCardEntry selectedCard = null;
        if (mSelectedCreditCard != null) {
            selectedCard = (CreditCardEntry) mSelectedCreditCard.getTag();
            mSelectedCreditCard = null;
        }
        List<CreditCardEntry> creditCardEntries =
                getUserController().getUserProfile().getCreditCards();

        // A null list leaves the container empty and the divider unchanged, while an empty list
        // shows the divider with no rows.
        if (creditCardEntries != null) {
            findViewById(R.id.registration_add_new_card_divider).setVisibility(View.VISIBLE);
            for (int i = 0; i < creditCardEntries.size(); i++) {
                CreditCardEntry creditCard = creditCardEntries.get(i);
                // The prior card is matched with equals. For cards [A, B]: a prior B checks B, no
                // prior choice checks A, and a prior C no longer in the list checks nothing,
                // leaving mSelectedCreditCard null.
                boolean isCardSelected = (selectedCard != null && selectedCard.equals(creditCard))
                        || (selectedCard == null && i == 0);
                View cardView = inflateUserCardView(creditCard, isCardSelected);
                mUserCreditCardsContainer.addView(cardView);
            }
        }
    }

    private View inflateUserCardView(final CreditCardEntry creditCard, boolean isSelected) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();

        // The row is inflated without attaching it, so the caller decides when to add it to the
        // container.
        LayoutCreditCardItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_credit_card_item, mUserCreditCardsContainer, false);
        binding.setColorManager(colorManager);
        final View creditCardView = binding.getRoot();

        final RadioButton cardSelectedIndicator = (RadioButton) creditCardView.findViewById(R.id.card_selected);
        TextView title = (TextView) creditCardView.findViewById(R.id.card_title);
        ImageView image = (ImageView) creditCardView.findViewById(R.id.card_image);

        // The title and image are set only when the card has card info; otherwise the row keeps
        // the layout's defaults.
        if ((creditCard != null) && (creditCard.getCardInfo() != null)) {
            title.setText(creditCard.getCardInfo());
            CreditCardImageFactory.setCreditCardImage(creditCard, image);
        }

        // The tag is how the register handler and prepareUserCreditCardList map a row view back to
        // its card.
        creditCardView.setTag(creditCard);
        if (isSelected) {
            mSelectedCreditCard = creditCardView;
            cardSelectedIndicator.setChecked(true);
        }

        cardSelectedIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rows are separate layouts rather than one RadioGroup, so the previous row's
                // radio must be unchecked by hand before this row becomes mSelectedCreditCard.
                boolean newChoice = cardSelectedIndicator.isChecked() && !creditCardView.isSelected();
                if (newChoice) {
                    if (mSelectedCreditCard != null) {
                        ((RadioButton) mSelectedCreditCard.findViewById(R.id.card_selected)).setChecked(false);
                    }
                    cardSelectedIndicator.setChecked(true);
                    mSelectedCreditCard = creditCardView;
                }
            }
        });

        creditCardView.findViewById(R.id.card_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing passes the shipping address too; the list picks up changes on the next
                // onResume.
                replaceFragment(EditCardFragment.newInstance(creditCard, mAddressEntry), true);
            }
        });

        return creditCardView;
    }

    private void preparePreferredPaymentMethodView() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.payment_methods,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mPreferredPaymentMethod.setAdapter(adapter);
    }

    private boolean validateCheckboxes() {
        boolean ret = true;
        boolean ageConfirmation = DefaultBuildRules.getInstance().hasAuctionRegistrationAgeConfirmation();

        // The check is skipped only when neither checkbox was found.
        if (mTerms == null && mAge == null) {
            return true;
        }

        // Terms must be checked. With age confirmation off, the result is the terms state. With it
        // on, ret starts false and only becomes true when terms and age are both checked.
        if (!mTerms.isChecked() || ageConfirmation) {
            ret = false;
        }

        if (mTerms.isChecked() && ageConfirmation && mAge.isChecked()) {
            ret = true;
        }

        return ret;
    }

    private boolean validatePickupAddress() {
        if (!TenantBuildRules.getInstance().isFeaturePickupLocation()) {
            return true;
        }
        // With the feature on, a null or empty location fails, and so does text equal to the
        // prompt string.
        return !(TextUtils.isEmpty(selectedLocation) || selectedLocation.equals(getString(R.string.txt_enter_pickup_location)));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    private void initCheckboxes() {
        // The minimum age comes from the branding configurations when present and from a string
        // resource otherwise, and is formatted into the checkbox label.
        mAge = (CheckBox) findViewById(R.id.registration_checkbox_age);
        String minAgeStr;
        Configurations configurations = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getConfigurations();
        if (configurations != null) {
            minAgeStr = configurations.getAuctionRegistrationMinAge();
        } else {
            minAgeStr = getResources().getString(R.string.min_age_requirement);
        }
        String displayString = getResources().getString(R.string.age_checkbox, minAgeStr);
        mAge.setText(displayString);
        mTerms = (CheckBox) findViewById(R.id.registration_checkbox_terms);
        final TextView message = (TextView) findViewById(R.id.registration_terms_message);
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setText(getTermsMessage());

        if (mAge != null && mTerms != null) {
            // The age box is hidden under the same rule that makes validateCheckboxes ignore it.
            if (!DefaultBuildRules.getInstance().hasAuctionRegistrationAgeConfirmation()) {
                mAge.setVisibility(View.GONE);
            }
        }
    }

    private SpannableStringBuilder getTermsMessage() {

        String agreeString = getString(R.string.terms_and_conditions_checkbox);
        String termsString = getString(R.string.terms_and_conditions);

        SpannableStringBuilder termsMessage = new SpannableStringBuilder(String.format("%s %s", agreeString, termsString));

        if (DefaultBuildRules.getInstance().isTermsAvailable()) {
            // The span skips the agree text and the single space from the format. For example, an
            // agree text of 14 characters and a terms text of 5 give a span from 15 to 20.
            int indexStart = agreeString.length() + 1;
            int indexEnd = indexStart + termsString.length();

            // The terms words are clickable only when terms are available; the click opens the
            // terms page in WebViewActivity with the menu drawer off.
            termsMessage.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.ARG_MENU_DRAWER_ENABLED, false);
                    intent.putExtra(WebViewActivity.ARG_PAGE, "terms-and-conditions-root");

                    startActivity(intent);
                }
            }, indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return termsMessage;
    }

    private String getPreferredPaymentMethod() {
        // The positions follow the order of the payment_methods array. No selection (-1) or any
        // position past 2 yields an empty string.
        switch (mPreferredPaymentMethod.getSelectedItemPosition()) {
            case 0: // credit card
                return "credit_card";
            case 1: // wire transfer
                return "wire_transfer";
            case 2: // cheque
                return "cheque";
            default: // none selected - default
                return "";
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinnerPickupLocation:
                // Position 0 counts as no location and is stored as null, so choosing the prompt
                // again clears an earlier choice.
                selectedLocation = (position != 0) ? spinnerPickupLocation.getSelectedItem().toString() : null;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The host activity implements this to receive the register-to-bid result.
     */
    public interface RegisterToBidListener {
        public void onRegisterToBid(CreditCardEntry card, AddressEntry address,
                                    String prefPayMethod,
                                    UpdateCustomerRequest updateCustomerRequest,
                                    String pickupLocation);
    }
}
