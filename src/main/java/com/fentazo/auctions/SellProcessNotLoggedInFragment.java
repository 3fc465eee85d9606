/*
 * Shows a dialog, styled with the app dialog theme and bound to the branding ColorManager, built
 * from the sell-process no-access layout, with a single wired login button. Cancelling the dialog
 * finishes the host activity, so the sell flow behind it cannot be reached. Tapping login starts
 * either the auth login lock screen or AuthActivity, depending on a tenant feature flag and
 * whether the user is registered.
 */
package com.fentazo.auctions;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.FragmentSellprocessNoaccessBinding;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseDialogFragment;
import com.fentazo.auctions.util.TenantBuildRules;

public class SellProcessNotLoggedInFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = "SellProcessNotLoggedInFragment";

    public SellProcessNotLoggedInFragment() {
        //Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Request custom theme
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        FragmentSellprocessNoaccessBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sellprocess_noaccess, container, false);
        binding.setColorManager(colorManager);
        final View root = binding.getRoot();
        root.findViewById(R.id.btnLogin).setOnClickListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Only an outside touch is blocked; back still cancels, which reaches onCancel and
        // finishes the activity.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // getActivity() can be null once the fragment is detached, so the check avoids a crash if
        // cancel arrives late.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // The lock intent is used only when the feature flag is on and the user is not yet
                // registered; every other case, including registered users, opens AuthActivity and
                // asks it to return to this caller afterwards.
                if (TenantBuildRules.getInstance().isFeatureAuth0Login() && !AuthController.getInstance().isRegistered()) {
                    startActivity(BaseApplication.getAppInstance().getAuthLogin().getLock().newIntent(getActivity()));
                }
                else {
                    Intent signInIntent = new Intent(getActivity(), AuthActivity.class);
                    signInIntent.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
                    startActivity(signInIntent);
                }
                break;
        }
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "SellProcessNotLoggedIn";
    }
}
