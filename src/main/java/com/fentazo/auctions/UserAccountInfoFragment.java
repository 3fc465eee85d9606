/*
 * Shows the current user's name, home address, identification references and saved credit cards,
 * and passes add, edit and card-selection actions to the hosting activity through Callbacks. The
 * displayed record is taken from the user controller in refreshUserData, which runs on every
 * resume, on each UserProfileRefreshedEvent and before the add-card and edit-address clicks handle
 * the tap. onActivityCreated wires the views and listeners first, so later refreshes only fill
 * text and rebuild the card adapter. The fragment stays subscribed to the event bus between
 * onStart and onStop.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentazo.auctions.adapter.CreditCardListAdapter;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.databinding.FragmentUserAccountInfoBinding;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.ui.widget.ExpandedGridView;
import com.fentazo.auctions.ui.widget.IdentificationReferencesView;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.TenantBuildRules;

import de.greenrobot.event.EventBus;

import java.util.Locale;

/**
 * Fragment which represents user account info screen.
 */
public class UserAccountInfoFragment extends BaseFragment
                                     implements View.OnClickListener,
                                                AdapterView.OnItemClickListener,
                                                CreditCardListAdapter.OnCreditCardSelectedListener {
    /**
     * Argument key under which newInstance stores the record as a Parcelable.
     */
    public static final String KEY_USER_RECORD = "user_record";

    /**
     * Replaced by a new adapter on each refreshCardList call rather than updated in place.
     */
    private CreditCardListAdapter mCreditCardListAdapter;
    private ExpandedGridView      mExpandedGridView;
    /**
     * Last non-null profile returned by the user controller; a null result from the controller
     * keeps the previous record.
     */
    private CustomerDetailRecord  mUserRecord;
    /**
     * Stays null when the host activity does not implement Callbacks; every use below checks for
     * null first.
     */
    private Callbacks             mCallbacks;
    private IdentificationReferencesView mIdentificationReferencesView;

    /** Interface which represents callbacks to the parent activity */
    public interface Callbacks {
        /**
         * Raised only when the record has a home or a shipping address; otherwise an alert is
         * shown instead.
         */
        void onAddCreditCardSelected(final CustomerDetailRecord customerDetailRecord);

        /**
         * Raised after the chosen card has been merged into the record with updateCreditCard and
         * the record then reports a current card.
         */
        void onEditCreditCardSelected(final CustomerDetailRecord customerDetailRecord,
                                      final String creditCardId);

        /**
         * The record may be null here if no profile has been loaded yet.
         */
        void onEditShippingAddressSelected(final CustomerDetailRecord userRecord);

        void onEditIdentificationSelected(final CustomerDetailRecord userRecord);

        /**
         * Raised from the adapter's checked callback, after the record was updated with the
         * checked card.
         */
        void onCreditCardSelected(CustomerDetailRecord customerDetailRecord,
                                  CreditCardEntry entry);
    }

    /**
     * Instantiates the fragment instance.
     * @return Instantiated UserAccountInfoFragment.
     */
    public static UserAccountInfoFragment newInstance(final CustomerDetailRecord userRecord) {
        // The screen's fields are filled from the user controller in refreshUserData; the record
        // is stored only in the arguments bundle.
        UserAccountInfoFragment accountsFragment = new UserAccountInfoFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_USER_RECORD, userRecord);
        accountsFragment.setArguments(arguments);

        return accountsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume makes changes made on the add or edit screens show when the
        // user returns.
        refreshUserData();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // A host that does not implement Callbacks is accepted; clicks then do nothing or show the
        // address alert.
        if(activity instanceof Callbacks) {
            mCallbacks =(Callbacks)activity;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop so onEventMainThread is only delivered between
        // start and stop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Both branding managers are bound into the layout, which uses them for its colors and
        // configuration.
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        ConfigurationManager configurationManager = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager();
        FragmentUserAccountInfoBinding binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_user_account_info, container, false);
        binding.setColorManager(colorManager);
        binding.setConfigurationManager(configurationManager);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View addCardLayout = findViewById(R.id.account_info_add_c_card_layout);
        View addCardLabel = findViewById(R.id.account_info_add_c_card_header);
        // The click listener is still attached when the rows are hidden; a GONE view cannot be
        // tapped, so the add path is unreachable then.
        if(!TenantBuildRules.getInstance().isAddingCreditCardEnabled()) {
            addCardLayout.setVisibility(View.GONE);
            addCardLabel.setVisibility(View.GONE);
        }
        addCardLayout.setOnClickListener(this);
        findViewById(R.id.account_info_edit_shipping_address_layout).setOnClickListener(this);

        mIdentificationReferencesView = (IdentificationReferencesView) findViewById(R.id.identificationReferencesView);
        // The lambda reads mUserRecord when tapped, so it passes whatever record the latest
        // refresh stored.
        mIdentificationReferencesView.setEditClickCallback(() -> {
            if (mCallbacks != null){
                mCallbacks.onEditIdentificationSelected(mUserRecord);
            }
        });

        mExpandedGridView = (ExpandedGridView) findViewById(R.id.account_info_card_list);
        mExpandedGridView.setOnItemClickListener(this);

        // Both calls do nothing while mUserRecord is null; on a first start the data is filled by
        // refreshUserData in the following onResume.
        refreshCardList();
        fillAccountInfo();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getSupportActionBar().setTitle(R.string.my_account_info);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_info_add_c_card_layout:
                // Refreshing first makes the address check below use the latest profile.
                refreshUserData();

                // if address information is present, can add card manually
                if(mCallbacks != null && mUserRecord != null &&
                   (mUserRecord.getHomeAddress() != null ||
                    mUserRecord.getShippingAddress() != null)) {
                    mCallbacks.onAddCreditCardSelected(mUserRecord);
                } else {
                    CroutonWrapper.showAlert(getActivity(),
                            getResources().getString(R.string.credit_card_registration_address_required));
                }
                break;
            case R.id.account_info_edit_shipping_address_layout:
                refreshUserData();
                if(mCallbacks != null) {
                    mCallbacks.onEditShippingAddressSelected(mUserRecord);
                }
                break;
            // Card edits arrive through the adapter's onCreditCardSelected, so this row needs no
            // handling here.
            case R.id.account_info_edit_c_card_info_layout:
            default:
                break;
        }
    }

    /**
     * Called by EventBus on the main thread because of the onEventMainThread method name, so UI
     * updates are allowed here.
     */
    public void onEventMainThread(final UserProfileRefreshedEvent event) {
        refreshUserData();
    }

    private void fillAccountInfo() {
        if(mUserRecord != null) {
            //Identification references
            if(TenantBuildRules.getInstance().isUsingIdentificationReferences()) {
                mIdentificationReferencesView.setVisibility(View.VISIBLE);
                mIdentificationReferencesView.loadJson(mUserRecord.getCustomFields());
            }

            // Empty values are skipped, so a field keeps its previous or layout text rather than
            // being cleared.
            setAccountInfoParameter(R.id.account_info_user_name, mUserRecord.getName());

            // first fill up home address info
            AddressEntry homeAddress = mUserRecord.getHomeAddress();

            if (homeAddress != null) {
                setAccountInfoParameter(R.id.account_info_city_and_street, homeAddress.getAddressLine1());

                // Use the country name; if missing, fall back to the display
                // name of the country code.
                String countryName = homeAddress.getCountry();
                // For example country "" with code "DE" builds Locale("", "DE"), whose
                // getDisplayCountry returns the name in the device's default language, such as
                // "Germany".
                if ((countryName == null || TextUtils.isEmpty(countryName)) && homeAddress.getCountryCode() != null) {
                    Locale locale = new Locale("", homeAddress.getCountryCode());
                    countryName = locale.getDisplayCountry();
                }
                setAccountInfoParameter(R.id.account_info_country, countryName);
                setAccountInfoParameter(R.id.account_info_zip, homeAddress.getPostalCode());
                setAccountInfoParameter(R.id.account_info_state, homeAddress.getState());
            }
        }
    }

    /**
     * Null or empty parameters leave the target TextView unchanged.
     */
    private void setAccountInfoParameter(final int viewResId, final String parameter) {
        if(!TextUtils.isEmpty(parameter)) {
            ((TextView)findViewById(viewResId)).setText(parameter);
        }
    }

    private void refreshUserData() {
        // Fill the fields before rebuilding the card list, both from the same record.
        final CustomerDetailRecord customerDetailRecord = getUserController().getUserProfile();
        if(customerDetailRecord != null) {
            mUserRecord = customerDetailRecord;
        }
        fillAccountInfo();
        refreshCardList();
    }

    private void refreshCardList() {
        if(mUserRecord != null) {
            // A new adapter is built from the record's current card list, so cards added or
            // removed elsewhere show after a refresh.
            mCreditCardListAdapter = new CreditCardListAdapter(getActivity(),
                                                               mUserRecord.getCreditCards());
            mCreditCardListAdapter.setOnCreditCardSelectedListener(this);
            mExpandedGridView.setAdapter(mCreditCardListAdapter);
        }
    }

    @Override
    protected String getAnalyticsScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        // nothing to do here
    }

    @Override
    public void onCreditCardSelected(CreditCardEntry creditCardEntry) {

        //Updating card in saved record
        mUserRecord.updateCreditCard(creditCardEntry);
        // The edit callback is raised only if the record reports a current card after the update.
        if(mCallbacks != null && mUserRecord.getCreditCard() != null) {
            mCallbacks.onEditCreditCardSelected(mUserRecord, creditCardEntry.getCardId());
        }
    }

    @Override
    public void onCreditCardChecked(CreditCardEntry creditCardEntry) {
        //Updating card in saved record
        mUserRecord.updateCreditCard(creditCardEntry);

        //Notify the parent of the selected card
        if (mCallbacks != null)
        {
            // The record passed already contains the checked card from updateCreditCard above.
            mCallbacks.onCreditCardSelected(mUserRecord, creditCardEntry);
        }

    }

    /**
     * Name reported to analytics through getAnalyticsScreenName.
     */
    public static final String SCREEN_NAME = "UserAccountInfoScreen";
}
