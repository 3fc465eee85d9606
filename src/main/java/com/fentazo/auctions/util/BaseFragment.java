/*
 * Base class for the app's support-library fragments. On attach it requires the hosting activity
 * to implement NavigationRequestListener, and it routes fragment replacement, fragment adding,
 * dialog display and activity starts through that listener. The listener is cleared on detach, so
 * those navigation helpers only work between onAttach and onDetach. On each start it reports the
 * screen name supplied by the subclass to analytics. The other helpers reach the activity's
 * application for shared controllers and the image loader, and wrap toasts, keyboard handling and
 * view lookup.
 */
package com.fentazo.auctions.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.controller.UserController;

public abstract class BaseFragment extends Fragment {

    /**
     * Callbacks the host activity must provide. Each navigation helper below forwards to exactly
     * one of them.
     */
    public static interface NavigationRequestListener {
        public void onReplaceFragment(Fragment f, boolean animate);
        public void onAddFragment(Fragment f, boolean animate);
        public void onStartActivity(Intent i);
        public void showDialogFragment(BaseDialogFragment fragment);
    }

    /**
     * Hook with an empty body here; subclasses may override it.
     */
    protected void setBidLayout(String redirectBidLayout) {}

    private NavigationRequestListener mNavigationRequestListener;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        Log.v("NAW_MANAGEMENT", getClass().getSimpleName() + " was attached");

        try {
            // A host that does not implement the listener fails this cast. The exception is
            // rethrown naming the activity class, so the misconfiguration crashes at attach rather
            // than at the first navigation call.
            mNavigationRequestListener = (NavigationRequestListener)activity;
        }
        catch (ClassCastException e) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement " + NavigationRequestListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Makes every subclass take part in the host's options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {

        super.onStart();

        // onStart runs each time the fragment becomes started again, so the view is tracked on
        // every start, not only once.
        AnalyticsUtils.getInstance().trackView(getAnalyticsScreenName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this the fragment holds no reference to the activity, and replaceFragment,
        // addFragment, showAsDialog and startActivity throw NullPointerException until it is
        // attached again.
        mNavigationRequestListener = null;
    }

    protected abstract String getAnalyticsScreenName();

    /**
     * Returns null when the host is another activity type, or when the fragment is detached,
     * because instanceof is false for null.
     */
    public MenuDrawerActivity getMenuDrawerActivity() {

        FragmentActivity activity = getActivity();

        if (activity instanceof MenuDrawerActivity) {

            return (MenuDrawerActivity)activity;
        }
        return null;
    }

    public BaseActivity getBaseActivity() {

        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {

            return (BaseActivity)activity;
        }
        return null;
    }

    protected BaseApplication getBaseApplication() {

        // Unlike getLotController, this has no null check and throws when called while the
        // fragment is detached.
        return (BaseApplication)getActivity().getApplication();
    }

    protected ImageLoaderWrapper getImageLoader() {

        return getBaseApplication().getImageLoader();
    }

    protected UserController getUserController() {

        return getBaseApplication().getUserController();
    }

    protected LotController getLotController() {

        Activity activity = getActivity();
        // Returns null while detached or before the activity has an application, so callers must
        // handle null.
        if (activity == null) { return null; }
        if (activity.getApplication() == null) {
            return null;
        }
        return getBaseApplication().getLotController();
    }

    public void replaceFragment(Fragment f, boolean addToBackStack) {

        // The boolean is passed through unchanged as the listener's second argument.
        mNavigationRequestListener.onReplaceFragment(f, addToBackStack);
    }

    public void addFragment(Fragment f, boolean addToBackStack) {

        mNavigationRequestListener.onAddFragment(f, addToBackStack);
    }

    public void showAsDialog(BaseDialogFragment fragment) {

        mNavigationRequestListener.showDialogFragment(fragment);
    }

    @Override
    public void startActivity(Intent i) {

        // Overriding startActivity sends every intent a subclass starts through the host listener
        // instead of Fragment's own implementation.
        mNavigationRequestListener.onStartActivity(i);
    }


    public Toolbar getSupportActionBar() {

        // The cast throws ClassCastException for a host that is not a BaseActivity, unlike
        // getBaseActivity, which returns null.
        return ((BaseActivity)getActivity()).getToolbar();
    }

    public View findViewById(int id) {

        // getView is null before the view is created and after it is destroyed, so lookups then
        // return null.
        if (getView() == null) {

            return null;
        }

        return getView().findViewById(id);
    }

    public void showToast(int resourceString) {

        Toast.makeText(getActivity(), resourceString, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {

        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard() {

        if (getView() != null) {

            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    public void showKeyboard() {

        if (getView() != null) {

            InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    protected boolean isLiveSalesEnabled(){
        return TenantBuildRules.getInstance().isLiveSalesEnabled();
    }

    /**
     * Returns the index of the first title that equals selectedTitle ignoring case, or else the
     * given default. For example, ["Art","Wine"] with "wine" and default -1 gives 1; with a null
     * title it returns the default at once.
     */
    protected int getSelectedTitlePosition(String[] titlesSource, String selectedTitle, int selectedTitlePosition) {
        if(selectedTitle == null) {
            return selectedTitlePosition;
        }
        for (int i=0; i<titlesSource.length; i++) {
            if (titlesSource[i].equalsIgnoreCase(selectedTitle)) {
                selectedTitlePosition = i;
                break;
            }
        }
        return selectedTitlePosition;
    }

}
