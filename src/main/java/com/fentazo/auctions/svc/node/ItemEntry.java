/*
 * Base parcelable item carrying a row id, a self URL and a detail URL, which subclasses reach
 * directly as protected fields. Its own parcel layout is row_id, self_url, detail_url, and any
 * subclass that reads and writes through super must keep that order at the front of its parcel.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemEntry implements Parcelable {
    protected String row_id;
    protected String self_url;
    protected String detail_url;

    public ItemEntry() {}

    /**
     * Reads the fields in the order writeToParcel writes them; LiveBidEntry calls this first and
     * appends its own fields after it.
     */
    public ItemEntry(Parcel in) {
        this.row_id = in.readString();
        this.self_url = in.readString();
        this.detail_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(row_id);
        out.writeString(self_url);
        out.writeString(detail_url);
    }

    public static final Parcelable.Creator<ItemEntry> CREATOR = new Parcelable.Creator<ItemEntry>() {
        @Override
        public ItemEntry createFromParcel(Parcel source) {
            return new ItemEntry(source);
        }

        @Override
        public ItemEntry[] newArray(int size) {
            return new ItemEntry[size];
        }
    };


    public void setId(String id) {
        row_id = id;
    }

    public String getId() {
        return row_id;
    }

    public String getSelfUrl() {
        return this.self_url;
    }

    public String getDetailUrl() {
        return this.detail_url;
    }

    public void setDetailUrl(String url) {
        this.detail_url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
