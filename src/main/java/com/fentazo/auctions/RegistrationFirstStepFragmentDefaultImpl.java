/*
 * Runs the default first registration step, which collects email, password, names and phone. On
 * Next, the fields are checked in a fixed order, and email, password and a filled
 * UpdateCustomerRequest go to the host's UserRegistrationCallback. Views are looked up in init,
 * called from onActivityCreated, and the terms button opens the terms page in WebViewActivity.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.FragmentRegistrationFirstStepBinding;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.ui.WebViewActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.ValidateUtil;

public class RegistrationFirstStepFragmentDefaultImpl extends RegistrationFirstStepFragment {
    private EditText mEmail;
    private EditText mPassword;
    private EditText mConfirmPassword;
    private EditText mPhone;
    private EditText mLastName;
    private EditText mFirstName;
    private CheckBox mTermsCheckBox;

    /**
     * Set in onAttach; it receives the entered credentials and customer request on Next.
     */
    protected UserRegistrationCallback mCallback;

    @Override
    protected String getAnalyticsScreenName() {
        return RegistrationFirstStepFragmentDefaultImpl.class.getSimpleName();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement UserRegistrationCallback fails at attach with
        // UnsupportedOperationException.
        if (!(activity instanceof UserRegistrationCallback)) {
            throw new UnsupportedOperationException("Activity must implement BidderRegistrationFragment.Callbacks");
        }

        mCallback = (UserRegistrationCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();

        FragmentRegistrationFirstStepBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_registration_first_step, container, false);
        binding.setColorManager(colorManager);
        return binding.getRoot();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and click listeners are wired only after the activity is created; subclasses can
        // override init.
        init();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.regBtnNext: {
                if (isFieldsValid()) {
                    UpdateCustomerRequest request = new UpdateCustomerRequest();
                    // The company name is copied from the last-name field, which also fills
                    // family_name below.
                    if (null != mLastName) {
                        request.company_name = mLastName.getText().toString();
                    }
                    request.phone_number = mPhone.getText().toString();
                    request.given_name = mFirstName.getText().toString();
                    request.family_name = mLastName.getText().toString();
                    // Email and password are passed apart from the request, and the keyboard is
                    // hidden only after a successful hand-off.
                    mCallback.onMainUserInfoFilled(mEmail.getText().toString(), mPassword.getText().toString(), request);
                    hideKeyboard();
                }

                break;
            }
            case R.id.regTermsRead: {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra(WebViewActivity.ARG_PAGE, "terms-and-conditions-root");
                // The terms page opens as a non-top-level screen, with the login drawer option
                // passed along.
                intent.putExtra(WebViewActivity.ARG_TOP_LEVEL, false);
                intent.putExtra(WebViewActivity.ARG_MENU_DRAWER_OPTION, MenuDrawerActivity.MenuDrawerOption.LOGIN.getValue());

                startActivity(intent);
                break;
            }
        }
    }

    protected void init() {
        View btnTermsRead = findViewById(R.id.regTermsRead);
        // The null checks let a layout leave out either button without a crash.
        if(btnTermsRead != null) {
            btnTermsRead.setOnClickListener(this);
        }

        View btnNext = findViewById(R.id.regBtnNext);
        if(btnNext != null) {
            btnNext.setOnClickListener(this);
        }

        mTermsCheckBox = (CheckBox) findViewById(R.id.regCheckboxTerms);
        mLastName = (EditText) findViewById(R.id.regLastName);
        mPassword = (EditText) findViewById(R.id.regPassword);
        mConfirmPassword = (EditText) findViewById(R.id.regConfirmPassword);
        mPhone = (EditText) findViewById(R.id.regPhone);
        mEmail = (EditText) findViewById(R.id.regEmail);
        mFirstName = (EditText) findViewById(R.id.regFirstName);
    }

    /**
     * The first failing check sets its error or toast and returns false, so only one problem is
     * reported per press. Email is checked for emptiness and then against Patterns.EMAIL_ADDRESS.
     * The terms box counts only if present and visible. Password confirmation is compared last,
     * and only when the tenant rule asks for it.
     */
    protected boolean isFieldsValid() {
        if (!ValidateUtil.validateTextFieldNonEmpty(mEmail)) {
            ValidateUtil.setError((Activity) getContext(), mEmail, getString(R.string.bidder_registration_email_required));
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mEmail.getText().toString()).matches()) {
            // make sure we have a valid email format
            ValidateUtil.setError((Activity) getContext(), mEmail, getString(R.string.bidder_registration_correct_email_required));
            return false;
        } else if (!ValidateUtil.validateTextFieldNonEmpty(mPassword)) {
            // validate password is here
            ValidateUtil.setError((Activity) getContext(), mPassword, getString(R.string.bidder_registration_password_required));
            return false;
        } else if (!ValidateUtil.validateTextFieldNonEmpty(mFirstName)) {
            ValidateUtil.setError((Activity) getContext(), mFirstName, getString(R.string.bidder_registration_first_name_required));
            return false;
        } else if (!ValidateUtil.validateTextFieldNonEmpty(mLastName)) {
            ValidateUtil.setError((Activity) getContext(), mLastName, getString(R.string.bidder_registration_last_name_required));
            return false;
        } else if (!ValidateUtil.validateTextFieldNonEmpty(mPhone)) {
            ValidateUtil.setError((Activity) getContext(), mPhone, getString(R.string.bidder_registration_phone_required));
            return false;
        } else if (null != mTermsCheckBox && mTermsCheckBox.getVisibility() == View.VISIBLE && !mTermsCheckBox.isChecked()) {
            // if the termsCheckbox is present in the layout we should check if it's checked.
            showToast(R.string.bidder_registration_should_accept_terms);
            return false;
        } else if (TenantBuildRules.getInstance().hasRegistrationPasswordConfirmation()
                && !mPassword.getText().toString().equals(mConfirmPassword.getText().toString())) {
            ValidateUtil.setError((Activity) getContext(), mConfirmPassword, getString(R.string.bidder_registration_password_confirm_must_be_thesame));
            return false;
        }

        return true;
    }
}
