/*
 * Holds a latitude and longitude pair and is Parcelable so it can travel in Intents and Bundles.
 * writeToParcel writes latitude then longitude, and the Parcel constructor reads them back in that
 * same order, so the two must stay in step.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A GPS position in decimal degrees.
 */
public class AddressCoordinates implements Parcelable {
    private double latitude;
    private double longitude;

    public AddressCoordinates() {}

    protected AddressCoordinates(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<AddressCoordinates> CREATOR = new Parcelable.Creator<AddressCoordinates>() {
        @Override
        public AddressCoordinates createFromParcel(Parcel source) {
            return new AddressCoordinates(source);
        }

        @Override
        public AddressCoordinates[] newArray(int size) {
            return new AddressCoordinates[size];
        }
    };

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
