/*
 * Declares the auction service's HTTP endpoints as a Retrofit interface, from which Retrofit
 * builds a proxy. Each method only describes a request and returns a Call, which does nothing
 * until the caller runs execute() or enqueue(). Almost every endpoint takes an Authorization
 * header value and an API version segment that is substituted into the path, so callers must carry
 * both from their session into each call. Request bodies are typed node objects, nested request
 * classes of job types, raw RequestBody values or Gson JSON trees. The response type of each Call
 * decides how the converter on the Retrofit instance parses the reply.
 */
package com.fentazo.auctions.svc.api.auctions;

import com.fentazo.auctions.automation.BrandingResponse;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.lot.SendRequestConditionReportJob;
import com.fentazo.auctions.svc.job.user.UserChangePasswordJob;
import com.fentazo.auctions.svc.job.user.UserResetPasswordJob;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.AuctionDetailResponse;
import com.fentazo.auctions.svc.node.AuctionLotCommentsResponse;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.BidResponse;
import com.fentazo.auctions.svc.node.CommentEntry;
import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.svc.node.CurrencyResponse;
import com.fentazo.auctions.svc.node.CustomerDetailResponse;
import com.fentazo.auctions.svc.node.DefaultBidResponse;
import com.fentazo.auctions.svc.node.DeviceEntry;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.svc.node.EitherOrEntry;
import com.fentazo.auctions.svc.node.GcmDeviceRegistrationResponse;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.LotCommentResponse;
import com.fentazo.auctions.svc.node.RegisterCardResponse;
import com.fentazo.auctions.svc.node.RegisterToBidRequest;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.svc.node.SavedSearchResponse;
import com.fentazo.auctions.svc.node.TenantResponse;
import com.fentazo.auctions.svc.node.TokenizedCreditCard;
import com.fentazo.auctions.svc.node.UpcomingAuctionsResponse;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface AuctionsRetrofitApi {

	/**
	 * The paths begin with a slash, so Retrofit resolves them against the host root of the base
	 * URL and drops any path the base URL has. Path values are URL-encoded into the segment, and a
	 * null one makes Retrofit throw when the request is built.
	 */
	@POST("/{version}/auction-lot/{lotId}/comments")
	Call<LotCommentResponse> postLotComment(
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion,
			@Path("lotId") String lotId,
			@Body CommentEntry commentEntry) throws ServerException;

	/**
	 * Uses the comment collection path of postLotComment plus the comment id, and sends the edited
	 * entry with PUT instead of POST.
	 */
	@PUT("/{version}/auction-lot/{lotId}/comments/{commentId}")
	Call<LotCommentResponse> editLotComment(
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion,
			@Path("lotId") String lotId,
			@Path("commentId") String commentId,
			@Body CommentEntry commentEntry) throws ServerException;

	/**
	 * Paging goes as string query values: with numberToFetch "20" and offset "40" the URL ends in
	 * ?n=20&o=40. A null value leaves that parameter out of the URL.
	 */
	@GET("/{version}/auction-lot/{lotId}/comments")
	Call<AuctionLotCommentsResponse> getAuctionLotComments(
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion,
			@Path("lotId") String lotId,
			@Query("n") String numberToFetch,
			@Query("o") String offset) throws ServerException;

	/**
	 * This is the only endpoint without a version segment. Each map entry becomes one key=value
	 * pair in the URL-encoded form body, and Retrofit rejects a null key or value in the map.
	 */
	@POST("/login/")
	@FormUrlEncoded
	Call<AuthObject> login(@Header("Accept") String accept,
	                       @Header("Authorization") String authorizationToken,
	                       @FieldMap Map<String, String> loginParams) throws ServerException;

	/**
	 * Fetches the currency resource for the given API version.
	 */
	@GET("/{version}/currency")
	Call<CurrencyResponse> getCurrency(
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion) throws ServerException;

	/**
	 * The request only fetches the tenant resource and parses it as a TenantResponse. The trailing
	 * slash is part of the path that is sent.
	 */
	@GET("/{version}/tenant/")
	Call<TenantResponse> getPaymentProcessorType(
			@Header("Accept") String accept,
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion) throws ServerException;

	/**
	 * The path names no user, so the customer returned is the one tied to the Authorization value.
	 */
	@GET("/{version}/me")
	Call<CustomerDetailResponse> getCurrentUserInfo(
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion) throws ServerException;

	/**
	 * JSON registration: the converter serializes the request object and posts it to the customer
	 * path without a trailing slash. registerNewUser below posts form fields to the same path with
	 * a trailing slash.
	 */
	@POST("/{version}/customer")
	Call<AuthObject> unifiedRegistration(
			@Header("Accept") String accept,
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion,
			@Body UserRegistrationRequest registerRequest) throws ServerException;

	/**
	 * Form-encoded variant of registration. The same null rule for map entries as in login applies
	 * here.
	 */
	@FormUrlEncoded
	@POST("/{version}/customer/")
	Call<AuthObject> registerNewUser(@Header("Accept") String accept,
	                                 @Header("Authorization") String authorizationToken,
	                                 @Path("version") String apiVersion,
	                                 @FieldMap Map<String, String> map) throws ServerException;

	/**
	 * Customer updates are sent by POST to the customer resource under me, not by PUT.
	 */
	@POST("/{version}/me/customer")
	Call<GenericServerResponse> updateCustomerData(
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion,
			@Body UpdateCustomerRequest updateCustomerRequest) throws ServerException;

	/**
	 * Registers the device entry under the current user's devices and parses the reply as a
	 * GcmDeviceRegistrationResponse.
	 */
	@POST("/{version}/me/devices/")
	Call<GcmDeviceRegistrationResponse> registerDevice(
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion,
			@Body DeviceEntry registerDeviceRequest) throws ServerException;

	/**
	 * Shares this URL with updateRegistrationEntry and updateMaxSpendable. This one sends a typed
	 * RegisterToBidRequest, while those two send a prebuilt RequestBody.
	 */
	@POST("/{version}/me/registrations/{auctionId}")
	Call<GenericServerResponse> registerForAuction(
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion,
			@Path("auctionId") String auctionId,
			@Body RegisterToBidRequest registerRequest) throws ServerException;

	/**
	 * Does not declare ServerException, so callers need not catch it. The group id is the last
	 * segment under the registration's either-or groups.
	 */
	@DELETE("/{version}/me/registrations/{auctionId}/either-or/groups/{groupId}")
	Call<GenericServerResponse> deleteGroup(
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion,
			@Path("auctionId") String auctionId,
			@Path("groupId") String groupId);

	/**
	 * Posts the consignment record to the collection path, which has a trailing slash.
	 */
	@POST("/{version}/consignment/")
	Call<GenericServerResponse> consignItem(
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion,
			@Body ConsignmentRecord record) throws ServerException;

	/**
	 * Every map entry becomes a query parameter, so an empty map sends none. As with the form
	 * maps, a null key or value is rejected.
	 */
	@GET("/{version}/auction/{mode}")
	Call<UpcomingAuctionsResponse> getAuctions(@Header("Authorization")String authorizationToken,
											   @Path("version") String apiVersion,
	                                           @Path("mode") String mode,
	                                           @QueryMap Map<String, String> queryString) throws ServerException;

	/**
	 * Fetches one auction's detail by id. The trailing slash is part of the path.
	 */
	@GET("/{version}/auction/{auctionId}/")
	Call<AuctionDetailResponse> getAuction(
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion,
			@Path("auctionId") String auctionId) throws ServerException;

	/**
	 * Two overloads share this URL. This one has the converter serialize a BidEntry, and the reply
	 * is kept as a raw Gson JsonObject instead of a typed response.
	 */
	@POST("/{version}/me/registrations/{auctionId}/bids/{lotId}")
	Call<JsonObject> submitBidForLot(@Header("Authorization") String authorizationToken,
								@Path("version") String apiVersion,
	                            @Path("auctionId") String auctionId,
	                            @Path("lotId") String lotId,
	                            @Body BidEntry bid) throws ServerException;

	/**
	 * In this raw-body overload the caller builds the bytes and media type. Retrofit sends them as
	 * given, without the converter.
	 */
	@POST("/{version}/me/registrations/{auctionId}/bids/{lotId}")
	Call<JsonObject> submitBidForLot(@Header("Authorization") String authorizationToken,
	                            @Path("version") String apiVersion,
	                            @Path("auctionId") String auctionId,
	                            @Path("lotId") String lotId,
	                            @Body RequestBody bid) throws ServerException;

	/**
	 * Removes the bid on one lot within an auction registration. The reply is a raw JsonObject, as
	 * with submitBidForLot.
	 */
	@DELETE("/{version}/me/registrations/{auctionId}/bids/{lotId}")
	Call<JsonObject> deleteBidForLot(@Header("Authorization") String authorizationToken,
	                            @Path("version") String apiVersion,
	                            @Path("auctionId") String auctionId,
	                            @Path("lotId") String lotId) throws ServerException;


	/**
	 * Posts several bids in one request. The converter serializes the array as a JSON array, and
	 * an empty array still sends a request.
	 */
	@POST("/{version}/me/registrations/{auctionId}/bids")
	Call<DefaultBidResponse> submitBidForGroup(@Header("Authorization") String authorizationToken,
								   @Path("version") String apiVersion,
	                               @Path("auctionId") String auctionId,
	                               @Body BidEntry[] bid) throws ServerException;

	/**
	 * Retrofit does not inspect the prebuilt body, so the caller decides which registration fields
	 * the JSON carries.
	 */
	@POST("/{version}/me/registrations/{auctionId}")
	Call<GenericServerResponse> updateRegistrationEntry(@Header("Authorization") String authorizationToken,
	                                             @Path("version") String apiVersion,
	                                             @Path("auctionId") String auctionId,
	                                             @Body RequestBody jsonBody) throws ServerException;


	/**
	 * Has the same request shape as updateRegistrationEntry but no ServerException in its
	 * signature. Only the content of jsonBody tells the two apart on the wire.
	 */
	@POST("/{version}/me/registrations/{auctionId}")
	Call<GenericServerResponse> updateMaxSpendable(@Header("Authorization") String authorizationToken,
	                                               @Path("version") String apiVersion,
	                                               @Path("auctionId") String auctionId,
	                                               @Body RequestBody jsonBody);

	/**
	 * Posts the either-or group entry to the registration's either-or bids path.
	 */
	@POST("/{version}/me/registrations/{auctionId}/bids/either-or")
	Call<GenericServerResponse> setQuantity(@Header("Authorization") String authorizationToken,
								   @Path("version") String apiVersion,
	                               @Path("auctionId") String auctionId,
	                               @Body EitherOrEntry groupRequest) throws ServerException;

	/**
	 * Fetches the current user's saved searches.
	 */
	@GET("/{version}/me/saved-search")
	Call<SavedSearchResponse> getSavedSearch(
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion) throws ServerException;

	/**
	 * With an id, the entry goes to that saved search's own path. saveSearch below posts to the
	 * collection path with no id.
	 */
	@POST("/{version}/me/saved-search/{id}")
	Call<GenericServerResponse> saveExistingSearch(
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion,
			@Path("id") String id,
			@Body SavedSearchEntry body) throws ServerException;

	/**
	 * Posts a saved search entry to the collection path, with no id in the URL.
	 */
	@POST("/{version}/me/saved-search")
	Call<GenericServerResponse> saveSearch(
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion,
			@Body SavedSearchEntry body) throws ServerException;

	/**
	 * Unlike the other deletes, the reply is parsed as a SavedSearchResponse instead of a
	 * GenericServerResponse.
	 */
	@DELETE("/{version}/me/saved-search/{id}")
	Call<SavedSearchResponse> deleteSearch(
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion,
			@Path("id") String id
	);

	/**
	 * An absolute url replaces the base URL, and a relative one is resolved against it. No
	 * Authorization header is sent, and the String result needs a String-capable converter on the
	 * Retrofit instance.
	 */
	@GET
	Call<String> getString(@Url String url);

	/**
	 * Works like getString but adds User-agent and Authorization headers, each left out when null.
	 * It also sets a fixed Content-Type header and parses the reply into a Gson JsonObject.
	 */
	@GET
	@Headers("Content-Type: application/json")
	Call<JsonObject> getJson(@Url String url, @Header("User-agent") String userAgent, @Header("Authorization") String tokenHeader);

	/**
	 * The body type is a request class nested in the password-change job, serialized by the
	 * converter.
	 */
	@POST("/{version}/logins/update-secret")
	Call<GenericServerResponse> changePassword(
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion,
	        @Body UserChangePasswordJob.UserChangePasswordRequest changePasswordRequest) throws ServerException;

	/**
	 * The body type is a request class nested in the password-reset job, serialized by the
	 * converter.
	 */
	@POST("/{version}/logins/reset")
	Call<GenericServerResponse> resetPassword(
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion,
	        @Body UserResetPasswordJob.UserResetPasswordRequest resetPasswordRequest) throws ServerException;


	/**
	 * The response is parsed as an AddressEntry, the same type as the body.
	 */
	@POST("/{version}/me/addresses")
	Call<AddressEntry> createUserAddress(@Header("Authorization") String authorizationToken,
	                                              @Path("version") String apiVersion,
	                                              @Body AddressEntry createNewAddress) throws ServerException;

	/**
	 * The Java parameter is named version here but fills the same {version} segment that
	 * apiVersion fills elsewhere.
	 */
	@DELETE("/{version}/me/addresses/{id}")
	Call<GenericServerResponse> deleteUserAddress(@Header("Authorization") String authorizationToken,
	                                              @Path("version") String version,
	                                              @Path("id") String id);

	/**
	 * Updates an address by POSTing to its id path, with no PUT.
	 */
	@POST("/{version}/me/addresses/{id}")
	Call<AddressEntry> updateUserAddress(@Header("Authorization") String authorizationToken,
	                                              @Path("version") String apiVersion,
	                                              @Path("id") String id,
	                                              @Body AddressEntry updateAddress) throws ServerException;

	/**
	 * Creates the billing address through its own fixed path, separate from the generic address
	 * collection.
	 */
	@POST("/{version}/me/addresses/billing-address")
	Call<AddressEntry> createBillingAddress(@Header("Authorization") String authorizationToken,
	                                            @Path("version") String apiVersion,
	                                            @Body AddressEntry createAddress) throws ServerException;

	/**
	 * Creates the shipping address through its own fixed path, separate from the generic address
	 * collection.
	 */
	@POST("/{version}/me/addresses/shipping-address")
	Call<AddressEntry> createShippingAddress(@Header("Authorization") String authorizationToken,
	                                             @Path("version") String apiVersion,
	                                             @Body AddressEntry createAddress) throws ServerException;

	/**
	 * The path segment is card_id while the Java parameter is id. Retrofit matches the name in the
	 * annotation, not the parameter name.
	 */
	@POST("/{version}/me/credit-card/{card_id}")
	Call<RegisterCardResponse> editCreditCard(@Header("Authorization") String authorizationToken,
	                                              @Path("version") String apiVersion,
	                                              @Path("card_id") String id,
												  @Body EditCreditCardRequest createTokenCard) throws ServerException;

	/**
	 * Posts a tokenized card to the credit-card collection and parses the reply as a
	 * RegisterCardResponse.
	 */
	@POST("/{version}/me/credit-card")
	Call<RegisterCardResponse> createCreditCard(
			@Header("Authorization") String authorizationToken,
			@Path("version") String apiVersion,
			@Body TokenizedCreditCard createTokenCard) throws ServerException;

	/**
	 * Deletes the card named by card_id.
	 */
	@DELETE("/{version}/me/credit-card/{card_id}")
	Call<GenericServerResponse> deleteCreditCard(@Header("Authorization") String authorizationToken,
	                                               @Path("version") String apiVersion,
	                                               @Path("card_id") String id) throws ServerException;

	/**
	 * The body is a free-form Gson tree, so the caller must build whatever JSON this endpoint
	 * expects.
	 */
	@POST("/{version}/me/credit-card/{card_id}/preferred")
	Call<RegisterCardResponse> setPreferredCreditCard(@Header("Authorization") String authorizationToken,
	                                        @Path("version") String apiVersion,
	                                        @Path("card_id") String id,
											@Body JsonElement setPreferredCardRequest) throws ServerException;

	/**
	 * The body type is a request class nested in the condition-report job.
	 */
	@POST("/{version}/auction-lot/{lot_id}/condition-report")
	Call<GenericServerResponse> requestConditionReport(@Header("Authorization") String authorizationToken,
	                                                   @Path("version") String apiVersion,
	                                                   @Path("lot_id") String id,
	                                                   @Body SendRequestConditionReportJob.RequestConditionReportRequest requestAttachment) throws ServerException;

	/**
	 * Reads the report as a raw JsonObject from the same path that requestConditionReport posts
	 * to.
	 */
	@GET("/{version}/auction-lot/{lot_id}/condition-report")
	Call<JsonObject> getConditionReport(@Header("Authorization") String authorizationToken,
	                                                   @Path("version") String apiVersion,
	                                                   @Path("lot_id") String id);

	/**
	 * A POST with no body parameter, so Retrofit sends an empty request body.
	 */
	@POST("/{version}/auction-lot/{lot_id}/sign-nda")
	Call<GenericServerResponse> confirmNda(@Header("Authorization") String authorizationToken,
	                                       @Path("version") String apiVersion,
	                                       @Path("lot_id") String id) throws ServerException;

	/**
	 * Takes a full or relative URL as getJson does, but parses the reply into a BrandingResponse
	 * and sets no User-agent header.
	 */
	@GET
	@Headers("Content-Type: application/json")
	Call<BrandingResponse> getBranding(@Url String url, @Header("Authorization")String tokenHeader);

}
