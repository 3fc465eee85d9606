package com.fentazo.auctions;

import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.LogUtil;

/**
 * A fragment to display user profile info.
 */
public abstract class UserProfileFragment extends BaseFragment {

    private static final String TAG = "UserProfileFragment";

    /**
     * The branded implementation is used when it is present in the build; otherwise the default
     * one is used.
     */
    public static UserProfileFragment createInstance() {
        return  createFragmentInstance();
    }

    private static UserProfileFragment createFragmentInstance() {
        UserProfileFragment fragment = null;
        try {
            // Loaded by name through reflection, so a build without the branding class still
            // compiles and runs.
            Class<?> fragmentImpl = Class.forName("com.fentazo.auctions.branding.UserProfileFragmentBrandImpl");
            fragment = (UserProfileFragment) fragmentImpl.newInstance();
        } catch (ClassNotFoundException e) {
            // fall back to the default implementation
        } catch (java.lang.InstantiationException e) {
            // fall back to the default implementation
        } catch (IllegalAccessException e) {
            // fall back to the default implementation
        } finally {
            // The finally block covers every outcome listed in the catch clauses: if any of them
            // left fragment null, the default implementation is returned, so this method never
            // returns null on those paths.
            if (null == fragment) {
                LogUtil.LOGD(TAG, "Using standard sign in fragment impl");
                fragment = new UserProfileFragmentDefaultImpl();
            }
        }
        return fragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "UserProfileFragment";
    }
}
