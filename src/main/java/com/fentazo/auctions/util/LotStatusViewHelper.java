/*
 * Turns a lot's state into the text, colour and visibility of its status views. instantiate picks
 * a timed or default subclass from the auction type. Callers then invoke stateBasedStatusText,
 * which stores the context, fetches the branding colour manager, resets the views and dispatches
 * to at most one state hook. Subclasses must supply active and passed and may override now; sold,
 * won, lost, ended and the subject-to case are shared here. The hooks read context and
 * colorManager from fields, so they rely on stateBasedStatusText or setContext having run first.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;

/**
 * Abstract class used to house the logic for responding to the different status'
 * of lots and auctions
 */
public abstract class LotStatusViewHelper {

    /**
     * When true, sold, won and lost pick the details form of their strings, as premium layouts
     * also do, and the default helper's active hook drops its "your bid" text.
     */
    protected boolean isLotdetails = false;
    /**
     * Set on every stateBasedStatusText call; setContext sets it for hooks that are called
     * directly.
     */
    protected Context context;
    /**
     * Fetched from the branding controller by the six-argument stateBasedStatusText and null until
     * that runs.
     */
    protected ColorManager colorManager;

    protected LotStatusViewHelper(boolean lotDetails) {
        isLotdetails = lotDetails;
    }

    protected LotStatusViewHelper() {
    }

    /**
     * Factory method to get correct helper class based on auction type
     */
    public static LotStatusViewHelper instantiate(final AuctionSummaryEntry auctionEntry, final boolean details) {
        // Timed auctions get the timed helper; every other auction gets the default one.
        return (auctionEntry.isTimedAuction()) ? new LotStatusViewTimedAuctionHelper(details) : new LotStatusViewDefaultHelper(details);
    }

    /**
     * Factory method to get correct helper class based on auction type
     */
    public static LotStatusViewHelper instantiate(final AuctionSummaryEntry auctionEntry) {
        return (auctionEntry.isTimedAuction()) ? new LotStatusViewTimedAuctionHelper() : new LotStatusViewDefaultHelper();
    }

    /**
     * Handler to determine how to respond to lot and aution states
     *
     * @param auctionEntry    {@link com.fentazo.auctions.svc.node.AuctionSummaryEntry AuctionSummaryEntry} entry of the auction that contains the lot
     * @param lotSummaryEntry {@link com.fentazo.auctions.svc.node.AuctionLotSummaryEntry AuctionLotSummaryEntry} entry of the lot to be updated
     * @param statusTextView  {@link android.widget.TextView TextView} used as the status message view
     * @param buyButtonView   {@link android.widget.ImageView ImageView} used as the buy button
     */
    public void stateBasedStatusText(Context context, final AuctionSummaryEntry auctionEntry, final AuctionLotSummaryEntry lotSummaryEntry, final TextView statusTextView, final ImageView buyButtonView) {
        // Passes a null bid now button, so only the status text and buy button are updated.
        this.context = context;
        stateBasedStatusText(context, auctionEntry, lotSummaryEntry, null, statusTextView, buyButtonView);
    }

    /**
     * Overload that also updates the bid now button
     *
     * @param context
     * @param auctionEntry
     * @param lotSummaryEntry
     * @param bidNowButton
     * @param statusTextView
     * @param buyButtonView
     */
    public void stateBasedStatusText(Context context, final AuctionSummaryEntry auctionEntry, final AuctionLotSummaryEntry lotSummaryEntry,
                                     final TextView bidNowButton, final TextView statusTextView,
                                     final ImageView buyButtonView) {
        this.context = context;
        colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        // The reset runs first, so a hook that writes nothing still leaves the views cleared:
        // status blank and invisible, buy button gone.
        resetViewState(bidNowButton, statusTextView, buyButtonView);

        // The order of checks decides which state wins when several flags are set: subject-to
        // beats live, live beats sold, sold beats active, and active beats passed. Within sold,
        // won is checked before lost. A lot that matches no branch keeps the reset state.
        if (lotSummaryEntry.hasStatusSubjectTo()) {
            subjectTo(auctionEntry, lotSummaryEntry, statusTextView);
        } else if (lotSummaryEntry.isLive()) {
            now(auctionEntry, lotSummaryEntry, bidNowButton, statusTextView, buyButtonView);
        } else if (lotSummaryEntry.isSold()) {
            if (lotSummaryEntry.isWon()) {
                won(auctionEntry, lotSummaryEntry, bidNowButton, statusTextView, buyButtonView);
            }
            else if(lotSummaryEntry.isLost()){
                lost(auctionEntry, lotSummaryEntry, bidNowButton, statusTextView, buyButtonView);
            }
            else {
                sold(auctionEntry, lotSummaryEntry, bidNowButton, statusTextView, buyButtonView);
            }
        } else if (lotSummaryEntry.isActive()) {
            active(auctionEntry, lotSummaryEntry, bidNowButton, statusTextView, buyButtonView);
        } else if (lotSummaryEntry.isPassed()) {
            // check for ended and passed lots
            if(lotSummaryEntry.isTimedAuction())
                ended(auctionEntry, lotSummaryEntry, bidNowButton, statusTextView, buyButtonView);
            else
                passed(auctionEntry, lotSummaryEntry, bidNowButton, statusTextView, buyButtonView);
        }

    }

    /**
     * Passing true shows the status text and hides the bid now button, and passing false does the
     * reverse. Premium layouts keep the bid now button visible either way. A hidden status uses
     * INVISIBLE, so it still takes up its layout space.
     */
    public void setBidViewVisible(TextView bidNowButton, TextView statusTextView, boolean visible) {
        if (bidNowButton != null) {
            bidNowButton.setVisibility(visible ? View.GONE : View.VISIBLE);
            if(TenantBuildRules.getInstance().hasPremiumLayout())
                bidNowButton.setVisibility(View.VISIBLE);
        }

        if (statusTextView != null) {
            statusTextView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void resetViewState(final TextView bidNowButton, final TextView statusTextView, final ImageView buyButtonView) {
        setBidViewVisible(bidNowButton, statusTextView, false);
        if (statusTextView != null) {
            statusTextView.setText("");
            statusTextView.setTextColor(BaseApplication.getAppInstance().getBrandingController().getColorManager().getStatusBarColor());
        }

        if (buyButtonView != null) {
            // Resource id 0 clears the image before the button is hidden.
            buyButtonView.setImageResource(0);
            buyButtonView.setVisibility(View.GONE);
        }
    }

    public abstract void active(AuctionSummaryEntry auctionEntry, AuctionLotSummaryEntry lotSummaryEntry,
                                TextView bidNowButton, TextView statusTextView, ImageView buyButtonView);

    public abstract void passed(AuctionSummaryEntry auctionEntry, AuctionLotSummaryEntry lotSummaryEntry,
                                TextView bidNowButton, TextView statusTextView, ImageView buyButtonView);

    public void now(AuctionSummaryEntry auctionEntry, AuctionLotSummaryEntry lotSummaryEntry,
                    TextView bidNowButton, TextView statusTextView, ImageView buyButtonView) {
    }

    /**
     * Uses the formatted sold price when there is one, otherwise the entry's raw sold price value.
     * When both are null, only the colour changes and the text stays blank from the reset.
     */
    public void sold(AuctionSummaryEntry auctionEntry, AuctionLotSummaryEntry lotSummaryEntry,
                     TextView bidNowButton, TextView statusTextView, ImageView buyButtonView) {

        setBidViewVisible(bidNowButton, statusTextView, true);
        CurrencyValue cv;
        String formattedCurrencyString = null;

        if (statusTextView != null && colorManager != null) {
            statusTextView.setTextColor(colorManager.getTextColorSold());
        }

        cv = lotSummaryEntry.getSoldPrice();
        if (cv != null) {
            formattedCurrencyString = CurrencyUtils.getSimpleCurrencyString(cv);
        } else {
            formattedCurrencyString = lotSummaryEntry.getSoldPriceValue();
        }

        if (formattedCurrencyString != null && statusTextView != null) {
            String soldString;
            if (isLotdetails || TenantBuildRules.getInstance().hasPremiumLayout())
                soldString = context.getString(R.string.lot_review_soldfor_details);
            else
                soldString = context.getString(R.string.lot_review_soldfor);

            statusTextView.setText(String.format(
                    soldString,
                    formattedCurrencyString));
        }
    }

    /**
     * Expects a non-null status view and colorManager. With no sold price, only the lost colour is
     * applied; otherwise the sold-for string is formatted with the price and parsed as HTML.
     */
    public void lost(AuctionSummaryEntry auctionEntry, AuctionLotSummaryEntry lotSummaryEntry, TextView bidNowButton, TextView statusTextView, ImageView buyButtonView) {
        setBidViewVisible(bidNowButton, statusTextView, true);

        statusTextView.setTextColor(colorManager.getOverlayLost());
        if (lotSummaryEntry.getSoldPrice() == null)
            return;

        String soldString;
        if (isLotdetails || TenantBuildRules.getInstance().hasPremiumLayout())
            soldString = context.getString(R.string.lot_review_details_soldfor);
        else
            soldString = context.getString(R.string.lot_review_soldfor);

        statusTextView.setText(Html.fromHtml(String.format(
                soldString,
                CurrencyUtils.getSimpleCurrencyString(lotSummaryEntry.getSoldPrice()))));

    }

    /**
     * Same flow as lost, but uses the won colour and the purchased strings.
     */
    public void won(AuctionSummaryEntry auctionEntry, AuctionLotSummaryEntry lotSummaryEntry, TextView bidNowButton, TextView statusTextView, ImageView buyButtonView) {
        setBidViewVisible(bidNowButton, statusTextView, true);

        statusTextView.setTextColor(colorManager.getOverlayWon());
        if (lotSummaryEntry.getSoldPrice() == null)
            return;

        String soldString;
        if (isLotdetails || TenantBuildRules.getInstance().hasPremiumLayout())
            soldString = context.getString(R.string.lot_review_details_purchased);
        else
            soldString = context.getString(R.string.lot_review_purchasedfor);

        statusTextView.setText(Html.fromHtml(String.format(
                soldString,
                CurrencyUtils.getSimpleCurrencyString(lotSummaryEntry.getSoldPrice()))));
    }

    /**
     * Used for passed lots in timed auctions. Standard layouts say ended and premium layouts say
     * passed.
     */
    public void ended(AuctionSummaryEntry auctionEntry, AuctionLotSummaryEntry lotSummaryEntry, TextView bidNowButton, TextView statusTextView, ImageView buyButtonView) {
        setBidViewVisible(bidNowButton, statusTextView, true);
        if(statusTextView == null)
            return;
        statusTextView.setTextColor(colorManager.getTextColorSold());
        if (!TenantBuildRules.getInstance().hasPremiumLayout())
            statusTextView.setText(context.getString(R.string.lot_review_ended));
        else
            statusTextView.setText(context.getString(R.string.lot_review_passed));
    }

    /**
     * A winning user sees the highest-bidder message in the bidding colour; everyone else sees the
     * not-highest message in the lost colour. Both messages include the sold price. Visibility is
     * set directly at the end because this path never calls setBidViewVisible, and the reset left
     * the status invisible.
     */
    private void subjectTo(AuctionSummaryEntry auctionEntry, AuctionLotSummaryEntry lotSummaryEntry, TextView statusTextView) {
        statusTextView.setTextColor(lotSummaryEntry.isUserWinning() ? colorManager.getOverlayBidding() : colorManager.getOverlayLost());

        String message = String.format(
                context.getString(lotSummaryEntry.isUserWinning() ? R.string.lot_review_subjectto_highest_bidder : R.string.lot_review_subjectto_not_highest_bidder),
                CurrencyUtils.getSimpleCurrencyString(lotSummaryEntry.getSoldPrice()));

        SpannableStringBuilder ssb = new SpannableStringBuilder(message);
        statusTextView.setText(ssb);
        statusTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Lets callers supply the context when they call hooks directly instead of going through
     * stateBasedStatusText.
     */
    public void setContext(Context c) {
        context = c;
    }
}
