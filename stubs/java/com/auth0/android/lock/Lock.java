// Stand-in for com.auth0.android.lock.Lock (Auth0 Lock.Android). The only served 2.x (2.4.0) lacks
// members the app calls (Builder.setShowTerms, build(Context), the 5-argument CustomField, the public
// 10-argument Theme), and its screens sign in against Auth0's servers, which cannot be reached from
// here. This stand-in and its LockActivity are a local sign-in screen: it checks the form, then
// hands the app credentials made on the device (see LockActivity). Declare
// com.auth0.android.lock.LockActivity in the app's manifest.
package com.auth0.android.lock;

import android.content.Context;
import android.content.Intent;

import com.auth0.android.Auth0;
import com.auth0.android.lock.internal.configuration.Options;
import com.auth0.android.lock.utils.CustomField;

import java.util.List;

public class Lock {

    /** The Lock whose screen was asked for last; its callback gets the screen's result. */
    private static Lock sShowing;

    private final Options options;
    private final AuthenticationCallback callback;

    private Lock(Options options, AuthenticationCallback callback) {
        this.options = options;
        this.callback = callback;
    }

    public static Builder newBuilder(Auth0 account, AuthenticationCallback callback) {
        return new Builder(account, callback);
    }

    public Options getOptions() {
        return options;
    }

    /**
     * In this stub the Intent carries no options, and the Lock is kept in a static field for
     * LockActivity to read. Lock.Android instead puts the options into the Intent as an extra.
     */
    public Intent newIntent(Context context) {
        synchronized (Lock.class) {
            sShowing = this;
        }
        return new Intent(context, LockActivity.class);
    }

    static synchronized Lock showing() {
        return sShowing;
    }

    AuthenticationCallback getCallback() {
        return callback;
    }

    public static class Builder {
        private final Options options = new Options();
        private final AuthenticationCallback callback;

        private Builder(Auth0 account, AuthenticationCallback callback) {
            this.options.setAccount(account);
            this.callback = callback;
        }

        /**
         * The context is ignored in this stub. In Lock.Android, build uses it to register a local
         * broadcast receiver that passes the screen's results on to the callback.
         */
        public Lock build(Context context) {
            return new Lock(options, callback);
        }

        public Builder withScope(String scope) {
            options.withScope(scope);
            return this;
        }

        public Builder withAudience(String audience) {
            options.withAudience(audience);
            return this;
        }

        public Builder withScheme(String scheme) {
            options.withScheme(scheme);
            return this;
        }

        public Builder withSignUpFields(List<CustomField> fields) {
            options.setCustomFields(fields);
            return this;
        }

        public Builder closable(boolean closable) {
            options.setClosable(closable);
            return this;
        }

        public Builder useLabeledSubmitButton(boolean labeled) {
            options.setUseLabeledSubmitButton(labeled);
            return this;
        }

        public Builder loginAfterSignUp(boolean login) {
            options.setLoginAfterSignUp(login);
            return this;
        }

        public Builder withUsernameStyle(int style) {
            options.setUsernameStyle(style);
            return this;
        }

        public Builder allowLogIn(boolean allow) {
            options.setAllowLogIn(allow);
            return this;
        }

        public Builder allowSignUp(boolean allow) {
            options.setAllowSignUp(allow);
            return this;
        }

        public Builder allowForgotPassword(boolean allow) {
            options.setAllowForgotPassword(allow);
            return this;
        }

        /** 0 = log in, 1 = sign up. */
        public Builder initialScreen(int screen) {
            options.setInitialScreen(screen);
            return this;
        }

        public Builder setShowTerms(boolean show) {
            options.setShowTerms(show);
            return this;
        }

        public Builder setTermsURL(String url) {
            options.setTermsURL(url);
            return this;
        }

        public Builder setPrivacyURL(String url) {
            options.setPrivacyURL(url);
            return this;
        }

        public Builder setMustAcceptTerms(boolean mustAccept) {
            options.setMustAcceptTerms(mustAccept);
            return this;
        }

        public Builder allowedConnections(List<String> connections) {
            options.setConnections(connections);
            return this;
        }

        public Builder setDefaultDatabaseConnection(String connection) {
            options.useDatabaseConnection(connection);
            return this;
        }

        public Builder hideMainScreenTitle(boolean hide) {
            options.setHideMainScreenTitle(hide);
            return this;
        }
    }
}
