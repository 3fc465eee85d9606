/*
 * Builds the registration form fragment. createInstance picks a brand subclass found by
 * reflection, or falls back to the default one, then stores the token and prefill values as
 * fragment arguments for the subclass to read. Subclasses supply register(). RequiredTextWatcher
 * lets each required field drop its error indicator once the user edits it.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.LogUtil;

/**
 * Base of the classic registration form. {@link #createInstance} uses a brand-specific
 * implementation when one is on the classpath, and the default one otherwise; the given values
 * prefill the form.
 */
public abstract class RegisterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag for the fallback message in createFragmentInstance.
     */
    private static final String TAG = "RegisterFragment";
    public static final String SCREEN_NAME = "RegisterScreen";

    /**
     * Argument keys written by createInstance. Each value may be null, in which case the key is
     * stored with a null string.
     */
    public static final String ARG_FACEBOOK_TOKEN = "arg_facebook_token";
    public static final String ARG_PREFILL_EMAIL = "arg_prefill_email";
    public static final String ARG_PREFILL_FIRST_NAME = "arg_prefill_first_name";
    public static final String ARG_PREFILL_LAST_NAME = "arg_prefill_last_name";
    public static final String ARG_PREFILL_PHONENUM = "arg_prefill_phonenum";

    public static RegisterFragment createInstance(String facebookToken, String email, String firstName,
                                                  String lastName, String phoneNumber) {
        // The concrete class is chosen before the arguments are attached, so brand and default
        // fragments receive the same bundle.
        RegisterFragment fragment = createFragmentInstance();

        Bundle args = new Bundle();
        args.putString(ARG_FACEBOOK_TOKEN, facebookToken);
        args.putString(ARG_PREFILL_EMAIL, email);
        args.putString(ARG_PREFILL_FIRST_NAME, firstName);
        args.putString(ARG_PREFILL_LAST_NAME, lastName);
        args.putString(ARG_PREFILL_PHONENUM, phoneNumber);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns a brand subclass when its class loads and instantiates, otherwise the default
     * implementation. A missing brand class is the normal case and is only logged at debug level.
     */
    private static RegisterFragment createFragmentInstance() {
        RegisterFragment fragment = null;
        try {
            // Loaded by name so a brand build can supply its own subclass without a compile-time
            // reference; it needs a public no-argument constructor.
            Class c = Class.forName("com.fentazo.auctions.branding.RegisterFragmentBrandImpl");
            fragment = (RegisterFragment) c.newInstance();
        } catch (ClassNotFoundException | java.lang.InstantiationException | IllegalAccessException e) {
            // no brand implementation available, the default one is used below
        } finally {
            // Runs on both the success path and the caught-failure paths, so the method never
            // returns null from them.
            if (fragment == null) {
                LogUtil.LOGD(TAG, "Using standard register fragment impl");
                fragment = new RegisterFragmentDefaultImpl();
            }
        }
        return fragment;
    }

    /**
     * Validates the form and hands the registration request to the host.
     */
    protected abstract void register();

    @Override
    protected String getAnalyticsScreenName() {
        return SCREEN_NAME;
    }

    /**
     * Clears a field's error as soon as its text changes.
     */
    public static class RequiredTextWatcher implements TextWatcher {
        private TextView textView;

        public RequiredTextWatcher(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing on every edit, including deleting all text, means the field shows no error
            // until the form is validated again.
            textView.setError(null);
        }
    }
}
