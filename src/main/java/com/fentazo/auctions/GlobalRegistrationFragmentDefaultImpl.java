/*
 * Presents a single-screen registration form, checks its input, and hands a
 * UserRegistrationRequest to the host activity. onAttach stores the host as the AuthListener.
 * onCreateView inflates the layout through data binding and copies the widgets into fields, and
 * onActivityCreated then wires their listeners, so assignViews must run before initViews. register
 * checks each field in a fixed order and stops at the first failure, showing the error there; only
 * when every check passes does doRegistration build the request. Tapping a country field opens
 * SelectCountryActivity, and its result is written back into whichever AddressView held the tapped
 * field. The shipping-address switch hides the billing form and reuses the shipping entry for both
 * addresses.
 */
package com.fentazo.auctions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.fentazo.auctions.adapter.EmptyItemSpinnerAdapter;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.FragmentGlobalRegistrationBinding;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.fentazo.auctions.ui.SelectCountryActivity;
import com.fentazo.auctions.ui.WebViewActivity;
import com.fentazo.auctions.ui.widget.AddressView;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;
import com.fentazo.auctions.util.ValidateUtil;

import java.util.regex.Pattern;

/**
 * Default single-screen registration form.
 */

public class GlobalRegistrationFragmentDefaultImpl extends GlobalRegistrationFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Receives the finished request in doRegistration; it is set by casting the host activity in
     * onAttach.
     */
    protected AuthListener authListener;

    /**
     * User title, eg: Prof, Mr, Mrs, Miss, ...etc
     */
    protected Spinner spinnerTitle;

    /**
     * User first name.
     */
    protected EditText tvFirstName;

    /**
     * User last name.
     */
    protected EditText tvLastName;

    /**
     * User email.
     */
    protected EditText tvEmail;

    /**
     * User phone number.
     */
    protected EditText tvPhone;

    /**
     * User password.
     */
    protected EditText tvPassword;

    /**
     * Use shipping address switch.
     */
    private Switch useShippingAddressSwitch;

    /**
     * The parent scroll view.
     */
    protected NestedScrollView rootScrollView;

    /**
     * The terms and conditions checkbox
     */
    protected CheckBox checkboxFirst;

    /**
     * The age confirmation checkbox
     */
    protected CheckBox checkboxSecond;

    /**
     * The terms and conditions checkbox label
     */
    protected TextView labelCheckboxFirst;

    /**
     * The age confirmation checkbox label
     */
    protected TextView labelCheckboxSecond;

    /**
     * Register button
     */
    protected Button registerButton;

    /**
     * Shipping address holder.
     */
    protected AddressView shippingAddressView;

    /**
     * Address holder for the billing address view.
     */
    private AddressView billingAddressView;

    /**
     * Remembers which address view launched the country picker, so that onActivityResult can write
     * the chosen country into that view and not the other one.
     */
    private AddressView countrySelectionView;

    @Override
    protected String getAnalyticsScreenName() {
        return RegistrationFirstStepFragmentDefaultImpl.class.getSimpleName();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if the host activity does not implement AuthListener.
        authListener = (AuthListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The color manager is passed into the binding so that the layout's binding expressions
        // can read branding colors.
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        FragmentGlobalRegistrationBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_global_registration, container, false);
        binding.setColorManager(colorManager);
        assignViews(binding);
        getSupportActionBar().setTitle(R.string.send_registration_email_subject);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    @Override
    public void onClick(final View v) {
        // The register button and the country fields of both address views all use this fragment
        // as their click listener, so the view id decides the action.
        switch (v.getId()) {
            case R.id.btnRegister:
                register();
                break;
            case R.id.txtCountry:
                // The nearest enclosing AddressView tells which form was tapped; for example, a
                // txtCountry inside the billing view resolves to billingAddressView.
                countrySelectionView = getParentAddressView(v);
                Intent intent = new Intent(getActivity(), SelectCountryActivity.class);
                // Request code 159 is the value onActivityResult matches to route the picked
                // country back.
                startActivityForResult(intent, 159);
                break;
        }
    }

    @Nullable
    private AddressView getParentAddressView(View view) {
        // Walks up the parent chain and returns the first AddressView ancestor, or null once it
        // reaches a view with no parent.
        while (view.getParent() != null) {
            view = (ViewGroup) view.getParent();
            if (view instanceof AddressView) {
                return (AddressView) view;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick returns here and leaves the country unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 159) {
            // Reads the country's name and code from the result extras under these keys and stores
            // both in the remembered address view.
            String name = data.getStringExtra("key_country_name");
            String code = data.getStringExtra("key_country_code");
            countrySelectionView.setCountry(name, code);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Checked means billing equals shipping, so the billing form is hidden; register then uses
        // the shipping entry for both addresses.
        int visibility = checked ? View.GONE : View.VISIBLE;
        billingAddressView.setVisibility(visibility);
    }

    /**
     * Assigns the view fields from the binding.
     *
     * @param binding the binding holding the inflated widgets.
     */
    private void assignViews(FragmentGlobalRegistrationBinding binding) {
        // The binding's id-based names map onto the fields, for example txtPhoneNumber to tvPhone
        // and btnRegister to registerButton.
        rootScrollView = binding.rootScrollView;
        spinnerTitle = binding.spinnerTitle;
        tvFirstName = binding.txtFirstName;
        tvLastName = binding.txtLastName;
        tvEmail = binding.txtEmail;
        tvPhone = binding.txtPhoneNumber;
        tvPassword = binding.txtPassword;
        shippingAddressView = binding.regShippingAddressView;
        useShippingAddressSwitch = binding.registrationUseShippingAddress;
        billingAddressView = binding.regBillingAddressView;
        checkboxFirst = binding.checkboxFirst;
        labelCheckboxFirst = binding.labelCheckboxFirst;
        checkboxSecond = binding.checkboxSecond;
        labelCheckboxSecond = binding.labelCheckboxSecond;
        registerButton = binding.btnRegister;
    }

    /**
     * Init fields with listeners needed for equivalent actions.
     */
    protected void initViews() {
        // create adapter
        if (spinnerTitle != null) {
            // The titles come from getTitlesArrayResId, which a subclass can override to supply
            // its own list.
            String[] titles = getResources().getStringArray(getTitlesArrayResId());
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getBaseActivity(), android.R.layout.simple_spinner_item,
                    titles);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerTitle.setAdapter(new EmptyItemSpinnerAdapter(adapter, getString(R.string.registration_spinner_title)));
        }

        //set the listeners and focus
        tvFirstName.addTextChangedListener(new RequiredTextWatcher(tvFirstName));
        tvFirstName.requestFocus();

        tvLastName.addTextChangedListener(new RequiredTextWatcher(tvLastName));
        tvEmail.addTextChangedListener(new RegisterFragment.RequiredTextWatcher(tvEmail));
        tvPhone.addTextChangedListener(new RegisterFragment.RequiredTextWatcher(tvPhone));
        tvPassword.addTextChangedListener(new RegisterFragment.RequiredTextWatcher(tvPassword));

        // The typeface is reset so the password field keeps the default font instead of the one a
        // password input type can bring, and the transformation method masks the typed characters.
        tvPassword.setTypeface(Typeface.DEFAULT);
        tvPassword.setTransformationMethod(new PasswordTransformationMethod());

        shippingAddressView.setCountryClickListener(this);

        // The switch and the billing view are null-checked here, so they are treated as optional
        // in the layout at this step.
        if (useShippingAddressSwitch != null) {
            useShippingAddressSwitch.setOnCheckedChangeListener(this);
        }

        if (billingAddressView != null) {
            billingAddressView.setCountryClickListener(this);
        }

        prepareCheckboxes();
        registerButton.setOnClickListener(this);

        clearFocusedFieldErrorOnScroll();
    }
        /**
         * Returns early when either checkbox is missing from the layout; otherwise both labels are
         * used without null checks.
         */
        protected void prepareCheckboxes() {
        if (checkboxFirst == null || checkboxSecond == null) {
            return;
        }

        // LinkMovementMethod is what makes the clickable span in the terms text respond to taps.
        labelCheckboxFirst.setMovementMethod(LinkMovementMethod.getInstance());

        labelCheckboxFirst.setText(getTermsMessage());

        // The age confirmation pair is hidden unless the build rules ask for it.
        if (!DefaultBuildRules.getInstance().hasUserRegistrationAgeConfirmation()) {
            checkboxSecond.setVisibility(View.GONE);
            labelCheckboxSecond.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the error of the focused text field while the user scrolls
     * the parent scroll view.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void clearFocusedFieldErrorOnScroll() {
        // Returning false lets the scroll view still handle the touch, so scrolling works while
        // the error is cleared.
        rootScrollView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // getCurrentFocus may return null, and instanceof is false for null, so no
                // separate null check is needed.
                View v = getActivity().getCurrentFocus();
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    if (tv.getError() != null) {
                        tv.setError(null);
                    }
                }
            }
            return false;
        });
    }

    /**
     * Validates all the fields, and if everything is ok, the register
     * operation begins.
     */
    protected void register() {
        hideKeyboard();

        // The title stays null when the layout has no spinner, and doRegistration then leaves the
        // request's title unset.
        String title = null;
        if (spinnerTitle != null) {
            title = getTitleOrHandleError(spinnerTitle);
            if (TextUtils.isEmpty(title)) {
                return;
            }
        }

        // Fields are checked in order: title, first name, last name, phone, email, password,
        // shipping address, checkboxes. Each helper returns null on failure, and TextUtils.isEmpty
        // treats null as empty, so exactly one error is shown at a time.
        String userFirstName = getTextOrHandleError(tvFirstName, R.string.registration_validate_name_error);
        if (TextUtils.isEmpty(userFirstName)) {
            return;
        }

        String userLastName = getTextOrHandleError(tvLastName, R.string.registration_validate_name_error);
        if (TextUtils.isEmpty(userLastName)) {
            return;
        }

        String userPhone = null;
        if (tvPhone != null) {
            userPhone = getTextOrHandleError(tvPhone, R.string.registration_validate_phone_error);
            if (TextUtils.isEmpty(userPhone)) {
                return;
            }
        }

        String userEmail = getEmailOrHandleError(tvEmail);
        if (TextUtils.isEmpty(userEmail)) {
            return;
        }

        String password = getPasswordOrHandleError(tvPassword);
        if (TextUtils.isEmpty(password)) {
            return;
        }

        // Shipping address
        if (!shippingAddressView.validateFields()) {
            return;
        }
        AddressEntry shippingAddress = shippingAddressView.getAddressEntry();
        // Billing address
        AddressEntry billingAddress = useShippingAddressSwitch.isChecked() ?
                shippingAddress : billingAddressView.getAddressEntry();

        //validate checkboxes
        int checkboxesValidationErrorId = ValidateUtil.validateCheckboxes(checkboxSecond, checkboxFirst);

        // ValidateUtil returns 0 when the checkboxes pass; any other value is used as a string
        // resource id for the dialog message.
        if (checkboxesValidationErrorId != 0) {
            showCheckboxesErrorDialog(checkboxesValidationErrorId);
            return;
        }

        hideKeyboard();
        doRegistration(title,
                userFirstName,
                userLastName,
                userPhone,
                userEmail,
                password,
                shippingAddress,
                billingAddress);
    }

    /**
     * Hands the registration request to the auth listener.
     *
     * @param userTitle         user title
     * @param userFirstName     user first name
     * @param userLastName      user last name
     * @param userPhone         user phone number
     * @param userEmail         user email
     * @param password          password
     * @param shippingAddress   user shipping address
     * @param billingAddress    user billing address
     */
    private void doRegistration(@Nullable String userTitle,
            String userFirstName,
            String userLastName,
            String userPhone,
            String userEmail,
            String password,
            AddressEntry shippingAddress,
            AddressEntry billingAddress) {

        // The title is copied only when non-empty, and opt_in_marketing is set to null.
        UserRegistrationRequest registrationRequest = new UserRegistrationRequest();
        if (!TextUtils.isEmpty(userTitle)) {
            registrationRequest.title = userTitle;
        }
        registrationRequest.given_name = userFirstName;
        registrationRequest.family_name = userLastName;
        registrationRequest.password = password;
        registrationRequest.email_address = userEmail;
        registrationRequest.phone_number = userPhone;
        registrationRequest.shipping_address = shippingAddress;
        registrationRequest.billing_address = billingAddress;
        registrationRequest.opt_in_marketing = null;

        authListener.onRegisterClick(registrationRequest);
    }

    @Nullable
    protected String getTitleOrHandleError(@NonNull Spinner titleSpinner) {

        // The selected item is cast to String, which matches the string-array titles loaded in
        // initViews.
        String title = (String) titleSpinner.getSelectedItem();
        if (TextUtils.isEmpty(title)) {
            handleTitleError();
            return null;
        }

        return title;
    }

    private void handleTitleError() {
        // A Spinner has no setError, so a title problem is reported by scrolling to the top and
        // showing an alert instead of an inline field error.
        rootScrollView.scrollTo(0, 0);
        CroutonWrapper.showAlert(getActivity(), R.string.registration_validate_title_error);
    }

    @Nullable
    protected String getTextOrHandleError(EditText editText, @StringRes int errorMessageResId) {

        // An empty field gives "", which isEmpty catches, so the error is set on the field and
        // focus moves there.
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            editText.setError(getString(errorMessageResId));
            editText.requestFocus();
            return null;
        }

        return text;
    }

    @Nullable
    protected String getEmailOrHandleError(EditText editText) {

        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        String email = editText.getText().toString();
        if (TextUtils.isEmpty(email) || !emailPattern.matcher(email).matches()) {
            editText.setError(getString(R.string.registration_validate_email_error));
            editText.requestFocus();
            return null;
        }

        return email;
    }

    @Nullable
    protected String getPasswordOrHandleError(EditText editText) {
        String password = editText.getText().toString();
        if (!validatePassword(password)) {
            editText.setError(getString(R.string.registration_validate_password_error));
            editText.requestFocus();
            return null;
        }

        return password;
    }

    /**
     * Check if the password complies with the tenant build rules.
     *
     * @param password the password to be checked.
     * @return {@code boolean}
     */
    protected boolean validatePassword(String password) {
        // Empty always fails. With length checking on, "abc12" (5 characters) fails and "abc123"
        // passes; with it off, any non-empty password passes.
        if (password.isEmpty()) {
            return false;
        } else if (TenantBuildRules.getInstance().isValidatingPasswordLength()) {
            return password.length() >= 6;
        } else {
            return true;
        }
    }

    /**
     * The neutral button has no listener, so OK only closes the dialog.
     */
    protected void showCheckboxesErrorDialog(@StringRes int message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.error_title_unknown)
                .setMessage(message)
                .setNeutralButton(R.string.btnOK, null)
                .show();
    }

    private SpannableStringBuilder getTermsMessage() {
        String checkboxText = getString(R.string.terms_and_conditions_checkbox);
        String termsAndConditions = getString(R.string.terms_and_conditions);
        String message = String.format("%s %s", checkboxText, termsAndConditions);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
        // Without available terms, the label stays plain text with no link or color.
        if (DefaultBuildRules.getInstance().isTermsAvailable()) {

            int startIndex = message.indexOf(termsAndConditions);
            int endIndex = message.length();

            spannableStringBuilder.setSpan(new Utils.CustomClickableSpan(){
                @Override
                public void onClick(View view) {
                    // Opens WebViewActivity on the terms page as a non-top-level screen, with the
                    // login menu drawer option passed along.
                    Intent i = new Intent(getActivity(), WebViewActivity.class);
                    i.putExtra(WebViewActivity.ARG_PAGE, "terms-and-conditions-root");
                    i.putExtra(WebViewActivity.ARG_TOP_LEVEL, false);
                    i.putExtra(WebViewActivity.ARG_MENU_DRAWER_OPTION, MenuDrawerActivity.MenuDrawerOption.LOGIN.getValue());
                    startActivity(i);
                }
            }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_light)), startIndex, endIndex, 0);
        }

        return spannableStringBuilder;
    }

    @ArrayRes
    protected int getTitlesArrayResId() {
        // Subclasses override this to supply a different set of titles for the spinner.
        return R.array.title_array;
    }
}
