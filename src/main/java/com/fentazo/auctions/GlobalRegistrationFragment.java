/*
 * Declares the base registration fragment and a static factory that chooses its concrete class at
 * runtime. createInstance first tries to load a branding class by name through reflection and
 * falls back to GlobalRegistrationFragmentDefaultImpl. Subclasses must supply the analytics screen
 * name and the click handling. The nested RequiredTextWatcher clears a field's error as soon as
 * its text changes.
 */
package com.fentazo.auctions;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.LogUtil;

/**
 * Base registration fragment. {@link #createInstance()} uses a brand-specific
 * implementation when one is present, and the default one otherwise.
 */

public abstract class GlobalRegistrationFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "GlobalRegistrationFragment";

    public static GlobalRegistrationFragment createInstance() {
        // Callers get the branded subclass when it is on the classpath and the default form
        // otherwise.
        GlobalRegistrationFragment fragment = createFragmentInstance();
        return fragment;
    }


    private static GlobalRegistrationFragment createFragmentInstance() {

        GlobalRegistrationFragment fragment = null;
        try {
            // newInstance needs a public no-argument constructor on the branded class, and fails
            // with one of the caught exceptions if it has none.
            Class c = Class.forName("com.fentazo.auctions.branding.GlobalRegistrationFragmentBrandImpl");
            fragment = (GlobalRegistrationFragment)c.newInstance();
        } catch (ClassNotFoundException | java.lang.InstantiationException | IllegalAccessException e) {
            LogUtil.LOGD(TAG, "Using standard global register step fragment impl");
            fragment = new GlobalRegistrationFragmentDefaultImpl();
        } finally {
            // The finally block also covers the path where no exception was thrown but fragment is
            // still null, so the default is used there too.
            if(fragment == null){
                LogUtil.LOGD(TAG, "Using standard global register step fragment impl");
                fragment = new GlobalRegistrationFragmentDefaultImpl();
            }
        }

        return fragment;
    }

    @Override
    protected abstract String getAnalyticsScreenName();

    @Override
    public abstract void onClick(View view);

    public static class RequiredTextWatcher implements TextWatcher
    {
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
            // Any edit clears the field's error, so a message set during validation disappears
            // once the user starts typing.
            textView.setError(null);
        }
    }
}
