/*
 * Carries a currency code and its dollar rate as text on top of the ItemEntry fields, and writes
 * both to a Parcel after the parent's data.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents the struct of the currency entry in the tenant response
 */
public class CurrencyEntry extends ItemEntry {

    /**
     * ISO currency codes
     */
    private String currency_code;
    /**
     * The exchange rate of this currency to dollars
     */
    private String usd_per_unit;
    
    public String getCurrencyCode() {
        return currency_code;
    }

    public String getUsdPerUnit() {
        return usd_per_unit;
    }

    /**
     * Lets ItemEntry read its own fields first, matching writeToParcel, which writes the parent's
     * data before the code and rate.
     */
    protected CurrencyEntry(Parcel in) {
        super(in);
        currency_code = in.readString();
        usd_per_unit = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(currency_code);
        dest.writeString(usd_per_unit);
    }

    /**
     * Returns 0 rather than the parent's value, so no special objects such as file descriptors are
     * reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CurrencyEntry> CREATOR = new Creator<CurrencyEntry>() {
        @Override
        public CurrencyEntry createFromParcel(Parcel in) {
            return new CurrencyEntry(in);
        }

        @Override
        public CurrencyEntry[] newArray(int size) {
            return new CurrencyEntry[size];
        }
    };
}
