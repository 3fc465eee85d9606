/*
 * Fills the premium auction-info screen for one auction and handles its buttons and registration
 * status. onCreateView inflates a data-bound layout, applies the branding colour manager, and
 * restores mAuctionSummaryEntry from saved state or arguments. updateUI then writes the title,
 * event dates, location, HTML text sections, feature image, auction-type label and date badge. The
 * badge and live-now check read mAuctionSummaryEntry rather than the summary argument, so that
 * field must already be set. In live-sales mode updateUI calls the inherited
 * updatePendingRegistrationView, and updateViewAccordingToState is the override that shows the
 * registration panel for a given state; clicks go to mCallbacks and then to the superclass.
 */
package com.fentazo.auctions;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.databinding.FragmentClassicAuctionInfoPremiumBinding;
import com.fentazo.auctions.svc.node.AuctionDetailEntry;
import com.fentazo.auctions.svc.node.AuctionImageRecord;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

import java.util.ArrayList;
import java.util.Date;

public class ClassicAuctionInfoFragmentPremiumImpl extends ClassicAuctionInfoFragmentDefaultImpl {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentClassicAuctionInfoPremiumBinding dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_classic_auction_info_premium,
                container, false);

        // The colour manager is bound before the view is returned, so the layout's bindings can
        // use branding colours from the first draw.
        dataBinding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());

        // Saved instance state wins over fragment arguments; if both are null,
        // mAuctionSummaryEntry keeps whatever value it already had.
        Bundle args = savedInstanceState;
        if(args == null) {
            args = getArguments();
        }

        if(args != null) {
            mAuctionSummaryEntry = args.getParcelable(ARG_AUCTION_SUMMARY);
        }

        View root = dataBinding.getRoot();

        return root;
    }

    @Override
    protected void updateUI(View view, AuctionSummaryEntry summary) {
        // A null summary or a null view makes the whole update a no-op, and the view stays in its
        // current visibility.
        if (summary != null && view != null) {
            view.setVisibility(View.VISIBLE);
            AuctionDetailEntry detail = null;
            String description = null;
            String viewingInformation = null;
            String locationDesc = null;

            // Only a full AuctionDetailEntry has the image list and the location and full
            // description text; a plain summary takes the fallbacks below.
            if (summary instanceof AuctionDetailEntry) {
                detail = (AuctionDetailEntry) summary;
            }

            TextView title = (TextView) view.findViewById(R.id.lblTitle);
            title.setText(summary.getTitle());

            TextView eventDate = (TextView) view.findViewById(R.id.lblEventDate);

            String startTimeString = DateUtils.convertDateToString(summary.getStartTime());

            // For a timed-then-live auction, two dates matter: the pre-bidding start and the live
            // start. The live start time is dereferenced, so it must be non-null here.
            if (summary.isTimedThenLiveAuction()) {
                Date liveAuctionStartTime = summary.getLiveAuctionStartTime();
                String liveAuctionStartTimeString = DateUtils.convertDateToString(liveAuctionStartTime);

                int liveAuctionStringId;

                Date now = new Date();
                // A live start equal to the current instant counts as started, because only a
                // strictly later time is "not yet", which selects the "began" wording.
                boolean liveAuctionIsStarted  = !liveAuctionStartTime.after(now);

                if (liveAuctionIsStarted){
                    liveAuctionStringId = R.string.live_auction_began;
                } else {
                    liveAuctionStringId = R.string.live_auction_begins;
                }

                // If pre-bidding has not opened yet, both phases are shown through an HTML string.
                // Once it has opened, only the live phase and its time are shown.
                if (summary.getStartTime().after(now)) {
                    eventDate.setText(Utils.convertHtmlString(
                            getString(
                                    R.string.text_event_date_with_pre_bidding,
                                    getString(R.string.pre_bidding_begins),
                                    startTimeString,
                                    getString(liveAuctionStringId),
                                    liveAuctionStartTimeString
                            )
                    ));
                } else {
                    eventDate.setText(Utils.makeBoldTextUpToColon(
                            getString(R.string.text_event_date, getString(liveAuctionStringId), liveAuctionStartTimeString))
                    );
                }
            } else {
                // Ordinary auctions show a single "begins" line with the start time, with the text
                // before the colon in bold.
                eventDate.setText(Utils.makeBoldTextUpToColon(getContext().getString(R.string.text_event_date, getString(R.string.begins), startTimeString)));
            }

            TextView location = (TextView) view.findViewById(R.id.lblLocation);
            String locationName = summary.getLocationName();
            // A null location name leaves the label with whatever text it already had.
            if (locationName != null) {
                location.setText(locationName);
            }

            //Set description; check if detail or fallback to Summary
            if (detail != null) {
                // A detail entry gives the full description; a summary only has the truncated one.
                description = detail.getDescription();
            } else {
                description = summary.getTruncatedDescription();
            }

            //Set Viewing Information; check if detail or fallback to Summary
            if (detail != null) {
                viewingInformation = detail.getViewingInformation();
            } else {
                viewingInformation = summary.getViewingInformation();
            }

            //Set Location Description; check if detail exists
            if (detail != null) {
                locationDesc = detail.getLocationDescription();
            }

            // Image and HTML sections are filled only for detail entries; with a plain summary
            // those views keep their layout defaults.
            if (detail != null) {
                NetworkImageView feature = (NetworkImageView) view.findViewById(R.id.imgFeature);
                ArrayList<AuctionImageRecord> images = detail.getImages();
                // Only the first image is shown, using its detail-size URL; an empty or null list
                // leaves the feature image unset.
                if (images != null && images.size() > 0) {
                    feature.setImageUrl(images.get(0).getDetailUrl(), getImageLoader());
                }

                TextView locationDescHeader = (TextView) view.findViewById(R.id.lblLocationDescriptionHeader);
                TextView locationData = (TextView) view.findViewById(R.id.lblLocationDescription);
                // Blank or whitespace-only text hides just the header; the data view itself is not
                // hidden. A missing data view also hides the header.
                if (locationDesc != null && locationDesc.trim().length() > 0 && locationData != null){
                    locationData.setText(Html.fromHtml(locationDesc));
                }else{
                    locationDescHeader.setVisibility(View.GONE);
                }

                TextView viewingInfoHeader = (TextView) view.findViewById(R.id.lblViewingInfoHeader);
                TextView viewingInfo = (TextView) view.findViewById(R.id.lblViewingInfo);
                if (viewingInformation != null && viewingInformation.trim().length() > 0 && viewingInfo != null){
                    viewingInfo.setText(Html.fromHtml(viewingInformation));
                }else{
                    viewingInfoHeader.setVisibility(View.GONE);
                }

                TextView descriptionHeader = (TextView) view.findViewById(R.id.lblDescriptionHeader);
                TextView sellerDescription = (TextView) view.findViewById(R.id.lblDescription);
                // The description is set only when both the header and text views exist, and
                // unlike the sections above, its header is never hidden.
                if ((descriptionHeader != null) && (sellerDescription != null)) {
                    if (description != null) {
                        sellerDescription.setText(Html.fromHtml(description));
                    }
                }
            }


            // Live-sales mode swaps the calendar button for the registration flow; otherwise the
            // register button is hidden and the calendar button is wired to onClick.
            boolean liveSalesMode = TenantBuildRules.getInstance().isLiveSalesEnabled();

            Button btnAddToCalendar = (Button) view.findViewById(R.id.btnAddToCalendar);
            Button btnRegisterToBid = (Button) view.findViewById(R.id.btnRegisterToBid);

            Button btnViewLotsMain = (Button) view.findViewById(R.id.btnViewLots);
            btnViewLotsMain.setOnClickListener(this);

            if(liveSalesMode) {
                btnAddToCalendar.setVisibility(View.GONE);
                updatePendingRegistrationView(view);
            } else {
                btnRegisterToBid.setVisibility(View.GONE);

                btnAddToCalendar.setVisibility(View.VISIBLE);
                btnAddToCalendar.setOnClickListener(this);
            }

            // This runs after both branches, so any visibility it sets on the register button is
            // the one that holds.
            showRegisterToBidButton(view);

            TextView auctionTypeText = (TextView) view.findViewById(R.id.lblAuctionType);
            ImageView auctionTypeImage = (ImageView) view.findViewById(R.id.imgAuctionType);

            boolean isTimedAuction = summary.isTimedAuction();

            // The label and icon follow only isTimedAuction, so a timed-then-live auction reports
            // as whichever type that flag gives.
            String auctionType = Utils.toSentenceCase(getString(isTimedAuction
                    ? R.string.auction_type_timed
                    : R.string.auction_type_live));

            auctionTypeText.setText(auctionType);

            int imageResource = isTimedAuction ? R.drawable.timed_white : R.drawable.live_white;

            auctionTypeImage.setImageResource(imageResource);

            View badgeView = view.findViewById(R.id.timed_auction_badge);
            // A live auction counts as started once it has a realtime server URL; timed auctions
            // never do.
            boolean isLiveAuctionStarted = mAuctionSummaryEntry.getRealtimeServerUrl() != null
                    && !mAuctionSummaryEntry.isTimedAuction();

            showLiveNowIfNecessary(view, isLiveAuctionStarted);

            if (badgeView != null) {
                View badgeDateFrom = badgeView.findViewById(R.id.badgeDateFrom);
                View badgeDateTo = badgeView.findViewById(R.id.badgeDateTo);
                View badgeDivider = badgeView.findViewById(R.id.badgeDivider);

                // The end date and divider are made visible first, so a view reused from an
                // earlier same-day auction does not keep them hidden. A same-day auction then
                // hides them again.
                badgeDateTo.setVisibility(View.VISIBLE);
                badgeDivider.setVisibility(View.VISIBLE);

                if(mAuctionSummaryEntry.isTheSameDay()) {
                    badgeDateTo.setVisibility(View.GONE);
                    badgeDivider.setVisibility(View.GONE);
                }

                // A timed badge is always shown, with the start at offset 0 and the end at start
                // plus duration. A live badge hides once bidding is live, and a duration of 0
                // drops the end date even across days.
                if (this.mAuctionSummaryEntry.isTimedAuction()) {
                    badgeView.setVisibility(View.VISIBLE);
                    fillBadgeView(mAuctionSummaryEntry, badgeDateFrom, 0L);
                    fillBadgeView(mAuctionSummaryEntry, badgeDateTo, mAuctionSummaryEntry.getDurationInMillis());
                } else {
                    badgeView.setVisibility(isLiveAuctionStarted ? View.GONE : View.VISIBLE);
                    fillBadgeView(mAuctionSummaryEntry, badgeDateFrom, 0L);

                    if (this.mAuctionSummaryEntry.getDurationInMillis() == 0) {
                        badgeDateTo.setVisibility(View.GONE);
                        badgeDivider.setVisibility(View.GONE);
                    } else {
                        fillBadgeView(mAuctionSummaryEntry, badgeDateTo, mAuctionSummaryEntry.getDurationInMillis());
                    }
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the view-lots and bid-live ids are handled here; every click, these included, is
        // then passed on to the superclass.
        switch (view.getId()) {
            case R.id.btnViewLots:
                if (mCallbacks != null) {
                    mCallbacks.onViewLotsButtonClicked();
                }
                break;
            case R.id.btnBidLive:
                if (mCallbacks != null) {
                    mCallbacks.onJoinNowButtonClicked();
                }
                break;
        }

        super.onClick(view);
    }

    @Override
    protected void updateViewAccordingToState(View view, RegistrationEntry.PendingRegistrationState state, RegistrationEntry entry) {
        // The panel is shown and every optional control is hidden first, so each state below only
        // turns on what it needs and no earlier state's controls linger.
        View pendingRegistrationView = view.findViewById(R.id.pendingRegistrationView);
        pendingRegistrationView.setVisibility(View.VISIBLE);

        //Clears all views
        Button btnRegisterToBid = (Button) view.findViewById(R.id.btnRegisterToBid);
        btnRegisterToBid.setVisibility(View.GONE);

        View contactTextButton = view.findViewById(R.id.btnContactUs);
        contactTextButton.setVisibility(View.GONE);

        View contactEmailButton = view.findViewById(R.id.btnContactUsEmail);
        contactEmailButton.setVisibility(View.GONE);

        View termsApprovedStateLayout = view.findViewById(R.id.layoutTermsApprovedState);
        termsApprovedStateLayout.setVisibility(View.GONE);

        TextView termsApprovedStateLabel = (TextView) view.findViewById(R.id.lblTermsApprovedState);

        ImageView statusIndicator = (ImageView) view.findViewById(R.id.imgStatusMessage);


        // Both messages start empty, so states that set no details end with the details label
        // hidden.
        String statusMessage = "";
        String detailsMessage = "";

        switch (state) {
            case NONE:
                // An unregistered user gets no status panel, only the register button, wired to
                // onClick.
                pendingRegistrationView.setVisibility(View.GONE);
                statusMessage = getString(R.string.not_registered);
                btnRegisterToBid.setVisibility(View.VISIBLE);
                btnRegisterToBid.setOnClickListener(this);
                break;
            case PENDING:
                statusMessage = getString(R.string.pending);
                detailsMessage = getString(R.string.registration_pending_details);
                statusIndicator.setImageResource(R.drawable.pending);
                break;
            case APPROVED:
                String statusString = getString(R.string.registered);
                String paddle = entry.getPaddle();

                // The paddle number is inserted into the approved-details format string and joined
                // to the "registered" word with one space.
                String paddleString = String.format(getString(R.string.registration_approved_details), paddle);

                statusMessage = String.format("%s %s", statusString, paddleString);

                detailsMessage = "";

                termsApprovedStateLayout.setVisibility(View.VISIBLE);

                String termsStart = getString(R.string.registration_approved_information);
                String termsConditions = getString(R.string.terms_and_conditions);
                String finalStr = String.format("%s %s", termsStart, termsConditions);

                SpannableStringBuilder ssb = new SpannableStringBuilder(finalStr);
                // The clickable span covers only the terms-and-conditions part. For example, if
                // termsStart is 8 characters, the span starts at 9 (skipping the joining space)
                // and ends 9 plus the terms text length later.
                int startSpan = termsStart.length() + 1;
                int endSpan = startSpan + termsConditions.length();
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        if (mCallbacks != null) {
                            mCallbacks.onTermsAndServiceButtonClicked();
                        }
                    }
                };

                ssb.setSpan(clickableSpan, startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                termsApprovedStateLabel.setText(ssb);
                // Taps anywhere on the label, not only on the span, also open the terms through
                // the same callback.
                termsApprovedStateLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallbacks != null) {
                            mCallbacks.onTermsAndServiceButtonClicked();
                        }
                    }
                });
                break;
            case DECLINED:
                statusMessage = getString(R.string.declined);
                detailsMessage = getString(R.string.registration_declined_details);

                String contactEmailAddress = TenantBuildRules.getInstance().getContactEmailAddress();
                String contactPhoneNumber = TenantBuildRules.getInstance().getContactPhoneNumber();

                // Each contact button appears only if the tenant rules provide that contact
                // detail; a null phone number or email keeps its button hidden.
                if (contactPhoneNumber != null) {
                    contactTextButton.setVisibility(View.VISIBLE);
                    contactTextButton.setOnClickListener(this);
                }

                if (contactEmailAddress != null) {
                    contactEmailButton.setVisibility(View.VISIBLE);
                    contactEmailButton.setOnClickListener(this);
                }
                break;
            default:
                break;
        }

        // This runs after the state switch, so it can override the register button visibility that
        // was just set.
        showRegisterToBidButton(view);

        TextView statusMessageView = (TextView) view.findViewById(R.id.lblStatusMessage);
        statusMessageView.setText(Html.fromHtml(statusMessage));
        // The status text is forced to black whatever its state, and both messages go through the
        // HTML parser, so markup in the strings is rendered.
        statusMessageView.setTextColor(getResources().getColor(R.color.black));

        TextView details = (TextView) view.findViewById(R.id.lblDetailsMessage);
        details.setText(Html.fromHtml(detailsMessage));
        // The details label collapses when empty, which happens for NONE, APPROVED and any
        // unlisted state.
        details.setVisibility(detailsMessage.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
