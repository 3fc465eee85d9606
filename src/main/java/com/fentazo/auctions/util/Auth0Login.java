/*
 * Builds an Auth0 Lock login and sign-up widget from the tenant's Auth0 settings held by the user
 * controller. Each getLock call rebuilds the Lock from scratch with the current domain, client id,
 * branding colors and terms URLs. A successful login passes the access token, together with the
 * context given to the constructor, to the user controller's loginByAuth0. Errors are only logged
 * and cancelling does nothing.
 */
package com.fentazo.auctions.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.svc.node.Auth0Entry;
import com.auth0.android.Auth0;
import com.auth0.android.lock.AuthenticationCallback;
import com.auth0.android.lock.Lock;
import com.auth0.android.lock.internal.configuration.Theme;
import com.auth0.android.lock.utils.CustomField;
import com.auth0.android.lock.utils.LockException;
import com.auth0.android.result.Credentials;

import java.util.ArrayList;
import java.util.List;

public class Auth0Login {

    /**
     * Scopes requested from Auth0 for the login.
     */
    private static final String SCOPE = "openid profile email address";
    private static final String MFA_CONNECTION = "mfa-connection";
    private static final String U_P_AUTHENTICATION = "Username-Password-Authentication";
    private static final String FIRST_NAME = "given_name";


    /**
     * Passed to withScheme as the callback scheme.
     */
    private static final String HTTPS = "demo";
    private static final String LAST_NAME = "family_name";
    private static final String WITH_AUDIENCE = "https://%s/userinfo";
    /**
     * Replaced on every getLock call, so callers should use the returned instance and not keep an
     * older one.
     */
    private Lock lock;
    private Context context;
    private static final String WITH_STRENGTH = "with-strength";

    public Auth0Login(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds the Lock each time, so setting changes made since the last call are picked up.
     */
    public Lock getLock() {
        authMethodSetup();
        return lock;
    }


    private void authMethodSetup() {
        Auth0Entry auth0Entry = BaseApplication.getAppInstance().getUserController().getAuth0Entry();
        final String com_auth0_domain = auth0Entry.getAuth0Domain();
        BaseApplication.getAppInstance().getString(R.string.com_auth0_domain, com_auth0_domain);
        // The client id and domain come from the Auth0Entry; a missing entry would fail here
        // before anything is built.
        Auth0 auth0 = new Auth0(auth0Entry.getAuth0ClientId(), com_auth0_domain);
        auth0.setOIDCConformant(true);
        auth0.setLoggingEnabled(false);
        // The callback runs with the context given to this class, so that context must stay valid
        // while the widget is open.
        Lock.Builder builder = Lock.newBuilder(auth0, new AuthenticationCallback() {

            @Override
            public void onAuthentication(Credentials credentials) {
                BaseApplication.getAppInstance().getUserController().loginByAuth0(context, credentials.getAccessToken());
            }

            @Override
            public void onError(LockException error) {
                Log.e("Error", error.getMessage());
            }

            @Override
            public void onCanceled() {
            }
        });

        builder.withScope(SCOPE);
        builder.withAudience(String.format(WITH_AUDIENCE, com_auth0_domain));
        List<CustomField> customFields = new ArrayList<>();
        // Sign-up also collects the given_name and family_name fields, both shown with the
        // profile-user icon.
        customFields.add(new CustomField(R.drawable.ic_profile_user, 0, FIRST_NAME, R.string.first_name_label, 0));
        customFields.add(new CustomField(R.drawable.ic_profile_user, 0, LAST_NAME, R.string.last_name_label, 0));
        builder.withSignUpFields(customFields);
        builder.withScheme(HTTPS);
        builder.closable(true);
        builder.useLabeledSubmitButton(true);

        builder.loginAfterSignUp(true);

        builder.withUsernameStyle(2);
        builder.allowLogIn(true);
        builder.allowSignUp(true);
        builder.allowForgotPassword(true);
        builder.initialScreen(0);
        builder.setShowTerms(true);
        // Terms and privacy links come from the helpers below and must be accepted before
        // continuing.
        builder.setTermsURL(getTermAndCondition());
        builder.setPrivacyURL(getPrivacyPolicy());

        builder.setMustAcceptTerms(true);
        ArrayList<String> defaultDirectoryConnectionName = new ArrayList<>();
        defaultDirectoryConnectionName.add(U_P_AUTHENTICATION);
        defaultDirectoryConnectionName.add(MFA_CONNECTION);
        defaultDirectoryConnectionName.add(WITH_STRENGTH);
        // Three connections are allowed, and the with-strength connection is the default database
        // connection.
        builder.allowedConnections(defaultDirectoryConnectionName);
        builder.setDefaultDatabaseConnection(WITH_STRENGTH);
        builder.hideMainScreenTitle(true);
        // Built before the theme exists; the theme is then attached to the built Lock's options.
        lock = builder.build(context);

        final ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        IconManager iconManager = BaseApplication.getAppInstance().getBrandingController().getIconManager();
        // The button background is themed with the login/register button color type.
        StateListDrawable buttonDrawable = colorManager.getThemedButtonBackground(R.drawable.shape_filter_viewmode, "TYPE_COLOR_LOGIN_REGISTER_BUTTON");
        Theme theme = new Theme(R.string.app_name,
                R.mipmap.ic_launcher, iconManager.getGraphics().getLogoLogin(),
                colorManager.getThemeColor(),
                colorManager.getThemeColor(),
                colorManager.getBtnThemeColor(),
                colorManager.getBtnThemePressedColor(),
                colorManager.getBtnThemeColor(),
                colorManager.getLoginBGColor(),
                buttonDrawable);

        lock.getOptions().withTheme(theme);

    }


    /**
     * A custom terms URL from the tenant rules takes priority. Otherwise the server URL is joined
     * with either the automation path, formatted with the brand name, or the fixed terms path.
     */
    private String getTermAndCondition() {
        boolean isAutomation = AuthController.getInstance().isAutomatedStaticPages();
        String brandName = AuthController.getInstance().getBrandName();
        return TenantBuildRules.getInstance().customTermsAndConditionsUrl() != null ? TenantBuildRules.getInstance().customTermsAndConditionsUrl() : Utils.getServerUrl() +
                (isAutomation ? String.format(BaseApplication.getAppInstance().getString(R.string.app_terms_automation), brandName) : BaseApplication.getAppInstance().getString(R.string.app_terms));
    }

    /**
     * Same server and automation choice as the terms link, but with no custom-URL override.
     */
    @SuppressLint("StringFormatInvalid")
    private String getPrivacyPolicy() {
        boolean isAutomation = AuthController.getInstance().isAutomatedStaticPages();
        String brandName = AuthController.getInstance().getBrandName();
        return Utils.getServerUrl() +
                (isAutomation ? String.format(BaseApplication.getAppInstance().getString(R.string.app_privacy_policy), brandName) : BaseApplication.getAppInstance().getString(R.string.app_privacy));
    }
}
