/*
 * Builds and checks the account sign-up form, then hands the result to the host activity. onCreate
 * copies optional prefill values and a Facebook token from the fragment arguments. onCreateView
 * fills the fields and wires both the register button and the keyboard's register action, and both
 * lead to register(). register() checks the fields in a fixed order and stops at the first
 * failure, putting an error and focus on that field. It then asks getCheckBoxesResult() for a
 * checkbox problem, and only then does doRegistration() pack the values into a
 * UserRegistrationRequest for the AuthListener. A present Facebook token hides the password field
 * and moves the register action to the email field.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.databinding.FragmentRegisterBinding;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.fentazo.auctions.ui.WebViewActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.TenantBuildRules;

import java.util.regex.Pattern;

public class RegisterFragmentDefaultImpl extends RegisterFragment implements
        TextView.OnEditorActionListener {

    /**
     * Set in onAttach from the host activity; doRegistration passes the finished request to it.
     */
    protected AuthListener authListener;
    protected CheckBox checkboxAge;
    /**
     * Stays null when the layout has no terms checkbox, and then getCheckBoxesResult never blocks
     * on it.
     */
    protected CheckBox checkboxTerms;

    /**
     * register() reads this unconditionally, so the layout must contain the cb_email_opt_in view.
     */
    private AppCompatCheckBox mMarketingOptInCheckBox;

    /**
     * A non-null value switches the form to Facebook mode: the password field is hidden and email
     * becomes the last input.
     */
    private String mFacebookToken;
    private String mPrefilledFirstName;
    private String mPrefilledLastName;
    private String mPrefilledPhoneNum;
    private String mPrefilledEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // Without arguments every prefill field and the token stay null, so the form starts empty
        // in normal password mode.
        if (args != null) {
            mFacebookToken = args.getString(ARG_FACEBOOK_TOKEN);
            mPrefilledEmail = args.getString(ARG_PREFILL_EMAIL);
            mPrefilledFirstName = args.getString(ARG_PREFILL_FIRST_NAME);
            mPrefilledLastName = args.getString(ARG_PREFILL_LAST_NAME);
            mPrefilledPhoneNum = args.getString(ARG_PREFILL_PHONENUM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        IconManager iconManager = BaseApplication.getAppInstance().getBrandingController().getIconManager();
        // The binding receives the branding colour and icon managers so the layout's expressions
        // can style the views.
        FragmentRegisterBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_register, container, false);
        binding.setColorManager(colorManager);
        binding.setIconManager(iconManager);
        View rootView = binding.getRoot();
        setupBackgroundColor(rootView);
        TextView txtName = rootView.findViewById(R.id.txtFirstName);
        txtName.addTextChangedListener(new RequiredTextWatcher(txtName));
        txtName.requestFocus();
        if (mPrefilledFirstName != null) {
            txtName.setText(mPrefilledFirstName);
        }

        TextView txtLastName = rootView.findViewById(R.id.txtLastName);
        if (mPrefilledLastName != null) {
            txtLastName.setText(mPrefilledLastName);
        }

        TextView txtPhone = rootView.findViewById(R.id.txtPhoneNumber);
        if (mPrefilledPhoneNum != null) {
            txtPhone.setText(mPrefilledPhoneNum);
        }

        TextView txtEmail = rootView.findViewById(R.id.txtEmail);
        txtEmail.addTextChangedListener(new RequiredTextWatcher(txtEmail));
        if (mPrefilledEmail != null) {
            txtEmail.setText(mPrefilledEmail);
        }

        // In Facebook mode the email field's Done key shows the short register label and sends its
        // action to onEditorAction, which calls register().
        if (mFacebookToken != null) {
            txtEmail.setImeOptions(EditorInfo.IME_ACTION_DONE);
            txtEmail.setImeActionLabel(getString(R.string.register_short), getResources().getInteger(R.integer.action_register));
            txtEmail.setOnEditorActionListener(this);

        }
        TextView txtPassword = rootView.findViewById(R.id.txtPassword);
        txtPassword.addTextChangedListener(new RequiredTextWatcher(txtPassword));
        // A hidden password field still exists, so register() reads and checks its text like any
        // other.
        if (mFacebookToken != null) {
            txtPassword.setVisibility(View.GONE);
        } else {
            txtPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
            txtPassword.setImeActionLabel(getString(R.string.register_short), getResources().getInteger(R.integer.action_register));
            txtPassword.setOnEditorActionListener(this);
            // now, for some reason, we need to reset the input type to be a password
            txtPassword.setTypeface(Typeface.DEFAULT);
            txtPassword.setTransformationMethod(new PasswordTransformationMethod());
        }

        // Looked up once here so register() can read the opt-in state later without a new lookup.
        mMarketingOptInCheckBox = rootView.findViewById(R.id.cb_email_opt_in);

        TextView termsOfServiceTextView = rootView.findViewById(R.id.tv_terms);
        // Layouts without the tv_terms view skip the link setup entirely.
        if (termsOfServiceTextView != null) {
            initTerms(termsOfServiceTextView);
        }

        rootView.findViewById(R.id.btnRegister).setOnClickListener(this);
        return rootView;
    }

    private void setupBackgroundColor(View rootView) {
        LinearLayout containerLayout = rootView.findViewById(R.id.screenContainer);
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        if (colorManager != null) {
            containerLayout.setBackgroundColor(colorManager.getLoginBackgroundColor());
        }
    }

    /**
     * Adds two links to the existing terms text. The first link starts one character after the
     * prefix and has the length of the terms string. The second link covers the last characters,
     * as many as the privacy string has. For example, a 9-character prefix and a 16-character
     * terms string give a span from 10 to 26. In a 60-character text, a 14-character privacy
     * string gives a span from 46 to 60.
     */
    protected void initTerms(TextView termsOfServiceTextView) {
        String text = termsOfServiceTextView.getText().toString();
        String termsPrefix = getString(R.string.terms_prefix_string);
        String terms = getString(R.string.terms_string);
        String privacy = getString(R.string.privacy_String);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        termsOfServiceTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // With empty text no spans are built and the view keeps its current text.
        if (!TextUtils.isEmpty(text)) {
            SpannableString spannableString = new SpannableString(text);

            spannableString.setSpan(new TermsClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.ARG_PAGE, "terms-and-conditions-root");
                    intent.putExtra(WebViewActivity.ARG_TOP_LEVEL, false);
                    // Only the terms page is told to use the LOGIN drawer option; the privacy page
                    // gets no drawer extra.
                    intent.putExtra(WebViewActivity.ARG_MENU_DRAWER_OPTION, MenuDrawerActivity.MenuDrawerOption.LOGIN.getValue());
                    startActivity(intent);
                }
            }, termsPrefix.length() + 1, termsPrefix.length() + 1 + terms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TermsClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.ARG_PAGE, "privacy_policy");
                    intent.putExtra(WebViewActivity.ARG_TOP_LEVEL, false);
                    startActivity(intent);
                }
            }, spannableString.length() - privacy.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsOfServiceTextView.setText(spannableString);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement AuthListener.
        authListener = (AuthListener) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.activity_title_register);

        // Runs after onCreateView, so the checkbox views it looks up already exist.
        prepareCheckboxes();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getSupportActionBar().setTitle(R.string.register_short);
    }

    @Override
    public void onClick(View v) {
        // Only the register button is handled; any other click source is ignored.
        switch (v.getId()) {
            case R.id.btnRegister:
                register();
                break;
        }
    }

    @Override
    public boolean onEditorAction(final TextView textView, int actionId, KeyEvent keyEvent) {
        boolean result = false;
        // Accepts both the custom register action id and plain Done. Returning true consumes the
        // event, and false leaves other keys to the default handling.
        if (actionId == getResources().getInteger(R.integer.action_register)
                || actionId == EditorInfo.IME_ACTION_DONE) {
            register();
            result = true;
        }
        return result;
    }

    @Override
    protected void register() {
        hideKeyboard();

        Spinner titleSpinner = getView().findViewById(R.id.spinnerTitle);
        String title = null;
        // The title spinner is optional. When it is present, an empty selection stops registration
        // with focus on the spinner. When it is absent, title stays null.
        if (titleSpinner != null) {
            title = (String) titleSpinner.getSelectedItem();
            if (TextUtils.isEmpty(title)) {
                titleSpinner.requestFocus();
                return;
            }
        }

        EditText txtName = getView().findViewById(R.id.txtFirstName);
        EditText txtLastName = getView().findViewById(R.id.txtLastName);
        EditText txtPhone = getView().findViewById(R.id.txtPhoneNumber);
        EditText txtEmail = getView().findViewById(R.id.txtEmail);
        EditText txtPassword = getView().findViewById(R.id.txtPassword);

        String firstName = txtName.getText().toString();
        if (TextUtils.isEmpty(firstName)) {
            txtName.setError(getString(R.string.registration_validate_name_error));
            txtName.requestFocus();
            return;
        }
        String lastName = txtLastName.getText().toString();
        if (TextUtils.isEmpty(lastName)) {
            txtLastName.setError(getString(R.string.registration_validate_name_error));
            txtLastName.requestFocus();
            return;
        }

        // Phone is optional; an empty field becomes null rather than an empty string.
        String phone = txtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            phone = null;
        }

        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        String email = txtEmail.getText().toString();
        // Email must be non-empty and must fully match Android's EMAIL_ADDRESS pattern.
        if (TextUtils.isEmpty(email) || !emailPattern.matcher(email).matches()) {
            txtEmail.setError(getString(R.string.registration_validate_email_error));
            txtEmail.requestFocus();
            return;
        }

        String password = txtPassword.getText().toString();
        // Fewer than six characters fails only when the tenant rule turns length checking on. For
        // example, a 5-character password fails with the rule on and passes with it off.
        if ((password.length() < 6) && TenantBuildRules.getInstance().isValidatingPasswordLength()) {
            txtPassword.setError(getString(R.string.registration_validate_password_error));
            txtPassword.requestFocus();
            return;
        }

        // A result of 0 means every checkbox condition holds; any other value is the string
        // resource shown in the dialog.
        int checkerId = getCheckBoxesResult();
        if (checkerId != 0) {
            showCheckboxesDialog(checkerId);
            return;
        }

        hideKeyboard();
        // An unchecked box gives null rather than false, so the request carries either true or
        // null.
        Boolean optInMarketing = mMarketingOptInCheckBox.isChecked() ? true : null;
        doRegistration(title, firstName, lastName, phone, email, password, optInMarketing);
    }

    /**
     * Copies the checked values into the request without checking them again; only a non-empty
     * title is set on the request.
     */
    private void doRegistration(final String title,
                                final String given_name,
                                final String family_name,
                                final String phone_number,
                                final String email_address,
                                final String password,
                                final Boolean opt_in_marketing) {
        UserRegistrationRequest request = new UserRegistrationRequest();
        if (!TextUtils.isEmpty(title)) {
            request.title = title;
        }
        request.given_name = given_name;
        request.family_name = family_name;
        request.password = password;
        request.email_address = email_address;
        request.phone_number = phone_number;
        request.opt_in_marketing = opt_in_marketing;
        this.authListener.onRegisterClick(request);
    }

    /**
     * Shows the problem under a generic error title with a single OK button that only closes the
     * dialog.
     */
    protected void showCheckboxesDialog(@StringRes int checkboxExplain) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.error_title_unknown)
                .setMessage(checkboxExplain)
                .setNeutralButton(R.string.btnOK, null)
                .show();
    }

    /**
     * When the layout has no terms checkbox, nothing else is set up; otherwise the terms_message
     * view must exist as well.
     */
    private void prepareCheckboxes() {
        checkboxTerms = (CheckBox) findViewById(R.id.terms);
        if (checkboxTerms == null) return;

        TextView message = (TextView) findViewById(R.id.terms_message);
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setText(getTermsMessage());
    }

    /**
     * Returns 0 for pass or a string resource id for the first failing check; subclasses can
     * override it to add their own conditions.
     */
    protected int getCheckBoxesResult() {
        if ((checkboxTerms != null) && (!checkboxTerms.isChecked())) {
            return R.string.registration_confirm_terms_and_services;
        }

        return 0;
    }

    /**
     * Joins the checkbox text and the link text with one space. The link part becomes clickable
     * and light blue only when the build rules say terms are available. For example, a
     * 30-character checkbox string and a 20-character link give start 31 and end 51, which skips
     * the space at index 30.
     */
    private SpannableStringBuilder getTermsMessage() {
        String checkbox = getString(R.string.terms_and_conditions_checkbox);
        String termsLink = getString(R.string.terms_and_conditions);
        String message = String.format("%s %s", checkbox, termsLink);

        final SpannableStringBuilder message_spanned = new SpannableStringBuilder(message);

        if (DefaultBuildRules.getInstance().isTermsAvailable()) {
            int start = checkbox.length() + 1;
            int end = start + termsLink.length();

            message_spanned.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.ARG_PAGE, "terms-and-conditions-root");
                    intent.putExtra(WebViewActivity.ARG_TOP_LEVEL, false);
                    intent.putExtra(WebViewActivity.ARG_MENU_DRAWER_OPTION, MenuDrawerActivity.MenuDrawerOption.LOGIN.getValue());
                    startActivity(intent);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            message_spanned.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.blue_light)),
                    start,
                    end,
                    0
            );
        }

        return message_spanned;
    }

    /**
     * Turns off the underline and leaves the link colour to the separate ForegroundColorSpan; the
     * empty onClick is replaced in each anonymous subclass.
     */
    private static class CustomClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Draws links in grey with an underline. It is an inner class because it reads colours through
     * the fragment's resources.
     */
    private class TermsClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.grey_cc));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
