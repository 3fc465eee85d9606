/*
 * Immutable image entry of an auction, holding a position index, caption, thumbnail URL and detail
 * URL, created only from a Parcel. Fields are read in the order writeToParcel writes them,
 * starting with index as an int. CREATOR lets Parcels and typed lists rebuild the record.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public final class AuctionImageRecord implements Parcelable {
    private int index;
    private String caption;
    private String thumbnail_url;
    private String detail_url;

    public AuctionImageRecord(Parcel in) {
        index = in.readInt();
        caption = in.readString();
        thumbnail_url = in.readString();
        detail_url = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero, because the record holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(caption);
        dest.writeString(thumbnail_url);
        dest.writeString(detail_url);
    }

    public static final Parcelable.Creator<AuctionImageRecord> CREATOR = new Creator<AuctionImageRecord>() {
        @Override
        public AuctionImageRecord createFromParcel(Parcel source) {
            return new AuctionImageRecord(source);
        }

        @Override
        public AuctionImageRecord[] newArray(int size) {
            return new AuctionImageRecord[size];
        }
    };

    public int getIndex() {
        return index;
    }

    public String getCaption() {
        return caption;
    }

    public String getThumbnailUrl() {
        return thumbnail_url;
    }

    public String getDetailUrl() {
        return detail_url;
    }

}
