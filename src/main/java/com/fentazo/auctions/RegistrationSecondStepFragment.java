/*
 * Builds the fragment for the second registration step, which collects a shipping address.
 * createInstance first picks a concrete subclass through createFragmentInstance, then stores the
 * given AddressEntry in the fragment arguments under ARG_SHIPPING_ADDRESS. createFragmentInstance
 * looks the subclass up by reflection from a fixed branding class name, and falls back to the
 * bundled default implementation when that class cannot be found or instantiated. Subclasses
 * supply the analytics screen name and the click handling.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.view.View;

import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.LogUtil;

public abstract class RegistrationSecondStepFragment extends BaseFragment implements View.OnClickListener {

    public static final String ARG_SHIPPING_ADDRESS = "arg_shipping_address";

    private static final String TAG = "RegistrationSecondStepFragment";

    /**
     * Obtains a user registration panel instance.
     *
     * @return user registration panel instance.
     */
    public static RegistrationSecondStepFragment createInstance(AddressEntry address) {
        // The concrete class is chosen before the arguments are set, so whichever implementation
        // comes back gets the same address bundle.
        RegistrationSecondStepFragment instance = createFragmentInstance();

        Bundle args = new Bundle();
        args.putParcelable(ARG_SHIPPING_ADDRESS, address);
        instance.setArguments(args);

        return instance;
    }

    @Override
    protected abstract String getAnalyticsScreenName();

    @Override
    public abstract void onClick(View v);

    private static RegistrationSecondStepFragment createFragmentInstance() {
        String brandImplClassName = "com.fentazo.auctions.branding.RegistrationSecondStepFragmentBrandImpl";

        RegistrationSecondStepFragment impl = null;

        try {
            Class<RegistrationSecondStepFragment> implClass = (Class<RegistrationSecondStepFragment>)
                    Class.forName(brandImplClassName);

            // newInstance needs an accessible no-argument constructor; without one,
            // InstantiationException or IllegalAccessException sends control to the default
            // implementation below.
            impl = implClass.newInstance();
            if (impl != null) {
                return impl;
            }
        } catch (ClassNotFoundException | java.lang.InstantiationException | IllegalAccessException e) {
            LogUtil.LOGD(TAG, "Using standard register first step fragment impl");
            return new RegistrationSecondStepFragmentDefaultImpl();
        } catch (Throwable e) {
            LogUtil.LOGD(TAG, "Using standard register first step fragment impl");
            // Any other failure, such as an error thrown while loading the class or from the
            // implementation's constructor, is logged and rethrown instead of falling back.
            throw e;
        }

        LogUtil.LOGD(TAG, "Using standard register first step fragment impl");
        return new RegistrationSecondStepFragmentDefaultImpl();
    }
}
