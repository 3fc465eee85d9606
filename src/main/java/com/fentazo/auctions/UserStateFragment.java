/*
 * Keeps the signed-in customer's profile record across activity recreation and passes refresh
 * results from the event bus to the hosting activity. The fragment retains itself and stays
 * registered on the default EventBus from onCreate to onDestroy. The host activity becomes the
 * listener on attach and is dropped on detach. Refresh requests go out through the user
 * controller, and their outcomes come back as success or error events, which are stored or
 * forwarded.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.fentazo.auctions.event.UserProfileRefreshErrorEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

/**
 * Fragment that manages the state of an authenticated user.
 *
 * Each Activity that subscribes to this fragment must implement the {@link UserStateFragment.Listener}
 * interface
 */
public class UserStateFragment extends Fragment {

    public static final String TAG = "UserStateFragment";

    public static final int MAX_NUM_ATTEMPTS = 3;
    public static final int MIN_TIME_BETWEEN_ATTEMPTS = 3000;

    public interface Listener {

        /**
         * Called when the user profile has been refreshed.
         * @param userDetails the refreshed user record
         */
        public void onUserRecordUpdate(CustomerDetailRecord userDetails);
        public void onUserRecordError(Throwable error);
    }

    private Handler mHandler = new Handler();
    private Listener mListener;
    private CustomerDetailRecord mRecord;

    private int mRetryAttempts = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps mRecord and the bus registration through a rotation, so the
        // cached profile is not fetched again.
        setRetainInstance(true);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Failing on attach lets every later callback use mListener without a type check.
        if (!(activity instanceof Listener)) {
            throw new IllegalStateException(
                    "Owner Activity must implement UserStateFragment Listener"
            );
        }

        mListener = (Listener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so the retained fragment holds no old activity; events arriving while detached
        // still update mRecord but notify nobody.
        mListener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fetches only when nothing is cached and the user is registered; after a rotation the
        // retained record skips the request.
        if(mRecord == null && AuthController.getInstance().isRegistered()) {
            queryServer();
        }
    }

    protected BaseApplication getBaseApplication() {
        return (BaseApplication) getActivity().getApplication();
    }

    private void queryServer() {
        BaseApplication.getAppInstance().getUserController().refreshUserProfile();
    }

    public void onEventMainThread(UserProfileRefreshedEvent event) {
        mRetryAttempts = 0;

        mRecord = event.getUserDetails();

        if(mListener != null) {
            mListener.onUserRecordUpdate(mRecord);
        }
    }

    public void onEventMainThread(UserProfileRefreshErrorEvent event) {
        if(mListener != null) {
            mListener.onUserRecordError(event.getError());
        }
    }

    public void refresh() {
        refresh(false);
    }

    /**
     * The answer arrives later through the onEventMainThread handlers, not as a return value.
     */
    public void refresh(boolean force) {
        queryServer();
    }

    /**
     * Stays null until the first success event arrives.
     */
    public CustomerDetailRecord getRecord() {
        return mRecord;
    }
}
