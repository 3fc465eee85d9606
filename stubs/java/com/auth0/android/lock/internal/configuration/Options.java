// Stand-in for com.auth0.android.lock.internal.configuration.Options (Auth0 Lock.Android; see
// com.auth0.android.lock.Lock): the settings a Lock.Builder collects, read by the sign-in screen
// (LockActivity) and by the tree's WebProvider.
package com.auth0.android.lock.internal.configuration;

import com.auth0.android.Auth0;
import com.auth0.android.lock.utils.CustomField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain holder of sign-in settings, with a getter and setter per field; unlike the library's
 * Options, which is Parcelable so that Lock can pass it to its activity in an Intent, this stub
 * does not implement Parcelable.
 */
public class Options {

    private Auth0 account;
    private boolean useBrowser = true;
    private final HashMap<String, Object> authenticationParameters = new HashMap<String, Object>();
    private final Map<String, String> connectionsScope = new HashMap<String, String>();
    private String scope;
    private String audience;
    private String scheme;
    private Theme theme;
    private List<CustomField> customFields = new ArrayList<CustomField>();
    private boolean closable;
    private boolean allowLogIn = true;
    private boolean allowSignUp = true;
    private boolean allowForgotPassword = true;
    private int initialScreen;
    private boolean showTerms = true;
    private String termsURL;
    private String privacyURL;
    private boolean mustAcceptTerms;
    private List<String> connections = new ArrayList<String>();
    private String defaultDatabaseConnection;
    private boolean hideMainScreenTitle;
    private int usernameStyle;
    private boolean useLabeledSubmitButton = true;
    private boolean loginAfterSignUp = true;

    public Auth0 getAccount() {
        return account;
    }

    public void setAccount(Auth0 account) {
        this.account = account;
    }

    public boolean useBrowser() {
        return useBrowser;
    }

    public HashMap<String, Object> getAuthenticationParameters() {
        return authenticationParameters;
    }

    public Map<String, String> getConnectionsScope() {
        return connectionsScope;
    }

    public String getScope() {
        return scope;
    }

    public void withScope(String scope) {
        this.scope = scope;
    }

    public String getAudience() {
        return audience;
    }

    public void withAudience(String audience) {
        this.audience = audience;
    }

    public String getScheme() {
        return scheme;
    }

    public void withScheme(String scheme) {
        this.scheme = scheme;
    }

    public Theme getTheme() {
        return theme;
    }

    public void withTheme(Theme theme) {
        this.theme = theme;
    }

    public List<CustomField> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(List<CustomField> customFields) {
        this.customFields = new ArrayList<CustomField>(customFields);
    }

    public boolean isClosable() {
        return closable;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public boolean allowLogIn() {
        return allowLogIn;
    }

    public void setAllowLogIn(boolean allowLogIn) {
        this.allowLogIn = allowLogIn;
    }

    public boolean allowSignUp() {
        return allowSignUp;
    }

    public void setAllowSignUp(boolean allowSignUp) {
        this.allowSignUp = allowSignUp;
    }

    public void setAllowForgotPassword(boolean allowForgotPassword) {
        this.allowForgotPassword = allowForgotPassword;
    }

    /** 0 = log in, 1 = sign up. */
    public int initialScreen() {
        return initialScreen;
    }

    public void setInitialScreen(int initialScreen) {
        this.initialScreen = initialScreen;
    }

    public boolean showTerms() {
        return showTerms;
    }

    public void setShowTerms(boolean showTerms) {
        this.showTerms = showTerms;
    }

    public String getTermsURL() {
        return termsURL;
    }

    public void setTermsURL(String termsURL) {
        this.termsURL = termsURL;
    }

    public String getPrivacyURL() {
        return privacyURL;
    }

    public void setPrivacyURL(String privacyURL) {
        this.privacyURL = privacyURL;
    }

    public boolean mustAcceptTerms() {
        return mustAcceptTerms;
    }

    public void setMustAcceptTerms(boolean mustAcceptTerms) {
        this.mustAcceptTerms = mustAcceptTerms;
    }

    public void setConnections(List<String> connections) {
        this.connections = new ArrayList<String>(connections);
    }

    public void useDatabaseConnection(String connection) {
        this.defaultDatabaseConnection = connection;
    }

    public boolean hideMainScreenTitle() {
        return hideMainScreenTitle;
    }

    public void setHideMainScreenTitle(boolean hideMainScreenTitle) {
        this.hideMainScreenTitle = hideMainScreenTitle;
    }

    public void setUsernameStyle(int usernameStyle) {
        this.usernameStyle = usernameStyle;
    }

    public boolean useLabeledSubmitButton() {
        return useLabeledSubmitButton;
    }

    public void setUseLabeledSubmitButton(boolean useLabeledSubmitButton) {
        this.useLabeledSubmitButton = useLabeledSubmitButton;
    }

    public boolean loginAfterSignUp() {
        return loginAfterSignUp;
    }

    public void setLoginAfterSignUp(boolean loginAfterSignUp) {
        this.loginAfterSignUp = loginAfterSignUp;
    }
}
