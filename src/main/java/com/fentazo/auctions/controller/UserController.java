/*
 * Keeps the signed-in user's profile and related settings in one place, and turns user actions
 * into background jobs. The profile and currency list arrive through EventBus main-thread handlers
 * or direct calls, and are read back by lookups over the profile's registrations and bids.
 * Persistent flags such as the payment processor type, branding URL, socket URL, image setting and
 * NDA marks live in SharedPreferences. The constructor registers with EventBus, so cleanup must be
 * called before the instance is dropped. Some methods queue jobs on the injected JobManager, and
 * others on the application's JobManager.
 */
package com.fentazo.auctions.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentazo.auctions.event.GetCurrencySuccessEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.job.GetCurrencyJob;
import com.fentazo.auctions.svc.job.PaymentProcessorTypeJob;
import com.fentazo.auctions.svc.job.user.AddShippingAddressJob;
import com.fentazo.auctions.svc.job.user.DeleteCreditCardJob;
import com.fentazo.auctions.svc.job.user.RefreshUserDetailsJob;
import com.fentazo.auctions.svc.job.user.RegisterCreditCardJob;
import com.fentazo.auctions.svc.job.user.UpdateCreditCardJob;
import com.fentazo.auctions.svc.job.user.UpdateRegistrationEntryJob;
import com.fentazo.auctions.svc.job.user.UpdateUserJob;
import com.fentazo.auctions.svc.job.user.UserChangePasswordJob;
import com.fentazo.auctions.svc.job.user.UserLoginJob;
import com.fentazo.auctions.svc.job.user.UserRegistrationJob;
import com.fentazo.auctions.svc.job.user.UserResetPasswordJob;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.Auth0Entry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.BrandingEntry;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.CurrencyEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ObjectCacheWrapper;
import com.fentazo.auctions.util.Prefs;
import com.google.gson.reflect.TypeToken;
import com.path.android.jobqueue.JobManager;
import com.stripe.android.model.Card;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

public class UserController {

	/**
	 * Used only for the NDA preferences file; the other preference methods take a Context argument
	 * and go through Prefs.get.
	 */
	private final Context context;

	private CustomerDetailRecord mUserProfile;

	private BrandingEntry brandingEntry;
	private Auth0Entry auth0Entry;

	/**
	 * Set only by onStartUserProfileUpdates and cleared when a new profile arrives, so the
	 * no-argument refreshUserProfile queues no duplicate in between.
	 */
	private boolean mPendingUserProfileRefresh;

	/**
	 * Null until the first GetCurrencySuccessEvent is delivered, because refreshCurrencyList only
	 * queues the fetch.
	 */
	private List<CurrencyEntry> mCurrencyEntryList;

	private ObjectCacheWrapper mCacheManager;

	private JobManager mJobManager;

	private static final String IMAGES_KEY = "imagesEnabled";

	private boolean mIsHomeActivityStarted;

	/**
	 * Name of a separate private preferences file, opened through context.getSharedPreferences
	 * rather than Prefs.get.
	 */
	private static final String PREFS_NDA_DATA = "PREFS_NDA_DATA";

	public UserController(Context context, JobManager jobManager, ObjectCacheWrapper cacheManager) {
		this.context = context;
		this.mJobManager = jobManager;
		this.mCacheManager = cacheManager;
		// Registration makes both onEventMainThread methods receive their events on the main
		// thread; the bus holds this object until cleanup unregisters it.
		EventBus.getDefault().register(this);
	}

	public void cleanup(){
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Replaces the profile and lifts the pending-refresh block that refreshUserProfile checks.
	 */
	public void onEventMainThread(UserProfileRefreshedEvent event) {
		mPendingUserProfileRefresh = false;
		mUserProfile = event.getUserDetails();
	}

	/**
	 * Has the same effect as the event handler, for callers that already hold the new record.
	 */
	public void onUserProfileUpdated(CustomerDetailRecord detailRecord){
		mPendingUserProfileRefresh = false;
		mUserProfile = detailRecord;
	}

	public void onStartUserProfileUpdates(){
		mPendingUserProfileRefresh = true;
	}

	public CustomerDetailRecord getUserProfile(){
		return mUserProfile;
	}

	public String getUserFullName(){
		if(mUserProfile != null){
			return mUserProfile.getName();
		}else{
			return null;
		}
	}

	/**
	 * Skipped while a refresh is marked pending. Queuing the job here does not raise the flag;
	 * only onStartUserProfileUpdates does.
	 */
	public void refreshUserProfile(){
		if(mPendingUserProfileRefresh) return;
		RefreshUserDetailsJob j = new RefreshUserDetailsJob();
		mJobManager.addJobInBackground(j);
	}

	/**
	 * With forceRefresh true, the pending flag is ignored and a job is queued every time; false
	 * behaves like refreshUserProfile().
	 */
	public void refreshUserProfile(boolean forceRefresh){
		if( forceRefresh){
			RefreshUserDetailsJob j = new RefreshUserDetailsJob();
			mJobManager.addJobInBackground(j);
		}else{
			refreshUserProfile();
		}
	}

	public void refreshCurrencyList(){
		GetCurrencyJob c = new GetCurrencyJob();
		mJobManager.addJobInBackground(c);
	}

	public void onEventMainThread(GetCurrencySuccessEvent currencySuccessEvent){
		mCurrencyEntryList = currencySuccessEvent.getCurrencyResponse().getResults();
	}

	public List<CurrencyEntry> getCurrencyList(){
		return mCurrencyEntryList;
	}

	/**
	 * Scans the in-memory profile's registrations in order and returns the first one whose auction
	 * id equals auctionId. Returns null for a null id, a missing profile or no match, and never
	 * loads the profile from the cache.
	 */
	public RegistrationEntry getAuctionRegistration(String auctionId){
		if(auctionId == null){
			return null;
		}
		if(mUserProfile == null){
			return null;
		}
		for(RegistrationEntry e : mUserProfile.getRegistrations()){
			if(auctionId.equals(e.getAuctionId())){
				return e;
			}
		}
		return null;
	}

	/**
	 * Replaces in place the registration with the same auction id and stores the array back. For
	 * registrations for auctions A and B, an entry for B overwrites index 1, while an entry for C
	 * changes nothing. Needs a loaded profile and a non-null auction id on the entry.
	 */
	public void setAuctionRegistration(RegistrationEntry entry) {
		RegistrationEntry[] registrations = mUserProfile.getRegistrations();
		int i = 0;
		for (RegistrationEntry entry1 : registrations) {
			if (entry.getAuctionId().equals(entry1.getAuctionId())) {
				registrations[i] = entry;
				mUserProfile.setRegistrations(registrations);
				return;
			}
			i++;
		}
	}

	/**
	 * Reads straight from mUserProfile, so the profile must already be loaded.
	 */
	public RegistrationEntry[] getRegistrationEntries(){
		return mUserProfile.getRegistrations();
	}

	public boolean isRegisteredToAuction(String auctionId){
		return getAuctionRegistration(auctionId) != null;
	}

	/**
	 * When no profile is in memory, it is read from the cache under CustomerDetailRecord.CACHE_TAG
	 * and kept in mUserProfile for later calls. The bids of the auction's registration are then
	 * scanned for the first one with a matching lot id. lotId must be non-null because it is the
	 * receiver of equals.
	 */
	public BidEntry getBidForLotId(String auctionId, String lotId){
		if(mUserProfile == null){
			Type t = new TypeToken<CustomerDetailRecord>(){}.getType();
			mUserProfile = (CustomerDetailRecord) mCacheManager.get(CustomerDetailRecord.CACHE_TAG, CustomerDetailRecord.class, t);
		}

		if(mUserProfile == null) {
			return null;
		}

		RegistrationEntry e = getAuctionRegistration(auctionId);
		if(e == null){
			return null;
		}

		BidEntry[] bids = e.getBids();
		for(int i = 0; i < bids.length; i++){
			if(lotId.equals(bids[i].getLotId())){
				return bids[i];
			}
		}

		return null;
	}

    /**
     * Reads through the application-wide UserController from BaseApplication rather than this
     * instance's fields, with no cache fallback. A bid matches when its lot id equals the item's
     * id, and the item and its auction must be non-null.
     */
    public BidEntry getBidEntryFromRegistrationEntries(AuctionLotSummaryEntry item) {
        final UserController userController = BaseApplication.getAppInstance().getUserController();
        if (userController.getUserProfile() == null) {
            return null;
        }

        final RegistrationEntry registrationEntry =
                userController.getAuctionRegistration(item.getAuction().getId());
        if (registrationEntry == null) {
            return null;
        }

        BidEntry[] bids = registrationEntry.getBids();
        for (BidEntry bid: bids) {
            if (bid.getLotId().equals(item.getId())) {
                return bid;
            }
        }
        return null;
    }

	/**
	 * Uses the application's JobManager; addJob inserts the job on the calling thread, while
	 * addJobInBackground does the insertion off it.
	 */
	public void registerCreditCard(Card cardToSave){
		RegisterCreditCardJob job = new RegisterCreditCardJob(cardToSave);
		BaseApplication.getAppInstance().getJobManager().addJob(job);
	}

	public void updateCreditCard(EditCreditCardRequest request, String creditCardId){
		UpdateCreditCardJob job = new UpdateCreditCardJob(request, creditCardId);
		BaseApplication.getAppInstance().getJobManager().addJob(job);
	}

	/**
	 * Uses the UpdateCreditCardJob constructor that takes the whole entry, not the request-and-id
	 * pair used by updateCreditCard.
	 */
	public void setCreditCardPreferred(CreditCardEntry entry){
		UpdateCreditCardJob job = new UpdateCreditCardJob(entry);
		BaseApplication.getAppInstance().getJobManager().addJobInBackground(job);;
	}

	public void deleteCreditCard(String creditCardId){
		DeleteCreditCardJob job = new DeleteCreditCardJob(creditCardId);
		BaseApplication.getAppInstance().getJobManager().addJobInBackground(job);
	}

	public void addShippingAddress(AddressEntry addressEntry){
		AddShippingAddressJob job = new AddShippingAddressJob(addressEntry);
		BaseApplication.getAppInstance().getJobManager().addJob(job);
	}

	public void updateUserData(UpdateCustomerRequest updateCustomerRequest){
		UpdateUserJob job = new UpdateUserJob(updateCustomerRequest);
		BaseApplication.getAppInstance().getJobManager().addJob(job);
	}

	/**
	 * Callback pair for profile requests: a success path carrying the record and an error path
	 * carrying the exception.
	 */
	public interface UserProfileCallback {
		public void onSuccess(CustomerDetailRecord record);

		public void onError(Exception e);
	}

	public void loginByEmail(Context context, String email, String password) {
		UserLoginJob job = new UserLoginJob(context, email, password);
		BaseApplication.getAppInstance().getJobManager().addJobInBackground(job);
	}

	public void registerNewUser(UserRegistrationRequest userRegistrationRequest) {
		UserRegistrationJob job = new UserRegistrationJob(userRegistrationRequest);
		BaseApplication.getAppInstance().getJobManager().addJob(job);
	}

	/**
	 * The auction id is taken from the entry itself and passed alongside it.
	 */
	public void updateAuctionRegistration(RegistrationEntry registrationEntry){
		UpdateRegistrationEntryJob updateRegistrationEntryJob =
				new UpdateRegistrationEntryJob(registrationEntry.getAuctionId(),registrationEntry);
		BaseApplication.getAppInstance().getJobManager().addJobInBackground(updateRegistrationEntryJob);
	}

	public boolean areImagesEnabled(Context context) {
		SharedPreferences sharedPreferences = Prefs.get(context);
		if (mUserProfile == null) {
			return false;
		}
		return sharedPreferences.getBoolean(mUserProfile.getEmail() + IMAGES_KEY, false);
	}

	public void setImagesEnabled(Context context, boolean enabled) {
		if (mUserProfile == null) {
			return;
		}
		SharedPreferences sharedPreferences = Prefs.get(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(mUserProfile.getEmail() + IMAGES_KEY, enabled);
		// commit writes synchronously, unlike the apply calls in the other setters.
		editor.commit();
	}

	public void resetPassword(String email) {
		final UserResetPasswordJob.UserResetPasswordRequest request = new UserResetPasswordJob.UserResetPasswordRequest(email);
		UserResetPasswordJob job = new UserResetPasswordJob(request);
		BaseApplication.getAppInstance().getJobManager().addJobInBackground(job);
	}

	public void changePassword(String email,String oldPassword, String newPassword) {
		final UserChangePasswordJob.UserChangePasswordRequest request = new UserChangePasswordJob.UserChangePasswordRequest(email,oldPassword,newPassword);
		UserChangePasswordJob job = new UserChangePasswordJob(request);
		BaseApplication.getAppInstance().getJobManager().addJobInBackground(job);
	}

	public boolean isHomeActivityStarted() {
		return mIsHomeActivityStarted;
	}

	public void setHomeActivityStarted(boolean isHomeActivityStarted) {
		this.mIsHomeActivityStarted = isHomeActivityStarted;
	}

	/**
	 * Drops the in-memory profile and wipes every NDA mark. The processor type, branding URL,
	 * socket URL and per-email image flags stay stored.
	 */
	public void logout() {
		mUserProfile = null;
		clearNdaPreferences();
	}


	private static final String CARDPROCESSOR_KEY = "processorType";

	/**
	 * Queues a lookup when no processor type is stored yet or when forceUpdate is true;
	 * savePaymentProcessorType is what records the result.
	 */
	public void updatePaymentProcessorInformation(Context context, boolean forceUpdate) {
		if (getPaymentProcessorType(context) == null || forceUpdate) {
			BaseApplication.getAppInstance().getJobManager().addJobInBackground(new PaymentProcessorTypeJob());
		}
	}

	/**
	 * Matching is exact and case-sensitive on the stored string; with nothing stored, all three
	 * checks return false.
	 */
	public boolean isUsingCardConnect(Context context) {
		return "cardconnect".equals(getPaymentProcessorType(context));
	}

	public boolean isUsingNMI(Context context) {
		return "nmi".equals(getPaymentProcessorType(context));
	}

	public boolean isUsingStripe(Context context) {
		return "stripe".equals(getPaymentProcessorType(context));
	}

	private String getPaymentProcessorType(Context context) {
		final SharedPreferences sharedPreferences = Prefs.get(context);
		return sharedPreferences.getString(CARDPROCESSOR_KEY, null);
	}

	public void savePaymentProcessorType(Context context, String processorType) {
		final SharedPreferences sharedPreferences = Prefs.get(context);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(CARDPROCESSOR_KEY, processorType);
		editor.apply();
	}

	private static final String TIMEDSOCKETURL_KEY = "timedSocket";

	private String mTimedSocketUrl;

	/**
	 * A stored preference wins, so a value saved in an earlier run is returned before the setter
	 * runs again. mTimedSocketUrl is used only while nothing is stored.
	 */
	public String getTimedWebsocketServerUrl(Context context) {
		final SharedPreferences sharedPreferences = Prefs.get(context);
		final String url = sharedPreferences.getString(TIMEDSOCKETURL_KEY, mTimedSocketUrl);
		return url == null ? mTimedSocketUrl : url;
	}

	/**
	 * Writes both the field and the preference, so the getter finds the value from either source.
	 */
	public void setTimedWebsocketServerUrl(Context context, String url) {
		mTimedSocketUrl = url;
		final SharedPreferences sharedPreferences = Prefs.get(context);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(TIMEDSOCKETURL_KEY, url);
		editor.apply();
	}

	private static final String BRANDINGURL_KEY = "brandingUrl";

	public void setBrandingUrl(Context context, String url) {
		final SharedPreferences sharedPreferences = Prefs.get(context);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(BRANDINGURL_KEY, url);
		editor.apply();
	}

	public String getBrandingUrl(Context context) {
		final SharedPreferences sharedPreferences = Prefs.get(context);
		return sharedPreferences.getString(BRANDINGURL_KEY, null);
	}

	public void setBrandingEntry(BrandingEntry brandingEntry) {
		this.brandingEntry = brandingEntry;
	}

	public BrandingEntry getBrandingEntry() {
		return brandingEntry;
	}



	/**
	 * Marks a lot by storing true under its lot id in the NDA file.
	 */
	public final void ndaSigned(String lotId) {
		final SharedPreferences prefsNdaData = context.getSharedPreferences(PREFS_NDA_DATA, Context.MODE_PRIVATE);
		prefsNdaData.edit().putBoolean(lotId, true).apply();
	}

	/**
	 * Tests only that the key exists, so any stored value for the lot counts as signed.
	 */
	public final boolean isNdaSigned(String lotId) {
		final SharedPreferences prefsNdaData = context.getSharedPreferences(PREFS_NDA_DATA, Context.MODE_PRIVATE);
		return prefsNdaData.contains(lotId);
	}

    /**
     * Clears the whole NDA file, covering every lot at once.
     */
    private void clearNdaPreferences() {
        final SharedPreferences prefsNdaData = context.getSharedPreferences(PREFS_NDA_DATA, Context.MODE_PRIVATE);
        prefsNdaData.edit().clear().apply();
    }

	/**
	 * Builds the same UserLoginJob as loginByEmail, but from a token instead of an email and
	 * password.
	 */
	public void loginByAuth0(Context context, String token) {
		UserLoginJob job = new UserLoginJob(context, token);
		BaseApplication.getAppInstance().getJobManager().addJobInBackground(job);
	}

	public void setAuth0Entry(Auth0Entry auth0Entry) {
		this.auth0Entry = auth0Entry;
	}

	public Auth0Entry getAuth0Entry() {
		return auth0Entry;
	}
}
