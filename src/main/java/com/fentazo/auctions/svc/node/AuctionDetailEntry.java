/*
 * Adds a summary URL, a description and a list of image records to the auction summary, and
 * carries them through Parcels after the superclass fields. The Parcel constructor must read
 * summary_url, description and images in exactly the order writeToParcel writes them.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AuctionDetailEntry extends AuctionSummaryEntry implements Parcelable {
    protected ArrayList<AuctionImageRecord> images;
    protected String summary_url;
    protected String description;

    public AuctionDetailEntry() {
    }

    public AuctionDetailEntry(Parcel in) {
        super(in);
        summary_url = in.readString();
        description = in.readString();
        // The class loader lets the Parcel find the AuctionImageRecord class of each list element.
        // A list written as null reads back as null.
        images = in.readArrayList(AuctionDetailEntry.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(summary_url);
        dest.writeString(description);
        dest.writeList(images);
    }

    public static final Parcelable.Creator<AuctionDetailEntry> CREATOR = new Creator<AuctionDetailEntry>() {
        @Override
        public AuctionDetailEntry createFromParcel(Parcel in) {
            return new AuctionDetailEntry(in);
        }

        @Override
        public AuctionDetailEntry[] newArray(int size) {
            return new AuctionDetailEntry[size];
        }
    };

    public String getSummaryUrl() {
        return summary_url;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<AuctionImageRecord> getImages() { return images; }
}
