/*
 * Represents one bid in a timed auction: the amount as plain and percentage strings, timestamps,
 * the registration and lot it belongs to, and the linked absentee bid. It parcels only its own
 * fields, writing and reading them in the same fixed order. Nested objects are handled as
 * Parcelables through their own class loaders. getAmount chooses between the two amount strings,
 * and getCurrentBid wraps the plain amount in a CurrencyValue when a currency is given.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class TimedAuctionBidEntry extends ItemEntry implements Parcelable {
    private String absentee_bid_id;
    private String amount;
    private String amount_percentage;
    private RegistrationEntry registration;
    /**
     * This is the bid that TimedAuctionBidResponse.getBidEntry hands back as the response's bid
     * entry.
     */
    private BidEntry absentee_bid;
    private String created_at;
    private String updated_at;
    private AuctionLotSummaryEntry auction_lot;
    private String auction_lot_id;

    /**
     * The read order here must match writeToParcel one for one. A new field has to go in at the
     * same position in both.
     */
    public TimedAuctionBidEntry(Parcel in)
    {
        this.absentee_bid_id = in.readString();
        this.amount = in.readString();
        this.amount_percentage = in.readString();
        this.registration = in.readParcelable(RegistrationEntry.class.getClassLoader());
        this.absentee_bid = in.readParcelable(BidEntry.class.getClassLoader());
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.auction_lot = in.readParcelable(AuctionLotSummaryEntry.class.getClassLoader());
        this.auction_lot_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.absentee_bid_id);
        dest.writeString(this.amount);
        dest.writeString(this.amount_percentage);
        dest.writeParcelable(this.registration, flags);
        dest.writeParcelable(this.absentee_bid, flags);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeParcelable(this.auction_lot, flags);
        dest.writeString(this.auction_lot_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TimedAuctionBidEntry> CREATOR = new Parcelable.Creator<TimedAuctionBidEntry>() {
        @Override
        public TimedAuctionBidEntry createFromParcel(Parcel source) {
            return new TimedAuctionBidEntry(source);
        }

        @Override
        public TimedAuctionBidEntry[] newArray(int size) {
            return new TimedAuctionBidEntry[size];
        }
    };

    public String getAbsenteeBidId() {
        return this.absentee_bid_id;
    }

    public void setAbsenteeBidId(String absentee_bid_id) {
        this.absentee_bid_id = absentee_bid_id;
    }

    /**
     * true selects amount_percentage and false the plain amount; neither string is parsed or
     * checked here.
     */
    public String getAmount(boolean bPercentage) {
        return bPercentage ? this.amount_percentage : this.amount;
    }

    /**
     * Returns null unless both the stored amount and the currency are non-null. For example,
     * amount "250" with currency "USD" yields a CurrencyValue built from those two strings, while
     * a null currency yields null.
     */
    public CurrencyValue getCurrentBid(String currency) {
        CurrencyValue value = null;
        if(this.amount != null && currency != null)
            value = new CurrencyValue(this.amount, currency);
        return value;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreatedAt() {
        return this.created_at;
    }

    public String getUpdatedAt() {
        return this.updated_at;
    }

    public RegistrationEntry getRegistration() {
        return this.registration;
    }

    public void setRegistration(RegistrationEntry registration) {
        this.registration = registration;
    }

    public BidEntry getAbsenteeBid() {
        return this.absentee_bid;
    }

    public AuctionLotSummaryEntry getAuctionLot() {
        return this.auction_lot;
    }

    public void setAuctionLot(AuctionLotSummaryEntry entry) {
        this.auction_lot = entry;
    }

    public String getAuctionLotId() {
        return this.auction_lot_id;
    }
}
