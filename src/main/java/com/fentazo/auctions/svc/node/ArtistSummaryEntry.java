/*
 * Parcelable summary of an artist, holding a name, cover thumbnail URL, watch URL and watched
 * flag, built only from a Parcel. The Parcel constructor reads in the same order writeToParcel
 * writes, after the ItemEntry fields, and CREATOR is how Android rebuilds it.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class ArtistSummaryEntry extends ItemEntry implements Parcelable {

    protected String name;
    protected String cover_thumbnail;
    protected String watch_url;
    protected boolean is_watched;

    public ArtistSummaryEntry(Parcel in) {
        super(in);
        name = in.readString();
        cover_thumbnail = in.readString();
        watch_url = in.readString();
        // The boolean travels as one byte: 1 for watched and 0 otherwise. Any non-zero byte reads
        // back as true.
        is_watched = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(cover_thumbnail);
        dest.writeString(watch_url);
        dest.writeByte((byte) (is_watched ? 1 : 0));
    }


    public static final Creator<ArtistSummaryEntry> CREATOR = new Creator<ArtistSummaryEntry>() {
        @Override
        public ArtistSummaryEntry createFromParcel(Parcel in) {
            return new ArtistSummaryEntry(in);
        }

        @Override
        public ArtistSummaryEntry[] newArray(int size) {
            return new ArtistSummaryEntry[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getCoverThumbnailUrl() {
        return cover_thumbnail;
    }


    public String getWatchUrl() {
        return watch_url;
    }
    public boolean isWatched() {
        return is_watched;
    }
}
