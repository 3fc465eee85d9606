/*
 * Shows one auction's details in a dialog-styled fragment: title, lot count and dates, calendar
 * badges, a feature image, an expandable description and viewing-information section, and the
 * user's registration state for the auction. The auction entry comes from saved state or the
 * arguments in onCreateView and is kept in mAuctionSummaryEntry. Every render goes through
 * updateUI. While the fragment is started it is registered on EventBus. onResume asks for the full
 * auction when only a summary is held, and each AuctionResponseEvent replaces the entry, may
 * request details, and renders again. Button taps go through onClick to the host activity's
 * Callbacks when the host implements them.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.databinding.FragmentClassicAuctionInfoBinding;
import com.fentazo.auctions.event.AuctionResponseEvent;
import com.fentazo.auctions.svc.node.AuctionDetailEntry;
import com.fentazo.auctions.svc.node.AuctionImageRecord;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.WebViewActivity;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CalendarUtils;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.TextViewUtils;
import com.fentazo.auctions.util.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Registered as the click listener for its own buttons and badge, and as the NetworkImageView
 * listener whose success callback resizes the feature image.
 */
public class ClassicAuctionInfoFragmentDefaultImpl extends ClassicAuctionInfoFragment implements View.OnClickListener,
        NetworkImageView.Listener {

    public static final String TAG = ClassicAuctionInfoFragmentDefaultImpl.class.getSimpleName();
    /**
     * Holds either a plain summary or the AuctionDetailEntry subtype. Which one it holds decides
     * whether onResume fetches again and whether the feature image is drawn.
     */
    protected AuctionSummaryEntry mAuctionSummaryEntry;
    /**
     * Set only when the host activity implements Callbacks, and cleared on detach, so every use
     * checks it for null first.
     */
    protected ClassicAuctionInfoFragment.Callbacks mCallbacks;
    /**
     * Assigned only when the expandable section has content, which is also the only case in which
     * its toggle listener is installed.
     */
    private TextView mExpandableTextViewHeader;
    private LinearLayout layoutExpandableAuctionInfo;
    /**
     * Starts false, meaning collapsed, and is flipped on every toggle; updateUI does not reset it.
     */
    private boolean mIsAuctionInfoExpanded;
    /**
     * Written by updateExpandableAuctionInfo so that expanding can keep an empty section hidden; a
     * whitespace-only text counts as empty.
     */
    private boolean isDescriptionEmpty = false;
    private boolean isViewingInformationEmpty = false;

    /**
     * Kept in a field so the target stays reachable while Picasso loads, since Picasso refers to
     * targets weakly. Each loadImage call replaces it.
     */
    private Target mAuctionImageTarget;

    /**
     * Receives the Picasso result for the feature image and decides whether to use the decoded
     * bitmap or let the view load the URL itself.
     */
    private class AuctionImageTarget implements Target {

        private NetworkImageView mImageView;
        private String mUrl;

        public AuctionImageTarget(NetworkImageView imageView, String url) {
            mImageView = imageView;
            mUrl = url;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The limit is 500dp converted to pixels. At density 2.0 that is 1000px, so a
            // 1200px-tall bitmap is dropped and the URL is passed to the view's own image loader,
            // while an 800px one is shown directly.
            if (bitmap.getHeight() > Utils.convertDpToPx(500)) {
                mImageView.setImageUrl(mUrl, ImageLoaderWrapper.getImageLoader());
            } else {
                mImageView.setImageBitmap(bitmap);
            }
        }

        /**
         * On failure the view keeps whatever it already showed.
         */
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through data binding lets the colorManager binding variable be set before the
        // root view is returned.
        FragmentClassicAuctionInfoBinding fragmentBinding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_classic_auction_info, container, false);
        fragmentBinding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
        // Saved state wins over the arguments. Both use the ARG_AUCTION_SUMMARY key, which
        // onSaveInstanceState writes. If neither exists, the entry stays null and updateUI does
        // nothing.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            mAuctionSummaryEntry = savedInstanceState.getParcelable(ARG_AUCTION_SUMMARY);
        }
        return fragmentBinding.getRoot();
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // updateUI makes the root visible, and the next line hides it again. The view stays hidden
        // until a later updateUI call from an event or from refreshState.
        updateUI(view, mAuctionSummaryEntry);
        view.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is needed for onEventMainThread to receive responses. Pairing it with
        // onStop means events arrive only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate so the untitled dialog style and theme are in place before the view
        // is created.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement Callbacks is allowed; taps that need the host then do
        // nothing.
        if (activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current entry, which may already be the detail subtype, so a recreated
        // fragment starts from the latest data.
        outState.putParcelable(ARG_AUCTION_SUMMARY, mAuctionSummaryEntry);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a plain summary triggers a fetch, whose response arrives later as an
        // AuctionResponseEvent. An entry already holding details is shown as it is.
        if (mAuctionSummaryEntry != null && !(mAuctionSummaryEntry instanceof AuctionDetailEntry)) {
            loadPage();
        }
    }

    /**
     * Renders the whole view from the given entry and returns early when either the entry or the
     * view is null, for example when getView() is null in refreshState. Some later steps read
     * mAuctionSummaryEntry directly; every caller passes that same field.
     */
    protected void updateUI(View view, AuctionSummaryEntry auctionSummaryEntry) {
        if (auctionSummaryEntry == null || view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);

        AuctionDetailEntry auctionDetailEntry = null;
        // Only a detail entry carries images and the full description, so the image step is
        // skipped for a summary.
        if (auctionSummaryEntry instanceof AuctionDetailEntry) {
            auctionDetailEntry = (AuctionDetailEntry) auctionSummaryEntry;
        }
        setupTitle(view, auctionSummaryEntry);
        setupEventDate(view, auctionSummaryEntry);
        if (auctionDetailEntry != null) {
            updateImage(view, auctionDetailEntry);
        }
        updateExpandableAuctionInfo(view, auctionSummaryEntry, auctionDetailEntry);

        boolean liveSalesEnabled = TenantBuildRules.getInstance().isLiveSalesEnabled();
        Button addToCalendarButton = (Button) view.findViewById(R.id.btnAddToCalendar);
        Button registerToBidButton = (Button) view.findViewById(R.id.btnRegisterToBid);

        // With live sales on, the calendar button is hidden and the registration block is drawn.
        // Otherwise the calendar button is shown and wired to onClick.
        if (liveSalesEnabled) {
            addToCalendarButton.setVisibility(View.GONE);
            updatePendingRegistrationView(view);
        } else {
            registerToBidButton.setVisibility(View.GONE);
            addToCalendarButton.setVisibility(View.VISIBLE);
            addToCalendarButton.setOnClickListener(this);
        }
        // Runs after both branches, so its rule, not the branch above, sets the final visibility
        // of the register button.
        showRegisterToBidButton(view);

        TextView typeLabel = (TextView) view.findViewById(R.id.lblAuctionType);
        ImageView typeImage = (ImageView) view.findViewById(R.id.imgAuctionType);

        typeLabel.setText(getString(auctionSummaryEntry.isTimedAuction() ? R.string.auction_type_timed : R.string.auction_type_live));
        typeImage.setImageResource(auctionSummaryEntry.isTimedAuction() ? R.drawable.timed_white : R.drawable.live_white);

        View timedBadgeContainer = view.findViewById(R.id.timed_auction_badge);
        // Counts as live now only for a non-timed auction that has a realtime server URL. This
        // also hides the date badges further down.
        final boolean isLiveNow = (mAuctionSummaryEntry.getRealtimeServerUrl() != null) && !mAuctionSummaryEntry.isTimedAuction();
        showLiveNowIfNecessary(view, isLiveNow);
        if (timedBadgeContainer != null) {
            View badgeDateFrom = timedBadgeContainer.findViewById(R.id.badgeDateFrom);
            View badgeDateTo = timedBadgeContainer.findViewById(R.id.badgeDateTo);
            View badgeDivider = timedBadgeContainer.findViewById(R.id.badgeDivider);
            //Default view
            badgeDateTo.setVisibility(View.VISIBLE);
            badgeDivider.setVisibility(View.VISIBLE);

            if (mAuctionSummaryEntry.isTheSameDay()) {
                badgeDateTo.setVisibility(View.GONE);
                badgeDivider.setVisibility(View.GONE);
            }
            // For a timed auction both badges show. The end badge is the start plus the duration,
            // so a 22:00 start lasting 3 hours shows the next day.
            if (mAuctionSummaryEntry.isTimedAuction()) {
                timedBadgeContainer.setVisibility(View.VISIBLE);

                fillBadgeView(mAuctionSummaryEntry, badgeDateFrom, 0);
                fillBadgeView(mAuctionSummaryEntry, badgeDateTo, mAuctionSummaryEntry.getDurationInMillis());
            } else {
                // For a live auction the badges hide while it is live now. A zero duration leaves
                // only the start badge, with no divider.
                timedBadgeContainer.setVisibility(isLiveNow ? View.GONE : View.VISIBLE);
                fillBadgeView(mAuctionSummaryEntry, badgeDateFrom, 0);

                if (mAuctionSummaryEntry.getDurationInMillis() == 0) {
                    badgeDateTo.setVisibility(View.GONE);
                    badgeDivider.setVisibility(View.GONE);
                } else {
                    fillBadgeView(mAuctionSummaryEntry, badgeDateTo, mAuctionSummaryEntry.getDurationInMillis());
                }
            }

        }
        View badgeContainer = view.findViewById(R.id.prebiddingDateContainer);
        TextView badgeLiveDate = (TextView) view.findViewById(R.id.lblLiveAuctionDate);
        TextView badgePreBiddingDate = (TextView) view.findViewById(R.id.lblPreBiddingDate);

        AuctionSummaryEntry auction = mAuctionSummaryEntry;
        // Timed-then-live auctions get two lines, one for when pre-bidding begins and one for when
        // the live sale begins. Other auctions hide this container when the layout has it.
        if (auction.isTimedThenLiveAuction() && badgeContainer != null) {
            badgeContainer.setVisibility(View.VISIBLE);

            final String startDateAndTime = DateUtils.convertDateAndTimeToFullString(auction.getLiveAuctionStartTime());
            // Removes every dash from the formatted date and time before inserting it into the
            // localized sentence.
            final String startDateAndTimeWithoutDash = startDateAndTime.replace("-", "");
            final String liveDateText = String.format(getString(R.string.live_auction_begins_at), startDateAndTimeWithoutDash);
            badgeLiveDate.setText(liveDateText);

            final String preBiddingStartDateAndTime = DateUtils.convertDateAndTimeToFullString(auction.getStartTime());
            final String preBiddingStartDateAndTimeWithoutDash = preBiddingStartDateAndTime.replace("-", "");
            final String preBiddingDateText = String.format(getString(R.string.prebidding_begins_at), preBiddingStartDateAndTimeWithoutDash);
            badgePreBiddingDate.setText(preBiddingDateText);
        } else if (badgeContainer != null) {
            badgeContainer.setVisibility(View.GONE);
        }
    }

    private void setupTitle(View parentView, AuctionSummaryEntry auctionSummaryEntry) {
        TextView title = (TextView) parentView.findViewById(R.id.lblTitle);
        title.setText(auctionSummaryEntry.getTitle());
    }

    private void setupEventDate(View parentView, AuctionSummaryEntry auctionSummaryEntry) {
        TextView eventDate = (TextView) parentView.findViewById(R.id.lblEventDate);
        final String startDate = DateUtils.convertDateToString(auctionSummaryEntry.getStartTime());
        final String startTime = DateUtils.convertDateToTimeString(auctionSummaryEntry.getStartTime());
        final String endDate = DateUtils.convertDateToString(auctionSummaryEntry.getEndTime());
        final String endTime = DateUtils.convertDateToTimeString(auctionSummaryEntry.getEndTime());

        // Timed-then-live auctions show only the lot count here, because their dates appear in the
        // pre-bidding lines. Others show the lot count with the start and end date and time.
        if (auctionSummaryEntry.isTimedThenLiveAuction()) {
            eventDate.setText(BrandingController.transformToHybridText(getString(R.string.classic_auction_info_lot_count,
                    auctionSummaryEntry.getLotCount())));
        } else {
            eventDate.setText(BrandingController.transformToHybridText(String.format(getString(R.string.classic_auction_info_lot_count_and_date),
                    auctionSummaryEntry.getLotCount(), startDate, startTime, endDate, endTime)));
        }
    }

    /**
     * Uses the detail URL of the first image record. With a null or empty list nothing is loaded
     * and the view keeps its current image.
     */
    private void updateImage(View view, @NonNull AuctionDetailEntry auctionDetailEntry) {
        NetworkImageView imgFeature = (NetworkImageView) view.findViewById(R.id.imgFeature);
        ArrayList<AuctionImageRecord> imageRecords = auctionDetailEntry.getImages();
        final String featureImageUrl;
        if (imageRecords != null && imageRecords.size() > 0) {
            featureImageUrl = imageRecords.get(0).getDetailUrl();
            loadImage(featureImageUrl, imgFeature);
        }
    }

    private void loadImage(String url, NetworkImageView imageView) {
        LogUtil.LOGD("LOAD IMAGE", "LOAD IMAGE");
        // Each call builds a new target for this view and URL, so the threshold check in
        // AuctionImageTarget runs for every load.
        mAuctionImageTarget = new AuctionImageTarget(imageView, url);
        Picasso.get().load(url).into(mAuctionImageTarget);
    }

    private void updateExpandableAuctionInfo(View view, AuctionSummaryEntry auctionSummaryEntry, AuctionDetailEntry auctionDetailEntry) {
        // The description comes from the detail entry when one is present, otherwise from the
        // summary's truncated text. The section and its divider appear when either text is
        // non-empty, with the header showing the collapsed "+" sign.
        layoutExpandableAuctionInfo = (LinearLayout) view.findViewById(R.id.layoutExpandableAuctionInfo);
        View divider = view.findViewById(R.id.dividerBelowBtnRegisterToBid);
        final String description;
        if (auctionDetailEntry != null) {
            description = auctionDetailEntry.getDescription();
        } else {
            description = auctionSummaryEntry.getTruncatedDescription();
        }
        final String viewingInformation = auctionSummaryEntry.getViewingInformation();

        if (!TextUtils.isEmpty(description) || !TextUtils.isEmpty(viewingInformation)) {
            divider.setVisibility(View.VISIBLE);
            layoutExpandableAuctionInfo.setVisibility(View.VISIBLE);
            // Every tap on the section toggles it through expandAuctionInformationField.
            layoutExpandableAuctionInfo.setOnClickListener((View v) -> expandAuctionInformationField());
            mExpandableTextViewHeader = (TextView) view.findViewById(R.id.lblExpandableTextViewHeader);
            mExpandableTextViewHeader.setText(String.format(getString(R.string.classicauctioninfo_viewinginfo_header), "+"));

            TextView lblDescriptionHeader = (TextView) view.findViewById(R.id.lblDescriptionHeader);
            TextView lblDescription = (TextView) view.findViewById(R.id.lblDescription);
            if (lblDescriptionHeader != null && lblDescription != null) {
                // A description of only spaces trims to length 0 and is treated as missing, so its
                // header and text are hidden and the flag records it.
                if (TextUtils.isEmpty(description) || description.trim().length() <= 0) {
                    lblDescriptionHeader.setVisibility(View.GONE);
                    lblDescription.setVisibility(View.GONE);
                    isDescriptionEmpty = true;
                } else {
                    // Links in the description open in WebViewActivity as a non-top-level page.
                    // The link handler must return a value, so it returns null.
                    TextViewUtils.setTextViewHTMLLinks(lblDescription, description, s -> {
                        Intent i = new Intent(getActivity(), WebViewActivity.class);
                        i.putExtra(WebViewActivity.ARG_PAGE, s);
                        i.putExtra(WebViewActivity.ARG_TOP_LEVEL, false);
                        startActivity(i);
                        return null;
                    });
                    isDescriptionEmpty = false;
                }
            }

            TextView lblViewingInfoHeader = (TextView) view.findViewById(R.id.lblViewingInfoHeader);
            TextView lblViewingInfo = (TextView) view.findViewById(R.id.lblViewingInfo);

            // Follows the same empty-or-blank rule as the description, but here the labels are
            // used without a null check.
            if (TextUtils.isEmpty(viewingInformation) || viewingInformation.trim().length() <= 0) {
                lblViewingInfoHeader.setVisibility(View.GONE);
                lblViewingInfo.setVisibility(View.GONE);
                isViewingInformationEmpty = true;
            } else {
                // Viewing information is rendered as HTML, so markup in it is interpreted rather
                // than shown as text.
                lblViewingInfo.setText(Html.fromHtml(viewingInformation));
                isViewingInformationEmpty = false;
            }
        } else {
            layoutExpandableAuctionInfo.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Without a signed-in profile the state is NONE. With a profile, a missing registration for
     * this auction is also NONE, so APPROVED and the other states only arise from a non-null
     * registration entry.
     */
    protected void updatePendingRegistrationView(View view) {
        UserController userController = BaseApplication.getAppInstance().getUserController();
        if (userController.getUserProfile() != null) {
            RegistrationEntry registrationEntry = userController.getAuctionRegistration(mAuctionSummaryEntry.getId());
            RegistrationEntry.PendingRegistrationState state = registrationEntry != null ? registrationEntry.getPendingRegistrationState() :
                    RegistrationEntry.PendingRegistrationState.NONE;
            updateViewAccordingToState(view, state, registrationEntry);
        } else {
            updateViewAccordingToState(view, RegistrationEntry.PendingRegistrationState.NONE, null);
        }
    }

    /**
     * Hides the register, contact and terms controls first, then the switch turns on only what the
     * state needs. Texts default to empty and the status colour to white.
     */
    protected void updateViewAccordingToState(View view, RegistrationEntry.PendingRegistrationState state, RegistrationEntry registrationEntry) {
        String statusMessageText = "";
        String detailsMessageText = "";
        int statusMessageColor = R.color.white;

        View containerView = view.findViewById(R.id.pendingRegistrationView);
        containerView.setVisibility(View.VISIBLE);

        Button registerToBid = (Button) view.findViewById(R.id.btnRegisterToBid);
        registerToBid.setVisibility(View.GONE);

        View contactUsBtn = view.findViewById(R.id.btnContactUs);
        contactUsBtn.setVisibility(View.GONE);

        View contactUsEmailBtn = view.findViewById(R.id.btnContactUsEmail);
        contactUsEmailBtn.setVisibility(View.GONE);

        View termsView = view.findViewById(R.id.layoutTermsApprovedState);
        termsView.setVisibility(View.GONE);

        TextView termsText = (TextView) view.findViewById(R.id.lblTermsApprovedState);

        ImageView pendingIconImageView = (ImageView) view.findViewById(R.id.imgStatusMessage);

        // APPROVED reads the paddle from registrationEntry, which relies on that state coming only
        // with a non-null entry, as updatePendingRegistrationView guarantees.
        switch (state) {
            case APPROVED:
                String statusMessage = getString(R.string.registration_approved_msg);
                String paddleNumberText = registrationEntry.getPaddle();
                // The status line is the approved message, a space, then the details string with
                // the paddle number filled in.
                statusMessageText = String.format("%s %s", statusMessage, String.format(getString(R.string.registration_approved_details), paddleNumberText));
                termsView.setVisibility(View.VISIBLE);
                String informationText = getString(R.string.registration_approved_information);
                String termsAndServicesText = getString(R.string.terms_and_conditions);
                SpannableStringBuilder termsAndServicesSpannableText =
                        new SpannableStringBuilder(String.format("%s %s", informationText, termsAndServicesText));
                // The terms text starts after the information text plus the single space added by
                // "%s %s". With a 20-character information text and an 18-character terms text,
                // the span covers offsets 21 to 39.
                int termsAndServicesTextBegin = informationText.length() + 1;
                int termsAndServicesTextEnd = termsAndServicesTextBegin + termsAndServicesText.length();
                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        if (mCallbacks != null) {
                            mCallbacks.onTermsAndServiceButtonClicked();
                        }
                    }
                };
                termsAndServicesSpannableText.setSpan(span, termsAndServicesTextBegin, termsAndServicesTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                termsText.setText(termsAndServicesSpannableText);
                // Tapping anywhere on the terms text view also calls the same callback, not only
                // tapping the span.
                termsText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallbacks != null) {
                            mCallbacks.onTermsAndServiceButtonClicked();
                        }
                    }
                });

                statusMessageColor = R.color.green_dark;
                pendingIconImageView.setImageResource(R.drawable.check);
                break;
            case PENDING:
                statusMessageText = getString(R.string.registration_pending_msg);
                detailsMessageText = getString(R.string.registration_pending_details);
                pendingIconImageView.setImageResource(R.drawable.pending);
                break;
            case DECLINED:
                statusMessageText = getString(R.string.registration_declined_msg);
                detailsMessageText = getString(R.string.registration_declined_details);
                statusMessageColor = R.color.red;
                pendingIconImageView.setImageResource(R.drawable.declined);

                // The contact buttons appear only for declined registrations, and each appears
                // only when the tenant rules supply a phone number or an email address.
                String contactEmailAddress = TenantBuildRules.getInstance().getContactEmailAddress();

                if (TenantBuildRules.getInstance().getContactPhoneNumber() != null) {
                    contactUsBtn.setVisibility(View.VISIBLE);
                    contactUsBtn.setOnClickListener(this);
                }
                if (contactEmailAddress != null) {
                    contactUsEmailBtn.setVisibility(View.VISIBLE);
                    contactUsEmailBtn.setOnClickListener(this);
                }
                break;

            // No registration: the status block is hidden and the register button is offered,
            // subject to the rule applied just after the switch.
            case NONE:
                containerView.setVisibility(View.GONE);
                registerToBid.setVisibility(View.VISIBLE);
                registerToBid.setOnClickListener(this);
                break;
        }
        // Applies the register-button rule again, overriding the visibility the switch set for the
        // button.
        showRegisterToBidButton(view);
        TextView statusMessageTextView = (TextView) view.findViewById(R.id.lblStatusMessage);
        statusMessageTextView.setText(Html.fromHtml(statusMessageText));
        // The colour resource chosen in the switch is resolved here: green for approved, red for
        // declined, white otherwise.
        statusMessageTextView.setTextColor(getResources().getColor(statusMessageColor));

        TextView detailsMessageTextView = (TextView) view.findViewById(R.id.lblDetailsMessage);
        detailsMessageTextView.setText(Html.fromHtml(detailsMessageText));
        // States without details text, namely APPROVED and NONE, hide the details line.
        detailsMessageTextView.setVisibility(detailsMessageText.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The button shows only when unified registration is off, the user is not registered to this
     * auction, and the tenant enables register-to-bid; any one failing hides it. For example, a
     * registered user never sees it.
     */
    protected void showRegisterToBidButton(View view) {
        Button registerToBidButton = (Button) view.findViewById(R.id.btnRegisterToBid);
        final boolean unifiedRegistrationEnabled = TenantBuildRules.getInstance().useUnifiedRegistration();
        final boolean isAlreadyRegistered = getUserController().isRegisteredToAuction(mAuctionSummaryEntry.getId());
        final boolean registerToBidButtonVisible = !unifiedRegistrationEnabled && !isAlreadyRegistered &&
                TenantBuildRules.getInstance().isRegisterToBidEnabled();
        final int registerToBidButtonVisibility = registerToBidButtonVisible ? View.VISIBLE : View.GONE;
        registerToBidButton.setVisibility(registerToBidButtonVisibility);
    }

    protected void showLiveNowIfNecessary(View view, boolean isLiveShow) {
        View badgeLiveNow = view.findViewById(R.id.live_now_badge);
        // When the tenant's live label string is empty, the top text of the badge is hidden so no
        // blank line remains.
        if (TextUtils.isEmpty(getResources().getString(R.string.label_live))) {
            ((TextView) badgeLiveNow.findViewById(R.id.tv_live_now_top)).setVisibility(View.GONE);
        }
        badgeLiveNow.setVisibility(isLiveShow ? View.VISIBLE : View.GONE);
        badgeLiveNow.setOnClickListener(this);
    }

    /**
     * Fills one calendar badge from the start time plus an offset, using the default time zone and
     * locale with short, uppercased names. A Friday 29 March start with a two-day offset gives
     * SUN, 31, MAR in an English locale.
     */
    protected void fillBadgeView(AuctionSummaryEntry auction, View view, long timeOffset) {
        TextView dayOfWeek = (TextView) view.findViewById(R.id.lblDateDayOfWeek);
        TextView dayOfMonth = (TextView) view.findViewById(R.id.lblDateDayOfMonth);
        TextView month = (TextView) view.findViewById(R.id.lblMonth);

        Date date = auction.getStartTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime() + timeOffset);

        final int dayOfMonthInt = calendar.get(Calendar.DAY_OF_MONTH);
        final String dayOfWeekText = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()).toUpperCase();
        final String monthText = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).toUpperCase();

        dayOfWeek.setText(dayOfWeekText);
        month.setText(monthText);
        dayOfMonth.setText(String.valueOf(dayOfMonthInt));
    }

    @Override
    public void onImageRequestSuccess(final NetworkImageView imageView, final Drawable drawable) {
        // A width of 0 means the view has not been laid out yet. The resize then waits for the
        // first global layout and removes its listener so it runs only once.
        if (imageView.getWidth() > 0) {
            fixImageViewSize(imageView, drawable);
        } else {
            final ViewTreeObserver observer = imageView.getViewTreeObserver();
            if (observer != null) {
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        final ViewTreeObserver observer = imageView.getViewTreeObserver();
                        if (observer != null) {
                            observer.removeOnGlobalLayoutListener(this);
                        }

                        fixImageViewSize(imageView, drawable);
                    }
                });
            }
        }

    }

    @Override
    public void onImageRequestStarted(NetworkImageView imageView) {

    }

    @Override
    public void onImageRequestError(NetworkImageView imageView) {

    }

    /**
     * The new height keeps the drawable's aspect ratio at the view's current width, capped at the
     * screen height. An 800x600 drawable in a 1080px-wide view gives 0.75 × 1080 = 810px, below a
     * 1920px screen.
     */
    protected void fixImageViewSize(NetworkImageView imageView, Drawable drawable) {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        float heightPerWidth = ((float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        int newHeight = (int) (heightPerWidth * imageView.getWidth());
        newHeight = Math.min(screenHeight, newHeight);

        Matrix m = imageView.getImageMatrix();
        RectF drawableRect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF viewRect = new RectF(0, 0, imageView.getWidth(), newHeight);
        // Maps the full drawable into the resized view box, centred and scaled to fit.
        m.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);

        imageView.setImageMatrix(m);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = newHeight;
    }

    /**
     * Requests the single auction object from the API.
     */
    private void loadPage() {
        // The response comes back through EventBus to onEventMainThread, which is registered
        // because onResume runs after onStart.
        getBaseApplication().getAuctionController().getAuction(mAuctionSummaryEntry.getId());
    }

    @Override
    public void refresh() {
        // Always goes to the network, even when details are already held.
        loadPage();
    }

    @Override
    public void refreshState() {
        // Redraws from the data already held without fetching; when there is no view, updateUI
        // returns at once.
        updateUI(getView(), mAuctionSummaryEntry);
    }

    @Override
    public void onClick(View view) {
        // The calendar button is handled here, passing the start, duration, title and truncated
        // description and logging the tap. The contact and register buttons are passed to the
        // host's Callbacks when present.
        switch (view.getId()) {
            case R.id.btnAddToCalendar:
                CalendarUtils.launchCalendarEvent(getActivity(), mAuctionSummaryEntry.getStartTime(),
                        mAuctionSummaryEntry.getDurationInMillis(), mAuctionSummaryEntry.getTitle(), mAuctionSummaryEntry.getTruncatedDescription());
                AnalyticsUtils.getInstance().trackAddToCalendarClickEvent(mAuctionSummaryEntry.getId());
                break;
            case R.id.btnContactUs:
                if (mCallbacks != null) {
                    mCallbacks.onContactUsButtonClicked();
                }
                break;
            case R.id.btnContactUsEmail:
                if (mCallbacks != null) {
                    mCallbacks.onContactUsEmailButtonClicked();
                }
                break;
            case R.id.btnRegisterToBid:
                if (mCallbacks != null) {
                    mCallbacks.onRegisterToBidButtonClicked();
                }
                break;
            default:
                break;
        }
    }

    /**
     * EventBus calls this on the main thread. A summary response triggers a request for details,
     * whose later response has isDetails set and ends the chain; each response renders the UI
     * again.
     */
    public void onEventMainThread(AuctionResponseEvent event) {
        mAuctionSummaryEntry = event.auction;
        if (!event.isDetails) {
            getBaseApplication().getAuctionController().getAuctionDetails(
                    mAuctionSummaryEntry.getDetailUrl());
        }
        updateUI(getView(), mAuctionSummaryEntry);
    }

    /**
     * Only reachable after updateExpandableAuctionInfo has assigned the header, since the toggle
     * listener is set in that same branch.
     */
    private void expandAuctionInformationField() {
        TextView lblViewingInfo = (TextView) findViewById(R.id.lblViewingInfo);
        TextView lblViewingInfoHeader = (TextView) findViewById(R.id.lblViewingInfoHeader);
        TextView lblDescription = (TextView) findViewById(R.id.lblDescription);
        TextView lblDescriptionHeader = (TextView) findViewById(R.id.lblDescriptionHeader);

        // Collapsing hides all four labels. Expanding shows only the parts whose text was
        // non-empty at the last render.
        if (mIsAuctionInfoExpanded) {
            lblViewingInfo.setVisibility(View.GONE);
            lblViewingInfoHeader.setVisibility(View.GONE);
            lblDescription.setVisibility(View.GONE);
            lblDescriptionHeader.setVisibility(View.GONE);
            mExpandableTextViewHeader.setText(String.format(getString(R.string.classicauctioninfo_viewinginfo_header), "+"));
        } else {
            lblViewingInfo.setVisibility(isViewingInformationEmpty ? View.GONE : View.VISIBLE);
            lblViewingInfoHeader.setVisibility(isViewingInformationEmpty ? View.GONE : View.VISIBLE);
            lblDescription.setVisibility(isDescriptionEmpty ? View.GONE : View.VISIBLE);
            lblDescriptionHeader.setVisibility(isDescriptionEmpty ? View.GONE : View.VISIBLE);
            mExpandableTextViewHeader.setText(String.format(getString(R.string.classicauctioninfo_viewinginfo_header), "-"));
        }
        // Flipped after the views change, so the flag always matches what is now on screen.
        mIsAuctionInfoExpanded = !mIsAuctionInfoExpanded;
    }
}
