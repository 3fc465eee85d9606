/*
 * Profile screen showing the user's name, email and phone plus option rows that open the
 * change-password or account-info fragments or call the host activity through Callbacks. The
 * record comes from the arguments or the saved state in onCreate, is replaced by the user
 * controller's profile in refreshUserData on each resume and on UserProfileRefreshedEvent, and is
 * written back in onSaveInstanceState. onAttach requires the host to implement Callbacks and
 * onDetach clears it. Labels are looked up in onActivityCreated, before onResume triggers the
 * first refresh.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.TenantBuildRules;

import de.greenrobot.event.EventBus;

/**
 * A fragment to display user profile info.
 * The parent activity must implement {@link Callbacks}
 */
public class UserProfileFragmentDefaultImpl extends UserProfileFragment implements View.OnClickListener {

    /**
     * Looked up in onActivityCreated and null before it; setUserInfo writes to them.
     */
    protected TextView mLblName;
    protected TextView mLblEmail;
    protected TextView mLblPhone;

    /**
     * Used both as the arguments key and the saved-state key, so onCreate reads either bundle the
     * same way.
     */
    public static final String ARG_USER_RECORD = ".userRecord";

    /**
     * May stay null when created without a record and no profile has been loaded.
     */
    protected CustomerDetailRecord mUserRecord;
    public static final String SCREEN_NAME = "UserProfileScreen";

    /**
     * Set in onAttach and reset to null in onDetach.
     */
    protected Callbacks mCallbacks;

    //
    // Callback class:
    //
    public interface Callbacks {
        /**
         * Raised from the logout menu item.
         */
        void onLogoutButtonClick();
        void onEditUserInformationOnly(final CustomerDetailRecord customerDetailRecord);
        void onEditShippingAddressOnly(final CustomerDetailRecord customerDetailRecord);
        void onAddCreditCardSelected(CustomerDetailRecord customerDetailRecord);
        void onEditShippingAddressSelected(CustomerDetailRecord customerDetailRecord);
        void onEditCreditCardSelected(final CustomerDetailRecord customerDetailRecord, final String creditCardId);
        void onCreditCardSelected(final CustomerDetailRecord customerDetailRecord, final CreditCardEntry entry);

        /**
         * Raised from the saved-searches option row.
         */
        void onSavedSearchesClick();

        /**
         * Raised from the shipping option row.
         */
        void onShippingPreferencesClick();
    }

    public static UserProfileFragmentDefaultImpl createInstance() {
        // With no record the arguments bundle stays empty, and mUserRecord stays null until
        // refreshUserData finds a profile.
        return createInstance(null);
    }

    /**
     * Return a fragment with the given user record.
     */
    public static UserProfileFragmentDefaultImpl createInstance(final CustomerDetailRecord userRecord) {
        UserProfileFragmentDefaultImpl instance = new UserProfileFragmentDefaultImpl();
        Bundle args = new Bundle();
        // A null record is not written, so getParcelable in onCreate returns null for it.
        if(null != userRecord) {
            args.putParcelable(ARG_USER_RECORD, userRecord);
        }
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args;

        // Saved state is preferred because it holds the record written in onSaveInstanceState,
        // which may be newer than the original arguments.
        if (savedInstanceState != null) {
            // restoring after re-creation
            args = savedInstanceState;
        } else {
            // it's creating the first time
            args = getArguments();
        }

        if (null != args) {
            mUserRecord = args.getParcelable(ARG_USER_RECORD);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement Callbacks fails at attach time with a message naming
            // the activity class.
            mCallbacks = (Callbacks) activity;
        } catch (ClassCastException e) {
            throw new RuntimeException(activity.getClass().getSimpleName() +
                                       " must implement " +
                                       Callbacks.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed for layout parameters only; the fragment manager attaches the
        // view.
        return inflater.inflate(R.layout.fragment_userprofile, container, false /*attachToRoot*/);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initOptionViews();

        // refreshUserData first runs in onResume, after these lookups, so setUserInfo finds the
        // labels set.
        mLblName = (TextView)findViewById(R.id.lblName);
        mLblEmail = (TextView)findViewById(R.id.lblEmail);
        mLblPhone = (TextView)findViewById(R.id.lblPhone);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on each resume shows changes made on screens opened from this one.
        refreshUserData();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        BaseApplication application = BaseApplication.getAppInstance();
        boolean isColorThemeWhite = application.getBrandingController().getColorManager().isUsingWhiteTheme();
        // A white color theme uses the dark menu variant, any other theme the regular one.
        inflater.inflate(isColorThemeWhite ?
                         (R.menu.profile_menu_dark) :
                         (R.menu.profile_menu),
                         menu);
        getSupportActionBar().setTitle(R.string.profile);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super and even when null, so a recreated fragment restores exactly the
        // last record.
        outState.putParcelable(ARG_USER_RECORD, mUserRecord);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no callback reaches a detached activity; the row click handlers check for
        // null.
        mCallbacks = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_option_change_password:
                 //Changing password
                if(mUserRecord != null) {
                    ChangePasswordFragment changePasswordFragment =
                            ChangePasswordFragment.newInstance(mUserRecord);
                    replaceFragment(changePasswordFragment, true);
                }
                break;
            case R.id.profile_option_account_info:
                //Getting account info
                if(mUserRecord != null) {
                    UserAccountInfoFragment accountsFragment = UserAccountInfoFragment.newInstance(mUserRecord);
                    replaceFragment(accountsFragment, true);
                }
                break;
            case R.id.profile_option_saved_searches:
                if (null != mCallbacks) {
                    mCallbacks.onSavedSearchesClick();
                }
                break;
            case R.id.profile_option_shipping:
                if (null != mCallbacks) {
                    mCallbacks.onShippingPreferencesClick();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case (R.id.menu_logout):
                mCallbacks.onLogoutButtonClick();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void setUserInfo(final CustomerDetailRecord userRecord) {

        // Labels are only written when the record is non-null and the fragment is added, but the
        // field is assigned in every case, so passing null clears mUserRecord.
        if (userRecord != null && isAdded()) {

            mLblName.setText(userRecord.getName());

            // An empty or null email or phone shows the profile_not_specified text instead.
            setProfileInfo(mLblEmail, userRecord.getEmail(), getString(R.string.profile_not_specified));
            setProfileInfo(mLblPhone, userRecord.getPhoneNumber(), getString(R.string.profile_not_specified));

        }
        mUserRecord = userRecord;
    }

    /**
     * Each row enabled by its build rule is set up through prepareOptionView; rows whose rule is
     * off keep the state the layout gives them. Account info needs both the live-sales and the
     * account-info rule.
     */
    protected void initOptionViews() {
        View changePasswordOption = findViewById(R.id.profile_option_change_password);
        prepareOptionView(changePasswordOption,
                          R.string.profile_change_password_option,
                          R.drawable.ic_password);

        if (DefaultBuildRules.getInstance().isShippingOptionsEnabled()) {
            View shippingOption = findViewById(R.id.profile_option_shipping);
            prepareOptionView(shippingOption,
                              R.string.profile_option_shipping,
                              R.drawable.shipping_icon);
        }

        if (DefaultBuildRules.getInstance().isLiveSalesEnabled() &&
                DefaultBuildRules.getInstance().isAccountInfoEnabled()) {
            View accountInfoOption  = findViewById(R.id.profile_option_account_info);
            prepareOptionView(accountInfoOption,
                              R.string.profile_account_info_option,
                              R.drawable.ic_about);
        }

        if (DefaultBuildRules.getInstance().isSavedSearchesEnabled()) {
            View savedSearchOption = findViewById(R.id.profile_option_saved_searches);
            prepareOptionView(savedSearchOption,
                              R.string.profile_option_saved_searches,
                              R.drawable.icon_search_large);
        }
    }

    /**
     * A null controller profile keeps the previous record, and setUserInfo is only called with a
     * non-null one.
     */
    protected void refreshUserData() {
        final CustomerDetailRecord customerDetailRecord = getUserController().getUserProfile();
        if(customerDetailRecord != null) {
            mUserRecord = customerDetailRecord;
        }

        if (null != mUserRecord) {
            setUserInfo(mUserRecord);
        }
    }

    private void prepareOptionView(final View optionView,
                                   final int textResId,
                                   final int drawableResId) {

        // When profile editing is disabled the row is neither shown nor given a click listener,
        // and the settings title is hidden; this repeats for each option prepared.
        if (TenantBuildRules.getInstance().isDisableUserProfileEditing()) {

            TextView title = (TextView) findViewById(R.id.tvSettingTitle);
            title.setVisibility(View.GONE);

        } else {
            // Title and icon are searched inside the option row, so every option row layout must
            // contain these two ids.
            TextView optionTitle = (TextView) optionView.findViewById(R.id.profile_option_title);
            ImageView optionIcon = (ImageView) optionView.findViewById(R.id.profile_option_icon);

            optionView.setVisibility(View.VISIBLE);
            optionView.setOnClickListener(this);

            optionTitle.setText(textResId);
            optionIcon.setImageResource(drawableResId);
        }

    }

    protected void setProfileInfo(TextView textView, String info, String alternativeText) {
        // For example an empty info string is replaced by alternativeText before being set.
        if (TextUtils.isEmpty(info)) {
            info = alternativeText;
        }
        textView.setText(info);
    }

    /**
     * Called by EventBus on the main thread because of the method name, while registered between
     * onStart and onStop.
     */
    public void onEventMainThread(final UserProfileRefreshedEvent userProfileRefreshedEvent) {
        refreshUserData();
    }

    @Override
    protected String getAnalyticsScreenName() {
        return SCREEN_NAME;
    }

}
