/*
 * Describes a lot document by its name, its description and two links, url and s3_url, and lets it
 * travel between Android components as a Parcelable. All four fields are strings, written and read
 * in one fixed order through CREATOR. No setter exists, so values come only from a parcel or from
 * whatever fills the private fields.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A document attached to a lot (document_repository), or the signed download link returned for
 * one.
 */
public class DocumentEntry implements Parcelable {
    private String name;
    private String description;
    private String url;
    /**
     * Kept apart from url and returned unchanged by getS3Url; either may be null.
     */
    private String s3_url;

    public DocumentEntry() {}

    /**
     * The read order must match writeToParcel: name, description, url, then s3_url.
     */
    protected DocumentEntry(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        this.url = in.readString();
        // A reordered read would put each string into the wrong field without any error, since all
        // four are strings.
        this.s3_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.url);
        dest.writeString(this.s3_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DocumentEntry> CREATOR = new Parcelable.Creator<DocumentEntry>() {
        @Override
        public DocumentEntry createFromParcel(Parcel source) {
            return new DocumentEntry(source);
        }

        @Override
        public DocumentEntry[] newArray(int size) {
            return new DocumentEntry[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getS3Url() {
        return s3_url;
    }
}
