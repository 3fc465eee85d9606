/*
 * Supplies the first registration step fragment. createInstance loads a branding implementation by
 * class name through reflection and falls back to RegistrationFirstStepFragmentDefaultImpl.
 */
package com.fentazo.auctions;

import android.view.View;

import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.LogUtil;

public abstract class RegistrationFirstStepFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "RegistrationFirstStepFragment";

    public static RegistrationFirstStepFragment createInstance() {
        return createFragmentInstance();
    }

    private static RegistrationFirstStepFragment createFragmentInstance() {
       try {
            // A missing class or a failed instantiation or access falls through to the default
            // implementation. Any other throwable is logged and rethrown.
            Class clazz = Class.forName("com.fentazo.auctions.branding.RegistrationFirstStepFragmentBrandImpl");
            RegistrationFirstStepFragment fragment = (RegistrationFirstStepFragment)clazz.newInstance();
            if (null != fragment) {
                return fragment;
            }
        } catch (ClassNotFoundException e) {
            // class not found
        } catch (java.lang.InstantiationException e) {
            // exception during instantiation
        } catch (IllegalAccessException e) {
            // IllegalAccessException
        } catch (Throwable e) {
            LogUtil.LOGD(TAG, "Using standard register first step fragment impl");
            throw e;
        }
        LogUtil.LOGD(TAG, "Using standard register first step fragment impl");
        return new RegistrationFirstStepFragmentDefaultImpl();
    }

    @Override
    protected abstract String getAnalyticsScreenName();

    @Override
    public abstract void onClick(View view);
}
