/*
 * Fills in lot status views for auctions that are not timed; LotStatusViewHelper.instantiate picks
 * this class for them. The base class's stateBasedStatusText sets context and colorManager, resets
 * the views, and then calls the active, passed or now hooks implemented here. Timed bids and
 * timed-then-live auctions are handed to a LotStatusViewTimedAuctionHelper instead.
 */
package com.fentazo.auctions.util;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.TimedAuctionBidEntry;

/**
 * Handler for extracting and setting UI components related to lot status
 */
public class LotStatusViewDefaultHelper extends LotStatusViewHelper {
    public LotStatusViewDefaultHelper(boolean isLotDetails) {
        super(isLotDetails);
    }

    public LotStatusViewDefaultHelper() {
    }

    @Override
    public void active(AuctionSummaryEntry auctionEntry, AuctionLotSummaryEntry lotSummaryEntry,
                       TextView bidNowButton, TextView statusTextView, ImageView buyButtonView) {
        // Status is "active" only if not sold but bidstatus is active e.g. you have bid some amount
        BidEntry bidEntry = lotSummaryEntry.getBidEntry();
        TimedAuctionBidEntry timedBid = lotSummaryEntry.getTimedAuctionBid();

        boolean percentageBid = auctionEntry.isPercentageBidding();
        // A timed bid on the bid entry, or a separate timed auction bid, hands the lot to the
        // timed helper. That helper gets the current context and only the status and buy views,
        // not the bid now button.
        if ((bidEntry != null && bidEntry.isTimedBid()) || timedBid != null) {
            LotStatusViewTimedAuctionHelper helper = new LotStatusViewTimedAuctionHelper(isLotdetails);
            helper.stateBasedStatusText(context, auctionEntry, lotSummaryEntry, statusTextView, buyButtonView);
        } else {
            // Cases for a bid without timing. In a list view on a standard layout, the status
            // shows "your bid" or "your proxy bid". On a premium layout, it shows the HTML bidding
            // text. A lot-details view on a standard layout falls through to the last branch, the
            // same as having no bid at all.
            if ((bidEntry != null && !isLotdetails) && !TenantBuildRules.getInstance().hasPremiumLayout())
            {
                setBidViewVisible(bidNowButton, statusTextView, true);
                if (statusTextView != null) {
                    statusTextView.setText(
                            context.getString(
                                    bidEntry.isProxyBid() ? R.string.bid_lots_your_proxy_bid : R.string.bid_lots_your_bid,
                                    getMaxBidValue(percentageBid, bidEntry)));
                    statusTextView.setTextColor(colorManager.getOverlayBidding());
                }
            } else
                if (bidEntry != null && TenantBuildRules.getInstance().hasPremiumLayout()) {
                    setBidViewVisible(bidNowButton, statusTextView, true);
                    if (statusTextView != null) {
                        statusTextView.setText(Html.fromHtml(context.getString(R.string.bid_lots_bidding, getMaxBidValue(percentageBid, bidEntry))));
                        statusTextView.setTextColor(colorManager.getOverlayWon());
                    }
                }
                else
            {
                // No bid to show: show the bid now button and hide the status text.
                setBidViewVisible(bidNowButton, statusTextView, false);
            }
        }
    }

    /**
     * Formats the max bid as a percentage when the auction uses percentage bidding, and as a
     * currency string otherwise.
     */
    private String getMaxBidValue(boolean percentageBid, BidEntry bidEntry) {
        return percentageBid ? PercentageUtils.getPercentageString(bidEntry.getMaxBid(percentageBid)) :
                CurrencyUtils.getSimpleCurrencyString(bidEntry.getMaxBidCurrencyValue());
    }

    @Override
    public void passed(AuctionSummaryEntry auctionEntry, AuctionLotSummaryEntry lotSummaryEntry,
                       TextView bidNowButton, TextView statusTextView, ImageView buyButtonView) {
        setBidViewVisible(bidNowButton, statusTextView, true);
        // Timed-then-live auctions go to a timed helper built with its no-argument constructor,
        // not with this helper's lot-details flag.
        if (auctionEntry.isTimedThenLiveAuction()) {
            LotStatusViewTimedAuctionHelper helper = new LotStatusViewTimedAuctionHelper();
            helper.stateBasedStatusText(context, auctionEntry, lotSummaryEntry, statusTextView, buyButtonView);
        } else {
            if (statusTextView != null) {
                statusTextView.setTextColor(colorManager.getTextColorSold());
                // Standard layouts show the ended text and premium layouts show the passed text,
                // both in the sold colour.
                if (!TenantBuildRules.getInstance().hasPremiumLayout()) {
                    statusTextView.setText(context.getString(R.string.lot_review_ended));
                } else {
                    statusTextView.setText(context.getString(R.string.lot_review_passed));
                }
            }
        }
    }

    @Override
    public void now(AuctionSummaryEntry auctionEntry, AuctionLotSummaryEntry lotSummaryEntry,
                    TextView bidNowButton, TextView statusTextView, ImageView buyButtonView) {
        // Live lots hide the bid now button, except on premium layouts, and show the live label in
        // the now colour.
        setBidViewVisible(bidNowButton, statusTextView, true);
        if (statusTextView != null) {
            statusTextView.setTextColor(colorManager.getOverlayNow());
            statusTextView.setText(context.getString(R.string.label_livenow));
        }
    }
}
