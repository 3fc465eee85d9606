/*
 * Gives dialog fragments the host contract of BaseFragment. At attach, the activity is cast to
 * NavigationRequestListener, and every startActivity call goes through it until detach drops the
 * reference. Each start reports the screen name to analytics, and the helpers reach
 * BaseApplication through the host activity.
 */
package com.fentazo.auctions.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fentazo.auctions.controller.UserController;

/**
 * Base for app fragments that can also be shown as a dialog: the helpers of {@link BaseFragment},
 * with navigation routed through the host activity, which must implement
 * {@link BaseFragment.NavigationRequestListener}.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private BaseFragment.NavigationRequestListener mNavigationRequestListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that lacks the interface fails at attach with a RuntimeException naming its
        // class, rather than failing later at the first navigation.
        try {
            mNavigationRequestListener = (BaseFragment.NavigationRequestListener) activity;
        }
        catch (ClassCastException e) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement "
                    + BaseFragment.NavigationRequestListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the dialog from another screen counts as a new
        // view.
        AnalyticsUtils.getInstance().trackView(getAnalyticsScreenName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to a departing activity. This means
        // startActivity works only while the fragment is attached.
        mNavigationRequestListener = null;
    }

    protected abstract String getAnalyticsScreenName();

    protected BaseApplication getBaseApplication() {
        // getActivity returns null while the fragment is detached, so this helper and the ones
        // built on it are for use while attached.
        return (BaseApplication) getActivity().getApplication();
    }

    protected ImageLoaderWrapper getImageLoader() {
        return getBaseApplication().getImageLoader();
    }

    protected UserController getUserController() {
        return getBaseApplication().getUserController();
    }

    /**
     * Activity launches go through the host listener, as in BaseFragment.
     */
    @Override
    public void startActivity(Intent i) {
        // Calls the host instead of the fragment's own launch path, so the host decides how the
        // activity is started.
        mNavigationRequestListener.onStartActivity(i);
    }

    /**
     * Returns null before the view is created or after it is destroyed.
     */
    public View findViewById(int id) {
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
        // Does nothing without a view. Otherwise it asks the input method manager to hide the
        // keyboard for the view's window.
        if (getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }
}
