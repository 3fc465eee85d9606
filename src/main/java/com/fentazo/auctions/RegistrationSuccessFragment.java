/*
 * Final registration screen confirming success, with a continue button that reports back to the
 * host activity's UserRegistrationCallback. The mode argument picks the layout: MODE_NORMAL
 * inflates the normal success layout, while any other value, or no arguments at all, keeps the
 * unified-registration layout. Both layouts are bound to the branding ColorManager.
 * onActivityCreated then wires the continue button and sets the activity title.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.FragmentRegistrationSuccessBinding;
import com.fentazo.auctions.databinding.FragmentRegistrationSuccessNormalBinding;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;

public class RegistrationSuccessFragment extends BaseFragment implements
        View.OnClickListener {

    public static final int MODE_UNIFIED_REG = 0;

    public static final int MODE_NORMAL = 1;

    /**
     * Argument key for the mode; onCreateView reads it with MODE_UNIFIED_REG as the default.
     */
    public static final String KEY_MODE = ".mode";

    private UserRegistrationCallback mCallback;

    /**
     * Obtains a new instance of the fragment.
     *
     * @return a new instance of the fragment.
     */
    public static RegistrationSuccessFragment newInstance(int mode) {
        RegistrationSuccessFragment instance = new RegistrationSuccessFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MODE, mode);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return RegistrationSuccessFragment.class.getSimpleName();
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);

        // Fails fast when the host lacks the callback, so onClick can call mCallback without a
        // null check.
        if (act instanceof UserRegistrationCallback) {
            mCallback = (UserRegistrationCallback) act;
        } else {
            throw new UnsupportedOperationException("Activity must implement BidderRegistrationFragment.Callbacks");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        // The unified layout is always inflated first and is returned unless the mode replaces it.
        FragmentRegistrationSuccessBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_registration_success, container, false);
        binding.setColorManager(colorManager);
        View root = binding.getRoot();


        Bundle args = getArguments();

        if (args != null) {
            // Example: newInstance(1) stores MODE_NORMAL, so the normal layout replaces root;
            // newInstance(5) matches neither constant and keeps the unified layout.
            int mode = args.getInt(KEY_MODE, MODE_UNIFIED_REG);
            if (mode == MODE_NORMAL) {
                // The first binding is dropped here; passing false for attachToRoot means neither
                // view is added to the container by this method.
                FragmentRegistrationSuccessNormalBinding binding2 = DataBindingUtil.inflate(inflater, R.layout.fragment_registration_success_normal, container, false);
                binding2.setColorManager(colorManager);
                root = binding2.getRoot();
            }
        }

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Whichever layout onCreateView returned must contain this button, since the result is
        // used on the next line without a null check.
        View v = findViewById(R.id.registration_btn_continue);
        v.setOnClickListener(this);

        // The title is set on the host activity, so it stays after this fragment is replaced
        // unless another screen sets its own.
        getActivity().setTitle(getString(R.string.fragment_reg_success_title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registration_btn_continue:
                // The host activity decides what follows a confirmed registration.
                mCallback.onConfirmSuccessRegistration();
                break;
        }
    }
}
