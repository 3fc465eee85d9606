/*
 * Lets the user change a stored credit card's expiry month and year, holder name and billing
 * address, or delete the card, and passes either action to the hosting activity through
 * EditCardListener. The card entry and a shipping address come from the fragment arguments, or
 * from saved state after recreation, and are written back in onSaveInstanceState.
 * onActivityCreated binds the views, builds the month and year spinners, and only then copies the
 * card into them. On submit, the switch decides whether the billing address is the passed-in
 * shipping address or what the user typed in the address view. Country choice goes through
 * SelectCountryActivity under request code 159.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.FragmentEditCardBinding;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.ui.SelectCountryActivity;
import com.fentazo.auctions.ui.widget.AddressView;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.Utils;
import com.fentazo.auctions.util.ValidateUtil;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One listener serves the delete button, the submit button and the address view's country field,
 * told apart by view id in onClick; the checked-change listener serves only the "use shipping
 * address" switch.
 */
public class EditCardFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * These keys are used both for the creation arguments and for the saved instance state, so
     * onCreate can read either bundle the same way.
     */
    public static final String KEY_CREDIT_CARD = "key_credit_card";
    public static final String KEY_SHIPPING_ADDRESS = "key_shipping_address";

    /**
     * Set in onAttach from the host activity; it receives every update and removal.
     */
    private EditCardListener mListener;

    private Spinner mMonthSpinner;
    private Spinner mYearsSpinner;
    private EditText mCardOwnerName;
    private TextView mCardName;

    /**
     * Address sent as the card's billing address when the switch is checked at submit time.
     */
    private AddressEntry mShippingAddress;
    private CreditCardEntry mCreditCardEntry;

    private AddressView mAddressView;
    private Switch mUseShippingAddress;

    /**
     * Either argument may be null; onCreate then leaves the matching field null, and a null card
     * skips filling the views and makes submit and delete do nothing.
     */
    public static EditCardFragment newInstance(CreditCardEntry creditCardEntry, AddressEntry shippingAddress){
        EditCardFragment fragment = new EditCardFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CREDIT_CARD, creditCardEntry);
        args.putParcelable(KEY_SHIPPING_ADDRESS, shippingAddress);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            // The host activity must implement EditCardListener; otherwise the failed cast is
            // rethrown as a RuntimeException naming the activity class.
            mListener = (EditCardListener) activity;
        } catch (ClassCastException e){
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement " +
                    EditCardListener.class.getSimpleName());
        }
    }

    @Override
    protected String getAnalyticsScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments, so the entries restored after recreation
        // are used instead of the originals.
        if(savedInstanceState == null){
            savedInstanceState = getArguments();
        }
        if(savedInstanceState != null){
            mCreditCardEntry = savedInstanceState.getParcelable(KEY_CREDIT_CARD);
            mShippingAddress = savedInstanceState.getParcelable(KEY_SHIPPING_ADDRESS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ColorManager colorManager =
                BaseApplication.getAppInstance().getBrandingController().getColorManager();
        FragmentEditCardBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_edit_card, container, false);
        binding.setColorManager(colorManager);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.edit_card);

        mUseShippingAddress = (Switch)findViewById(R.id.registrationUseShippingAddress);
        mAddressView = (AddressView)findViewById(R.id.addressView);

        mAddressView.setCountryClickListener(this);

        mUseShippingAddress.setOnCheckedChangeListener(this);
        // The listener is registered first, so if this call changes the switch state,
        // onCheckedChanged hides the address view; prepareAddressView may uncheck it again further
        // down.
        mUseShippingAddress.setChecked(true);

        mCardOwnerName = (EditText)findViewById(R.id.edit_card_owner_name);
        mCardName = (TextView)findViewById(R.id.edit_card_name);

        prepareDeleteButton();
        prepareSubmitButton();
        prepareMonthSpinner();
        prepareYearsSpinner();
        // Has to run after both spinners are built, because it selects positions in their
        // adapters.
        fillViewsFromCardEntry();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled country pick leaves the address view as it was.
        if (Activity.RESULT_OK != resultCode) return;

        switch (requestCode) {
            // country picked in SelectCountryActivity
            case 159:
                String countryName = data.getStringExtra("key_country_name");
                String countryCode = data.getStringExtra("key_country_code");

                mAddressView.setCountry(countryName, countryCode);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any action, so it does not stay open over the next screen
        // or the error display.
        Utils.hideSoftKeyboard(getActivity(), v);

        switch (v.getId()) {
            case R.id.edit_card_btn_delete:
                removeCreditCard();
                break;
            case R.id.edit_card_btn_submit:
                updateCreditCard();
                break;
            case R.id.txtCountry:
                Intent intent = new Intent(getActivity(), SelectCountryActivity.class);
                startActivityForResult(intent, 159);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_CREDIT_CARD, mCreditCardEntry);
        outState.putParcelable(KEY_SHIPPING_ADDRESS, mShippingAddress);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means the shipping address is reused, so the manual address form is hidden;
        // unchecked shows it so a separate billing address can be typed.
        int visibility = (isChecked) ? View.GONE : View.VISIBLE;
        mAddressView.setVisibility(visibility);
    }

    private void prepareDeleteButton(){
        TextView button = (TextView)findViewById(R.id.edit_card_btn_delete);
        textToUpperCase(button);
        button.setOnClickListener(this);
    }

    private void prepareSubmitButton(){
        TextView button = (TextView)findViewById(R.id.edit_card_btn_submit);
        textToUpperCase(button);
        button.setOnClickListener(this);
    }

    private void prepareMonthSpinner(){
        mMonthSpinner = (Spinner) findViewById(R.id.edit_card_spinner_month);
        // Spinner position p stands for month p + 1, so January is position 0;
        // fillViewsFromCardEntry and updateCreditCard rely on this mapping.
        String[] months = new DateFormatSymbols().getMonths();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, months);

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        mMonthSpinner.setAdapter(adapter);
    }

    private void prepareYearsSpinner(){
        mYearsSpinner = (Spinner) findViewById(R.id.edit_card_spinner_year);

        List<String> years = new ArrayList<>();
        // Years run from the current year up to, but not including, getMaxExpYear: for a current
        // year Y the entries are Y to Y + 14, fifteen in all.
        int firstYear = getMinExpYear();
        int lastYear =  getMaxExpYear();
        for (int i = firstYear; i < lastYear; i++){
            String year = String.valueOf(i);
            years.add(year);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, years);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        mYearsSpinner.setAdapter(adapter);
    }

    private void fillViewsFromCardEntry(){
        if(mCreditCardEntry != null){
            int firstYear = getMinExpYear();
            int lastYear = getMaxExpYear();
            // Selection index is expYear minus the current year, so Y + 3 selects position 3. A
            // year outside the listed range leaves the spinner's default selection.
            if(mCreditCardEntry.getExpYear() >= firstYear &&
                    mCreditCardEntry.getExpYear() < lastYear){
                mYearsSpinner.setSelection(mCreditCardEntry.getExpYear() - firstYear);
            }
            // Expiry month is 1-based, so month 1 selects position 0.
            mMonthSpinner.setSelection(mCreditCardEntry.getExpMonth()-1);
            mCardOwnerName.setText(mCreditCardEntry.getOwnerName());
            mCardName.setText(mCreditCardEntry.getCardInfo());
            prepareAddressView();
        }
    }

    private void prepareAddressView(){
        // Builds an address from the card's own billing fields so it can be compared with the
        // profile's shipping address and shown in the address view.
        AddressEntry entry = new AddressEntry();
        entry.setAddressLine1(mCreditCardEntry.getAddress());
        entry.setAddressLine2(mCreditCardEntry.getAddressLineTwo());
        entry.setState(mCreditCardEntry.getAddressState());
        entry.setPostalCode(mCreditCardEntry.getAddressZip());
        entry.setCountry(mCreditCardEntry.getAddressCountry());
        entry.setLocality(mCreditCardEntry.getAddressCity());

        AddressEntry shippingAddress = getUserController().getUserProfile().getShippingAddress();

        // The switch stays checked only when the card's billing address equals the profile's
        // shipping address under AddressEntry.equals; otherwise it is unchecked and the form is
        // shown with the card's address.
        boolean equal = entry.equals(shippingAddress);

        mUseShippingAddress.setChecked(equal);
        mAddressView.setAddressEntry(entry);
    }

    private void updateCreditCard(){
        if(mCreditCardEntry == null) return;
        EditCreditCardRequest request = new EditCreditCardRequest(mCreditCardEntry);
        AddressEntry entry;
        // When the switch is checked, the address comes from the newInstance argument and not from
        // the profile address used for the comparison above. If the chosen entry is null, the
        // request keeps whatever address fields its constructor set.
        if(mUseShippingAddress.isChecked()){
            entry = mShippingAddress;
        }else{
            entry = mAddressView.getAddressEntry();
        }

        if(entry != null){
            request.address_line1 = entry.getAddressLine1();
            request.address_line2 = entry.getAddressLine2();
            request.address_city = entry.getLocality();
            request.address_zip = entry.getPostalCode();
            request.address_state = entry.getState();
            request.address_country = entry.getCountry();
        }

        // Converts the 0-based spinner position back to a 1-based month.
        request.expiration_month = mMonthSpinner.getSelectedItemPosition() + 1;
        // Each year item is a decimal string built in prepareYearsSpinner, so parseInt reads it
        // back directly.
        request.expiration_year = Integer.parseInt(
                (String)mYearsSpinner.getSelectedItem());
        request.cardholder_name = mCardOwnerName.getText().toString();

        // The request is built before validation but goes to the listener only if every check
        // passes.
        if(validateFields()){
            mListener.onUpdateCard(request, mCreditCardEntry.getId());
        }

    }
    private void removeCreditCard(){
        if(mCreditCardEntry == null) return;
        // Removal sends just the card id and runs no field validation.
        mListener.onRemoveCard(mCreditCardEntry.getId());
    }

    /**
     * Upper-cases whatever label the layout gave the button, once, at setup.
     */
    private void textToUpperCase(TextView textView){
        String text = textView.getText().toString();
        textView.setText(text.toUpperCase());
    }

    private int getMaxExpYear(){
        // Exclusive upper bound, so the year spinner covers fifteen years.
        return  getMinExpYear() + 15;
    }

    private int getMinExpYear(){
        // Current year from the default-locale calendar; it is the first entry of the year
        // spinner.
        Calendar calendar = Calendar.getInstance();
        return  calendar.get(Calendar.YEAR);
    }

    /**
     * Contract the host activity must implement to receive the edited card request or the id of
     * the card to delete.
     */
    public interface EditCardListener{
        void onUpdateCard(EditCreditCardRequest request, String card_id);
        void onRemoveCard(String card_id);

    }

    private boolean validateFields() {
        // The address form is validated only when the switch is off; with the switch on, the
        // shipping address is sent without these checks.
        if(!mUseShippingAddress.isChecked() && !mAddressView.validateFields()) {
            return false;
        }

        // Card owner name
        if (!ValidateUtil.validateTextFieldNonEmpty(mCardOwnerName)) {
            // An empty owner name fails only while its field is visible; a hidden empty field lets
            // validation go on.
            if(mCardOwnerName.getVisibility() == View.VISIBLE) {
                ValidateUtil.setError((Activity) getContext(), mCardOwnerName, getString(R.string.credit_card_registration_card_details_required));
                return false;
            }
        }

        // Month
        if(mMonthSpinner.getSelectedItem() == null){
            ValidateUtil.setError((Activity) getContext(), mMonthSpinner, getString(R.string.credit_card_registration_month_required));
            return false;
        }

        // Year
        if(mYearsSpinner.getSelectedItem() == null){
            ValidateUtil.setError((Activity) getContext(), mYearsSpinner, getString(R.string.credit_card_registration_year_required));
            return false;
        }

        // Address
        if(mAddressView.getAddressEntry() == null){
            ValidateUtil.setError((Activity) getContext(), mAddressView,
                    getString(R.string.credit_card_registration_address_required));
            return false;
        }

        return true;
    }

    /**
     * Returned by getAnalyticsScreenName as this screen's name.
     */
    public static final String SCREEN_NAME = "EditCardScreen";
}
