/*
 * Represents one bid on a lot, which can be parceled between Android components or turned into a
 * JSON request body. A maximum bid is held either as an amount or as a percentage, chosen by the
 * caller's isPercentage flag, and type tells proxy, timed and absentee bids apart. getAsTypedInput
 * serializes the fields through getAsJsonObject, and BidComparator orders bids by group id.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Comparator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BidEntry extends ItemEntry implements Parcelable {

    private String auction_id;
    private String lot_id;
    private String auction_lot_id;
    private String registration_id;
    private String max_bid;
    private String max_bid_percentage;

    private String group_id;
    /**
     * Starts true, and getAsJsonObject sets it back to true before every serialization, so the
     * body always sends confirmed as true.
     */
    private boolean confirmed = true;
    private boolean plus_one;
    private String amount;
    private String currency_code;
    private String type; // "proxy", "timed", "absentee"

    public BidEntry() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state is written first, matching super(in) in the Parcel constructor, and the
        // field order below must stay identical to the reads there.
        super.writeToParcel(dest, flags);
        dest.writeString(this.auction_id);
        dest.writeString(this.lot_id);
        dest.writeString(this.auction_lot_id);
        dest.writeString(this.registration_id);
        dest.writeString(this.max_bid);
        dest.writeString(this.max_bid_percentage);
        dest.writeString(this.group_id);
        // Each boolean is stored as one byte; the reader treats any nonzero byte as true.
        dest.writeByte(confirmed ? (byte) 1 : (byte) 0);
        dest.writeByte(plus_one ? (byte) 1 : (byte) 0);
        dest.writeString(this.amount);
        dest.writeString(this.currency_code);
        dest.writeString(this.type);
    }

    protected BidEntry(Parcel in) {
        super(in);
        this.auction_id = in.readString();
        this.lot_id = in.readString();
        this.auction_lot_id = in.readString();
        this.registration_id = in.readString();
        this.max_bid = in.readString();
        this.max_bid_percentage = in.readString();
        this.group_id = in.readString();
        this.confirmed = in.readByte() != 0;
        this.plus_one = in.readByte() != 0;
        this.amount = in.readString();
        this.currency_code = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<BidEntry> CREATOR = new Parcelable.Creator<BidEntry>() {
        public BidEntry createFromParcel(Parcel source) {
            return new BidEntry(source);
        }

        public BidEntry[] newArray(int size) {
            return new BidEntry[size];
        }
    };

    public String getLotId() {
        return lot_id;
    }

    public String getRegistrationId() {
        return registration_id;
    }

    /**
     * The flag picks which of the two stored maximums is returned. The setter leaves the other
     * field untouched, so both can be set at once and both are then serialized.
     */
    public String getMaxBid(boolean isPercentage) {
        return isPercentage ? max_bid_percentage : max_bid;
    }

    public void setMaxBid(boolean isPercentage, String value) {
        if (isPercentage) {
            max_bid_percentage = value;
        } else {
            max_bid = value;
        }
    }

    /**
     * Uses only the plain amount, never the percentage, and returns null unless both the amount
     * and a currency code are present.
     */
    public CurrencyValue getMaxBidCurrencyValue() {
        if (max_bid == null || currency_code == null) {
            return null;
        }

        return new CurrencyValue(max_bid, currency_code);
    }

    public void setAuctionLotId(String auction_lot_id) {
        this.auction_lot_id = auction_lot_id;
    }

    public void setRegistrationId(String registration_id) {
        this.registration_id = registration_id;
    }

    public String getGroupId() {
        return group_id;
    }

    public void setGroupId(String group_id) {
        this.group_id = group_id;
    }

    public void setConfirmed(boolean value) {
        this.confirmed = value;
    }

    public String getAuctionId() {
        return auction_id;
    }

    public void setAuctionId(String auction_id) {
        this.auction_id = auction_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currency_code = currencyCode;
    }

    public String getCurrencyCode() {
        return currency_code;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public boolean isPlus_one() {
        return plus_one;
    }

    public String getAuctionLotId() {
        return auction_lot_id;
    }

    /**
     * Wraps the JSON text in an OkHttp body with the application/json media type.
     */
    public RequestBody getAsTypedInput() {
        String contentType = "application/json";
        return RequestBody.create(MediaType.parse(contentType), getAsJsonObject().toString());
    }

    /**
     * Most fields are added only when non-null, so absent values are left out of the body;
     * group_id, confirmed and plus_one are always added.
     */
    private JsonObject getAsJsonObject() {
        JsonObject obj = new JsonObject();

        if (auction_id != null) {
            obj.addProperty("auction_id", auction_id);
        }

        if (lot_id != null) {
            obj.addProperty("lot_id", lot_id);
        }

        if (registration_id != null) {
            obj.addProperty("registration_id", registration_id);
        }

        if (max_bid != null) {
            obj.addProperty("max_bid", max_bid);
        }

        if (max_bid_percentage != null) {
            obj.addProperty("max_bid_percentage", max_bid_percentage);
        }

        obj.addProperty("group_id", group_id);
        // Overwrites the field itself, so a bid marked unconfirmed becomes confirmed once it is
        // serialized.
        confirmed = true;
        obj.addProperty("confirmed", confirmed);
        obj.addProperty("plus_one", plus_one);

        if (amount != null) {
            obj.addProperty("amount", amount);
        }

        if (currency_code != null) {
            obj.addProperty("currency_code", currency_code);
        }

        if (type != null) {
            obj.addProperty("type", type);
        }

        return obj;
    }

    @Override
    public void setId(String id) {
        this.row_id = id;
    }

    public boolean isProxyBid() {
        return "proxy".equals(type);
    }

    public boolean isTimedBid() {
        return "timed".equals(type);
    }

    public boolean isAbsenteeBid() {
        return "absentee".equals(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Bids without a group id sort first and compare equal to each other, and grouped bids sort by
     * group id ignoring case. Example: groups null, "b" and "A" sort as null, "A", "b".
     * TextUtils.isEmpty treats null and empty strings alike.
     */
    public static class BidComparator implements Comparator<BidEntry> {
        @Override
        public int compare(BidEntry b0, BidEntry b1) {
            if (TextUtils.isEmpty(b0.getGroupId()) && TextUtils.isEmpty(b1.getGroupId())) {
                return 0;
            }

            if (TextUtils.isEmpty(b0.getGroupId()) && !TextUtils.isEmpty(b1.getGroupId())) {
                return -1;
            }

            if (!TextUtils.isEmpty(b0.getGroupId()) && TextUtils.isEmpty(b1.getGroupId())) {
                return 1;
            }

            // Both ids are non-empty by this point, so neither can be null.
            return b0.getGroupId().compareToIgnoreCase(b1.getGroupId());
        }
    }
}
