/*
 * Holds a lot's location as two address lines, a city and optional GPS coordinates, and lets it
 * travel between Android components as a Parcelable. writeToParcel and the Parcel constructor,
 * reached through CREATOR, must walk the fields in the same order. The getters only read, as no
 * setter exists.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a lot is located; the coordinates are optional, so callers fall back to the address text.
 */
public class AuctionLotAddressEntry implements Parcelable {
    private String address_line_one;
    private String address_line_two;
    private String city;
    /**
     * May be null; writeParcelable and readParcelable carry a null through the parcel, so
     * getGpsCoordinates can return null after a round trip.
     */
    private AddressCoordinates gps_coordinates;

    public AuctionLotAddressEntry() {}

    /**
     * The read order must match writeToParcel: both lines, city, then the coordinates.
     */
    protected AuctionLotAddressEntry(Parcel in) {
        this.address_line_one = in.readString();
        this.address_line_two = in.readString();
        this.city = in.readString();
        // The loader of AddressCoordinates is passed so the parcel can find that class's CREATOR
        // when it rebuilds the nested object.
        this.gps_coordinates = in.readParcelable(AddressCoordinates.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address_line_one);
        dest.writeString(this.address_line_two);
        dest.writeString(this.city);
        dest.writeParcelable(this.gps_coordinates, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AuctionLotAddressEntry> CREATOR = new Parcelable.Creator<AuctionLotAddressEntry>() {
        @Override
        public AuctionLotAddressEntry createFromParcel(Parcel source) {
            return new AuctionLotAddressEntry(source);
        }

        @Override
        public AuctionLotAddressEntry[] newArray(int size) {
            return new AuctionLotAddressEntry[size];
        }
    };

    public String getAddressLineOne() {
        return address_line_one;
    }

    public String getAddressLineTwo() {
        return address_line_two;
    }

    public String getCity() {
        return city;
    }

    public AddressCoordinates getGpsCoordinates() {
        return gps_coordinates;
    }
}
