/*
 * Interprets one real-time auction state. Prices arrive as strings and are turned into BigDecimal
 * on demand, while flags, timestamps and the message text are combined into status predicates.
 * Most predicates read active together with one timestamp or the message, and the fair-warning and
 * last-call checks lower-case the message first. getOffIncrementBidPrice merges the allowed
 * off-increment list with the asking price to pick a bid below it. Several checks dereference
 * highbid and its bid, so they need a state that carries a high bid.
 */
package com.fentazo.auctions.svc.node;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

public class RTState  extends RTMessage{
    /**
     * True picks the percentage field and false the plain one. A null or empty string yields zero.
     */
    public BigDecimal getAskingPrice(boolean bWithBP) {
        if (bWithBP)
            return this.getBigDecimal(this.asking_price_percentage);
        return this.getBigDecimal(this.asking_price);
    }
    
    public BigDecimal getStartingPrice(boolean bWithBP) {
        if (bWithBP)
            return this.getBigDecimal(this.starting_price_percentage);
        return this.getBigDecimal(this.starting_price);
    }

    /**
     * Null or empty text gives BigDecimal.ZERO. Any other non-numeric text makes the BigDecimal
     * constructor throw NumberFormatException.
     */
    private BigDecimal getBigDecimal(String flt) {
        if (TextUtils.isEmpty(flt))
            return BigDecimal.ZERO;
        return new BigDecimal(flt);
    }

    public String getIncrement() {
        return this.increment;
    }

    public boolean isActive() {
        return this.active;
    }
    
    /**
     * Truncates any fraction, so "125.75" gives 125. Needs ending_price to be non-null.
     */
    public int getEndingPrice() {
    	return new BigDecimal(this.ending_price).intValue();
    }

    /* the auction may be inactive for 
     * 1) paused
     * 2) waiting to start
     * 3) ended
     * it is ended if ended_at has some value. */
    public boolean isPaused() {
        // A state where nothing has started yet also matches isBiddingAboutToBegin, so the order
        // in which callers test the two decides which one applies.
        return !this.active && this.ended_at == null && this.ending_at == null;
    }

    public boolean isClosed() {
        return !this.active && this.ended_at != null;
    }
    
    public boolean isFairWarningOccurring(Date ts) {
        if (this.message == null)
            return false;
        
        // Exact, case-sensitive match that does not look at active, unlike isFairWarning below.
        if (this.message.equals("Fair Warning")) {
            return true;
        }

        return false;
    }

    public boolean isFairWarning() {
        // Case-insensitive, so "FAIR WARNING" and "Fair warning" both match, but only while
        // active.
        return this.active && this.message != null && this.message.toLowerCase().equals("fair warning");
    }

    public boolean isLastCall() {
        return this.active && this.message != null && this.message.toLowerCase().equals("last call");
    }

    public RTBid getHighBid() {
        return this.highbid;
    }

    public int getTimer() {
        return this.timer;
    }

    public boolean isBiddingAboutToBegin() {
        return this.active == false && this.started_at == null;
    }

    public boolean isEnding() {
        // Active yet already carrying ended_at. Compare isClosed, which needs active to be false.
        return this.active && this.ended_at != null;
    }

    public boolean isPassed() {
        // compareTo ignores scale, so a bid of 0.00 counts as zero. Needs highbid and its bid to
        // be non-null.
        return this.active == false && this.highbid.bid.compareTo(BigDecimal.valueOf(Double.valueOf("0"))) == 0;
    }

    public boolean isTimed() {
        return this.timer > 0;
    }

    public boolean isOpeningBid() {
        // True when there is no bidder and the high bid is zero. Like isPassed, this needs highbid
        // and its bid to be non-null.
        return this.highbid.user_id == null && this.highbid.bid.compareTo(BigDecimal.valueOf(Double.valueOf("0"))) == 0;
    }

    public boolean isStandardMessage() {
        // True for any message other than last call or fair warning. Those two match only while
        // active, so an inactive "last call" still counts as standard.
        return this.message != null && !isLastCall() && !isFairWarning();
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isAskingPriceChangedByAuctioneer() {
        // Traced case by case, this is true only when message is null, because any non-null
        // message makes one of the three checks true.
        return !isStandardMessage() && !isLastCall() && !isFairWarning();
    }

    /**
     * Returns the largest allowed value strictly below the asking price, or else the asking price
     * itself. Example: asking 100 with allowed {"120","50","90"} sorts to 50, 90, 120. 50 and 90
     * each replace low, 120 stops the loop, and 90 is returned. If every value is at or above 100,
     * or the list is null or empty, 100 comes back. Each entry must parse as a number.
     */
    public BigDecimal getOffIncrementBidPrice(boolean floor) {
        if (this.allowed_off_increment_bids == null || this.allowed_off_increment_bids.length <= 0) {
            return this.getAskingPrice(floor);
        }
        BigDecimal[] data = new BigDecimal[this.allowed_off_increment_bids.length];
        for (int i = 0; i < this.allowed_off_increment_bids.length; i++) {
            data[i] = new BigDecimal(this.allowed_off_increment_bids[i]);
        }
        BigDecimal low = getAskingPrice(floor);
        // Sorting in ascending order is what lets the loop stop at the first value that is not
        // below the asking price.
        Arrays.sort(data);
        ArrayList<BigDecimal> self_off_increment_bids =  new ArrayList<BigDecimal>(Arrays.asList(data));

        Iterator i = self_off_increment_bids.iterator(); 
        while(i.hasNext())
        {
            BigDecimal first = (BigDecimal)i.next();
            int i_less_asking_price = first.compareTo(this.getAskingPrice(floor));
            if (i_less_asking_price < 0) {
                low = first;
            }

            if (i_less_asking_price >= 0) {
                /* lowest bid greater than or equal to asking price */
                break;
            }
        }

        return low;
    }
    
    public String[] getAllowedOffIncrementBids() {
        return this.allowed_off_increment_bids;
    }

    public String getLotId() {
        return this.lot_id;
    }
    
    /**
     * Prices are kept as text and parsed again on each getter call.
     */
    public String starting_price;
    public String asking_price;
    public String starting_price_percentage;
    public String asking_price_percentage;
    public String ending_price;
    private String lot_id;
    private String[] allowed_off_increment_bids;
    public boolean active;
    public Date started_at;
    public Date ending_at;
    public Date starting_at;
    public Date ended_at;
    public String increment;
    public boolean increment_lock;
    public int multiple;
    private int timer;
    private String message;
    public RTBid highbid;
}
