/*
 * Edits the customer's profile data (name, surname, email, phone, title), shipping address and
 * identification references in one of four modes. The mode decides which sections are shown, which
 * fields are validated and which AuthListener callback receives the result. The customer record
 * and mode come from the arguments, or from saved state after recreation, and are saved back.
 * onCreateView applies the mode's visibility and title, onActivityCreated fills the fields from
 * the record, onResume loads identification references when the tenant rule allows, and the save
 * button validates and then dispatches by mode. Country choice goes through SelectCountryActivity
 * under request code 159.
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
import android.widget.EditText;
import android.widget.Spinner;

import com.fentazo.auctions.adapter.EmptyItemSpinnerAdapter;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.databinding.FragmentEditShippingAddressBinding;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.ui.SelectCountryActivity;
import com.fentazo.auctions.ui.widget.AddressView;
import com.fentazo.auctions.ui.widget.IdentificationReferencesView;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.ValidateUtil;

public class EditShippingAddressFragment extends BaseFragment
        implements View.OnClickListener{

    public static final String KEY_USER_RECORD = "user_record";
    /**
     * Bundle key for the mode; its value is one of the MODE_ constants below, and a missing value
     * reads back as 0, which matches no mode.
     */
    public static final String KEY_MODE = "mode";
	public static final int MODE_EDIT_ALL = 1;
    public static final int MODE_EDIT_ADDRESS_ONLY = 2;
    public static final int MODE_EDIT_USER_ONLY = 3;
    public static final int MODE_EDIT_IDENTIFICATION_REFERENCES_ONLY = 4;

    private EditText mName, mSurname, mEmail, mPhone;
    private IdentificationReferencesView mIdentificationReferencesView;
    private Spinner mSpinnerTitle;

    private AddressView mAddressView;

    private AuthListener mAuthListener;
    /**
     * Customer record that fills every field; onActivityCreated reads it without a null check, so
     * the fragment must be created with a record.
     */
    private CustomerDetailRecord mUserRecord;
    /**
     * 0 when nothing set it; then onCreateView changes no visibility and the save button sends
     * nothing.
     */
    private int mMode;

    public static EditShippingAddressFragment newInstance(CustomerDetailRecord record){
	    // Defaults to editing the profile and the address together.
	    return newInstance(record, MODE_EDIT_ALL);
    }

	public static EditShippingAddressFragment newInstance(CustomerDetailRecord record, int mode) {
        EditShippingAddressFragment fragment = new EditShippingAddressFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_USER_RECORD, record);
	    args.putInt(KEY_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            mAuthListener = (AuthListener) activity;
        } catch (ClassCastException e){
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement " +
                    AuthListener.class.getSimpleName());
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments, so the record and mode restored after
        // recreation are used.
        if(savedInstanceState == null){
            savedInstanceState = getArguments();
        }
        if(savedInstanceState != null){
            mUserRecord = savedInstanceState.getParcelable(KEY_USER_RECORD);
	        mMode = savedInstanceState.getInt(KEY_MODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ColorManager colorManager =
                BaseApplication.getAppInstance().getBrandingController().getColorManager();
        ConfigurationManager configurationManager =
                BaseApplication.getAppInstance().getBrandingController().getConfigurationManager();
        FragmentEditShippingAddressBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_edit_shipping_address,
                        container, false);
        binding.setColorManager(colorManager);
        binding.setConfigurationManager(configurationManager);

        View view = binding.getRoot();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.edit_shipping_address);

	    // MODE_EDIT_ALL has no case here, so every section keeps its layout visibility and the
	    // action bar keeps the shipping-address title.
	    switch (mMode) {
		    case MODE_EDIT_USER_ONLY:
			    view.findViewById(R.id.edit_shipping_address_address_layout).setVisibility(View.GONE);
			    ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.edit_user_information));
                view.findViewById(R.id.edit_identification_references).setVisibility(View.GONE);
			    break;

		    case MODE_EDIT_ADDRESS_ONLY:
                view.findViewById(R.id.edit_shipping_address_address_layout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.edit_shipping_address_userinfo_layout).setVisibility(View.GONE);
                view.findViewById(R.id.edit_identification_references).setVisibility(View.GONE);

                break;

            case MODE_EDIT_IDENTIFICATION_REFERENCES_ONLY:
                view.findViewById(R.id.edit_identification_references).setVisibility(View.VISIBLE);
                view.findViewById(R.id.edit_shipping_address_userinfo_layout).setVisibility(View.GONE);
                view.findViewById(R.id.edit_shipping_address_address_layout).setVisibility(View.GONE);
                ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.edit_user_information));
                break;
	    }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mName = (EditText)findViewById(R.id.edit_shipping_address_name);
        mName.setText(mUserRecord.getGivenName());

        mSurname = (EditText)findViewById(R.id.edit_shipping_address_surname);
        mSurname.setText(mUserRecord.getFamilyName());

        mEmail = (EditText)findViewById(R.id.edit_shipping_address_email);
        mEmail.setText(mUserRecord.getEmail());

        mPhone = (EditText)findViewById(R.id.edit_shipping_address_phone);
        mPhone.setText(mUserRecord.getPhoneNumber());

        mAddressView = (AddressView) findViewById(R.id.edit_shipping_address_address_view);
        // The shipping address is shown if present; otherwise the home address fills the form.
        mAddressView.setAddressEntry(
            mUserRecord.getShippingAddress() != null ?
                mUserRecord.getShippingAddress() :
                mUserRecord.getHomeAddress());

        // Only a shipping address gets its country name looked up from its country code and pushed
        // into the view; the home address fallback keeps the country it already has.
        AddressEntry address = mUserRecord.getShippingAddress();
        if (address != null) {
            String countryCode = address.getCountryCode();
            address.setCountry(CountryFragment.getCountryForCode(countryCode));
            mAddressView.setCountry(address.getCountry(), countryCode);
        }

        mAddressView.setCountryClickListener(this);

        mSpinnerTitle = (Spinner) findViewById(R.id.edit_shipping_title_spinner);

        String[] titleArray = getResources().getStringArray(R.array.title_array);
        // -1 is the fallback passed in for a title not found in the array.
        int selectedTitle = getSelectedTitlePosition(titleArray, mUserRecord.getTitle(), -1);
        ArrayAdapter adapter = new ArrayAdapter<>(getBaseActivity(),
	            android.R.layout.simple_spinner_item, titleArray);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerTitle.setAdapter(new EmptyItemSpinnerAdapter(adapter, getString(R.string.spinner_title)));
        // The +1 offset on the title index means the fallback of -1 selects position 0.
        mSpinnerTitle.setSelection(selectedTitle + 1);

        View button = findViewById(R.id.edit_shipping_address_save);
        button.setOnClickListener(this);

	    // Bound here, before onResume runs, because onResume and validation both use this view.
	    mIdentificationReferencesView = (IdentificationReferencesView) findViewById(R.id.identificationReferencesView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_USER_RECORD, mUserRecord);
        outState.putInt(KEY_MODE, mMode);
        super.onSaveInstanceState(outState);
    }

	@Override
	public void onResume() {
		super.onResume();
		// Identification references are loaded into the view and made editable only when the
		// tenant build rules enable them; otherwise the view is left empty.
		if (TenantBuildRules.getInstance().isUsingIdentificationReferences()) {
            mIdentificationReferencesView.loadJson(mUserRecord.getCustomFields());
            mIdentificationReferencesView.setEditMode(true);
        }
	}

	@Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment no longer holds the activity.
        mAuthListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled country pick leaves the address view unchanged.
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
        switch (v.getId()){
            case R.id.edit_shipping_address_save:
                // Nothing is sent unless the mode's validation passes.
                if(!validateFields()) {
                    return;
                }
                // Built in every mode, but only the user-only and identification-references modes
                // send it.
                UpdateCustomerRequest request = new UpdateCustomerRequest();
                request.given_name = mName.getText().toString();
                request.family_name = mSurname.getText().toString();
                request.phone_number = mPhone.getText().toString();
                request.title = (String)mSpinnerTitle.getSelectedItem();

	            switch (mMode) {
		            case MODE_EDIT_ADDRESS_ONLY:
                        // Address-only mode sends the address view's entry alone; the customer
                        // request built above is not used.
                        if(mAddressView.validateFields()) {
                            mAuthListener.onUpdateAddressEntry(mAddressView.getAddressEntry());
                        }
			            break;

		            case MODE_EDIT_USER_ONLY:
			            mAuthListener.onUpdateCustomer(request);
			            break;

                    case MODE_EDIT_IDENTIFICATION_REFERENCES_ONLY:
                        // The references are validated again here, and only valid references are
                        // attached to the request as JSON.
                        if (mIdentificationReferencesView.validate()) {
                            request.custom_fields = mIdentificationReferencesView.getDataAsJson();

                            mAuthListener.onUpdateCustomer(request);
                        }
                        break;

		            case MODE_EDIT_ALL:
                        if(mAddressView.validateFields()) {
                            // Sends the customer request and the address entry together in one
                            // callback.
                            mAuthListener.onUpdateCustomerAndAddShippingAddress(request, mAddressView.getAddressEntry());
                        }
			            break;

                    // Any other mode value, such as the 0 read when no mode was stored, closes the
                    // save path without calling the listener.
                    default:
                        break;
	            }

                break;
            case R.id.txtCountry:
                Intent intent = new Intent(getActivity(), SelectCountryActivity.class);
                startActivityForResult(intent, 159);
                break;
        }
    }

    private boolean validateFields() {
		// Name, surname and phone are required only in MODE_EDIT_ALL and MODE_EDIT_USER_ONLY, the
		// modes that show the user info section.
		if (mMode != MODE_EDIT_ADDRESS_ONLY && mMode != MODE_EDIT_IDENTIFICATION_REFERENCES_ONLY) {
            // Name
            if (!ValidateUtil.validateTextFieldNonEmpty(mName)) {
                ValidateUtil.setError(
                        (Activity) getContext(),
                        mName,
                        getString(R.string.bidder_registration_first_name_required));

                return false;
            }

            // Surname
            if (!ValidateUtil.validateTextFieldNonEmpty(mSurname)) {
                ValidateUtil.setError(
                        (Activity) getContext(),
                        mSurname,
                        getString(R.string.bidder_registration_last_name_required));

                return false;
            }

            // Phone
            if (!ValidateUtil.validateTextFieldNonEmpty(mPhone)) {
                ValidateUtil.setError(
                        (Activity) getContext(),
                        mPhone,
                        getString(R.string.bidder_registration_phone_required));

                return false;
            }
        }

        // The address form must validate in MODE_EDIT_ALL and MODE_EDIT_ADDRESS_ONLY; the
        // user-only and identification-references modes skip it.
        if(mMode != MODE_EDIT_USER_ONLY && mMode != MODE_EDIT_IDENTIFICATION_REFERENCES_ONLY && !mAddressView.validateFields()) {
            return false;
        }

	    // True unless the mode is identification-references-only and those references fail
	    // validation; other modes reach here only after passing the checks above.
	    return !(mMode == MODE_EDIT_IDENTIFICATION_REFERENCES_ONLY
                && !mIdentificationReferencesView.validate());
    }

    /**
     * Returned by getAnalyticsScreenName as this screen's name.
     */
    public static final String SCREEN_NAME = "EditShippingAddressFragment";
}
