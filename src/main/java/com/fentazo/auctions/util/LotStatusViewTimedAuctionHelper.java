/*
 * Fills the status line of a timed-auction lot, for both the lot list and the lot details screen.
 * active first picks a label and a text color from the lot's state, in this order: user winning,
 * user outbid, the user's proxy bid (list only), a current timed-auction bid, the user's own bid,
 * and finally the starting price. It then adds an amount to that label, as a percentage or as
 * currency depending on the auction. That amount is the current bid, the user's maximum bid or the
 * starting price. passed replaces the line with an ended or passed label. context, colorManager
 * and isLotdetails come from LotStatusViewHelper.
 */
package com.fentazo.auctions.util;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.TimedAuctionBidEntry;

public class LotStatusViewTimedAuctionHelper extends LotStatusViewHelper {

    protected LotStatusViewTimedAuctionHelper(boolean isLotDetails) {
        super(isLotDetails);
    }

    protected LotStatusViewTimedAuctionHelper() {
    }

    /**
     * Sets the view for LotList and LotDetails where appropriate based on the lot's status
     */
    @Override
    public void active(AuctionSummaryEntry summary, AuctionLotSummaryEntry lot,
                       TextView bidTextView, TextView statusTextView,
                       ImageView buyNowimageView) {

        // Both views are made visible first; everything below writes only to statusTextView.
        setBidViewVisible(bidTextView, statusTextView, true);

        // status starts empty so it can still be formatted later; standardOutbidSpannable stays
        // null except in the premium outbid case.
        String status = "";
        SpannableStringBuilder standardOutbidSpannable = null;

        boolean isPremiumLayout = TenantBuildRules.getInstance().hasPremiumLayout();
        TimedAuctionBidEntry auctionBidEntry = lot.getTimedAuctionBid();
        BidEntry bidEntry = lot.getBidEntry();

        // The winning strings are used below as format patterns, fed the current amount and then
        // the user's maximum bid.
        if (lot.isUserWinning()) {
            if(TenantBuildRules.getInstance().hasPremiumLayout()) {
                status = context.getString(R.string.lot_list_winning_bid_premium);
            } else if (!isLotdetails) {
                status = context.getString(R.string.lot_list_winning_bid);
            } else {
                status = context.getString(R.string.lot_review_winning_bid);
            }
            statusTextView.setTextColor(colorManager.getOverlayBidding());
        } else if (lot.isUserOutbid()) {
            statusTextView.setTextColor(colorManager.getOverlayOutbid());
            if (isPremiumLayout) {
                String outbidPrefixText = context.getString(R.string.lot_list_outbid_bid_premium);
                // The accent color runs from an offset equal to the length of the
                // lot_review_outbid string to the end of the premium prefix. status stays empty
                // here, and the amount is appended to the spannable later.
                int startIndex = context.getString(R.string.lot_review_outbid).length();
                standardOutbidSpannable = new SpannableStringBuilder(outbidPrefixText);
                standardOutbidSpannable.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(context, R.color.status_text_currentbid_premium)),
                        startIndex, standardOutbidSpannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                status = context.getString(R.string.lot_review_outbid);
            }
        } else if(bidEntry != null && bidEntry.isProxyBid() && !isLotdetails) {
            statusTextView.setTextColor(colorManager.getOverlayBidding());
            status = context.getString(R.string.lot_review_your_proxy_bid);
        } else if(auctionBidEntry != null) {
            statusTextView.setTextColor(colorManager.getOverlayCurrentBid());
            status = context.getString(R.string.lot_review_current_bid);
        } else if(bidEntry != null) {
            statusTextView.setTextColor(colorManager.getOverlayBidding());
            status = context.getString(R.string.lot_review_your_bid);
        } else {

            //no bids on this lot
            statusTextView.setTextColor(colorManager.getTextColorSold());

            // When the tenant shows starting prices in the list, grey replaces the sold color set
            // just above.
            if (TenantBuildRules.getInstance().shouldDisplayStartingPrice() && !isLotdetails) {
                statusTextView.setTextColor(ContextCompat.getColor(context, R.color.grey_b2));
            }
            status = context.getString(R.string.lot_review_startingbid);
        }

        // The amount is chosen separately from the label: a timed-auction bid comes first, then
        // the user's own bid (list only), then the starting price.
        boolean isPercentageBidding = summary.isPercentageBidding();

        String amount;
        if(auctionBidEntry != null) {
            amount = auctionBidEntry.getAmount(isPercentageBidding);
            if(isPercentageBidding) {
                String percentage = null;
                // The parentheses group as (winning and in the list) or (winning with the premium
                // layout), the same test the currency branch uses.
                if((lot.isUserWinning() && !isLotdetails ||
                        lot.isUserWinning() && TenantBuildRules.getInstance().hasPremiumLayout())) {
                    String proxyMax = amount;
                    // When no registration bid is found, proxyMax stays equal to amount, so both
                    // placeholders show the same value; for example, "12.5" and a found max of
                    // "20" pass "12.5%" and "20%".
                    BidEntry proxyMaxBidEntry = BaseApplication.getAppInstance().getUserController().getBidEntryFromRegistrationEntries(lot);
                    if(proxyMaxBidEntry != null) {
                        proxyMax = proxyMaxBidEntry.getMaxBid(isPercentageBidding);
                    }
                    percentage = String.format(status, PercentageUtils.getPercentageString(amount), PercentageUtils.getPercentageString(proxyMax));
                } else if(bidEntry != null && lot.isUserOutbid() && TenantBuildRules.getInstance().hasPremiumLayout()) {
                    if (standardOutbidSpannable != null) {
                        standardOutbidSpannable.append(PercentageUtils.getPercentageString(amount));
                        statusTextView.setText(standardOutbidSpannable);
                    }
                } else if(bidEntry != null && bidEntry.isProxyBid() && !isLotdetails) {
                    // Example: a max bid of "15" gives the label, a space, then "15%".
                    percentage = String.format("%s %s", status, PercentageUtils.getPercentageString(bidEntry.getMaxBid(isPercentageBidding)));
                } else {
                    percentage = String.format("%s %s", status, PercentageUtils.getPercentageString(amount));
                }

                if (percentage != null) {
                    statusTextView.setText(percentage);
                }
            } else {
                // The amount is paired with the lot's currency code for CurrencyUtils; the four
                // branches below mirror the percentage ones.
                final CurrencyValue regularBidAmount = new CurrencyValue(String.valueOf(amount), lot.getCurrencyCode());
                String regularBid = null;
                if ((lot.isUserWinning() && !isLotdetails) ||
                        (lot.isUserWinning() && TenantBuildRules.getInstance().hasPremiumLayout())) {
                    String proxyMax = amount;
                    BidEntry proxyMaxBidEntry = BaseApplication.getAppInstance().getUserController().getBidEntryFromRegistrationEntries(lot);
                    if (proxyMaxBidEntry != null) {
                        proxyMax = proxyMaxBidEntry.getMaxBid(isPercentageBidding);
                    }
                    final CurrencyValue maxBidAmount = new CurrencyValue(String.valueOf(proxyMax), lot.getCurrencyCode());
                    regularBid = String.format(status, CurrencyUtils.getSimpleCurrencyString(regularBidAmount),
                        CurrencyUtils.getSimpleCurrencyString(maxBidAmount));
                } else if (bidEntry != null && lot.isUserOutbid() && TenantBuildRules.getInstance().hasPremiumLayout()) {
                    if (standardOutbidSpannable != null) {
                        final String currencyBid = CurrencyUtils.getSimpleCurrencyString(regularBidAmount);
                        standardOutbidSpannable.append(currencyBid);
                        // Unlike the percentage branch, the appended currency amount gets its own
                        // accent span, from the old end of the text to the new end.
                        standardOutbidSpannable.setSpan(new ForegroundColorSpan(
                                ContextCompat.getColor(context, R.color.status_text_currentbid_premium)),
                                standardOutbidSpannable.length() - currencyBid.length(), standardOutbidSpannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        statusTextView.setText(standardOutbidSpannable);
                    }
                } else if (bidEntry != null && bidEntry.isProxyBid() && !isLotdetails) {
                    final CurrencyValue maxBidAmount = new CurrencyValue(String.valueOf(bidEntry.getMaxBid(isPercentageBidding)), lot.getCurrencyCode());
                    regularBid = String.format("%s %s", status, CurrencyUtils.getSimpleCurrencyString(maxBidAmount));
                } else {
                    regularBid = String.format("%s %s", status, CurrencyUtils.getSimpleCurrencyString(regularBidAmount));
                }

                if (regularBid != null) {
                    statusTextView.setText(regularBid);
                }
            }
        } else if(bidEntry != null && !isLotdetails) {
            if(isPercentageBidding) {
                statusTextView.setText(String.format("%s %s", status, (isPercentageBidding) ? PercentageUtils.getPercentageString(bidEntry.getMaxBid(isPercentageBidding)) : CurrencyUtils.getSimpleCurrencyString(bidEntry.getMaxBidCurrencyValue())));
            } else {
                statusTextView.setText(String.format("%s %s", status, CurrencyUtils.getSimpleCurrencyString(bidEntry.getMaxBidCurrencyValue())));
            }

        } else {
            // Reached on lot details, or when there is no bid at all. Text is set only when a
            // starting price exists and the tenant shows starting prices; otherwise this method
            // leaves the text as it was.
            if (lot.getStartingPrice() != null && TenantBuildRules.getInstance().shouldDisplayStartingPrice()) {
                if (isPercentageBidding) {
                    // With percentage bidding this reads bidEntry when present, which here happens
                    // only on lot details; otherwise the starting price is shown.
                    statusTextView.setText(Utils.convertHtmlString(String.format("%s %s", status, (bidEntry != null) ? PercentageUtils.getPercentageString(bidEntry.getMaxBid(isPercentageBidding)) : PercentageUtils.getPercentageString(lot.getStartingPrice().getValue()))));
                } else {
                    statusTextView.setText(Utils.convertHtmlString(String.format("%s %s", status, CurrencyUtils.getSimpleCurrencyString(lot.getStartingPrice()))));
                }
            }

        }
    }

    /**
     * Shows the ended or passed text for the lot
     */
    @Override
    public void passed(AuctionSummaryEntry summary, AuctionLotSummaryEntry lot,
                       TextView bidTextView, TextView statusTextView,
                       ImageView buyNowimageView) {

        // Ended and passed lots both use the sold color; the premium layout shows the passed
        // label, other layouts the ended label.
        setBidViewVisible(bidTextView, statusTextView, true);
        statusTextView.setTextColor(colorManager.getTextColorSold());
        if(!TenantBuildRules.getInstance().hasPremiumLayout()) {
            statusTextView.setText(context.getString(R.string.lot_review_ended));
        } else {
            statusTextView.setText(context.getString(R.string.lot_review_passed));
        }
    }

}
