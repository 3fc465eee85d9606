/*
 * Default second registration step: it shows first name, last name and an AddressView, fills the
 * address from the fragment arguments, lets the user pick a country in SelectCountryActivity, and
 * hands the validated values to the host activity's UserRegistrationCallback. onAttach binds the
 * callback, onCreateView inflates the data-bound layout with the branding ColorManager, and
 * onActivityCreated then calls init to look up views and wire listeners. Clicks on the next button
 * validate and submit, while clicks on the country field start the picker, whose result
 * onActivityResult writes back into the address view.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.FragmentRegistrationSecondStepBinding;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.ui.SelectCountryActivity;
import com.fentazo.auctions.ui.widget.AddressView;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ValidateUtil;

public class RegistrationSecondStepFragmentDefaultImpl extends RegistrationSecondStepFragment {

    /**
     * Same key value as the parent class, so arguments stored by either factory are found by init.
     */
    public static final String ARG_SHIPPING_ADDRESS = "arg_shipping_address";

    /**
     * Set in onAttach and used when the next button submits the entered values.
     */
    protected UserRegistrationCallback mCallback;

    private EditText mFirstName;

    private EditText mLastName;

    protected AddressView mViewShippingAddress;

    /**
     * Obtains a user registration panel instance.
     *
     * @return user registration panel instance.
     */
    public static RegistrationSecondStepFragmentDefaultImpl newInstance(AddressEntry address) {
        // Creates the default implementation directly, without the reflective lookup that
        // createInstance performs.
        RegistrationSecondStepFragmentDefaultImpl instance = new RegistrationSecondStepFragmentDefaultImpl();

        Bundle args = new Bundle();
        args.putParcelable(ARG_SHIPPING_ADDRESS, address);
        instance.setArguments(args);

        return instance;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return RegistrationSecondStepFragmentDefaultImpl.class.getSimpleName();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity without the callback fails at once, so onClick can call
        // mCallback without a null check.
        if (activity instanceof UserRegistrationCallback) {
            mCallback = (UserRegistrationCallback) activity;
        } else {
            throw new UnsupportedOperationException("Activity must implement BidderRegistrationFragment.Callbacks");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        FragmentRegistrationSecondStepBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_registration_second_step, container, false);
        binding.setColorManager(colorManager);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 159 is the request code used when opening the country picker.
        if (resultCode == Activity.RESULT_OK &&
                requestCode == 159) {
            // The picker reports the chosen country as a display name and a code, both passed on
            // to the address view.
            String countryName = data.getStringExtra("key_country_name");
            String countryCode = data.getStringExtra("key_country_code");
            mViewShippingAddress.setCountry(countryName, countryCode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regBtnNext:
                if (validateFields()) {
                    // The name fields may be absent from the layout; in that case null names are
                    // passed to the callback.
                    String firstName = (mFirstName == null) ? null : mFirstName.getText().toString();
                    String lastName = (mLastName == null) ? null : mLastName.getText().toString();
                    mCallback.onShippingAddressFilled(firstName, lastName,
                            mViewShippingAddress.getAddressEntry());
                    // The keyboard is hidden only after a successful submit; when validation fails
                    // it stays open so the user can correct the field.
                    hideKeyboard();
                }
                break;

            case R.id.txtCountry:
                Intent intent = new Intent(getActivity(), SelectCountryActivity.class);
                // The request code 159 must match the one checked in onActivityResult, otherwise
                // the picked country is ignored.
                startActivityForResult(intent, 159);
                break;
        }
    }

    /**
     * Looks up views in the inflated layout, so it must run after onCreateView; onActivityCreated
     * calls it.
     */
    protected void init() {
        findViewById(R.id.regBtnNext).setOnClickListener(this);

        mFirstName = (EditText) findViewById(R.id.regFirstName);
        mLastName = (EditText) findViewById(R.id.regLastName);

        mViewShippingAddress = (AddressView) findViewById(R.id.regAddressView);
        mViewShippingAddress.setCountryClickListener(this);

        // With no argument bundle or no stored address, the address view keeps whatever it shows
        // by default.
        if (getArguments() != null) {
            AddressEntry entry = getArguments().getParcelable(ARG_SHIPPING_ADDRESS);
            if (entry != null) {
                mViewShippingAddress.setAddressEntry(entry);
            }
        }
    }

    /**
     * Checks the fields in order and stops at the first failure, so only one error shows at a
     * time; for example, an empty first name returns false before the last name or the address is
     * checked. The context is cast to Activity for the error display.
     */
    private boolean validateFields() {
        // Validate first name.
        if ((mFirstName != null) && !ValidateUtil.validateTextFieldNonEmpty(mFirstName)) {
            ValidateUtil.setError((Activity) getContext(), mFirstName,
                    getString(R.string.registration_first_name));
            return false;
        }

        // Validate last name.
        if ((mLastName != null) && !ValidateUtil.validateTextFieldNonEmpty(mLastName)) {
            ValidateUtil.setError((Activity) getContext(), mLastName,
                    getString(R.string.registration_last_name));
            return false;
        }

        // Validate shipping address.
        return mViewShippingAddress.validateFields();
    }
}
