/*
 * Default sign-in screen. It reads a login name and a password and hands them to the host
 * activity, which must implement AuthListener. Whether unified registration is enabled decides the
 * layout and the registration path. The register and forgot-password buttons open a tenant web
 * page in WebViewActivity, or move to an in-app fragment when no URL is configured. Views are
 * inflated in onCreateView and wired in onActivityCreated, and the auth callback exists only
 * between onAttach and onDetach.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.databinding.FragmentSigninBinding;
import com.fentazo.auctions.databinding.FragmentSigninV2Binding;
import com.fentazo.auctions.ui.WebViewActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.EmailUtil;
import com.fentazo.auctions.util.TenantBuildRules;

public class SignInFragmentDefaultImpl extends SignInFragment {
    public static final String SCREEN_NAME = "LoginViaEmailScreen";

    /**
     * Set in onAttach and cleared in onDetach, so login() works only while the fragment is
     * attached.
     */
    private AuthListener mAuthCallback;

    private EditText textEmail;
    private EditText textPassword;

    public SignInFragmentDefaultImpl() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        IconManager iconManager = BaseApplication.getAppInstance().getBrandingController().getIconManager();
        View root;
        // Both layouts are bound to the same color and icon managers, and both must contain the
        // ids looked up below and in onActivityCreated.
        if (DefaultBuildRules.getInstance().useUnifiedRegistration()) {
            FragmentSigninV2Binding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_signin_v2, container, false);
            binding.setColorManager(colorManager);
            binding.setIconManager(iconManager);
            root = binding.getRoot();
        } else {
            FragmentSigninBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_signin, container, false);
            binding.setColorManager(colorManager);
            binding.setIconManager(iconManager);
            root = binding.getRoot();
        }
        textEmail = (EditText) root.findViewById(R.id.txtEmail);
        checkEmailHint();
        textPassword = (EditText) root.findViewById(R.id.txtPassword);
        // The typeface is forced to the default font and the characters are masked in code,
        // whatever the layout's attributes say.
        textPassword.setTypeface(Typeface.DEFAULT);
        textPassword.setTransformationMethod(new PasswordTransformationMethod());
        return root;
    }

    private void checkEmailHint() {
        ConfigurationManager config = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager();
        // Without a configured login title, the layout's hint stays. The exact value "Email" maps
        // to the localized string resource, and any other title is shown as given.
        if(config.hasTitleForLogin()) {
            if(config.getTitleForLogin().equals("Email")) {
                textEmail.setHint(R.string.signin_email_hint);
            } else {
                textEmail.setHint(config.getTitleForLogin());
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement AuthListener fails at attach time with a RuntimeException
        // naming the activity, rather than later at login.
        try {
            mAuthCallback = (AuthListener) activity;
        } catch (ClassCastException e) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement "
                    + AuthListener.class.getSimpleName());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.btnRegister).setOnClickListener(this);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        // The extra create-account elements appear only when a registration email is configured
        // and the layout has btnImage; in that case the other two views are assumed to be present
        // as well.
        if (DefaultBuildRules.getInstance().getEmailToRegisterUser() != null) {
            ImageView imgButton = (ImageView) findViewById(R.id.btnImage);
            View lblCreateAccount = findViewById(R.id.lblCreateAccount);
            TextView lblRegister = (TextView) findViewById(R.id.lblRegister);
            if (imgButton != null) {
                imgButton.getDrawable().setColorFilter(getResources().getColor(R.color.grey_55), PorterDuff.Mode.MULTIPLY);
                imgButton.setVisibility(View.VISIBLE);
                lblCreateAccount.setVisibility(View.VISIBLE);
                lblRegister.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }
        }
        setupBackgroundColor();
        setupForgotPasswordBtn();
        preparePasswordField();
    }

    private void setupBackgroundColor() {
        LinearLayout mainContainer = (LinearLayout) findViewById(R.id.loginScreenContainer);
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        // With no color manager, the layout's own background is kept.
        if (colorManager != null) {
            mainContainer.setBackgroundColor(colorManager.getLoginBackgroundColor());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getSupportActionBar().setTitle(R.string.screen_signin_title);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mAuthCallback = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                login();
                break;
            case R.id.btnRegister:
                // A non-empty tenant create-account URL takes precedence; only when it is null or
                // empty does registration run in the app through signUp().
                if (!TextUtils.isEmpty(TenantBuildRules.getInstance().getCreateAccountUrl())) {
                    final Intent createAccountIntent = new Intent(getActivity(), WebViewActivity.class);
                    createAccountIntent.putExtra(WebViewActivity.ARG_PAGE, TenantBuildRules.getInstance().getCreateAccountUrl());
                    createAccountIntent.putExtra(WebViewActivity.ARG_TOP_LEVEL, false);
                    startActivity(createAccountIntent);
                }
                else {
                    signUp();
                }
                break;

            case R.id.btnForgotPassword:
                // Password reset follows the same rule: a configured URL opens in WebViewActivity
                // as a non-top-level page, otherwise ResetPasswordFragment replaces this one.
                if (!TextUtils.isEmpty(TenantBuildRules.getInstance().getResetPasswordUrl())) {
                    final Intent forgotPasswordIntent = new Intent(getActivity(), WebViewActivity.class);
                    forgotPasswordIntent.putExtra(WebViewActivity.ARG_PAGE, TenantBuildRules.getInstance().getResetPasswordUrl());
                    forgotPasswordIntent.putExtra(WebViewActivity.ARG_TOP_LEVEL, false);
                    startActivity(forgotPasswordIntent);
                }
                else {
                    replaceFragment(new ResetPasswordFragment(), true);
                }
                break;
        }
    }

    private void preparePasswordField() {
        textPassword.setOnEditorActionListener((v, actionId, event) -> {
            // Either the sign-in action id from resources or the keyboard's Done action submits
            // the form. Returning true consumes the event, while false lets other actions, such as
            // Next, keep their default behavior.
            if (actionId == getResources().getInteger(R.integer.action_sign_in) || actionId == EditorInfo.IME_ACTION_DONE) {
                login();
                return true;
            }
            return false;
        });
    }


    private void setupForgotPasswordBtn(){
        TextView forgotPassword = (TextView) findViewById(R.id.btnForgotPassword);
        // The underline span covers the whole current label text, from 0 to its length. The click
        // listener is registered here rather than with the other buttons, and onClick dispatches
        // it by id.
        SpannableString spanString = new SpannableString(forgotPassword.getText().toString());
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        forgotPassword.setText(spanString);
        forgotPassword.setOnClickListener(this);

    }

    /**
     * Collect the login credentials from the text fields and pass them to the auth callback.
     */
    protected void login() {
        // The login name is read through the fragment's view rather than the textEmail field; both
        // find the same txtEmail view, and the view must already exist.
        String strLogin = ((TextView) getView().findViewById(R.id.txtEmail)).getText().toString();
        String strPassword = textPassword.getText().toString();
        mAuthCallback.onLoginClick(strLogin, strPassword);
    }


    protected void signUp() {
        String strLogin = textEmail.getText().toString();
        // The registration email here comes from TenantBuildRules, while onActivityCreated checks
        // the one from DefaultBuildRules.
        String email = TenantBuildRules.getInstance().getEmailToRegisterUser();
        final boolean useUnifiedRegistration = DefaultBuildRules.getInstance().useUnifiedRegistration();

        BaseFragment nextFragment = null;

        // Unified registration goes to RegistrationFirstStepFragment when adding a credit card is
        // enabled, and to GlobalRegistrationFragment otherwise. Without unified registration, and
        // with no registration email, the typed login is passed to RegisterFragment. When a
        // registration email is set, an email to that address is composed and no fragment follows.
        if (useUnifiedRegistration) {
            if (DefaultBuildRules.getInstance().isAddingCreditCardEnabled()) {
                nextFragment = RegistrationFirstStepFragment.createInstance();
            } else {
                nextFragment = GlobalRegistrationFragment.createInstance();
            }
        } else {
            if (email == null) {
                nextFragment = RegisterFragment.createInstance(null, strLogin, null, null, null);
            } else {
                EmailUtil.sendEmail(getActivity(), email,
                        getString(R.string.send_registration_email_subject),
                        "",
                        getString(R.string.send_registration_email));
            }
        }
        // nextFragment stays null only on the email path, so nothing replaces the sign-in screen
        // there.
        if(nextFragment != null) {
            replaceFragment(nextFragment, true);
        }
    }

    @Override
    protected String getAnalyticsScreenName() {
        return SCREEN_NAME;
    }
}
