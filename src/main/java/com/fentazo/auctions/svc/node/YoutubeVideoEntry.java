/*
 * Wraps a single YouTube video id and moves it across a Parcel as one string. The only declared
 * constructor is protected and reads from a Parcel, and CREATOR calls it to rebuild an entry.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class YoutubeVideoEntry implements Parcelable{
    private String video_id;

    protected YoutubeVideoEntry(Parcel in) {
        video_id = in.readString();
    }

    public String getVideoId() {
        return video_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(video_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<YoutubeVideoEntry> CREATOR = new Creator<YoutubeVideoEntry>() {
        @Override
        public YoutubeVideoEntry createFromParcel(Parcel source) {
            return new YoutubeVideoEntry(source);
        }

        @Override
        public YoutubeVideoEntry[] newArray(int size) {
            return new YoutubeVideoEntry[size];
        }
    };
}
