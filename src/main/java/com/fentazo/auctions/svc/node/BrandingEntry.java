/*
 * Holds a revision string and its update time, both kept as raw strings, and makes them Parcelable
 * so they can pass between Android components.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents the struct of the branding portion of a tenant revision response
 */
public class BrandingEntry implements Parcelable {

    private String revision;
    private String updated_at;

    /**
     * Reads revision, then updated_at, the order writeToParcel writes them; reordering either side
     * alone would swap the two values.
     */
    protected BrandingEntry(Parcel in) {
        revision = in.readString();
        updated_at = in.readString();
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(revision);
        dest.writeString(updated_at);
    }

    /**
     * Android uses this to rebuild entries from a Parcel and to size arrays of them.
     */
    public static final Creator<BrandingEntry> CREATOR = new Creator<BrandingEntry>() {
        @Override
        public BrandingEntry createFromParcel(Parcel in) {
            return new BrandingEntry(in);
        }

        @Override
        public BrandingEntry[] newArray(int size) {
            return new BrandingEntry[size];
        }
    };
}
