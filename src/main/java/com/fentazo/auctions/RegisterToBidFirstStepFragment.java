/*
 * Collects personal and address details for the first step of auction bidder registration and
 * passes them to the host activity. newInstance stores a profile in the arguments, and
 * onCreateView reads it back to prefill the names, phone, company, an address and the title
 * spinner. The country is picked in SelectCountryActivity, and the result is stored in mCountry
 * and mCountryCode and shown in the address view. The Next button checks the required fields and
 * sends an UpdateCustomerRequest and an AddressEntry to Callbacks.onNextClick, using the host
 * activity stored in onAttach.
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
import com.fentazo.auctions.databinding.FragmentBidderRegistrationBinding;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.AuctionRegistrationRequest;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.ui.SelectCountryActivity;
import com.fentazo.auctions.ui.widget.AddressView;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.ValidateUtil;

public class RegisterToBidFirstStepFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "RegisterToBidFirstStepFragment";
    /**
     * The argument key is prefixed with TAG so it does not clash with other fragments' keys in the
     * same bundle.
     */
    private static final String ARG_PROFILE = TAG + ".profile";

    private EditText mTxtFirstName;
    private EditText mTxtLastName;
    private EditText mTxtPhone;
    private EditText mCompanyName;

    private AddressView mAddressView;
    private Spinner mSpinnerTitle;

    private EditText mTxtEmail;

    /**
     * Both defaults are taken from the tenant build rules when the fragment is constructed, and
     * onActivityResult replaces them with the picked country.
     */
    private String mCountryCode = TenantBuildRules.getInstance().getDefaultCountryCode();
    private String mCountry = TenantBuildRules.getInstance().getDefaultCountry();

    private CustomerDetailRecord mUserProfile;

    public static RegisterToBidFirstStepFragment newInstance(CustomerDetailRecord profile) {
        final RegisterToBidFirstStepFragment fragment = new RegisterToBidFirstStepFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_PROFILE, profile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        FragmentBidderRegistrationBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bidder_registration, container, false);
        binding.setColorManager(colorManager);
        View rootView = binding.getRoot();
        rootView.findViewById(R.id.btnNext).setOnClickListener(this);

        Bundle args = getArguments();
        if (args != null) {
            // With no profile argument, mUserProfile stays null and none of the fields are
            // prefilled.
            mUserProfile = (CustomerDetailRecord) args.get(ARG_PROFILE);
        }

        mTxtFirstName = (EditText) rootView.findViewById(R.id.txtFirstName);
        mTxtLastName = (EditText) rootView.findViewById(R.id.txtLastName);
        mCompanyName = (EditText) rootView.findViewById(R.id.txt_company_name);
        mTxtPhone = (EditText) rootView.findViewById(R.id.txtPhoneNumber);
        mAddressView = (AddressView) rootView.findViewById(R.id.addressView);
        mSpinnerTitle = (Spinner) rootView.findViewById(R.id.spinnerTitle);


        mAddressView.setCountryClickListener(this);
        // The address view shows the current default country before any profile address is
        // applied.
        mAddressView.setCountry(mCountry, mCountryCode);

        if (mUserProfile != null) {
            mTxtFirstName.setText(mUserProfile.getGivenName());
            mTxtLastName.setText(mUserProfile.getFamilyName());
            mTxtPhone.setText(mUserProfile.getPhoneNumber());
            mCompanyName.setText(mUserProfile.getCompanyName());
            AddressEntry entry = null;
            // The shipping address is preferred; the home address is used only when there is no
            // shipping address.
            if (mUserProfile.getShippingAddress() != null) {
                entry = mUserProfile.getShippingAddress();
            } else {
                entry = mUserProfile.getHomeAddress();
            }
            if (entry != null) {
                mAddressView.setAddressEntry(entry);
            }
        }

        String[] entries = getResources().getStringArray(R.array.title_array);
        // Gives -1 when the profile has no title or no entry matches it.
        int selection = getSelectedTitlePosition(entries, -1);

        final ArrayAdapter<String> titleAdapter = new ArrayAdapter<>(getBaseActivity(),
                android.R.layout.simple_spinner_item, entries);
        titleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EmptyItemSpinnerAdapter emptyItemSpinnerAdapter = new EmptyItemSpinnerAdapter(titleAdapter,
                getString(R.string.spinner_title));
        mSpinnerTitle.setAdapter(emptyItemSpinnerAdapter);
        // Spinner positions are one greater than indices in entries. A result of -1 therefore
        // selects position 0, and a match at index 2 selects position 3.
        mSpinnerTitle.setSelection(selection + 1);

        return rootView;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "Register to bid first step";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails as soon as it is attached if the host cannot receive onNextClick.
        if (!(activity instanceof Callbacks)) {
            throw new UnsupportedOperationException(
                    "Activity must implement BidderRegistrationFragment.Callbacks");
        }
        mCallbacks = (Callbacks) activity;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks arriving after detach do not reach the old activity.
        mCallbacks = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 159 is the request code the country click uses. Only a RESULT_OK reply updates the
        // stored country and the address view.
        if (requestCode == 159 &&
                resultCode == Activity.RESULT_OK) {
            mCountry = data.getStringExtra("key_country_name");
            mCountryCode = data.getStringExtra("key_country_code");
            mAddressView.setCountry(mCountry, mCountryCode);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                goToNextPage();
                break;
            case R.id.txtCountry:
                // The country picker opens only while the fragment is attached.
                if (mCallbacks != null) {
                    startActivityForResult(new Intent(getActivity(), SelectCountryActivity.class),
                            159);
                }
        }
    }

    private void goToNextPage() {
        if (!validateFields()) {
            return;
        }
        AuctionRegistrationRequest registrationRequest = new AuctionRegistrationRequest();
        UpdateCustomerRequest customerRequest = new UpdateCustomerRequest();
        customerRequest.given_name = mTxtFirstName.getText().toString();
        customerRequest.family_name = mTxtLastName.getText().toString();
        customerRequest.company_name = mCompanyName.getText().toString();
        customerRequest.phone_number = mTxtPhone.getText().toString();
        customerRequest.title = (String) mSpinnerTitle.getSelectedItem();
        // The address is named after the first name. The country and country code are filled from
        // the fragment only where the address view left them null.
        AddressEntry entry = mAddressView.getAddressEntry();
        entry.setAddressName(mTxtFirstName.getText().toString());
        if (entry.getCountry() == null) {
            entry.setCountry(mCountry);
        }
        if (entry.getCountryCode() == null) {
            entry.setCountryCode(mCountryCode);
        }
        registrationRequest.updateCustomerRequest = customerRequest;
        registrationRequest.shippingAddress = entry;
        // The host receives the customer data and the address only while it is attached.
        if (mCallbacks != null) {
            mCallbacks.onNextClick(customerRequest, entry);
        }
    }

    /**
     * Checks the first name, the last name, the phone, then the address view, and stops at the
     * first failure. Company name and title are not required.
     */
    private boolean validateFields() {
        if (!ValidateUtil.validateTextFieldNonEmpty(mTxtFirstName)) {
            ValidateUtil.setError((Activity) getContext(), mTxtFirstName, getString(R.string.bidder_registration_first_name_required));
            return false;
        }
        if (!ValidateUtil.validateTextFieldNonEmpty(mTxtLastName)) {
            ValidateUtil.setError((Activity) getContext(), mTxtLastName, getString(R.string.bidder_registration_last_name_required));
            return false;
        }
        if (!ValidateUtil.validateTextFieldNonEmpty(mTxtPhone)) {
            ValidateUtil.setError((Activity) getContext(), mTxtPhone, getString(R.string.bidder_registration_phone_required));
            return false;
        }
        if (!mAddressView.validateFields()) {
            return false;
        }
        return true;

    }

    /**
     * Compares titles without regard to case and returns the index of the first match. For
     * example, a profile title of "mrs" against titles {"Mr", "Mrs"} returns 1.
     */
    private int getSelectedTitlePosition(String[] titles, int defaultOption) {
        String profileTitle = mUserProfile != null ? mUserProfile.getTitle() : null;
        if (profileTitle == null) {
            return defaultOption;
        } else {
            int index = 0;
            for (String title : titles) {
                if (title.equalsIgnoreCase(profileTitle)) {
                    return index;
                }
                index = index + 1;
            }
        }
        return defaultOption;

    }

    /**
     * The host activity must implement this; onAttach enforces it and goToNextPage calls it with
     * the built data.
     */
    public interface Callbacks {
        void onNextClick(UpdateCustomerRequest customer_data, AddressEntry dlv_address);
    }

    private Callbacks mCallbacks;

}
