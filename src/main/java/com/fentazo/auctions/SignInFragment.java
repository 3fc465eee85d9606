/*
 * Abstract sign-in screen whose factory picks a brand-specific subclass by class name when one can
 * be loaded, and the default implementation otherwise. It also records the host activity as the
 * guest sign-in callback when the activity implements Callbacks.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.view.View;

import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.LogUtil;

public abstract class SignInFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SignInFragment";

    public static SignInFragment createInstance() {
        return createFragmentInstance();
    }

    public interface Callbacks {
        void onSignInAsGuestClicked();
    }

    /**
     * Null when the host activity does not implement Callbacks, so subclasses must check it before
     * use.
     */
    protected Callbacks mCallbacks;

    private static SignInFragment createFragmentInstance() {
        SignInFragment fragmentImpl = null;

        //brand specific implementation
        try {
            Class fragmentImplClass = Class.forName("com.fentazo.auctions.branding.SignInFragmentBrandImpl");
            // Reflective creation needs a public no-argument constructor. A missing class or a
            // failed construction is swallowed and leaves fragmentImpl null, which the finally
            // block then replaces with the default.
            fragmentImpl = (SignInFragment) fragmentImplClass.newInstance();
        } catch (ClassNotFoundException | java.lang.InstantiationException | IllegalAccessException e) {
            // no brand implementation available, the default one is used below
        }
        finally {
            if (fragmentImpl == null) {
                LogUtil.LOGD(TAG, "Using standard sign in fragment impl");
                fragmentImpl = new SignInFragmentDefaultImpl();
            }
        }

        return fragmentImpl;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }
    }

    @Override
    public abstract void onClick(View v);

    @Override
    protected abstract String getAnalyticsScreenName();
}
