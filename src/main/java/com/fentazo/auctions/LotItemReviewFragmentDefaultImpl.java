/*
 * Shows one auction lot and keeps it current. The detail URL comes from the launch arguments,
 * saved state or setUrl/setItem. loadPage asks the lot controller for it, and the answer comes
 * back as a LotDetailsResponseEvent, which is matched on mUrl, stored in mAuctionLotDetailEntry
 * and drawn by updateUI, and which then triggers the comments request. Watch and follow requests
 * likewise finish as bus events, which fix up the stored flags and buttons and tell the hosting
 * activity through ItemReviewCallbacks. Until the first response arrives, mAuctionLotDetailEntry
 * is null, and most clicks and callbacks do nothing.
 */
package com.fentazo.auctions;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.adapter.comments.Comment;
import com.fentazo.auctions.adapter.comments.CommentsClickListener;
import com.fentazo.auctions.adapter.comments.CommentsViewHelper;
import com.fentazo.auctions.automation.BrandedString;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.databinding.FragmentItemReviewBinding;
import com.fentazo.auctions.databinding.FragmentItemReviewPremiumBinding;
import com.fentazo.auctions.event.LotCommentsResponseEvent;
import com.fentazo.auctions.event.LotDetailsErrorEvent;
import com.fentazo.auctions.event.LotDetailsResponseEvent;
import com.fentazo.auctions.event.WatchArtistFailedEvent;
import com.fentazo.auctions.event.WatchArtistSuccessEvent;
import com.fentazo.auctions.event.WatchItemFailedEvent;
import com.fentazo.auctions.event.WatchItemSuccessEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.svc.node.DocumentEntry;
import com.fentazo.auctions.svc.node.Lot360ImagesRecord;
import com.fentazo.auctions.svc.node.LotImageRecord;
import com.fentazo.auctions.svc.node.YoutubeVideoEntry;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.DocumentActivity;
import com.fentazo.auctions.ui.WebViewActivity;
import com.fentazo.auctions.ui.widget.AbsenteeBidView;
import com.fentazo.auctions.ui.widget.DocumentView;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.util.AbsenteeBidViewHelper;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.EmailUtil;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.LotStatusViewHelper;
import com.fentazo.auctions.util.ShareUtils;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.TextViewUtils;
import com.fentazo.auctions.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import java9.util.function.Function;

/**
 * The standard lot screen (fragment_item_review, or fragment_item_review_premium for premium
 * tenants): images, lot number and title, estimate and status, the absentee and proxy bid panels,
 * the artist to follow, the lot's fields, documents, videos and a preview of its comments. The lot
 * is loaded from its detail URL each time the screen resumes, unless reloading is blocked and it
 * is already shown. Registered on the event bus while started; the hybrid variant relies on that.
 */
public class LotItemReviewFragmentDefaultImpl extends LotItemReviewFragment implements AbsenteeBidView.Callbacks {

    /**
     * Log tag used by the event handlers when a lot response or error for this screen's URL
     * arrives.
     */
    public static final String TAG = LotItemReviewFragmentDefaultImpl.class.getSimpleName();

    /**
     * Comments shown in the preview; the rest are behind "View all".
     */
    private static final int PREVIEW_COMMENTS_COUNT = 2;

    /**
     * Request code given to the app's own sign-in activity; onActivityResult reloads the lot only
     * when a result comes back under this code with RESULT_OK.
     */
    private static final int REQUEST_LOGIN = 123;

    /**
     * Detail URL of the shown lot, and the key every lot response or error is matched against;
     * while it is null, loadPage sends nothing and all lot events are ignored.
     */
    protected String mUrl;
    /**
     * Summary from the arguments or setItem; it stands in for the lot in watch requests until the
     * detail has loaded, and is kept in step with watch results.
     */
    protected AuctionLotSummaryEntry mAuctionLotSummaryEntry;
    /**
     * Null until the first LotDetailsResponseEvent for mUrl arrives, then replaced by each later
     * response; most actions check it and do nothing while it is null.
     */
    protected AuctionLotDetailEntry mAuctionLotDetailEntry;
    /**
     * Taken from the summary entry when the arguments carry one, and replaced by the detail
     * entry's value on each response.
     */
    protected boolean mIsLotActive;
    /**
     * Read from the arguments, then replaced by the auction's upcoming flag when a response
     * carries an auction; it picks the analytics screen name.
     */
    protected boolean mIsLotUpcoming;
    /**
     * When set, onResume loads only while no lot is shown, and the refresh menu item is hidden.
     */
    protected boolean mIsReloadingBlocked;
    /**
     * Set only from the arguments or saved state; it decides whether updateBiddingRoomFooterText
     * shows the footer line.
     */
    protected boolean mIsOnMainBiddingRoomScreen;
    /**
     * Follow state of the lot's primary artist: reset from the server on each updateUI, flipped at
     * once on a click, and set or reverted by the watch-artist events.
     */
    protected boolean isArtistWatched;
    protected ViewPager mImagesPager;
    /**
     * The host activity when it implements ItemReviewCallbacks, otherwise null, and null again
     * after onDetach; every use checks for null.
     */
    protected ItemReviewCallbacks mCallbacks;
    /**
     * updateBiddingRoomFooterText returns without doing anything while this is null.
     */
    protected TextView biddingRoomFooterText;
    /**
     * The layoutComments container; it stays hidden until a comments response for this lot has
     * filled it.
     */
    protected ConstraintLayout commentsView;

    private View mMakeAnOfferButton;
    /**
     * Created by configureAbsenteeBidView; updateBidViews creates it if it is still missing.
     */
    private AbsenteeBidViewHelper mAbsenteeBidViewHelper;
    /**
     * Null when the tenant does not use comments, and in that case no comments are requested and
     * comment responses are ignored.
     */
    private CommentsViewHelper mCommentsViewHelper;
    /**
     * Total comment count from the last comments response, handed to the full comments screen.
     */
    private int mCommentsCount;
    /**
     * The one running countdown, if any; a new lot stops it before starting another, and it is
     * also stopped when the view is destroyed.
     */
    private CountDownTimer mTimeLeftTimer;

    /**
     * Handles the comments preview's actions; each one needs the loaded lot, because the lot's id
     * or entry is what the next screen receives.
     */
    private final CommentsClickListener mCommentsClickListener = new CommentsClickListener() {
        @Override
        public void onClickViewAllComments() {
            if (mAuctionLotDetailEntry != null) {
                // Opens the full list for the loaded lot, with the total taken from the last
                // comments response.
                replaceFragment(CommentsFragment.create(mAuctionLotDetailEntry, mCommentsCount), true);
            }
        }

        @Override
        public void onClickWriteComment() {
            if (mAuctionLotDetailEntry == null) {
                return;
            }
            // Only registered users may write; anyone else gets the sign-in prompt, and when that
            // sign-in returns, the lot is refreshed.
            if (AuthController.getInstance().isRegistered()) {
                replaceFragment(PostCommentFragment.create(mAuctionLotDetailEntry.getId()), true);
            } else {
                showLoginDialog(getString(R.string.comments_login_required));
            }
        }

        @Override
        public void onClickEditComment(Comment comment) {
            if (mAuctionLotDetailEntry != null) {
                // Same post screen as for writing, but given the existing comment to edit.
                replaceFragment(PostCommentFragment.create(mAuctionLotDetailEntry.getId(), comment), true);
            }
        }
    };

    public LotItemReviewFragmentDefaultImpl() {
    }

    @Override
    protected String getAnalyticsScreenName() {
        // mIsLotUpcoming can change after a response, so the name reported depends on when this is
        // asked.
        return mIsLotUpcoming ? "AuctionLotDetailsScreen" : "PastAuctionLotDetailsScreen";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the callbacks leaves mCallbacks null, and the callback
        // actions then do nothing.
        if (activity instanceof ItemReviewCallbacks) {
            mCallbacks = (ItemReviewCallbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        // Cleared before detaching, so clicks and events handled afterwards reach no activity.
        mCallbacks = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        ConfigurationManager configurationManager = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager();
        View v;
        // Both layouts are bound to the same color and configuration managers; later lookups use
        // view ids and run on whichever layout was inflated.
        if (TenantBuildRules.getInstance().hasPremiumLayout()) {
            FragmentItemReviewPremiumBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_item_review_premium, container, false);
            binding.setColorManager(colorManager);
            binding.setConfigurationManager(configurationManager);
            v = binding.getRoot();
        } else {
            FragmentItemReviewBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_item_review, container, false);
            binding.setColorManager(colorManager);
            binding.setConfigurationManager(configurationManager);
            v = binding.getRoot();
        }

        // Saved state wins over the launch arguments, as in the other lot screens.
        readArguments(savedInstanceState != null ? savedInstanceState : getArguments());

        // Each page change moves the image indicator to the selected position.
        mImagesPager = (ViewPager) v.findViewById(R.id.viewPager);
        mImagesPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectedImageIndicator(position);
            }
        });
        // Must come after mImagesPager is found, because the transition is set on the pager's
        // parent.
        initViewPagerLayoutTransitions();

        // The helper skips ids that are missing from the inflated layout.
        setOnClickListener(v, R.id.btnShare);
        setOnClickListener(v, R.id.lblDescription);
        setOnClickListener(v, R.id.lblReadMore);

        View action = v.findViewById(R.id.btnAction);
        if (action != null) {
            // The action button is the flash auction screen's; a lot has none.
            action.setVisibility(View.GONE);
        }

        setupWatchArtistButton(v);
        showContactUsButtons(v);

        // setupComments returns without doing anything when the layout has no comments container.
        commentsView = (ConstraintLayout) v.findViewById(R.id.layoutComments);
        setupComments(commentsView);

        // Nothing is shown until the lot has loaded.
        v.setVisibility(View.INVISIBLE);
        return v;
    }

    /**
     * View set-up shared with the variants that inflate their own layout: the bid panels, the
     * make-an-offer button and the buttons of the images and details sections.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Done here rather than in onCreateView because configureAbsenteeBidView looks views up
        // through getView(), which only returns the root after onCreateView has returned.
        mMakeAnOfferButton = view.findViewById(R.id.btnOffer);
        configureAbsenteeBidView();
        showMakeAnOfferButton();
        setOnClickListener(view, R.id.btn360);
        setOnClickListener(view, R.id.btnConditionReport);
    }

    /**
     * A null bundle leaves every field as it is; mIsLotActive is only set when the bundle carries
     * a summary entry.
     */
    private void readArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        mUrl = bundle.getString(ARG_URL);
        mAuctionLotSummaryEntry = bundle.getParcelable(ARG_AUCTION_LOT_SUMMARY_ENTRY);
        if (mAuctionLotSummaryEntry != null) {
            mIsLotActive = mAuctionLotSummaryEntry.isActive();
        }
        mIsLotUpcoming = bundle.getBoolean(ARG_IS_UPCOMING_ITEM);
        mIsReloadingBlocked = bundle.getBoolean(ARG_IS_RELOADING_BLOCKED);
        mIsOnMainBiddingRoomScreen = bundle.getBoolean(ARG_IS_BIDDING_ROOM_LIVE_LOT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that readArguments reads, so saved state can replace the arguments;
        // the detail entry is not saved, so a recreated screen loads the lot again.
        super.onSaveInstanceState(outState);
        outState.putString(ARG_URL, mUrl);
        outState.putParcelable(ARG_AUCTION_LOT_SUMMARY_ENTRY, mAuctionLotSummaryEntry);
        outState.putBoolean(ARG_IS_UPCOMING_ITEM, mIsLotUpcoming);
        outState.putBoolean(ARG_IS_RELOADING_BLOCKED, mIsReloadingBlocked);
        outState.putBoolean(ARG_IS_BIDDING_ROOM_LIVE_LOT, mIsOnMainBiddingRoomScreen);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        // Registered only between start and stop, so responses that arrive while stopped are lost;
        // onResume's reload makes up for that unless reloading is blocked and a lot is already
        // shown.
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A lot whose reloading is blocked is loaded once and then kept as it is.
        if (!mIsReloadingBlocked || mAuctionLotDetailEntry == null) {
            loadPage(mUrl);
        }
    }

    @Override
    public void onDestroyView() {
        // The timer's ticks write into views, so it is stopped before they are destroyed.
        stopTimeLeftTimer();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Signed in from a prompt of this screen: the lot is loaded again with the user's bids
        // and watch state.
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            // Reloads mUrl, so the response now reflects the signed-in user.
            refresh();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
        if (refreshItem != null) {
            // updateRefreshMenuItem invalidates the menu so that this check runs again after each
            // lot update.
            refreshItem.setVisible(!mIsReloadingBlocked);
        }
    }

    /**
     * Sends nothing when the URL is null, when there is no controller, or when a request for the
     * same URL is already pending, so onResume and setUrl do not start duplicate loads. The result
     * arrives as a bus event.
     */
    protected void loadPage(String url) {
        if (url == null || getLotController() == null) {
            return;
        }
        if (getLotController().isRequestPending(url)) {
            return;
        }
        getLotController().loadLotDetails(url);
    }

    /*
     * LotItemReviewFragment
     */

    @Override
    public AuctionLotDetailEntry getItem() {
        return mAuctionLotDetailEntry;
    }

    @Override
    public boolean isLotItemWatched() {
        // False until the detail has loaded, even if the summary says the lot is watched.
        return mAuctionLotDetailEntry != null && mAuctionLotDetailEntry.isWatched();
    }

    @Override
    public void setUrl(String url) {
        // Changing the key means that a late response for the previous URL no longer matches and
        // is ignored.
        mUrl = url;
        loadPage(url);
    }

    @Override
    public void setItem(AuctionLotSummaryEntry entry) {
        // A null entry changes nothing; otherwise the summary is kept for watch requests made
        // before the detail loads.
        if (entry == null) {
            return;
        }
        mAuctionLotSummaryEntry = entry;
        setUrl(entry.getDetailUrl());
    }

    @Override
    public void refresh() {
        loadPage(mUrl);
    }

    @Override
    public void watchItem() {
        // Uses the detail entry when it is loaded, else the summary; the result comes back as a
        // WatchItemSuccessEvent or WatchItemFailedEvent.
        AuctionLotSummaryEntry lot = getWatchedLot();
        if (lot != null) {
            getLotController().watchItem(lot);
        }
    }

    @Override
    public void unwatchItem() {
        AuctionLotSummaryEntry lot = getWatchedLot();
        if (lot != null) {
            getLotController().unwatchItem(lot);
        }
    }

    private AuctionLotSummaryEntry getWatchedLot() {
        // The detail entry is usable here because AuctionLotDetailEntry is assignable to
        // AuctionLotSummaryEntry.
        return mAuctionLotDetailEntry != null ? mAuctionLotDetailEntry : mAuctionLotSummaryEntry;
    }

    @Override
    public void setTimeLeftText(String timeLeftText) {
        TextView timeLeft = (TextView) findViewById(R.id.lblTimeLeft);
        if (timeLeft != null) {
            timeLeft.setText(timeLeftText);
            // Null or empty text hides the label rather than leaving an empty line.
            timeLeft.setVisibility(TextUtils.isEmpty(timeLeftText) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void shareLotItem() {
        launchShare(ShareUtils.SHARE_TYPE_GENERIC);
    }

    private void launchShare(int shareType) {
        // Nothing can be shared until the detail has loaded, since both the auction and the lot
        // come from it.
        if (mAuctionLotDetailEntry == null) {
            return;
        }
        ShareUtils.launchShare(getResources(), getActivity(), shareType, mAuctionLotDetailEntry.getAuction(),
                mAuctionLotDetailEntry);
    }

    /*
     * Clicks
     */

    @Override
    public void onClick(View v) {
        // One handler serves every view registered with this fragment as its listener; each share
        // case tracks the chosen channel after launching.
        switch (v.getId()) {
            case R.id.btnShare:
                launchShare(ShareUtils.SHARE_TYPE_GENERIC);
                AnalyticsUtils.getInstance().trackEvent("UI", "ShareClick", "ShareViaGeneric", null);
                break;
            case R.id.btnShareViaEmail:
                launchShare(ShareUtils.SHARE_TYPE_EMAIL);
                AnalyticsUtils.getInstance().trackEvent("UI", "ShareClick", "ShareViaEmail", null);
                break;
            case R.id.btnShareViaTwitter:
                launchShare(ShareUtils.SHARE_TYPE_TWITTER);
                AnalyticsUtils.getInstance().trackEvent("UI", "ShareClick", "ShareViaTwitter", null);
                break;
            case R.id.btnShareViaGooglePlus:
                launchShare(ShareUtils.SHARE_TYPE_GOOGLE_PLUS);
                AnalyticsUtils.getInstance().trackEvent("UI", "ShareClick", "ShareViaGooglePlus", null);
                break;
            case R.id.btnShareViaFacebook:
                launchShare(ShareUtils.SHARE_TYPE_FACEBOOK);
                AnalyticsUtils.getInstance().trackEvent("UI", "ShareClick", "ShareViaFacebook", null);
                break;
            case R.id.lblDescription:
            // Both the description text and its read-more link lead to the same host callback; the
            // analytics event is tracked even when there is no host.
            case R.id.lblReadMore:
                if (mCallbacks != null) {
                    mCallbacks.onDescriptionClick(v, mAuctionLotDetailEntry);
                }
                AnalyticsUtils.getInstance().trackEvent("UI", "ButtonClick", "ViewFullDescription", null);
                break;
            case R.id.btnWatchArtist:
                watchArtistClicked();
                break;
            case R.id.btnOffer:
                if (mAuctionLotDetailEntry != null) {
                    // The offer goes to the tenant's client address with the lot's title; without
                    // a loaded lot, the click does nothing.
                    EmailUtil.sendEmail(getActivity(), TenantBuildRules.getInstance().getClientEmail(),
                            mAuctionLotDetailEntry.getTitle(), "", getString(R.string.make_an_offer_chooser_header));
                }
                break;
            case R.id.btn360:
                if (mCallbacks != null && mAuctionLotDetailEntry != null) {
                    mCallbacks.on360ImageDisplayClick(mAuctionLotDetailEntry, 0);
                }
                break;
            case R.id.btnConditionReport:
                if (mCallbacks != null && mAuctionLotDetailEntry != null) {
                    mCallbacks.onRequestConditionReportClick(mAuctionLotDetailEntry);
                }
                break;
            case R.id.btnContactCall: {
                // ACTION_DIAL opens the dialer with the number filled in, which needs no call
                // permission.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + TenantBuildRules.getInstance().getContactPhoneNumber()));
                startActivity(callIntent);
                break;
            }
            case R.id.btnContactEmail:
                // Works before the lot loads too, with an empty title in place of the lot's.
                EmailUtil.sendEmail(getActivity(), TenantBuildRules.getInstance().getContactEmailAddress(),
                        mAuctionLotDetailEntry != null ? mAuctionLotDetailEntry.getTitle() : "", "",
                        getString(R.string.send_email_title));
                break;
        }
    }

    /**
     * Lets the same set-up run on whichever layout was inflated, skipping ids the layout does not
     * have.
     */
    private void setOnClickListener(View root, int id) {
        View view = root.findViewById(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /*
     * Set-up steps (also called by the variants)
     */

    /**
     * Chooses how the bid panels show bids; their content is filled when the lot has loaded.
     */
    protected void configureAbsenteeBidView() {
        // The helper is created before the view check, so updateBidViews has one even when there
        // is no view yet.
        mAbsenteeBidViewHelper = new AbsenteeBidViewHelper();
        View view = getView();
        if (view == null) {
            return;
        }
        AbsenteeBidView absenteeBidView = (AbsenteeBidView) view.findViewById(R.id.absenteeBidView);
        if (absenteeBidView != null) {
            // Premium layouts use their own absentee mode; both panels start hidden until
            // updateBidViews decides for the loaded lot.
            absenteeBidView.setMode(TenantBuildRules.getInstance().hasPremiumLayout()
                    ? AbsenteeBidView.Mode.PREMIUM_ABSENTEE_BID : AbsenteeBidView.Mode.ABSENTEE_BID);
            absenteeBidView.setVisibility(View.GONE);
        }
        AbsenteeBidView proxyBidView = (AbsenteeBidView) view.findViewById(R.id.proxyBidView);
        if (proxyBidView != null) {
            proxyBidView.setMode(AbsenteeBidView.Mode.PROXY_BID);
            proxyBidView.setVisibility(View.GONE);
        }
    }

    /**
     * Animates the image section when it grows or shrinks (an image set replaced by none).
     */
    protected void initViewPagerLayoutTransitions() {
        // The transition goes on the pager's parent, which must be a ViewGroup; CHANGING animates
        // size changes of its children, such as the parent hiding when a lot has no images.
        if (mImagesPager != null && mImagesPager.getParent() instanceof ViewGroup) {
            LayoutTransition transition = new LayoutTransition();
            transition.enableTransitionType(LayoutTransition.CHANGING);
            ((ViewGroup) mImagesPager.getParent()).setLayoutTransition(transition);
        }
    }

    protected void setupWatchArtistButton(View view) {
        View watchArtist = view.findViewById(R.id.btnWatchArtist);
        if (watchArtist != null) {
            watchArtist.setOnClickListener(this);
        }
    }

    /**
     * The make-an-offer button shows when the tenant has an address to send offers to.
     */
    protected void showMakeAnOfferButton() {
        if (mMakeAnOfferButton == null) {
            return;
        }
        // A null or empty client address hides the button; the listener is attached either way.
        boolean hasClientEmail = !TextUtils.isEmpty(TenantBuildRules.getInstance().getClientEmail());
        mMakeAnOfferButton.setVisibility(hasClientEmail ? View.VISIBLE : View.GONE);
        mMakeAnOfferButton.setOnClickListener(this);
    }

    /**
     * Call and e-mail buttons for the auction house, each shown when the tenant has that contact;
     * the section hides when it has neither.
     */
    protected void showContactUsButtons(View view) {
        View feedback = view.findViewById(R.id.layoutFeedback);
        if (feedback == null) {
            return;
        }
        boolean hasPhone = !TextUtils.isEmpty(TenantBuildRules.getInstance().getContactPhoneNumber());
        boolean hasEmail = !TextUtils.isEmpty(TenantBuildRules.getInstance().getContactEmailAddress());
        // Each button is judged on its own contact, and the whole section hides only when both the
        // phone number and the e-mail address are empty.
        feedback.setVisibility(hasPhone || hasEmail ? View.VISIBLE : View.GONE);
        View call = feedback.findViewById(R.id.btnContactCall);
        if (call != null) {
            call.setVisibility(hasPhone ? View.VISIBLE : View.GONE);
            call.setOnClickListener(this);
        }
        View email = feedback.findViewById(R.id.btnContactEmail);
        if (email != null) {
            email.setVisibility(hasEmail ? View.VISIBLE : View.GONE);
            email.setOnClickListener(this);
        }
    }

    /**
     * The footer line shows only on the lot of the live bidding room.
     */
    protected void updateBiddingRoomFooterText() {
        if (biddingRoomFooterText == null) {
            return;
        }
        if (mIsOnMainBiddingRoomScreen) {
            biddingRoomFooterText.setText(R.string.bidding_room_footer_text);
            biddingRoomFooterText.setVisibility(View.VISIBLE);
        } else {
            biddingRoomFooterText.setVisibility(View.GONE);
        }
    }

    /**
     * Prepares the comments preview when the tenant uses comments; it is filled when the lot's
     * comments arrive.
     */
    protected void setupComments(ConstraintLayout container) {
        // Hidden here in every case; without a helper the container stays hidden, because the
        // comments event returns early.
        if (container == null) {
            return;
        }
        container.setVisibility(View.GONE);
        if (BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().isUsingComments()) {
            mCommentsViewHelper = new CommentsViewHelper();
            mCommentsViewHelper.setCommentsClickListener(mCommentsClickListener);
        }
    }

    /**
     * Shows or hides the action bar's refresh item to match whether reloading is blocked.
     */
    protected void updateRefreshMenuItem() {
        Activity activity = getActivity();
        if (activity != null) {
            // invalidateOptionsMenu makes onPrepareOptionsMenu run again with the current
            // mIsReloadingBlocked.
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * An empty or null value hides both the label and the value.
     */
    protected void updateLotField(View rootView, int headerId, int valueId, String value) {
        View headerView = rootView.findViewById(headerId);
        TextView valueView = (TextView) rootView.findViewById(valueId);
        // If either view is missing from the layout, both are left as they are.
        if (headerView == null || valueView == null) {
            return;
        }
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
     * Estimate and status lines: the estimate (or starting price when there is none), and the
     * lot's state - current or own bid, sold, passed, live now.
     */
    protected void updateBidLabels(AuctionLotDetailEntry entry) {
        View view = getView();
        if (view == null || entry == null) {
            return;
        }
        TextView value = (TextView) view.findViewById(R.id.lblValue);
        if (value != null) {
            // The estimate wins; with no estimate but a starting price, the starting-bid line is
            // shown instead; with neither, the line is hidden.
            String estimate = Utils.getEstimateValueText(entry);
            if (!TextUtils.isEmpty(estimate)) {
                value.setText(getString(R.string.lot_estimate, estimate));
                value.setVisibility(View.VISIBLE);
            } else if (entry.getStartingPrice() != null) {
                value.setText(getString(R.string.lot_list_starting_bid,
                        CurrencyUtils.getSimpleCurrencyString(entry.getStartingPrice())));
                value.setVisibility(View.VISIBLE);
            } else {
                value.setVisibility(View.GONE);
            }
        }

        TextView status = (TextView) view.findViewById(R.id.lblStatus);
        AuctionSummaryEntry auction = entry.getAuction();
        if (status != null && auction != null) {
            // The helper writes the state text into the status view; an empty result hides the
            // view.
            LotStatusViewHelper.instantiate(auction, true)
                    .stateBasedStatusText(getActivity(), auction, entry, status, null);
            if (TextUtils.isEmpty(status.getText())) {
                status.setVisibility(View.GONE);
            }
        }
    }

    protected void populateImagesPager(View view, final LotImageRecord[] images) {
        if (mImagesPager == null) {
            return;
        }
        // A null array becomes an empty one. For a tenant limited to one image, a lot with 3
        // images shows only the first; 1 image or fewer pass through unchanged.
        final LotImageRecord[] shown = images == null ? new LotImageRecord[0]
                : (TenantBuildRules.getInstance().isSingleImageInLotReview() && images.length > 1
                ? new LotImageRecord[]{images[0]} : images);
        mImagesPager.setAdapter(new ImagesAdapter(shown));
        ((View) mImagesPager.getParent()).setVisibility(shown.length > 0 ? View.VISIBLE : View.GONE);
        setSelectedImageIndicator(0);

        View btn360 = view.findViewById(R.id.btn360);
        if (btn360 != null) {
            // The 360 button depends on the stored detail entry's records, not on the images
            // passed in.
            Lot360ImagesRecord[] records = mAuctionLotDetailEntry != null ? mAuctionLotDetailEntry.get360ImagesRecords() : null;
            btn360.setVisibility(records != null && records.length > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows "n / m" for the image at the given page.
     */
    protected void setSelectedImageIndicator(int position) {
        TextView indicator = (TextView) findViewById(R.id.lblImageIndicator);
        if (indicator == null || mImagesPager == null || mImagesPager.getAdapter() == null) {
            return;
        }
        // With 5 images and position 2, the string gets 3 and 5; with one image or none, the
        // indicator is hidden.
        int count = mImagesPager.getAdapter().getCount();
        if (count > 1) {
            indicator.setText(getString(R.string.image_review_position, position + 1, count));
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Reveals the screen once the lot has loaded.
     */
    protected void showFragmentContent() {
        View view = getView();
        // Only the first reveal fades in, from alpha 0 to 1 over the platform's short animation
        // time; later updates find the view already visible and skip this.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
        }
    }

    /*
     * Watch the lot, follow its artist
     */

    /**
     * Called with the lot's watched state; the standard screen shows it in the action bar.
     */
    public void updateWatchItemButton(boolean watched) {
        // Rebuilds the options menu so its watch item is prepared again.
        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    protected void updateWatchArtistButtonState(TextView labelView, boolean watch) {
        if (labelView == null) {
            return;
        }
        // setSelected lets state-based styling on the button follow the label.
        labelView.setText(watch ? R.string.btnFollowStateFollowing : R.string.btnFollow);
        labelView.setSelected(watch);
    }

    /**
     * Follows or unfollows the lot's artist. The button changes at once and goes back if the
     * server refuses. Users who are not signed in are asked to sign in first.
     */
    protected void watchArtistClicked() {
        // Three outcomes. A registered user with a network flips the state at once and sends the
        // request; a network without registration brings up the sign-in prompt; no network shows
        // an error. A registered user offline also gets the network error.
        if (mAuctionLotDetailEntry == null) {
            return;
        }
        ArtistSummaryEntry artist = mAuctionLotDetailEntry.getPrimaryArtist();
        if (artist == null) {
            return;
        }
        boolean isNetworkAvailable = Utils.isNetworkAvailable(getActivity());
        BrandedString artistBranding = BaseApplication.getAppInstance().getBrandingController()
                .getConfigurationManager().getTitleForArtist();

        if (AuthController.getInstance().isRegistered() && isNetworkAvailable) {
            if (isArtistWatched) {
                BaseApplication.getAppInstance().getArtistsController().unwatch(artist);
                isArtistWatched = false;
                AnalyticsUtils.getInstance().trackUnwatchArtistEvent("ItemDetails");
            } else {
                BaseApplication.getAppInstance().getArtistsController().watch(artist);
                isArtistWatched = true;
                String message = getString(R.string.details_watch_artist_success, mAuctionLotDetailEntry.getArtistName());
                // This success alert appears when the request is sent, not when the server
                // confirms it; the tenant's artist term replaces the default wording when it is
                // configured.
                CroutonWrapper.showAlert(getActivity(), artistBranding != null
                        ? BrandingController.transformArtistText(message, artistBranding) : message);
                AnalyticsUtils.getInstance().trackWatchArtistEvent();
            }
            // The button is updated before any response; the failure event puts it back.
            updateWatchArtistButtonState((TextView) findViewById(R.id.btnWatchArtist), isArtistWatched);
        } else if (isNetworkAvailable) {
            String dialogText = getString(R.string.dialog_login_required_to_watch_artist);
            showLoginDialog(artistBranding != null
                    ? BrandingController.transformArtistText(dialogText, artistBranding) : dialogText);
        } else {
            CroutonWrapper.showAlert(getActivity(), R.string.error_no_network);
        }
    }

    /**
     * Asks the user to sign in: the Auth0 screen when the tenant uses it, otherwise the app's own
     * sign-in screen, which returns here.
     */
    private void showLoginDialog(String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.error_title_unknown)
                .setMessage(message)
                .setPositiveButton(R.string.btnLogin, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The Auth0 path is started without a request code, so only the app's own
                        // sign-in screen triggers the refresh in onActivityResult; registered
                        // users always take that second path.
                        if (TenantBuildRules.getInstance().isFeatureAuth0Login() && !AuthController.getInstance().isRegistered()) {
                            startActivity(BaseApplication.getAppInstance().getAuthLogin().getLock().newIntent(getActivity()));
                        } else {
                            Intent intent = new Intent(getActivity(), AuthActivity.class);
                            intent.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
                            startActivityForResult(intent, REQUEST_LOGIN);
                        }
                    }
                })
                .setNeutralButton(R.string.btnCancel, null)
                .show();
    }

    /*
     * Showing the lot
     */

    @Override
    public void updateUI(AuctionLotDetailEntry entry) {
        // Returns early with no view or no entry; lblTitle is used without a null check, unlike
        // the other views. Fields come first, then bids, images, documents, videos, the timer and
        // the watch button, and the screen is revealed last.
        View view = getView();
        if (view == null || entry == null) {
            return;
        }

        TextView title = (TextView) view.findViewById(R.id.lblTitle);
        title.setText(entry.getTitle());

        String lotIdentity = entry.getLotIdentity();
        TextView lotNumber = (TextView) view.findViewById(R.id.lblLotNumber);
        if (lotNumber != null) {
            // A lot with no identity gets its number cleared.
            lotNumber.setText(lotIdentity != null ? getString(R.string.lot_number, lotIdentity) : null);
        }

        TextView commodityType = (TextView) view.findViewById(R.id.lblCommodityType);
        if (commodityType != null) {
            if (entry.getCommodityType() != null) {
                Utils.setCommodityTypeString(getActivity(), entry.getCommodityType(), commodityType);
                commodityType.setVisibility(View.VISIBLE);
            } else {
                commodityType.setVisibility(View.GONE);
            }
        }

        updateArtist(view, entry);

        updateLotField(view, R.id.lblDescriptionHeader, R.id.lblDescription, entry.getDescription());
        TextView description = (TextView) view.findViewById(R.id.lblDescription);
        // For tenants with HTML descriptions, this overwrites the plain text that updateLotField
        // set just above.
        if (description != null && !TextUtils.isEmpty(entry.getDescription())
                && TenantBuildRules.getInstance().hasHtmlLotDescriptions()) {
            setHtmlDescription(description, entry.getDescription());
        }
        View readMore = view.findViewById(R.id.lblReadMore);
        if (readMore != null) {
            readMore.setVisibility(TextUtils.isEmpty(entry.getDescription()) ? View.GONE : View.VISIBLE);
        }
        updateLotField(view, R.id.lblSizeHeader, R.id.lblSize, entry.getDimensions());
        updateLotField(view, R.id.lblMediumHeader, R.id.lblMedium, entry.getMedium());
        updateLotField(view, R.id.lblSignatureHeader, R.id.lblSignature, entry.getSignature());
        int quantity = entry.getQuantity();
        // Quantity shows only above 1; for example, 3 is shown as "3", while 1 or 0 hides the
        // field.
        updateLotField(view, R.id.lblQuantityHeader, R.id.lblQuantity, quantity > 1 ? String.valueOf(quantity) : null);
        updateLotField(view, R.id.lblRatingHeader, R.id.lblRating, entry.getRating());
        updateLotField(view, R.id.lblProvenanceHeader, R.id.lblProvenance, entry.getProvenance());
        updateLotField(view, R.id.lblExhibitedHeader, R.id.lblExhibited, entry.getExhibited());
        updateLotField(view, R.id.lblLiteratureHeader, R.id.lblLiterature, entry.getLiterature());
        updateLotField(view, R.id.lblConditionHeader, R.id.lblCondition, entry.getCondition());
        updateLotField(view, R.id.lblCategoriesHeader, R.id.lblCategories, categoriesText(entry.getCategories()));
        updateLotField(view, R.id.lblLotLocationHeader, R.id.lblLotLocation, entry.getLotLocation());
        updateLotField(view, R.id.lblLotUpdateHeader, R.id.lblLotUpdate, entry.getChangelog());

        View conditionReport = view.findViewById(R.id.btnConditionReport);
        if (conditionReport != null) {
            conditionReport.setVisibility(entry.conditionReportExists() ? View.VISIBLE : View.GONE);
        }

        TextView disclaimer = (TextView) view.findViewById(R.id.lblDisclaimer);
        if (disclaimer != null) {
            disclaimer.setVisibility(TenantBuildRules.getInstance().isImageDisclaimerVisible() ? View.VISIBLE : View.GONE);
        }

        updateBidLabels(entry);
        updateBidViews(view, entry);
        // populateImagesPager reads the 360 records from the stored detail entry, which the
        // response handler assigns before it calls updateUI.
        populateImagesPager(view, entry.getImages());
        updateDocuments(view, entry);
        updateVideos(view, entry);
        // Restarts the countdown from the new lot's time left each time the lot is updated.
        updateTimeLeft(entry);
        updateWatchItemButton(entry.isWatched());

        showFragmentContent();
        // Invalidates the menu so the refresh item reflects mIsReloadingBlocked.
        updateRefreshMenuItem();
    }

    private void updateArtist(View view, AuctionLotDetailEntry entry) {
        // The artist name appears twice: under the title and as a labelled field.
        String artistName = entry.getArtistName();
        TextView titleArtist = (TextView) view.findViewById(R.id.lblTitleArtist);
        if (titleArtist != null) {
            titleArtist.setText(artistName);
            titleArtist.setVisibility(TextUtils.isEmpty(artistName) ? View.GONE : View.VISIBLE);
        }
        updateLotField(view, R.id.lblArtistHeader, R.id.lblArtist, artistName);
        TextView artistHeader = (TextView) view.findViewById(R.id.lblArtistHeader);
        BrandedString artistTitle = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getTitleForArtist();
        // The field label takes the tenant's singular artist term when one is configured.
        if (artistHeader != null && artistTitle != null) {
            artistHeader.setText(artistTitle.getSingular());
        }
        updateLotField(view, R.id.lblPrinterHeader, R.id.lblPrinter, entry.getPrinter());

        ArtistSummaryEntry artist = entry.getPrimaryArtist();
        // Reset from the server's state on each update, which drops any flip still waiting for its
        // response.
        isArtistWatched = artist != null && artist.isWatched();
        TextView watchArtist = (TextView) view.findViewById(R.id.btnWatchArtist);
        if (watchArtist != null) {
            watchArtist.setVisibility(artist != null ? View.VISIBLE : View.GONE);
            updateWatchArtistButtonState(watchArtist, isArtistWatched);
        }
    }

    /**
     * Null or empty gives null, so the field hides; categories named A and B give "A, B".
     */
    private static String categoriesText(ArrayList<CategorySummaryEntry> categories) {
        if (categories == null || categories.isEmpty()) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (CategorySummaryEntry category : categories) {
            names.add(category.getName());
        }
        return TextUtils.join(", ", names);
    }

    /**
     * The absentee and proxy bid panels, each shown when the lot takes that kind of bid now, with
     * the user's saved bid when there is one.
     */
    private void updateBidViews(View view, AuctionLotDetailEntry entry) {
        // Makes sure a helper exists even if the view set-up has not created one; calling
        // configureAbsenteeBidView also resets both panels' modes and hides them.
        if (mAbsenteeBidViewHelper == null) {
            configureAbsenteeBidView();
        }
        for (int id : new int[]{R.id.absenteeBidView, R.id.proxyBidView}) {
            AbsenteeBidView bidView = (AbsenteeBidView) view.findViewById(id);
            // The listener and the bid content are only applied to a panel when changeVisibility
            // returns true for this lot.
            if (bidView != null && mAbsenteeBidViewHelper.changeVisibility(entry, bidView)) {
                bidView.setListener(this);
                bidView.getInfoFromBids(entry);
                bidView.showBidEntry(entry);
                bidView.handleAuctionType(entry);
            }
        }
    }

    private void updateDocuments(View view, final AuctionLotDetailEntry entry) {
        DocumentView documentView = (DocumentView) view.findViewById(R.id.documentView);
        View documentsHeader = view.findViewById(R.id.includeDocumentView);
        ArrayList<DocumentEntry> documents = entry.getDocumentRepository();
        // A null or empty repository hides both the header and the list.
        boolean hasDocuments = documents != null && !documents.isEmpty();
        if (documentsHeader != null) {
            documentsHeader.setVisibility(hasDocuments ? View.VISIBLE : View.GONE);
        }
        if (documentView == null) {
            return;
        }
        documentView.setVisibility(hasDocuments ? View.VISIBLE : View.GONE);
        if (!hasDocuments) {
            return;
        }
        // The listener ignores the selected document and passes the whole lot, so "View all" can
        // call it with null.
        documentView.setDocumentList(documents);
        // The document list screen asks for a document's link and opens it.
        DocumentView.OnDocumentSelectedListener showDocuments = new DocumentView.OnDocumentSelectedListener() {
            @Override
            public void onDocumentSelected(DocumentEntry documentEntry) {
                Intent intent = new Intent(getActivity(), DocumentActivity.class);
                intent.putExtra(DocumentActivity.ARG_LOT_DETAILS, entry);
                startActivity(intent);
            }
        };
        documentView.setOnDocumentSelectedListener(showDocuments);
        documentView.setOnViewAllClickListener(new DocumentView.OnViewAllClickListener() {
            @Override
            public void onViewAllClick(View v) {
                showDocuments.onDocumentSelected(null);
            }
        });
    }

    private void updateVideos(View view, AuctionLotDetailEntry entry) {
        View container = view.findViewById(R.id.youtubePlayerContainer);
        if (container == null) {
            return;
        }
        List<YoutubeVideoEntry> videos = entry.getYoutubeVideos();
        if (videos == null || videos.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        // replace swaps out any earlier player, so each reload leaves a single player with a copy
        // of the video list.
        t.replace(R.id.youtubePlayerContainer, YoutubeFragment.newInstance(new ArrayList<>(videos)));
        // The lot can arrive after the activity has saved its state.
        t.commitAllowingStateLoss();
    }

    /**
     * A running timed lot counts down to its end; other lots show no time left.
     */
    private void updateTimeLeft(AuctionLotDetailEntry entry) {
        stopTimeLeftTimer();
        // A lot that is not timed, not active, or has no time left gets no label. For example,
        // 90000 ms left ticks every 1000 ms.
        if (!entry.isTimedAuction() || !entry.isActive() || entry.getTimeLeftInMillis() <= 0) {
            setTimeLeftText(null);
            return;
        }
        mTimeLeftTimer = new CountDownTimer(entry.getTimeLeftInMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setTimeLeftText(getString(R.string.item_review_time_left,
                        DateUtils.convertDateToTimeLeftString(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                setTimeLeftText(null);
                // Once time runs out, the lot is reloaded so its new state is shown.
                refresh();
            }
        };
        // The label is filled at once, so it is not empty before the first tick arrives.
        setTimeLeftText(getString(R.string.item_review_time_left,
                DateUtils.convertDateToTimeLeftString(entry.getTimeLeftInMillis())));
        mTimeLeftTimer.start();
    }

    private void stopTimeLeftTimer() {
        if (mTimeLeftTimer != null) {
            mTimeLeftTimer.cancel();
            mTimeLeftTimer = null;
        }
    }

    /*
     * AbsenteeBidView.Callbacks
     */

    @Override
    public void onPlaceBidButtonClick() {
        // Bidding is handed to the host; without a host or a loaded lot, nothing happens.
        if (mCallbacks != null && mAuctionLotDetailEntry != null) {
            mCallbacks.onPlaceBidClick(mAuctionLotDetailEntry, false);
        }
    }

    @Override
    public void onProxyBidButtonClick() {
        if (mCallbacks != null && mAuctionLotDetailEntry != null) {
            mCallbacks.onPlaceProxyBidClick(mAuctionLotDetailEntry, false);
        }
    }

    @Override
    public void onSubmitBidButtonClick(BidEntry bidEntry) {
        // The bid entry from the panel is not passed on; submitting goes through the same
        // place-bid flow.
        onPlaceBidButtonClick();
    }

    @Override
    public void onEditButtonClick(boolean proxyBid) {
        // The flag routes the edit to the proxy or the absentee bid flow.
        if (proxyBid) {
            onProxyBidButtonClick();
        } else {
            onPlaceBidButtonClick();
        }
    }

    @Override
    public void onAddToGroupButtonClick() {
        // Hands the loaded lot to the host for its group details.
        if (mCallbacks != null && mAuctionLotDetailEntry != null) {
            mCallbacks.onShowGroupDetailsClick(mAuctionLotDetailEntry);
        }
    }

    /*
     * Events
     */

    @SuppressWarnings("unused")
    public void onEventMainThread(LotDetailsResponseEvent event) {
        // Responses for other URLs, whether for another screen or an earlier URL, are ignored.
        if (mUrl == null || !mUrl.equals(event.getUrl())) {
            return;
        }
        LogUtil.LOGD(TAG, "(%s) LotDetailsResponse", event.getUrl());
        mAuctionLotDetailEntry = event.getLotDetailEntry();
        // The upcoming flag keeps its old value when the response has no auction.
        mIsLotActive = mAuctionLotDetailEntry.isActive();
        AuctionSummaryEntry auction = mAuctionLotDetailEntry.getAuction();
        if (auction != null) {
            mIsLotUpcoming = auction.isUpcoming();
        }
        updateUI(mAuctionLotDetailEntry);
        // Comments are requested only after the lot is drawn, and the host is told last.
        loadComments();
        if (mCallbacks != null) {
            mCallbacks.onLotDetailResponse(mAuctionLotDetailEntry);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LotDetailsErrorEvent event) {
        if (mUrl == null || !mUrl.equals(event.getUrl())) {
            return;
        }
        LogUtil.LOGD(TAG, "(%s) LotDetailsError", event.getUrl());
        // Shows the error over this screen, then passes it to the host.
        ClientErrorWrapper.showErrorCrouton(getActivity(), event.getError());
        if (mCallbacks != null) {
            // An error that is not an Exception is wrapped in one, so the host receives an
            // Exception in every case.
            mCallbacks.onLotDetailErrorResponse(event.getError() instanceof Exception
                    ? (Exception) event.getError() : new Exception(event.getError()));
        }
    }

    private void loadComments() {
        if (mCommentsViewHelper != null && mAuctionLotDetailEntry != null) {
            // The preview limit is sent as text; with PREVIEW_COMMENTS_COUNT of 2, that is "2".
            getLotController().loadLotComments(mAuctionLotDetailEntry.getId(), String.valueOf(PREVIEW_COMMENTS_COUNT));
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LotCommentsResponseEvent event) {
        // Ignored when comments are off, when there is no container, before the lot loads, or when
        // the response is for another lot.
        if (mCommentsViewHelper == null || commentsView == null || mAuctionLotDetailEntry == null
                || !mAuctionLotDetailEntry.getId().equals(event.getLotId())) {
            return;
        }
        ArrayList<Comment> comments = event.getComments() != null ? event.getComments() : new ArrayList<Comment>();
        // The total comes from the query info when present, otherwise from the list size; a
        // preview of 2 with a total of 7 passes 7 on for "View all".
        mCommentsCount = event.getQueryInfo() != null ? event.getQueryInfo().getTotalResultCount() : comments.size();
        mCommentsViewHelper.init(commentsView, comments, mCommentsCount, mAuctionLotDetailEntry);
        commentsView.setVisibility(View.VISIBLE);
    }

    private boolean isThisLot(String watchUrl) {
        AuctionLotSummaryEntry lot = getWatchedLot();
        // Matches on the watch URL of the detail entry, or of the summary before the detail loads.
        return lot != null && watchUrl != null && watchUrl.equals(lot.getWatchUrl());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WatchItemSuccessEvent event) {
        if (!isThisLot(event.getWatchUrl())) {
            return;
        }
        AuctionLotSummaryEntry lot = getWatchedLot();
        // The summary is also updated because it can be a separate object from the detail; when no
        // detail is loaded, lot is the summary, and setting it twice is harmless.
        lot.setItemIsWatched(event.isWatching());
        if (mAuctionLotSummaryEntry != null) {
            mAuctionLotSummaryEntry.setItemIsWatched(event.isWatching());
        }
        updateWatchItemButton(event.isWatching());
        if (mCallbacks != null) {
            mCallbacks.onWatchLot(lot, event.isWatching());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WatchItemFailedEvent event) {
        if (!isThisLot(event.getWatchUrl())) {
            return;
        }
        // The lot keeps the state it had before the request.
        AuctionLotSummaryEntry lot = getWatchedLot();
        // isWatching is the state that was requested, so a failure stores its opposite.
        lot.setItemIsWatched(!event.isWatching());
        if (mAuctionLotSummaryEntry != null) {
            mAuctionLotSummaryEntry.setItemIsWatched(!event.isWatching());
        }
        updateWatchItemButton(!event.isWatching());
        if (mCallbacks != null) {
            mCallbacks.onWatchLotError(event.getError() instanceof Exception
                    ? (Exception) event.getError() : new Exception(event.getError()));
        }
    }

    private boolean isThisArtist(String watchUrl) {
        ArtistSummaryEntry artist = mAuctionLotDetailEntry != null ? mAuctionLotDetailEntry.getPrimaryArtist() : null;
        return artist != null && watchUrl != null && watchUrl.equals(artist.getWatchUrl());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WatchArtistSuccessEvent event) {
        if (!isThisArtist(event.getWatchUrl())) {
            return;
        }
        // Success stores the requested state, which confirms the flip made at click time.
        isArtistWatched = event.isWatching();
        updateWatchArtistButtonState((TextView) findViewById(R.id.btnWatchArtist), isArtistWatched);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WatchArtistFailedEvent event) {
        if (!isThisArtist(event.getWatchUrl())) {
            return;
        }
        // The button goes back to the state before the request.
        isArtistWatched = !event.isWatching();
        updateWatchArtistButtonState((TextView) findViewById(R.id.btnWatchArtist), isArtistWatched);
        if (mCallbacks != null) {
            mCallbacks.onWatchArtistError(event.getError() instanceof Exception
                    ? (Exception) event.getError() : new Exception(event.getError()));
        }
        // The message is picked by the requested action and names the artist; it appears after the
        // host has been told.
        CroutonWrapper.showAlert(getActivity(), getString(event.isWatching()
                ? R.string.details_watch_artist_error : R.string.details_unwatch_artist_error,
                mAuctionLotDetailEntry.getArtistName()));
    }

    /** Shows an HTML description whose links open in an in-app web view. */
    protected void setHtmlDescription(TextView description, String html) {
        // Each link in the HTML opens WebViewActivity as a non-top-level page; null is returned
        // only because the function's type is Void.
        TextViewUtils.setTextViewHTMLLinks(description, html, new Function<String, Void>() {
            @Override
            public Void apply(String url) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra(WebViewActivity.ARG_PAGE, url);
                intent.putExtra(WebViewActivity.ARG_TOP_LEVEL, false);
                startActivity(intent);
                return null;
            }
        });
    }

    /**
     * The lot's images, each opening the full-screen image viewer.
     */
    private class ImagesAdapter extends PagerAdapter {
        /**
         * The array that the adapter was built with; its length is the page count.
         */
        private final LotImageRecord[] mImages;

        ImagesAdapter(LotImageRecord[] images) {
            mImages = images;
        }

        @Override
        public int getCount() {
            return mImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is a new image view, added to the container and returned as the page's
            // key, which isViewFromObject compares by identity.
            final NetworkImageView image = new NetworkImageView(container.getContext());
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setImageUrl(mImages[position].getDetailUrl(), ImageLoaderWrapper.getImageLoader());
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer zooms from the image, so it needs a loaded one.
                    if (mCallbacks != null && image.getDrawable() != null) {
                        mCallbacks.onItemThumbnailClick(mImages, image, position);
                    }
                    AnalyticsUtils.getInstance().trackEvent("UI", "ButtonClick", "ViewImageFullscreen", null);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the view itself, so removing it releases the page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
