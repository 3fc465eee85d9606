/*
 * Hosts sign-in, multi-step registration, password change and reset, and the signed-in user's
 * profile in one activity, swapping screens in the R.id.fragment container. User actions arrive
 * through the listener and callback interfaces it implements; each shows a progress view and hands
 * the work to the user controller. Outcomes come back through the onEventMainThread handlers,
 * which hide the progress view and then show an error, move to the next screen or finish.
 * Registration steps fill one shared request object that is kept across recreation through saved
 * state. finishActivity either returns RESULT_OK to the caller or clears back to the home screen,
 * depending on the launch extra.
 */
package com.fentazo.auctions.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentazo.auctions.AuthFragment;
import com.fentazo.auctions.AuthListener;
import com.fentazo.auctions.ChangePasswordFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.RegistrationSecondStepFragment;
import com.fentazo.auctions.RegistrationSuccessFragment;
import com.fentazo.auctions.RegistrationThirdStepFragment;
import com.fentazo.auctions.SignInFragment;
import com.fentazo.auctions.UserAccountInfoFragment;
import com.fentazo.auctions.UserProfileFragment;
import com.fentazo.auctions.UserProfileFragmentDefaultImpl;
import com.fentazo.auctions.UserRegistrationCallback;
import com.fentazo.auctions.UserStateFragment;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.AddAddressFailedEvent;
import com.fentazo.auctions.event.AddAddressSuccessEvent;
import com.fentazo.auctions.event.EditCardFailedEvent;
import com.fentazo.auctions.event.EditCardSuccessEvent;
import com.fentazo.auctions.event.LoginErrorEvent;
import com.fentazo.auctions.event.LoginSuccessEvent;
import com.fentazo.auctions.event.RegisterCreditCardFailedEvent;
import com.fentazo.auctions.event.RegisterCreditCardSuccessEvent;
import com.fentazo.auctions.event.UpdateUserFailedEvent;
import com.fentazo.auctions.event.UpdateUserSuccessEvent;
import com.fentazo.auctions.event.UserChangePasswordErrorEvent;
import com.fentazo.auctions.event.UserChangePasswordSuccessEvent;
import com.fentazo.auctions.event.UserProfileRefreshErrorEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.event.UserRegistrationFailedEvent;
import com.fentazo.auctions.event.UserRegistrationSuccessEvent;
import com.fentazo.auctions.event.UserResetPasswordErrorEvent;
import com.fentazo.auctions.event.UserResetPasswordSuccessEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.ProcessedAppImageCache;
import com.fentazo.auctions.util.RegistrationRequestHelper;
import com.fentazo.auctions.util.TenantBuildRules;
import com.stripe.android.model.Card;
import com.stripe.android.util.TextUtils;

import java.io.File;

/**
 * Each hosted fragment reports to this activity through one of these interfaces instead of calling
 * the controller itself, so the activity owns progress display, navigation and finishing.
 */
public class AuthActivity extends MenuDrawerActivity
        implements
        AuthListener,
        AuthFragment.Listener,
        UserProfileFragmentDefaultImpl.Callbacks,
        UserStateFragment.Listener,
        UserRegistrationCallback,
        SignInFragment.Callbacks,
        UserAccountInfoFragment.Callbacks {

    public static final String TAG = "AuthActivity";

    /**
     * Boolean intent extra. When true, finishActivity sets RESULT_OK and finishes instead of
     * opening the home screen, and isTopLevel reports false.
     */
    public static final String ARG_RETURN_TO_CALLER = TAG + ".argReturnToCaller";
    /**
     * Boolean intent extra. When true, onCreate clears the stored tokens and opens a fresh sign-in
     * screen, even for a registered user.
     */
    public static final String ARG_REFRESH_TOKEN = TAG + ".argRefreshToken";

    /**
     * Bundle key for the in-progress registration request, so data from earlier registration steps
     * survives recreation; unlike the other keys it is not prefixed with TAG.
     */
    public static final String ARG_USER_REG_REQUEST = "arg_user_registration_request";

    /**
     * Saved-state key for mIsBlurred, so the blurred background is applied again after recreation.
     */
    private static final String EXTRA_IS_BLURRED = TAG + ".isBlurred";

    /**
     * Added without a container under its tag and looked up by that tag on recreation, so the
     * restored instance is reused rather than a second one added.
     */
    private AuthFragment mAuthFragment;

    /**
     * Read from ARG_RETURN_TO_CALLER and left false when the activity starts without extras.
     */
    private boolean mReturnResultToCaller;
    /**
     * Holds the last value given to setBackgroundImageBlur, but onCreate may also set it directly
     * and rely on the check at the end of onCreate to apply the blur.
     */
    private boolean mIsBlurred;

    /**
     * Switched to the opposite visibility of the progress view by showProgressIndicator and
     * hideProgressIndicator, so only one of the two shows at a time.
     */
    private View mFragmentContainer;

    // Sign in stuff
    private View mProgressView;
    /**
     * Label inside the progress view, set from the string resource passed to
     * showProgressIndicator.
     */
    private TextView mProgressTextView;

    /**
     * Filled across the registration steps. onMainUserInfoFilled creates it, the shipping step
     * adds the address and names, and onUserPaymentDataFilled adds payment data and sends it. The
     * later steps use it without a null check, so they depend on the first step having run or on
     * the request being restored from saved state.
     */
    private UserRegistrationRequest mUserRegistrationRequest;
    /**
     * Kept only between onUpdateCustomerAndAddShippingAddress and AddAddressSuccessEvent, which
     * sends this update once the address is added. It is cleared once sent, so a later
     * AddAddressSuccessEvent does not send the same update again.
     */
    private UpdateCustomerRequest mUpdateCustomerRequest;

    /**
     * Marks the login entry as the selected one in the menu drawer.
     */
    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.LOGIN;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getIntent().getExtras();
        // Missing extras mean no token refresh and no return-to-caller mode.
        boolean doRefreshToken = args != null ? args.getBoolean(ARG_REFRESH_TOKEN) : false;
        if (args != null) {
            mReturnResultToCaller = args.getBoolean(ARG_RETURN_TO_CALLER);
        }

        // Only the blur flag and the partial registration are restored here; the fragment manager
        // restores the fragments, which is why the steps below check for existing fragments before
        // adding any.
        if (savedInstanceState != null) {
            mIsBlurred = savedInstanceState.getBoolean(EXTRA_IS_BLURRED);
            mUserRegistrationRequest = savedInstanceState.getParcelable(ARG_USER_REG_REQUEST);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        mFragmentContainer = findViewById(R.id.fragment);

        mProgressView = findViewById(R.id.containerLoginStatus);
        mProgressTextView = (TextView) findViewById(R.id.lblProgress);

        // Starts with the fragment container visible and the progress view hidden, whatever state
        // the layout declares.
        hideProgressIndicator();

        FragmentManager fm = getSupportFragmentManager();

        mAuthFragment = (AuthFragment) fm.findFragmentByTag(AuthFragment.TAG);

        // Added only when the tag lookup finds nothing, so a restored instance is not duplicated.
        if (mAuthFragment == null) {
            mAuthFragment = new AuthFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(mAuthFragment, AuthFragment.TAG);
            ft.commit();
        }

        // The first screen is chosen only when the container is empty, which is on first creation;
        // after recreation the container already holds the restored screen.
        if (fm.findFragmentById(R.id.fragment) == null) {

            BaseFragment fragmentToInitialize;

            FragmentTransaction ft = fm.beginTransaction();

            // A registered user gets the profile screen on a blurred background, plus a
            // UserStateFragment if none is present yet. Anyone else gets the sign-in screen.
            if (AuthController.getInstance().isRegistered()) {

                if (fm.findFragmentByTag(UserStateFragment.TAG) == null) {
                    Log.d(TAG, "Instantiating User state fragment");
                    UserStateFragment fragment = new UserStateFragment();
                    ft.add(fragment, UserStateFragment.TAG);
                }

                fragmentToInitialize = UserProfileFragment.createInstance();
                setBackgroundImageBlur(true);
            } else {
                // Both branches create the same sign-in fragment; only when Facebook login is off
                // are the blur flag set and the soft keyboard kept hidden.
                if (DefaultBuildRules.getInstance().isFacebookLoginEnabled()) {
                    fragmentToInitialize = SignInFragment.createInstance();
                } else {
                    fragmentToInitialize = SignInFragment.createInstance();
                    mIsBlurred = true;
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }
            // The optional UserStateFragment and the first screen go into one transaction and are
            // committed together.
            ft.add(R.id.fragment, fragmentToInitialize);
            ft.commit();
        }

        // Runs after the first screen is added, so onSignInClick hands a new sign-in fragment to
        // onReplaceFragment on top of it, now with the tokens cleared.
        if (doRefreshToken) {
            AuthController.getInstance().clearTokens();
            onSignInClick();
        }


        // Applies a blur requested by saved state or by the branch with Facebook login off; the
        // registered-user branch has already applied it directly.
        if (mIsBlurred)
            setBackgroundImageBlur(true);

        showMenuDrawerIndicator();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up first pops the fragment back stack. Only when nothing is popped does it go to the
        // drawer superclass at top level, or act as Back otherwise.
        switch (itemId) {
            case android.R.id.home:
                if (!getSupportFragmentManager().popBackStackImmediate()) {
                    if (isTopLevel()) {
                        super.onOptionsItemSelected(item);
                    } else {
                        onBackPressed();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A fragment tagged "dialogs" that is a DialogFragment is dismissed instead of navigating
     * back. In both cases the progress view is hidden and the plain background is restored, which
     * also sets mIsBlurred to false.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialogs");

        if (fragment != null && fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        } else {
            super.onBackPressed();
        }

        hideProgressIndicator();

        setBackgroundImageBlur(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null registration request is written as null and read back as null in onCreate.
        outState.putBoolean(EXTRA_IS_BLURRED, mIsBlurred);
        outState.putParcelable(ARG_USER_REG_REQUEST, mUserRegistrationRequest);
        super.onSaveInstanceState(outState);
    }

    /**
     * Also used by the token-refresh path in onCreate; the sign-in form is always shown on the
     * blurred background.
     */
    public void onSignInClick() {
        SignInFragment signInFragment = SignInFragment.createInstance();
        onReplaceFragment(signInFragment, true);
        setBackgroundImageBlur(true);
    }

    @Override
    public void onLoginClick(String email, String password) {
        // The progress view stays up until a login success or error event arrives; the
        // LoginErrorEvent handler is the one that hides it again.
        showProgressIndicator(R.string.progress_signingin);

        // Stored GCM data is cleared before the login request is sent.
        getGcmController().clearGcmData();

        getUserController().loginByEmail(this, email, password);

    }

    @Override
    public void onChangePassword(String email, String oldPassword, String newPassword) {
        showProgressIndicator(R.string.changing_password);
        getUserController().changePassword(email, oldPassword, newPassword);
    }

    @Override
    public void onResetPassword(String email) {
        showProgressIndicator(R.string.reset_password_progress);
        getUserController().resetPassword(email);
    }

    @Override
    public void onUpdateCustomerAndAddShippingAddress(UpdateCustomerRequest updateCustomerRequest, AddressEntry shippingAddressEntry) {
        // The progress label keeps the registering text until the address is added; the
        // AddAddressSuccessEvent handler then switches it to the updating text for the second
        // request.
        mUpdateCustomerRequest = updateCustomerRequest;
        showProgressIndicator(R.string.progress_registering);
        getUserController().addShippingAddress(shippingAddressEntry);
    }

    @Override
    public void onUpdateCustomer(UpdateCustomerRequest updateCustomerRequest) {
        showProgressIndicator(R.string.updating_user_information);
        getUserController().updateUserData(updateCustomerRequest);
    }

    @Override
    public void onUpdateAddressEntry(AddressEntry address) {
        showProgressIndicator(R.string.updating_address);
        getUserController().addShippingAddress(address);
    }

    @Override
    public void onResetPasswordSuccess() {
        Toast.makeText(this, R.string.reset_password_success, Toast.LENGTH_LONG).show();
        onBackPressed();
    }

    @Override
    public void onResetPasswordError(Throwable err) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, err);
    }

    @Override
    public void onChangePasswordSuccess() {
        Toast.makeText(this, R.string.change_password_success, Toast.LENGTH_LONG).show();
        onBackPressed();
    }

    @Override
    public void onChangePasswordError(Throwable err) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, err);
    }

    /**
     * Copies only the listed fields, with the addresses of the single-page form, into a new
     * request, so any other field on the given request is not sent. A blank title leaves the title
     * unset instead of sending the blank value.
     */
    @Override
    public void onRegisterClick(UserRegistrationRequest userRegistrationRequest) {
        showProgressIndicator(R.string.progress_registering);
        UserController userController = BaseApplication.getAppInstance().getUserController();
        UserRegistrationRequest req = new UserRegistrationRequest();
        if (!TextUtils.isBlank(userRegistrationRequest.title))
            req.title = userRegistrationRequest.title;
        req.given_name = userRegistrationRequest.given_name;
        req.family_name = userRegistrationRequest.family_name;
        req.password = userRegistrationRequest.password;
        req.email_address = userRegistrationRequest.email_address;
        req.phone_number = userRegistrationRequest.phone_number;
        req.opt_in_marketing = userRegistrationRequest.opt_in_marketing;
        req.shipping_address = userRegistrationRequest.shipping_address;
        req.billing_address = userRegistrationRequest.billing_address;
        // No card or preferred payment method is copied, unlike the multi-step path in
        // onUserPaymentDataFilled, which sends those too.
        userController.registerNewUser(req);
    }

    @Override
    public void onLogoutButtonClick() {
        logout();

        final Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onShippingPreferencesClick() {
        Intent intent = new Intent(this, ShippingPreferencesActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSavedSearchesClick() {
        Intent intent = new Intent(this, SavedSearchesActivity.class);
        startActivity(intent);
    }

    @Override
    public void onAuthError(Throwable err) {
        hideProgressIndicator();
    }

    /**
     * Does nothing while a "dialogs" fragment is present, so the form stays visible under an open
     * dialog instead of being replaced by the progress view.
     */
    public void showProgressIndicator(int resourceString) {

        if (getSupportFragmentManager().findFragmentByTag("dialogs") == null) {
            mFragmentContainer.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
            mProgressTextView.setText(resourceString);
        }
    }

    /**
     * Has no condition, so handlers may call it even when the progress view was never shown or is
     * already hidden.
     */
    public void hideProgressIndicator() {
        mProgressView.setVisibility(View.GONE);
        mFragmentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRegistrationSuccess() {

        trackNewUserRegistration();

        onAuthSuccess(AuthController.getInstance());
    }

    @Override
    public void onAuthSuccess(AuthController authController) {
        hideProgressIndicator();

        String eventType = authController.isFacebookUser() ? "LoginViaFacebook" : "LoginViaEmail";
        trackAuthEvent(eventType);

        getUserController().refreshUserProfile(true);
    }

    @Override
    public void onUserRecordUpdate(CustomerDetailRecord record) {
        Log.i(TAG, "Received new user record info");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (fragment instanceof UserProfileFragmentDefaultImpl) {
            ((UserProfileFragmentDefaultImpl) fragment).setUserInfo(record);
        }
    }

    @Override
    public void onUserRecordError(Throwable err) {
        Log.e(TAG, "Failed to get user record info : " + err);
    }

    @Override
    public void onEventMainThread(LoginSuccessEvent event) {
        trackAuthEvent("LoginViaEmail");
        finishActivity();
    }

    public void onEventMainThread(LoginErrorEvent event) {
        // Login errors use a crouton rather than the error dialog used by most other handlers.
        hideProgressIndicator();
        ClientErrorWrapper.showErrorCrouton(AuthActivity.this, event.getError());
    }

    public void onEventMainThread(RegisterCreditCardSuccessEvent event) {
        // The returned card entry is applied to the user profile before the progress view is
        // hidden.
        getUserProfile().updateCreditCard(event.creditCardEntry);
        hideProgressIndicator();
    }

    public void onEventMainThread(RegisterCreditCardFailedEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(AuthActivity.this, event.getError());
    }

    public void onEventMainThread(EditCardSuccessEvent event) {
        // Same as the card-registration success path, using the edited entry.
        getUserProfile().updateCreditCard(event.entry);
        hideProgressIndicator();
    }

    public void onEventMainThread(EditCardFailedEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(AuthActivity.this, event.getError());
    }

    public void onEventMainThread(AddAddressSuccessEvent event) {
        // With nothing pending, as after onUpdateAddressEntry, this only hides the progress view.
        // Otherwise the progress view returns at once for the customer update.
        hideProgressIndicator();
        if (mUpdateCustomerRequest != null) {
            showProgressIndicator(R.string.progress_updating_user_data);
            getUserController().updateUserData(mUpdateCustomerRequest);
            mUpdateCustomerRequest = null;
        }
    }

    public void onEventMainThread(AddAddressFailedEvent event) {
        // Dropping the pending update means a failed address never leads to a customer update; the
        // user has to submit both again.
        mUpdateCustomerRequest = null;
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(AuthActivity.this, event.getError());
    }

    public void onEventMainThread(UpdateUserSuccessEvent event) {
        // A successful update is followed by a profile refresh; the resulting refreshed event
        // keeps this activity open while a profile, account info or change-password screen is
        // showing.
        hideProgressIndicator();
        getUserController().refreshUserProfile();
    }

    public void onEventMainThread(UpdateUserFailedEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(AuthActivity.this, event.getError());
    }

    @Override
    public void onEventMainThread(UserProfileRefreshErrorEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorCrouton(AuthActivity.this, event.getError());
    }

    public void onEventMainThread(UserRegistrationSuccessEvent event) {
        // The checks run in this order. Tenants with auto-login go straight on. Otherwise, if the
        // server disallows auto-login, its message is shown and OK finishes without going on; if
        // not, an optional message is shown first and OK goes on. Both dialogs cannot be
        // cancelled, so OK is the only way forward.
        hideProgressIndicator();

        if (TenantBuildRules.getInstance().isUsingAutoLoginAfterRegistration()) {
            proceedRegistration();
        } else {
            AuthObject authObject = event.getAuthObject();
            if (authObject.disallowAutoLogin()) {
                new AlertDialog.Builder(this)
                        .setMessage(authObject.getMessage())
                        .setCancelable(false)
                        .setPositiveButton(R.string.btnOK, (dialog, which) -> finishActivity())
                        .show();
            } else {
                if (authObject.hasMessage()) {
                    new AlertDialog.Builder(this)
                            .setMessage(authObject.getMessage())
                            .setCancelable(false)
                            .setPositiveButton(R.string.btnOK, (dialog, which) -> proceedRegistration())
                            .show();
                } else {
                    proceedRegistration();
                }
            }
        }
    }

    /**
     * Three outcomes by tenant rules. Without unified registration but with an account-creation
     * message, the success screen opens with argument 1. Without unified registration and no
     * message, it acts as a sign-in success. With unified registration, it tracks login and
     * registration and opens the success screen with argument 0.
     */
    private void proceedRegistration() {
        if (!TenantBuildRules.getInstance().useUnifiedRegistration() && TenantBuildRules.getInstance().isUsingAccountCreationMessage()) {
            // Popping with a null name and INCLUSIVE empties the whole back stack, so Back from
            // the success screen cannot return to a registration step; RESULT_OK is set first, so
            // the caller gets success however the activity later finishes.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            setResult(RESULT_OK);
            RegistrationSuccessFragment successFragment = RegistrationSuccessFragment.newInstance(1);
            onReplaceFragment(successFragment, false);
        } else if (!TenantBuildRules.getInstance().useUnifiedRegistration()) {
            onRegistrationSuccess();
        } else {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            setResult(RESULT_OK);
            String eventType = AuthController.getInstance().isFacebookUser() ? "LoginViaFacebook" : "LoginViaEmail";
            trackAuthEvent(eventType);
            trackNewUserRegistration();
            RegistrationSuccessFragment successFragment = RegistrationSuccessFragment.newInstance(0);
            onReplaceFragment(successFragment, false);
        }
    }

    public void onEventMainThread(UserResetPasswordSuccessEvent event) {
        // Hides progress before onResetPasswordSuccess shows the toast and goes back.
        hideProgressIndicator();
        onResetPasswordSuccess();
    }

    public void onEventMainThread(UserResetPasswordErrorEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    public void onEventMainThread(UserChangePasswordSuccessEvent event) {
        // Hides progress before onChangePasswordSuccess shows the toast and goes back.
        hideProgressIndicator();
        onChangePasswordSuccess();
    }

    public void onEventMainThread(UserChangePasswordErrorEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    @Override
    public void onEventMainThread(UserProfileRefreshedEvent event) {
        // Don't finish activity on user profile change (e.g. on CC preference change)
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Returning early keeps the user on screens where edits refresh the profile; on any other
        // screen, such as sign-in, the refresh marks the end of login and the activity finishes.
        if (fragment instanceof UserProfileFragmentDefaultImpl || fragment instanceof UserAccountInfoFragment || fragment instanceof ChangePasswordFragment) {
            return;
        }
        finishActivity();
    }

    public void onEventMainThread(UserRegistrationFailedEvent event) {
        // Registration failures leave the current step and the shared request as they are, so the
        // user can correct and send again.
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(AuthActivity.this, event.getError());
    }

    /**
     * With blur on, the cached processed login image is shown if the file exists; if not, the
     * current image stays. mIsBlurred records the request in both cases, so saved state asks for
     * blur again even when no file was found.
     */
    private void setBackgroundImageBlur(boolean blur) {
        ImageView backgroundImage = (ImageView) findViewById(R.id.imgBackground);
        if (blur) {
            File blurredImage = ProcessedAppImageCache.getProcessedImageFile(this, ProcessedAppImageCache.IMAGE_BG_LOGIN);

            if (blurredImage != null)
                ImageLoaderWrapper.getImageLoader().displayImage(blurredImage, backgroundImage, false);
        } else {
            backgroundImage.setImageResource(R.drawable.bg_login);
        }

        mIsBlurred = blur;
    }

    @Override
    public void onMainUserInfoFilled(String email, String password, UpdateCustomerRequest updateCustomerRequest) {
        // Reuses an existing request, so going back to this step keeps data such as the shipping
        // address, which is passed on to the second step. The helper's result replaces the field,
        // and email and password are set after it, so they override anything it copied.
        if (mUserRegistrationRequest == null)
            mUserRegistrationRequest = new UserRegistrationRequest();
        mUserRegistrationRequest = RegistrationRequestHelper.adaptRegistrationRequest(mUserRegistrationRequest, updateCustomerRequest);
        mUserRegistrationRequest.password = password;
        mUserRegistrationRequest.email_address = email;

        RegistrationSecondStepFragment fragment = RegistrationSecondStepFragment.createInstance(mUserRegistrationRequest.shipping_address);
        onReplaceFragment(fragment, true);

    }

    @Override
    public void onShippingAddressFilled(AddressEntry address) {
        // Needs the request from the first step; stores the address and hands the same address to
        // the third step.
        mUserRegistrationRequest.shipping_address = address;
        RegistrationThirdStepFragment fragment = RegistrationThirdStepFragment.newInstance(address);
        onReplaceFragment(fragment, true);
    }

    @Override
    public void onShippingAddressFilled(String firstName, String lastName, AddressEntry address) {
        mUserRegistrationRequest.shipping_address = address;
        // The names replace the first-step values only when both are non-null; if either is
        // missing, both old names stay.
        if (firstName != null && lastName != null) {
            mUserRegistrationRequest.given_name = firstName;
            mUserRegistrationRequest.family_name = lastName;
        }
        RegistrationThirdStepFragment fragment = RegistrationThirdStepFragment.newInstance(address);
        onReplaceFragment(fragment, true);
    }

    @Override
    public void onUserPaymentDataFilled(AddressEntry paymentAddress, Card card, String preferredPaymentMethod) {
        // Completes and sends the shared request; it stays in the field afterwards, so after a
        // failure the earlier steps' data is still there for another attempt.
        mUserRegistrationRequest.preferred_payment_method = preferredPaymentMethod;
        mUserRegistrationRequest.billing_address = paymentAddress;
        mUserRegistrationRequest.card = card;
        showProgressIndicator(R.string.progress_registering);
        getUserController().registerNewUser(mUserRegistrationRequest);
    }


    @Override
    public void onConfirmSuccessRegistration() {
        finishActivity();
    }

    private void trackAuthEvent(String eventType) {
        // All auth events share category "App" and action "UserEvent"; only the label differs.
        AnalyticsUtils.getInstance().trackEvent("App", "UserEvent", eventType, null);
    }

    private void trackNewUserRegistration() {
        AuthController authController = AuthController.getInstance();
        // A user who is neither a Facebook nor a regular user records no registration.
        if (authController.isFacebookUser()) {
            AnalyticsUtils.getInstance().trackRegistration("facebook");
        } else if (authController.isRegularUser()) {
            AnalyticsUtils.getInstance().trackRegistration("email");
        }
    }

    private void finishActivity() {
        // In return-to-caller mode the starting activity receives RESULT_OK. Otherwise home opens
        // with CLEAR_TOP and this activity finishes, so Back from home does not come back here.
        if (mReturnResultToCaller) {
            setResult(RESULT_OK);
            finish();
        } else {
            // Go immediately to home page
            final Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected boolean isTopLevel() {
        // Return-to-caller mode is never top level, so Up that pops nothing acts as Back and
        // returns to the caller.
        if (mReturnResultToCaller) {
            return false;
        }
        return super.isTopLevel();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_auth;
    }

    @Override
    protected boolean isAuthActivity() {
        return true;
    }

    @Override
    public void onSignInAsGuestClicked() {
        finishActivity();
    }

    @Override
    public void onCreditCardSelected(CustomerDetailRecord userRecord, CreditCardEntry creditCardEntry) {
        // Sends the preferred-card change without showing the progress view.
        getUserController().setCreditCardPreferred(creditCardEntry);
    }

    @Override
    public void onEditCreditCardSelected(CustomerDetailRecord userRecord, String cardId) {
        // Each edit callback passes its own fixed fragmentType code; only the card edit also
        // passes a card id.
        startUserAccountEditActivity(userRecord, 1, cardId);
    }

    @Override
    public void onEditShippingAddressSelected(CustomerDetailRecord userRecord) {
        startUserAccountEditActivity(userRecord, 2, null);
    }

    @Override
    public void onEditIdentificationSelected(CustomerDetailRecord userRecord) {
        startUserAccountEditActivity(userRecord, 6, null);
    }


    @Override
    public void onAddCreditCardSelected(CustomerDetailRecord userRecord) {
        startUserAccountEditActivity(userRecord, 3, null);
    }

    @Override
    public void onEditShippingAddressOnly(CustomerDetailRecord userRecord) {
        startUserAccountEditActivity(userRecord, 4, null);
    }

    @Override
    public void onEditUserInformationOnly(CustomerDetailRecord userRecord) {
        startUserAccountEditActivity(userRecord, 5, null);
    }

    /**
     * Starts the edit activity with the fragmentType code, the full user record under a
     * package-qualified key, and cardId, which is null except for card edits.
     */
    private void startUserAccountEditActivity(CustomerDetailRecord userRecord, int fragmentType, String cardId) {
        Intent intent = new Intent(this, UserAccountEditActivity.class);
        intent.putExtra("fragmentType", fragmentType);
        intent.putExtra("com.fentazo.auctions.ui.UserRecord", userRecord);
        intent.putExtra("cardId", cardId);
        startActivity(intent);
    }
}
