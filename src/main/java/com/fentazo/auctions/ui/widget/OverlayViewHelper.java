/*
 * Chooses and applies the overlay label for an auction lot on an OverlayView, shared as one
 * app-wide instance. getInstance creates that instance lazily: initialize tries to load a branded
 * subclass by name and falls back to this base class. stateBasedOverlay clears the view and stores
 * the lot, the current branding colour manager and the mode. It then walks a priority chain of lot
 * states and calls the matching per-state method. Each per-state method funnels into one of three
 * setData forms, which set the text, the band or fill colour, the text colour, the typeface and
 * the centering. The show flags and stored fields live on the single instance, so a change made by
 * one caller affects every later caller.
 */
package com.fentazo.auctions.ui.widget;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.TimedAuctionBidEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.PercentageUtils;
import com.fentazo.auctions.util.TenantBuildRules;

/**
 * All Overlay highlighting are centralized here.
 * <p>
 * see {@link #stateBasedOverlay(AuctionLotSummaryEntry, OverlayView, ImageView)}.
 */
public class OverlayViewHelper {
    /**
     * Created once under the lock held by getInstance.
     */
    private static OverlayViewHelper sInstance;

    /**
     * Display modes passed to stateBasedOverlay; the three-argument overload passes NORMAL_MODE
     * (-1).
     */
    public static final int NORMAL_MODE = -1;
    //all items have a lost overlay
    public static final int ALL_LOST_MODE = 1;
    //all items have a won overlay
    public static final int ALL_WON_MODE = 2;
    public static final int BIDDING_ROOM_MODE = 3;

    /**
     * Refreshed on every stateBasedOverlay call. Per-state methods read mColorManager, so it must
     * be set before they are called directly, except for the now overload that sets it itself.
     */
    protected int mMode = NORMAL_MODE;
    protected ColorManager mColorManager;
    protected AuctionLotSummaryEntry mAuctionLotSummaryEntry;

    /**
     * Protected so that initialize can fall back to it and a branded subclass can extend it.
     */
    protected OverlayViewHelper() {
    }

    public static synchronized OverlayViewHelper getInstance() {
        if (sInstance == null) {
            sInstance = initialize();
        }
        return sInstance;
    }

    /**
     * All flags start true; they gate only the price, ended, sold, won and lost branches of the
     * state chain.
     */
    private boolean mShowPriceOverlay = true;
    private boolean mShowEndedOverlay = true;
    private boolean mShowSoldOverlay = true;
    private boolean mShowWonOverlay = true;
    private boolean mShowLostOverlay = true;


    /**
     * Subclass hook; the base version only sets the view's rotate flag.
     */
    protected void setRotated(OverlayView overlayTextView) {
        overlayTextView.rotateTextView();
    }

    /**
     * Short form used for "ended": the background comes from a colour resource id, the band is
     * fixed grey, and the text colour and typeface stay at the defaults from clearState.
     */
    protected void setData(OverlayView overlayTextView, int idString, int overlayBackgroundColor) {
        overlayTextView.setBackgroundColorResId(overlayBackgroundColor);
        overlayTextView.setOverlayBarColor(ContextCompat.getColor(overlayTextView.getContext(), R.color.grey_b2));
        overlayTextView.setTextResource(idString);
    }

    /**
     * Price form: the band colour is a colour int and the text colour is a resource id. If the
     * text is exactly "0", nothing is applied and the view stays cleared. setTextSize comes after
     * setText because it checks the new text's length.
     */
    protected void setData(OverlayView overlayTextView, String text, int overlayBackgroundColor, int textColor, int style) {
        if (!text.equals("0")) {
            overlayTextView.setBackgroundColorResId(R.color.transparent);
            overlayTextView.setText(text);
            overlayTextView.setTextSize(BaseApplication.getAppInstance().getResources().
                    getDimensionPixelSize(R.dimen.overlayview_fontsize_price));
            overlayTextView.setOverlayBarColor(overlayBackgroundColor);
            overlayTextView.setTextColorResId(textColor);
            overlayTextView.setTextTypeface(null, style);
            overlayTextView.setCentered(false);
        }
    }

    /**
     * Label form: overlayBackgroundColor is a colour int that fills the whole view when centred
     * and otherwise colours only the band. The transparent reset first stops a non-centred label
     * from keeping an earlier fill.
     */
    protected void setData(OverlayView overlayTextView, int idString, int overlayBackgroundColor, int textColor, int style, boolean centered) {
        overlayTextView.setBackgroundColorResId(R.color.transparent);
        if (centered)
            overlayTextView.setBackgroundColor(overlayBackgroundColor);
        overlayTextView.setTextResource(idString);
        overlayTextView.setOverlayBarColor(overlayBackgroundColor);
        overlayTextView.setTextColorResId(textColor);
        overlayTextView.setTextTypeface(null, style);
        overlayTextView.setCentered(centered);
    }

    protected void setTextColor(OverlayView overlayView, int colorResId) {
        overlayView.setTextColorResId(colorResId);
    }


    public void setShowPriceOverlay(boolean showPriceOverlay) {
        mShowPriceOverlay = showPriceOverlay;
    }

    public void setShowEndedOverlay(boolean showEndedOverlay) {
        mShowEndedOverlay = showEndedOverlay;
    }

    public void setShowSoldOverlay(boolean showSoldOverlay) {
        mShowSoldOverlay = showSoldOverlay;
    }

    public void setShowWonOverlay(boolean showWonOverlay) {
        mShowWonOverlay = showWonOverlay;
    }

    public void setShowLostOverlay(boolean showLostOverlay) {
        mShowLostOverlay = showLostOverlay;
    }
    /**
     * Current state is based on AuctionLotSummaryEntry
     */

    public void stateBasedOverlay(AuctionLotSummaryEntry item,
                                  OverlayView overlayTextView,
                                  ImageView productImageView) {
        // -1 is NORMAL_MODE.
        stateBasedOverlay(item, overlayTextView, productImageView, -1);
    }

    public void stateBasedOverlay(AuctionLotSummaryEntry item,
                                  OverlayView overlayTextView,
                                  ImageView productImageView,
                                  int displayMode) {

        // Clearing first stops styling from the previous lot shown in a reused view from carrying
        // over.
        overlayTextView.clearState();
        mAuctionLotSummaryEntry = item;
        mColorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        mMode = displayMode;

        // ALL_LOST_MODE returns right away. ALL_WON_MODE applies "won" but continues, so a
        // matching state further down can replace it.
        if (displayMode == ALL_LOST_MODE) {
            this.lost(overlayTextView, productImageView);
            return;

        }
        else if (displayMode == ALL_WON_MODE) {
            this.won(overlayTextView, productImageView);
        }

        // The first matching state wins, in this order: sold (won, lost, plain), passed, live,
        // subject-to, user winning, user outbid, has a bid entry, timed-auction price, starting
        // price. A live lot the user is winning therefore shows "now". If no state matches, the
        // view stays cleared.
        if (item.isSold()) {
            if (item.isWon()) {
                if (mShowWonOverlay) {
                    this.won(overlayTextView, productImageView);
                }
            }
            else if (item.isLost()) {
                if (mShowLostOverlay) {
                    this.lost(overlayTextView, productImageView);
                }
            }
            else if (mShowSoldOverlay){
                this.sold(overlayTextView, productImageView);
            }
        }
        else if (item.isPassed()) {
            // A timed lot that has passed shows "ended" only when its flag allows; a non-timed
            // passed lot always shows "passed".
            if (item.isTimedAuction()) {
                if (mShowEndedOverlay) {
                    this.ended(overlayTextView, productImageView);
                }
            }
            else {
                this.passed(overlayTextView, productImageView);
            }
        }
        else if (item.isLive()) {
            this.now(overlayTextView, productImageView);
        }
        else if (item.hasStatusSubjectTo()) {
            this.subjectTo(item, overlayTextView, productImageView);
        }
        else if (item.isUserWinning()) {
            this.winning(overlayTextView, productImageView);
        }
        else if (item.isUserOutbid()) {
            this.outbid(overlayTextView, productImageView);
        }
        else if (item.getBidEntry() != null) {
            this.bidding(overlayTextView,
                    productImageView);
        }
        else if(item.getTimedAuctionBid() != null){
            if (mShowPriceOverlay) {
                price(overlayTextView, productImageView, item);
            }
        }
        else if (item.getStartingPrice() != null && TenantBuildRules.getInstance().isShowingStartingPriceOverlay()){
            this.startingPrice(overlayTextView, productImageView, item);
        }
    }

    /**
     * "Passed" and "sold" share the sold colour with black text and set the rotate flag.
     */
    public void passed(OverlayView overlayTextView, ImageView productImageView) {
        this.setData(overlayTextView,
                R.string.overlayhelper_passed,
                mColorManager.getOverlaySold(), R.color.black, Typeface.NORMAL, false);
        this.setRotated(overlayTextView);
    }

    public void ended(OverlayView overlayTextView, ImageView productImageView) {
        this.setData(overlayTextView,
                R.string.overlayhelper_ended,
                R.color.transparent);
        this.setRotated(overlayTextView);
    }


    public void sold(OverlayView overlayTextView, ImageView productImageView) {
        this.setData(overlayTextView,
                R.string.overlayhelper_sold,
                mColorManager.getOverlaySold(), R.color.black, Typeface.NORMAL, false);
        this.setRotated(overlayTextView);
    }

    /**
     * Centred, so the "now" colour fills the whole view instead of a band; the text colour is then
     * set again to the platform's white.
     */
    public void now(OverlayView overlayTextView, ImageView productImageView) {
        this.setData(overlayTextView,
                R.string.overlayhelper_now,
                mColorManager.getOverlayNow(), R.color.white, Typeface.BOLD, true);
        this.setTextColor(overlayTextView, android.R.color.white);
    }

    /**
     * Fetches the colour manager itself, so it works even before any stateBasedOverlay call.
     */
    public void now(OverlayView overlayTextView, ImageView productImageView, boolean isCentered) {
        mColorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        this.setData(overlayTextView,
                R.string.overlayhelper_now_biddingroom,
                mColorManager.getOverlayNow(), R.color.white, Typeface.BOLD, isCentered);
        this.setTextColor(overlayTextView, android.R.color.white);
    }

    /**
     * The label from the resource is immediately replaced by the currentBid string; this relies on
     * mColorManager already being set.
     */
    public void now(OverlayView overlayTextView, ImageView productImageView, boolean isCentered, String currentBid) {
        this.setData(overlayTextView,
                R.string.overlayhelper_now_biddingroom,
                mColorManager.getOverlayNow(), R.color.white, Typeface.BOLD, isCentered);
        overlayTextView.setText(currentBid);
        this.setTextColor(overlayTextView, android.R.color.white);
    }

    public void won(OverlayView overlayTextView, ImageView productImageView) {
        this.setData(overlayTextView,
                R.string.overlayhelper_won,
                mColorManager.getOverlayWon(), R.color.white, Typeface.NORMAL, false);
    }

    public void lost(OverlayView overlayTextView, ImageView productImageView) {
        this.setData(overlayTextView,
                R.string.overlayhelper_lost,
                mColorManager.getOverlayLost(), R.color.white, Typeface.NORMAL, false);
    }

    public void bid(OverlayView overlayTextView, ImageView productImageView) {
        this.setData(overlayTextView,
                R.string.overlayhelper_bid,
                mColorManager.getOverlayBid(), R.color.white, Typeface.NORMAL, false);
    }

    public void winning(OverlayView overlayTextView, ImageView productImageView) {
        this.setData(overlayTextView,
                R.string.overlayhelper_winning,
                mColorManager.getOverlayWon(), R.color.white, Typeface.NORMAL, false);
    }

    public void outbid(OverlayView overlayTextView, ImageView productImageView) {
        this.setData(overlayTextView,
                R.string.overlayhelper_outbid,
                mColorManager.getOverlayOutbid(), R.color.white, Typeface.NORMAL, false);
    }

    /**
     * Reached from the chain only when getTimedAuctionBid is non-null. Percentage auctions show
     * the amount as a percentage; other auctions show it as currency in the lot's currency code.
     */
    public void price(OverlayView overlayTextView, ImageView productImageView, AuctionLotSummaryEntry item) {
        TimedAuctionBidEntry bidEntry = item.getTimedAuctionBid();
        boolean percentageBidding = item.getAuction().isPercentageBidding();
        String text = percentageBidding ?
                PercentageUtils.getPercentageString(bidEntry.getAmount(percentageBidding))
                : CurrencyUtils.getSimpleCurrencyString(new CurrencyValue(
                String.valueOf(bidEntry.getAmount(percentageBidding)), item.getCurrencyCode()));
        this.setData(overlayTextView,
                text,
                mColorManager.getOverlayCurrentBid(), R.color.white, Typeface.NORMAL);
    }

    /**
     * Coloured with the "lost" overlay colour; a null starting price is passed on as null in the
     * percentage branch.
     */
    public void startingPrice(OverlayView overlayTextView, ImageView productImageView, AuctionLotSummaryEntry item) {
        CurrencyValue startingPrice = item.getStartingPrice();
        boolean percentageBidding = item.getAuction().isPercentageBidding();
        String text = percentageBidding ?
                PercentageUtils.getPercentageString(startingPrice == null ? null : startingPrice.getValue())
                : CurrencyUtils.getSimpleCurrencyString(startingPrice);
        this.setData(overlayTextView,
                text,
                mColorManager.getOverlayLost(), R.color.white, Typeface.NORMAL);
    }

    public void bidding(OverlayView overlayTextView, ImageView productImageView) {
        this.setData(overlayTextView,
                R.string.overlayhelper_bidding,
                mColorManager.getOverlayBidding(), R.color.white, Typeface.NORMAL, false);
    }

    /**
     * If the user is winning, the subject-to label uses the bidding colour with white text;
     * otherwise it uses the sold colour with black text.
     */
    private void subjectTo(AuctionLotSummaryEntry item,
                           OverlayView overlayTextView,
                           ImageView productImageView) {

        if (item.isUserWinning()) {
            this.setData(overlayTextView,
                    R.string.overlayhelper_subjectto,
                    mColorManager.getOverlayBidding(), R.color.white, Typeface.NORMAL, false);
        } else {
            this.setData(overlayTextView,
                    R.string.overlayhelper_subjectto,
                    mColorManager.getOverlaySold(), R.color.black, Typeface.NORMAL, false);
        }
    }

    /**
     * Dislay an image in black and white
     *
     * @param drawable drawable to make B&W.
     */
    protected void blackAndWhite(Drawable drawable) {
        if(drawable == null){
            return;
        }
        // Saturation 0 removes all colour, leaving a greyscale image through the filter.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Loads the branded subclass by name through its no-argument constructor. A missing class, or
     * one that cannot be instantiated or accessed, falls back to the base class. Any other error
     * is rethrown, so getInstance propagates it and the instance stays unset.
     */
    private static OverlayViewHelper initialize() {
        OverlayViewHelper overlayViewHelper;
        try {
            Class clazz = Class.forName("com.fentazo.auctions.branding.OverlayViewHelperBrandImpl");

            overlayViewHelper = (OverlayViewHelper) clazz.newInstance();
            if (overlayViewHelper == null)
                overlayViewHelper = new OverlayViewHelper();
        } catch (ClassNotFoundException e) {
            overlayViewHelper = new OverlayViewHelper();
        } catch (InstantiationException e) {
            overlayViewHelper = new OverlayViewHelper();
        } catch (IllegalAccessException e) {
            overlayViewHelper = new OverlayViewHelper();
        } catch (Throwable t) {
            overlayViewHelper = new OverlayViewHelper();
            throw t;
        }
        return overlayViewHelper;
    }
}
