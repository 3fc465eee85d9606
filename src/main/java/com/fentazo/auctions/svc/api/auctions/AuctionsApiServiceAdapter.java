/*
 * Wraps the auctions REST API in blocking methods, each of which builds an Authorization header,
 * calls a Retrofit endpoint with an API version segment, waits on execute() and returns the parsed
 * body. User calls use the session header from AuctionsApiAuthHeaderBuilder.getAuthHeader(), while
 * login, registration, currency and branding use a basic client header. URL-driven GETs go through
 * getData, whose checkError turns a server error field into a ServerException and posts a
 * SessionErrorEvent for session errors. Methods that call Retrofit directly return the body
 * without that check. Card flows pair a payment-processor tokenizing step with registering the
 * result on the server, and pick the processor name from user settings or a tenant lookup.
 */
package com.fentazo.auctions.svc.api.auctions;

import com.fentazo.auctions.automation.BrandingResponse;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.SessionErrorEvent;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.err.SessionException;
import com.fentazo.auctions.svc.job.lot.SendRequestConditionReportJob;
import com.fentazo.auctions.svc.job.user.UserChangePasswordJob;
import com.fentazo.auctions.svc.job.user.UserResetPasswordJob;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.ArtistsResponse;
import com.fentazo.auctions.svc.node.AuctionDetailResponse;
import com.fentazo.auctions.svc.node.AuctionLotCommentsResponse;
import com.fentazo.auctions.svc.node.AuctionLotDetailResponse;
import com.fentazo.auctions.svc.node.AuctionLotsResponse;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.BidResponse;
import com.fentazo.auctions.svc.node.CardConnectToken;
import com.fentazo.auctions.svc.node.CategoriesResponse;
import com.fentazo.auctions.svc.node.CommentEntry;
import com.fentazo.auctions.svc.node.ConditionReportResponse;
import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.CurrencyResponse;
import com.fentazo.auctions.svc.node.CustomerDetailResponse;
import com.fentazo.auctions.svc.node.DeviceEntry;
import com.fentazo.auctions.svc.node.DocumentUrlResponse;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.svc.node.EitherOrEntry;
import com.fentazo.auctions.svc.node.GcmDeviceRegistrationResponse;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.LotCommentResponse;
import com.fentazo.auctions.svc.node.MaxSpendableEntry;
import com.fentazo.auctions.svc.node.RegisterCardResponse;
import com.fentazo.auctions.svc.node.RegisterToBidRequest;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.svc.node.SavedSearchResponse;
import com.fentazo.auctions.svc.node.TenantEntry;
import com.fentazo.auctions.svc.node.TenantResponse;
import com.fentazo.auctions.svc.node.TokenizedCreditCard;
import com.fentazo.auctions.svc.node.UpcomingAuctionsResponse;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.JsonParser;
import com.fentazo.auctions.util.PaymentProcessorUtil;
import com.fentazo.auctions.util.RESTServerPrefs;
import com.fentazo.auctions.util.TenantBuildRules;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.stripe.android.model.Card;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Call;

public class AuctionsApiServiceAdapter {

    private static final String TAG = AuctionsApiServiceAdapter.class.getSimpleName();
    /**
     * The next three constants build the map for loginByAuth0: the cookie goes under SESSION_KEY
     * and SESSION_COOKIE is sent as the GRANT_TYPE value.
     */
    private static final String SESSION_KEY = "sessionKey";
    private static final String SESSION_COOKIE = "session_cookie";
    private static final String GRANT_TYPE = "grantType";
    /**
     * Values written into RegisterToBidRequest.card_service by registerForAuction, chosen from the
     * user's stored processor flags.
     */
    private static final String CARD_PROCESSOR_STRIPE = "stripe";
    private static final String CARD_PROCESSOR_CARDCONNECT = "cardconnect";
    private static final String CARD_PROCESSOR_NMI = "nmi";
    /**
     * Version path segment passed to each Retrofit call: v5 for lot comments and condition
     * reports, v2 for cards and unified registration, v1 elsewhere; getCurrentUserInfo takes its
     * version from the tenant build rules instead.
     */
    public static final String API_VERSION_V1 = "v1";
    public static final String API_VERSION_V2 = "v2";
    public static final String API_VERSION_V5 = "v5";
    /**
     * In the shown code the client is only handed to the raw request helper, which sends the watch
     * and unwatch requests.
     */
    private OkHttpClient mHttpClient;
    private AuctionsRetrofitApi mApiRetrofitService;
    /**
     * Shared by the Retrofit calls and the raw helper, so both paths send the same credentials.
     */
    private AuctionsApiAuthHeaderBuilder mAuthHeaderBuilder;
    private AuctionsApiRawHttpRequestHelper mRawRequestHelper;
    /**
     * Accept header value for login, unified registration and the payment processor lookup.
     */
    private static final String ACCEPT_JSON = "application/json";

    /**
     * Uses the AuthController singleton as the credential source.
     */
    public AuctionsApiServiceAdapter(OkHttpClient httpClient, AuctionsRetrofitApi auctionsRetrofitApi) {
        this(httpClient, auctionsRetrofitApi, AuthController.getInstance());
    }

    public AuctionsApiServiceAdapter(OkHttpClient httpClient, AuctionsRetrofitApi auctionsRetrofitApi,
                                     AuthController authController) {
        this.mHttpClient = httpClient;
        mApiRetrofitService = auctionsRetrofitApi;
        // The header builder must exist before the raw helper, which receives it.
        mAuthHeaderBuilder = new AuctionsApiAuthHeaderBuilder(authController);
        mRawRequestHelper = new AuctionsApiRawHttpRequestHelper(mAuthHeaderBuilder, mHttpClient);
    }

    /**
     * Sends a GET to a full URL and maps the JSON onto dataClass. When useAuthHeader is false the
     * request still carries the basic client header rather than none; getAuctionDetails, for
     * example, passes false. The parsed object goes through checkError before it is returned, so
     * an error field in the body becomes an exception instead of a normal return.
     */
    private <T extends GenericServerResponse> T getData(String apiUrl, boolean useAuthHeader,
                                                        Class<T> dataClass) throws IOException {
        JsonObject json;
        String defaultUserAgent = RESTServerPrefs.getInstance().getUserAgentString();
        Call<JsonObject> call;

        if (useAuthHeader) {
            call = mApiRetrofitService.getJson(apiUrl, defaultUserAgent, mAuthHeaderBuilder.getAuthHeader());
        } else {
            call = mApiRetrofitService.getJson(apiUrl, defaultUserAgent, mAuthHeaderBuilder.buildBasicAuthHeader());
        }
        // execute() blocks the calling thread; for a non-2xx status Retrofit's body() is null and
        // the error body is not read here.
        json = call.execute().body();
        // A new Gson instance is made per call and fills fields by their JSON names.
        T instance = new Gson().fromJson(json, dataClass);
        checkError(instance);
        return instance;
    }

    /**
     * ServerException.createInstance chooses the exception type from the server error. Only a
     * SessionException also posts an event on the default EventBus, so subscribers hear of the
     * session failure even if the caller catches the exception. The event carries a new Throwable
     * holding just the error message.
     */
    private void checkError(GenericServerResponse instance) throws ServerException {
        if (instance.hasError()) {
            ServerException serverException = ServerException.createInstance(instance.getError());
            if (serverException instanceof SessionException) {
                // session exception, notify by event
                EventBus.getDefault().post(new SessionErrorEvent(new Throwable(instance.error.getMessage())));
            }
            // Thrown in both cases; the event is an extra signal, not a substitute.
            throw serverException;
        }
    }

    /**
     * Lot details are always fetched with the session header.
     */
    public AuctionLotDetailResponse getAuctionLotDetails(String url) throws IOException, ServerException {
        return getData(url, true, AuctionLotDetailResponse.class);
    }

    public AuctionLotsResponse getAuctionLots(String url, boolean useAuthHeader)
            throws IOException, ServerException {
        return getData(url, useAuthHeader, AuctionLotsResponse.class);
    }

    /**
     * Page size and offset are passed through as strings, with no check or default here.
     */
    public AuctionLotCommentsResponse getAuctionLotComments(String lotId, String pageSize, String offset)
            throws IOException {
        return mApiRetrofitService.getAuctionLotComments(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V5, lotId, pageSize, offset).execute().body();
    }

    public LotCommentResponse postLotComment(String lotid, CommentEntry entry) throws IOException {
        return mApiRetrofitService.postLotComment(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V5, lotid, entry).execute().body();
    }

    public LotCommentResponse editLotComment(String lotid, String commentId, CommentEntry entry) throws IOException {
        return mApiRetrofitService.editLotComment(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V5, lotid, commentId, entry).execute().body();
    }

    /**
     * Upcoming auctions by full URL; getUpcomingAuctions below fetches the same response type
     * through the typed endpoint.
     */
    public UpcomingAuctionsResponse getAuctions(String url, boolean useAuthHeader)
            throws IOException, ServerException {
        return getData(url, useAuthHeader, UpcomingAuctionsResponse.class);
    }

    public CategoriesResponse getCategories(String url, boolean useAuthHeader)
            throws IOException, ServerException {
        return getData(url, useAuthHeader, CategoriesResponse.class);
    }

    public ArtistsResponse getArtists(String url, boolean useAuthHeader)
            throws IOException, ServerException {
        return getData(url, useAuthHeader, ArtistsResponse.class);
    }

    public DocumentUrlResponse getDocumentUrl(String url) throws IOException, ServerException {
        return getData(url, true, DocumentUrlResponse.class);
    }

    /**
     * Fetches by id through the v1 typed endpoint with the session header and no error check,
     * unlike getAuctionDetails, which takes a full URL, sends the basic header and runs
     * checkError.
     */
    public AuctionDetailResponse getAuction(String auctionId) throws ServerException, IOException {
        return mApiRetrofitService.getAuction(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, auctionId).execute().body();
    }

    public AuctionDetailResponse getAuctionDetails(String fullUrl) throws ServerException, IOException {
        return getData(fullUrl, false, AuctionDetailResponse.class);
    }

    /**
     * The "upcoming" and "past" segments pick the list on the same endpoint; queryParams are
     * passed through unchanged.
     */
    public UpcomingAuctionsResponse getUpcomingAuctions(Map<String, String> queryParams) throws
            ServerException, IOException {
        return mApiRetrofitService.getAuctions(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, "upcoming", queryParams).execute().body();
    }

    public UpcomingAuctionsResponse getPastAuctions(Map<String, String> queryParams) throws
            ServerException, IOException {
        return mApiRetrofitService.getAuctions(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, "past", queryParams).execute().body();
    }

    /**
     * Version comes from TenantBuildRules, so different tenants can call different user API
     * versions.
     */
    public CustomerDetailResponse getCurrentUserInfo() throws ServerException, IOException {
        String api = TenantBuildRules.getInstance().getUserAPIVersion();
        return mApiRetrofitService.getCurrentUserInfo(mAuthHeaderBuilder.getAuthHeader(),
                api).execute().body();
    }

    /**
     * The three create methods differ only in which endpoint receives the same AddressEntry body.
     */
    public AddressEntry createUserAddress(AddressEntry addressEntry) throws ServerException, IOException {
        return mApiRetrofitService.createUserAddress(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, addressEntry).execute().body();
    }

    public AddressEntry createShippingAddress(AddressEntry addressEntry) throws ServerException, IOException {
        return mApiRetrofitService.createShippingAddress(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, addressEntry).execute().body();
    }

    public AddressEntry createBillingAddress(AddressEntry addressEntry) throws ServerException, IOException {
        return mApiRetrofitService.createBillingAddress(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, addressEntry).execute().body();
    }

    /**
     * The address id selects the record to replace; the body carries the new values.
     */
    public AddressEntry updateUserAddress(String addressId, AddressEntry addressEntry) throws ServerException, IOException {
        return mApiRetrofitService.updateUserAddress(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, addressId, addressEntry).execute().body();
    }

    public GenericServerResponse updateCustomerData(UpdateCustomerRequest updateCustomerRequest)
            throws ServerException, IOException {
        return mApiRetrofitService.updateCustomerData(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, updateCustomerRequest).execute().body();
    }

    /**
     * The response is discarded, so only a transport failure reaches the caller, as an
     * IOException.
     */
    public void deleteUserAddress(String addressId) throws IOException {
        // the call runs synchronously on the calling thread
        mApiRetrofitService.deleteUserAddress(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1, addressId).execute();
    }

    public GenericServerResponse resetPassword(UserResetPasswordJob.UserResetPasswordRequest request)
            throws ServerException, IOException {
        return mApiRetrofitService.resetPassword(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1,
                request).execute().body();
    }

    public GenericServerResponse changePassword(UserChangePasswordJob.UserChangePasswordRequest request)
            throws ServerException, IOException {
        return mApiRetrofitService.changePassword(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1,
                request).execute().body();
    }

    /**
     * Tokenizes the card with the current processor and registers the token on the server. If
     * tokenizing returns null, the processor type is fetched from the server (an extra request),
     * saved in UserController, and a new PaymentProcessorUtil is built so the retry does not reuse
     * the first instance. Only one retry is made. The declared Exception lets processor errors
     * pass through unchanged.
     */
    public CreditCardEntry createCreditCard(Card card) throws Exception {
        UserController userController = BaseApplication.getAppInstance().getUserController();

        //tokenize the card with the payment processor, then register it on our server
        PaymentProcessorUtil paymentProcessorUtil = new PaymentProcessorUtil(BaseApplication.getAppInstance().getApplicationContext(), userController, this);
        TokenizedCreditCard creditCardResponse = paymentProcessorUtil.getTokenizedCreditCard(card);

        if (creditCardResponse == null) {
            BaseApplication.getAppInstance().getUserController().savePaymentProcessorType(BaseApplication.getAppInstance().getApplicationContext(),
                    getPaymentProcessorType().getPaymentProcessor());
            paymentProcessorUtil = new PaymentProcessorUtil(BaseApplication.getAppInstance().getApplicationContext(), userController, this);
            creditCardResponse = paymentProcessorUtil.getTokenizedCreditCard(card);
        }

        // Attaches card holder data to the token along with the payment service it reports.
        creditCardResponse.setCustomerData(card, creditCardResponse.getPaymentService());
        // The card is returned from the response field of the wrapper body rather than the body
        // itself.
        return mApiRetrofitService.createCreditCard(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V2, creditCardResponse).execute().body().response;
    }

    public CreditCardEntry updateCreditCard(EditCreditCardRequest editCreditCardRequest, String creditCardId) throws ServerException, IOException {
        return mApiRetrofitService.editCreditCard(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V2, creditCardId, editCreditCardRequest).execute().body().response;
    }

    public CreditCardEntry setPreferredCreditCard(String cardId) throws ServerException, IOException {
        // An empty JSON object is sent as the body; the card id in the path carries the request.
        return mApiRetrofitService.setPreferredCreditCard(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V2, cardId, new JsonObject()).execute().body().response;
    }

    public GenericServerResponse deleteCreditCard(String cardId) throws ServerException, IOException {
        return mApiRetrofitService.deleteCreditCard(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V2, cardId).execute().body();
    }

    /**
     * When adding credit cards is enabled, card_service is set by priority: Stripe first, then
     * CardConnect, then NMI, then the processor type from a server lookup. A user flagged for both
     * Stripe and NMI is sent as "stripe"; one with no flag set costs an extra request. When the
     * feature is off, card_service keeps whatever the caller put there.
     */
    public GenericServerResponse registerForAuction(String auctionId, RegisterToBidRequest request) throws ServerException, IOException {

        if (TenantBuildRules.getInstance().isAddingCreditCardEnabled()) {
            UserController userController = BaseApplication.getAppInstance().getUserController();
            final boolean isUsingCardConnect = userController.isUsingCardConnect(BaseApplication.getAppInstance().getApplicationContext());
            final boolean isUsingNMI = userController.isUsingNMI(BaseApplication.getAppInstance().getApplicationContext());
            final boolean isUsingStripe = userController.isUsingStripe(BaseApplication.getAppInstance().getApplicationContext());

            request.card_service = isUsingStripe ? CARD_PROCESSOR_STRIPE :
                    (isUsingCardConnect ? CARD_PROCESSOR_CARDCONNECT :
                            (isUsingNMI ? CARD_PROCESSOR_NMI : getPaymentProcessorType().getPaymentProcessor()));
        }
        return mApiRetrofitService.registerForAuction(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, auctionId, request).execute().body();
    }

    public GenericServerResponse updateRegistrationEntry(String auctionId, RegistrationEntry registrationEntry)
            throws ServerException, IOException {
        // The entry is converted with getAsTypedInput before sending.
        return mApiRetrofitService.updateRegistrationEntry(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, auctionId, registrationEntry.getAsTypedInput()).execute().body();
    }

    public BidResponse submitBid(String auctionId, String lotId, BidEntry bidEntry)
            throws ServerException, IOException {
        // The body is read as raw JSON and converted by BidResponse.createFromJsonObject rather
        // than Gson, the same as in deleteBid.
        JsonObject json = mApiRetrofitService.submitBidForLot(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, auctionId, lotId, bidEntry.getAsTypedInput()).execute().body();
        return BidResponse.createFromJsonObject(json);
    }

    public BidResponse deleteBid(String auctionId, String lotId) throws ServerException, IOException {
        JsonObject json = mApiRetrofitService.deleteBidForLot(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1, auctionId, lotId).execute().body();
        return BidResponse.createFromJsonObject(json);
    }

    /**
     * All group entries go in one request, and the typed BidResponse is returned directly.
     */
    public BidResponse submitBids(String auctionId, BidEntry[] entries) throws ServerException, IOException {
        return mApiRetrofitService.submitBidForGroup(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, auctionId, entries).execute().body();
    }

    /**
     * Sets the chosen quantity for an either-or group from the given entry.
     */
    public GenericServerResponse setQuantity(String auctionId, EitherOrEntry entry)
            throws ServerException, IOException {
        return mApiRetrofitService.setQuantity(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1, auctionId, entry).execute().body();
    }

    public GenericServerResponse deleteGroup(String auctionId, String groupId)
            throws ServerException, IOException {
        return mApiRetrofitService.deleteGroup(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, auctionId, groupId).execute().body();
    }

    /**
     * Like the registration update, the entry is sent through getAsTypedInput.
     */
    public GenericServerResponse updateMaxSpendable(String auctionId, MaxSpendableEntry entry)
            throws IOException {
        return mApiRetrofitService.updateMaxSpendable(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, auctionId, entry.getAsTypedInput()).execute().body();
    }

    /**
     * Uses the basic client header because a new user has no session yet; v2 endpoint.
     */
    public AuthObject registerNewUser(UserRegistrationRequest request)
            throws ServerException, IOException {
        return mApiRetrofitService.unifiedRegistration(ACCEPT_JSON,
                mAuthHeaderBuilder.buildBasicAuthHeader(), API_VERSION_V2, request).execute().body();
    }

    public GenericServerResponse confirmNda(String lotId) throws ServerException, IOException {
        return mApiRetrofitService.confirmNda(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1, lotId).execute().body();
    }

    /**
     * Currency is fetched with the basic header, so it works before login.
     */
    public CurrencyResponse getCurrency() throws ServerException, IOException {
        return mApiRetrofitService.getCurrency(mAuthHeaderBuilder.buildBasicAuthHeader(), API_VERSION_V1).execute().body();
    }

    /**
     * Username, password and the grant_type "password" go in a map beside the basic client header;
     * the returned AuthObject holds the server's login result.
     */
    public AuthObject login(String username, String password) throws ServerException, IOException {
        String basicAuthHeader = mAuthHeaderBuilder.buildBasicAuthHeader();
        Map<String, String> headers = new HashMap<>();
        headers.put("username", username);
        headers.put("password", password);
        headers.put("grant_type", "password");
        return mApiRetrofitService.login(ACCEPT_JSON, basicAuthHeader, headers).execute().body();
    }


    /**
     * Registers the device entry for push messages under the current session.
     */
    public GcmDeviceRegistrationResponse registerDevice(DeviceEntry deviceEntry)
            throws ServerException, IOException {

        return mApiRetrofitService.registerDevice(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1, deviceEntry).execute().body();
    }
    /**
     * Tenant processor lookup used by createCreditCard's retry and by registerForAuction's
     * fallback; it needs a session header.
     */
    public TenantResponse getPaymentProcessorType() throws ServerException, IOException {
        String authHeader = mAuthHeaderBuilder.getAuthHeader();
        return mApiRetrofitService.getPaymentProcessorType(ACCEPT_JSON, authHeader, API_VERSION_V1).execute().body();
    }

    /**
     * The raw helper POSTs to the given full URL with the session header; unwatchItem sends a
     * DELETE to the same URL.
     */
    public GenericServerResponse watchItem(String watchUrl) throws IOException, ServerException {
        return mRawRequestHelper.postData(watchUrl, true, GenericServerResponse.class);
    }

    public GenericServerResponse unwatchItem(String watchUrl) throws IOException, ServerException {
        return mRawRequestHelper.deleteData(watchUrl, true, GenericServerResponse.class);
    }

    public CardConnectToken createCardConnectToken(String data) throws IOException {
        // The port comes from the build rules; a "tenant.cardConnectUrl" setting (scheme, host and
        // port) replaces the tokeniser's host. The data value is put into the query string as
        // given, with no URL encoding.
        String url = String.format(System.getProperty("tenant.cardConnectUrl", "https://fts.cardconnect.com:%1$s") + "/cardsecure/cs?action=CE&data=%2$s&type=json",
                DefaultBuildRules.getInstance().getCardConnectPort(),
                data);
        // Fetched as a plain string because the body is not bare JSON.
        String rawJsonWrapped = mApiRetrofitService.getString(url).execute().body();
        // the response is JSON wrapped in parentheses
        String json = rawJsonWrapped.substring(rawJsonWrapped.indexOf("(") + 1, rawJsonWrapped.lastIndexOf(")"));
        // Parsed with the project's JsonParser singleton, not Gson directly.
        return JsonParser.getInstance().parse(json, CardConnectToken.class);
    }

    /**
     * Sends the consignment record as the body under the current session.
     */
    public GenericServerResponse consignItem(ConsignmentRecord record)
            throws ServerException, IOException {
        return mApiRetrofitService.consignItem(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1, record).execute().body();
    }

    /**
     * The URL comes from the tenant's brand config, and the basic header is built from the
     * explicit client id and secret passed here, not from the builder's defaults.
     */
    public BrandingResponse getBranding(TenantEntry tenantEntry) throws IOException {
        return mApiRetrofitService.getBranding(tenantEntry.getBrandConfigUrl(),
                mAuthHeaderBuilder.buildBasicAuthHeader("CLIENT_ID_PLACEHOLDER", "CLIENT_SECRET_PLACEHOLDER")).execute().body();
    }

    /**
     * Lists the current user's saved searches.
     */
    public SavedSearchResponse getSavedSearch() throws IOException {
        return mApiRetrofitService.getSavedSearch(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1).execute().body();
    }

    public GenericServerResponse saveSearch(SavedSearchEntry savedSearchEntry) throws IOException {
        return mApiRetrofitService.saveSearch(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1, savedSearchEntry).execute().body();
    }

    public GenericServerResponse saveExistingSearch(SavedSearchEntry savedSearchEntry) throws IOException {
        // The entry's id picks the saved search in the path and the full entry is sent as the
        // body.
        return mApiRetrofitService.saveExistingSearch(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1, savedSearchEntry.getId(), savedSearchEntry).execute().body();
    }

    public GenericServerResponse deleteSearch(SavedSearchEntry savedSearchEntry) throws IOException {
        // Only the id is used; the rest of the entry is ignored.
        return mApiRetrofitService.deleteSearch(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1, savedSearchEntry.getId()).execute().body();
    }

    /**
     * v5 endpoint; the lot id goes in the path and the request object in the body.
     */
    public GenericServerResponse sendConditionReportRequest(SendRequestConditionReportJob.RequestConditionReportRequest request, String lotId) throws IOException {
        return mApiRetrofitService.requestConditionReport(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V5, lotId, request).execute().body();
    }

    public ConditionReportResponse conditionReportRequest(String filter) throws IOException {
        JsonObject json = mApiRetrofitService.getConditionReport(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V5, filter).execute().body();
        // ConditionReportResponse is built straight from the raw JSON; the filter string is passed
        // as given.
        return new ConditionReportResponse(json);
    }

    /**
     * Same login endpoint and basic header as login, but the map carries a session cookie with a
     * session-cookie grant instead of a username and password.
     */
    public AuthObject loginByAuth0(String sessionCookie) throws IOException {
        String basicAuthHeader = mAuthHeaderBuilder.buildBasicAuthHeader();
        Map<String, String> headers = new HashMap<>();
        headers.put(SESSION_KEY, sessionCookie);
        headers.put(GRANT_TYPE, SESSION_COOKIE);
        return mApiRetrofitService.login(ACCEPT_JSON, basicAuthHeader, headers).execute().body();
    }

}
