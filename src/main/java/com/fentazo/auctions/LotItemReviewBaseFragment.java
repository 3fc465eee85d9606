/*
 * Base screen for one auction lot's details: it keeps a detail URL and the loaded
 * AuctionLotDetailEntry, and leaves fetching and drawing to subclasses through loadPage, updateUI
 * and the watch-lot button hook. The URL comes from fragment arguments, saved state, setUrl or
 * setItem. onResume asks for a load only while no entry is held yet. Clicks drive artist
 * following, sharing, image and description callbacks. Follow and watch requests go to app-wide
 * controllers, and their results come back as EventBus events, handled only between onResume and
 * onPause, which then correct the local follow flag and button.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.automation.BrandedString;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.event.WatchArtistFailedEvent;
import com.fentazo.auctions.event.WatchArtistSuccessEvent;
import com.fentazo.auctions.event.WatchItemFailedEvent;
import com.fentazo.auctions.event.WatchItemSuccessEvent;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.LotImageRecord;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.ShareUtils;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.Date;

/**
 * Base class for the Lot Item Review screen, implemented with either a
 * LOT is passed, or by handling a raw URL for server and demo
 */
public abstract class LotItemReviewBaseFragment extends BaseFragment implements View.OnClickListener {
   /**
    * Also used as the prefix of the argument keys below, so they do not clash with keys from other
    * classes.
    */
   public static final String TAG = "LotItemReviewBaseFragment";

   public static final String ARG_LOT_ITEM = TAG + ".lotItem";
   /**
    * Key for the detail URL. It is read from fragment arguments or saved state, and
    * onSaveInstanceState writes the current URL back under it.
    */
   public static final String ARG_URL = TAG + ".url";
   /**
    * Key for the upcoming flag in the saved-state bundle.
    */
   public static final String ARG_IS_UPCOMING_ITEM = TAG + ".isUpcoming";

   /**
    * Fade-in duration shared with subclasses.
    */
   protected static final int ANIMATION_FADE_IN = 400;

   /**
    * Starts as true, and only setItem changes it. It picks the analytics screen name.
    */
   protected boolean mIsLotUpcoming = true;

   /**
    * Implemented by the host activity. onAttach picks it up only when the activity implements it,
    * so mCallbacks can stay null; every call through it in this class checks for null first.
    */
   public interface ItemReviewCallbacks {

      void onDescriptionClick(View view, AuctionLotDetailEntry item);

      void onItemThumbnailClick(LotImageRecord[] images, ImageView view, int position);

      void onLotDetailResponse(AuctionLotDetailEntry entry);

      void onLotDetailErrorResponse(Exception exception);

      void onWatchLotError(Exception exception);

      void onWatchArtistError(Exception exception);
   }

   protected ItemReviewCallbacks mCallbacks;

   /**
    * Null until the detail has been loaded; hasMoreData reads null as "not loaded yet", and most
    * actions on this screen return early or do nothing while it is null.
    */
   protected AuctionLotDetailEntry mAuctionLotDetailEntry;

   /**
    * When true, onResume does not start a load.
    */
   private boolean mHasError;

   private String mUrl;

   /**
    * Local follow state for the primary artist. A click flips it at once, before the server
    * answers, and the watch-artist events then overwrite it.
    */
   private boolean isArtistWatched;

   @Override
   protected String getAnalyticsScreenName() {
      return mIsLotUpcoming ? "AuctionLotDetailsScreen" : "PastAuctionLotDetailsScreen";
   }

   public LotItemReviewBaseFragment() {}

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // A host that does not implement the callbacks still works, but thumbnail, description and
      // error callbacks are then dropped.
      if (activity instanceof ItemReviewCallbacks) {
         mCallbacks = (ItemReviewCallbacks) activity;
      }
   }

   @Override
   public void onDetach() {
      // Cleared so that late events do not call into an activity that has been detached.
      mCallbacks = null;
      super.onDetach();
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      Bundle args;
      // Saved state wins over arguments. A URL set later through setUrl is what
      // onSaveInstanceState stored, so it survives recreation instead of reverting to the first
      // argument.
      if (savedInstanceState != null) {
         args = savedInstanceState;
      } else {
         args = getArguments();
      }

      if (args != null) {
         mUrl = args.getString(ARG_URL);
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      outState.putString(ARG_URL, mUrl);
      outState.putBoolean(ARG_IS_UPCOMING_ITEM, mIsLotUpcoming);
      super.onSaveInstanceState(outState);
   }

   @Override
   public void onResume() {
      super.onResume();
      // Registering here and unregistering in onPause means watch results are delivered only while
      // the screen is in the foreground.
      EventBus.getDefault().register(this);
      if (!mHasError) {
         // Loads only when a URL is known and no entry is held, so coming back to the screen after
         // it has loaded does not fetch again.
         if (hasMoreData()) {
            loadPage(mUrl);
         }
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      EventBus.getDefault().unregister(this);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public void onClick(View v) {
      int viewId = v.getId();
      switch (viewId) {
         case R.id.btnWatchArtist: {
            // Following needs the loaded entry for the artist's name and primary artist.
            if (mAuctionLotDetailEntry == null) {
               return;
            }

            boolean isAuthorized = AuthController.getInstance().isRegistered();
            boolean isNetworkAvailable = Utils.isNetworkAvailable(getActivity());
            BrandedString artistBranding = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getTitleForArtist();

            // Both conditions are needed. A registered user who is offline falls through to the
            // no-network alert below.
            if (isAuthorized && isNetworkAvailable) {
               // Optimistic toggle: the flag and the button change before the request finishes,
               // and WatchArtistFailedEvent puts them back if it fails.
               if (isArtistWatched) {
                  unwatchArtist();
                  isArtistWatched = false;
                  updateWatchArtistButtonState(getView(), false);
                  AnalyticsUtils.getInstance().trackUnwatchArtistEvent("ItemDetails");
               } else {
                  watchArtist();
                  isArtistWatched = true;
                  updateWatchArtistButtonState(getView(), true);
                  final int messageRes;
                  messageRes = R.string.details_watch_artist_success;

                  final String message = getString(messageRes, mAuctionLotDetailEntry.getArtistName());
                  // The success message is passed through the branding rules, which may reword the
                  // "artist" text for this tenant.
                  CroutonWrapper.showAlert(getActivity(), BrandingController.transformArtistText(message, artistBranding));
                  AnalyticsUtils.getInstance().trackWatchArtistEvent();
               }
            } else {
               if (isNetworkAvailable) {
                  String dialogText = getString(R.string.dialog_login_required_to_watch_artist);

                  // Branding is applied only when a title for artists is configured; otherwise the
                  // plain resource text is shown.
                  String message = artistBranding != null ?
                     BrandingController.transformArtistText(dialogText, artistBranding) :
                     dialogText;

                  AlertDialog dialog = new AlertDialog.Builder(getActivity())
                     .setTitle(R.string.error_title_unknown)
                     .setMessage(message)
                     .setPositiveButton(R.string.btnLogin, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                           // Auth0 sign-in is used when that feature is on and the user is not
                           // registered. Otherwise AuthActivity opens with request code 123, and
                           // its result reaches onActivityResult, which only passes it to the
                           // superclass.
                           if (TenantBuildRules.getInstance().isFeatureAuth0Login() && !AuthController.getInstance().isRegistered()) {
                              startActivity(BaseApplication.getAppInstance().getAuthLogin().getLock().newIntent(getActivity()));
                           } else {
                              Intent loginIntent = new Intent(getActivity(), AuthActivity.class);
                              loginIntent.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
                              startActivityForResult(loginIntent, 123);
                           }
                        }
                     }).setNeutralButton(R.string.btnCancel, null).show();
               } else {
                  CroutonWrapper.showAlert(getActivity(), R.string.error_no_network);
               }
            }
            break;
         }

         case R.id.btnShare: {
            launchShare(SHARE_TYPE_GENERIC);
            AnalyticsUtils.getInstance().trackEvent("UI", "ShareClick", "ShareViaGeneric", null);
            break;
         }

         case R.id.btnShareViaEmail: {
            launchShare(SHARE_TYPE_EMAIL);
            AnalyticsUtils.getInstance().trackEvent("UI", "ShareClick", "ShareViaEmail", null);
            break;
         }

         case R.id.btnShareViaTwitter: {
            launchShare(SHARE_TYPE_TWITTER);
            AnalyticsUtils.getInstance().trackEvent("UI", "ShareClick", "ShareViaTwitter", null);
            break;
         }

         case R.id.btnShareViaGooglePlus: {
            launchShare(SHARE_TYPE_GOOGLE_PLUS);
            AnalyticsUtils.getInstance().trackEvent("UI", "ShareClick", "ShareViaGooglePlus", null);
            break;
         }

         case R.id.btnShareViaFacebook: {
            launchShare(SHARE_TYPE_FACEBOOK);
            AnalyticsUtils.getInstance().trackEvent("UI", "ShareClick", "ShareViaFacebook", null);
            break;
         }

         case R.id.imgThumbnail: {
            ImageView thumbnail = (ImageView) v;
            // The thumbnail's tag is expected to hold an Integer index into the lot's images.
            Integer position = (Integer) thumbnail.getTag();
            // The click is ignored until the image has a drawable, but the analytics event is
            // still recorded.
            if (mCallbacks != null && thumbnail.getDrawable() != null) {
               mCallbacks.onItemThumbnailClick(mAuctionLotDetailEntry.getImages(), thumbnail, position);
            }
            AnalyticsUtils.getInstance().trackEvent("UI", "ButtonClick", "ViewImageFullscreen", null);
            break;
         }

         // The description text and the read-more label both open the same full-description
         // callback.
         case R.id.lblDescription:
         case R.id.lblReadMore: {
            if (mCallbacks != null) {
               mCallbacks.onDescriptionClick(v, mAuctionLotDetailEntry);
            }
            AnalyticsUtils.getInstance().trackEvent("UI", "ButtonClick", "ViewFullDescription", null);
            break;
         }
      }
   }

   /**
    * True only when there is a URL to load and nothing has been loaded yet.
    */
   protected boolean hasMoreData() {
      return (mUrl != null) && (mAuctionLotDetailEntry == null);
   }

   /**
    * The header and value views are shown or hidden together, so an empty or null value leaves no
    * bare label behind.
    */
   protected void updateLotField(View rootView, int headerId, int valueId, String value) {
      View headerView = rootView.findViewById(headerId);
      TextView valueView = (TextView) rootView.findViewById(valueId);
      if (!TextUtils.isEmpty(value)) {
         headerView.setVisibility(View.VISIBLE);
         valueView.setText(value);
         valueView.setVisibility(View.VISIBLE);
      } else {
         headerView.setVisibility(View.GONE);
         valueView.setVisibility(View.GONE);
      }
   }


   /**
    * The selected state lets the button's drawable or colour show "following" alongside the text
    * change.
    */
   protected void updateWatchArtistButtonState(View rootView, boolean watching) {
      TextView watchBtn = (TextView) rootView.findViewById(R.id.btnWatchArtist);
      if (watching) {
         watchBtn.setText(R.string.btnFollowStateFollowing);
         watchBtn.setSelected(true);
      } else {
         watchBtn.setText(R.string.btnFollow);
         watchBtn.setSelected(false);
      }
   }

   /**
    * Share channel codes, used both to pick the intent below and to ask the build rules for custom
    * text per channel.
    */
   private static final int SHARE_TYPE_GENERIC = 0;
   private static final int SHARE_TYPE_EMAIL = 1;
   private static final int SHARE_TYPE_TWITTER = 2;
   private static final int SHARE_TYPE_GOOGLE_PLUS = 3;
   private static final int SHARE_TYPE_FACEBOOK = 4;

   /**
    * Needs a loaded entry. Custom texts from DefaultBuildRules take priority, and the resource
    * strings (app name, title, download link) are only fallbacks. The short title keeps at most 20
    * characters, then trims and appends "...": "Untitled Oil on Canvas Study" becomes "Untitled
    * Oil on Canv...", and "Rose" becomes "Rose...".
    */
   protected void launchShare(int shareType) {
      final String appName = getResources().getString(R.string.app_name);
      // An empty link here turns all sharing off; see the check further down.
      String appDownloadUrl = String.format(getResources().getString(R.string.app_download_link_prefix),
         "com.fentazo.auctions.the33auction");

      String title = mAuctionLotDetailEntry.getTitle();
      final int maxLength = 20;
      title = title.substring(0, Math.min(maxLength, title.length())).trim() + "...";
      // Despite its name, this long-form custom text also becomes the email and generic bodies
      // when present. The short-form text below gets the shortened title.
      final String twitterText = DefaultBuildRules.getInstance().getCustomShareText(getResources(), shareType, mAuctionLotDetailEntry.getAuction(), mAuctionLotDetailEntry, mAuctionLotDetailEntry.getTitle());
      final String twitterShortFormText = DefaultBuildRules.getInstance().getCustomShareShortFormText(getResources(), shareType, mAuctionLotDetailEntry.getAuction(), mAuctionLotDetailEntry, title);
      final String emailBody = twitterText != null ? twitterText
         : getResources().getString(R.string.details_sharing_body_personal, appName,
         mAuctionLotDetailEntry.getTitle(), appName, String.format(getString(R.string.app_download_link_prefix),
            "com.fentazo.auctions.the33auction"));
      final String genericBody = twitterText != null ? twitterText
         : getResources().getString(R.string.details_sharing_body_generic, appName,
         mAuctionLotDetailEntry.getTitle(), String.format(getString(R.string.app_download_link_prefix), "com.fentazo.auctions.the33auction"));

      // Twitter uses the short form, and the download link is passed separately to the Twitter
      // intent.
      final String twitterBody = (twitterShortFormText != null) ? twitterShortFormText
         : getResources().getString(R.string.details_sharing_body_twitter, appName, title);

      // Every body is built before this check, but nothing is launched when no download link is
      // configured.
      if (TextUtils.isEmpty(appDownloadUrl)) {
         Log.i(TAG, "Ignoring Share Click -- Disabled for demo (no URL supplied)");
      } else {
         if (shareType == SHARE_TYPE_EMAIL) {
            String emailSubject = getResources().getString(R.string.details_sharing_subject, appName);
            ShareUtils.launchEmailIntent(getActivity(), emailSubject, emailBody);
         } else if (shareType == SHARE_TYPE_TWITTER) {
            ShareUtils.launchTwitterIntent(getActivity(), twitterBody, appDownloadUrl);
         } else if (shareType == SHARE_TYPE_GOOGLE_PLUS) {
            ShareUtils.launchGooglePlusIntent(getActivity(), genericBody);
         } else if (shareType == SHARE_TYPE_FACEBOOK) {
            // Facebook sharing is not handled here
         } else {
            ShareUtils.launchGenericShareIntent(getActivity(), genericBody);
         }
      }
   }

   /**
    * Subclasses fetch and show the detail at the given URL; onResume and refresh call it.
    */
   protected abstract void loadPage(final String url);

   /**
    * Called before loading from the site to allow for UI to become invalidated.
    */
   protected abstract void onLotDetailRequestStart();

   protected abstract void updateUI();

   protected abstract void updateWatchLotButtonState(View rootView, boolean watching);

   /**
    * Reloads the current URL even when an entry is already loaded, unlike the hasMoreData check in
    * onResume.
    */
   protected void refresh() {
      loadPage(mUrl);
   }

   /**
    * Needs the fragment's view to exist, because it clears the title, description and value labels
    * before reloading so old lot text is not shown during the fetch.
    */
   public void setUrl(final String url) {
      mUrl = url;

      ((TextView) getView().findViewById(R.id.lblTitle)).setText("");
      ((TextView) getView().findViewById(R.id.lblDescription)).setText("");
      ((TextView) getView().findViewById(R.id.lblValue)).setText("");

      refresh();
   }

   /**
    * An auction that starts after now marks the lot upcoming. No auction marks it past. An auction
    * that has already started leaves the flag as it was. The detail URL is then loaded through
    * setUrl.
    */
   public void setItem(final AuctionLotSummaryEntry item) {
      AuctionSummaryEntry auction = item.getAuction();
      if (auction != null) {
         if (auction.getStartTime().after(new Date())) {
            mIsLotUpcoming = true;
         }
      } else {
         mIsLotUpcoming = false;
      }

      setUrl(item.getDetailUrl());
   }

   public AuctionLotDetailEntry getItem() {
      return mAuctionLotDetailEntry;
   }

   public void shareLotItem() {
      launchShare(SHARE_TYPE_GENERIC);
   }

   /**
    * False while no detail is loaded.
    */
   public boolean isLotItemWatched() {
      return mAuctionLotDetailEntry != null && mAuctionLotDetailEntry.isWatched();
   }

   public boolean isArtistWatched() {
      return isArtistWatched;
   }

   /**
    * The result arrives later as a WatchItemSuccessEvent or WatchItemFailedEvent.
    */
   public void watchItem() {
      if (mAuctionLotDetailEntry != null) {
         BaseApplication app = BaseApplication.getAppInstance();
         app.getLotController().watchItem(mAuctionLotDetailEntry);
      }
   }

   public void unwatchItem() {
      if (mAuctionLotDetailEntry != null) {
         BaseApplication app = BaseApplication.getAppInstance();
         app.getLotController().unwatchItem(mAuctionLotDetailEntry);
      }
   }

   /**
    * Does nothing when there is no entry or no primary artist; the controller's result comes back
    * as a watch-artist event.
    */
   protected void watchArtist() {
      if (mAuctionLotDetailEntry != null) {
         ArtistSummaryEntry artist = mAuctionLotDetailEntry.getPrimaryArtist();
         if (artist == null) {
            return;
         }
         BaseApplication app = BaseApplication.getAppInstance();
         app.getArtistsController().watch(artist);
      }
   }

   protected void unwatchArtist() {
      if (mAuctionLotDetailEntry != null) {
         ArtistSummaryEntry artist = mAuctionLotDetailEntry.getPrimaryArtist();
         if (artist == null) {
            return;
         }
         BaseApplication app = BaseApplication.getAppInstance();
         app.getArtistsController().unwatch(artist);
      }
   }

   /**
    * Updates only the entry's watched flag; the watch-lot button is not redrawn here.
    */
   public void onEventMainThread(WatchItemSuccessEvent event) {
      LogUtil.LOGD(TAG, "(%s) WatchItemSuccessResponse", event.getWatchUrl());
      mAuctionLotDetailEntry.setItemIsWatched(event.isWatching());
   }

   public void onEventMainThread(WatchItemFailedEvent event) {
      LogUtil.LOGD(TAG, "(%s) WatchItemErrorResponse", event.getWatchUrl());
      if (mCallbacks != null) {
         mCallbacks.onWatchLotError((Exception) event.getError());
      }
   }

   /**
    * Sets the artist flag from the artist response.
    */
   public void onEventMainThread(WatchArtistSuccessEvent event) {
      LogUtil.LOGD(TAG, "(%s) WatchArtistSuccessResponse", event.getWatchUrl());
      isArtistWatched = event.isWatching();
   }

   /**
    * isWatching gives the action that was attempted, so the flag is set to its opposite to undo
    * the optimistic toggle. A failed follow (isWatching true) sets the flag to false, shows
    * "Follow" and picks the watch error message; a failed unfollow picks the unwatch error
    * message.
    */
   public void onEventMainThread(WatchArtistFailedEvent event) {
      LogUtil.LOGD(TAG, "(%s) WatchArtistErrorResponse", event.getWatchUrl());
      isArtistWatched = !event.isWatching();
      updateWatchArtistButtonState(getView(), isArtistWatched);
      if (mCallbacks != null) {
         mCallbacks.onWatchArtistError((Exception) event.getError());
      }

      final int messageRes = event.isWatching()
         ? R.string.details_watch_artist_error
         : R.string.details_unwatch_artist_error;

      CroutonWrapper.showAlert(getActivity(), getString(messageRes, mAuctionLotDetailEntry.getArtistName()));
   }
}
