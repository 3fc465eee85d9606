/*
 * Holds the session id, API key, token and vendor for a video session, which writeToParcel and the
 * Parcel constructor copy as four strings in one fixed order.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoMetaData implements Parcelable {
    public String session_id;
    public String api_key;
    public String token;
    public String vendor;

    /**
     * The only declared constructor reads the four strings in the order writeToParcel wrote them.
     * CREATOR calls it to rebuild an instance.
     */
    protected VideoMetaData(Parcel in) {
        this.session_id = in.readString();
        this.api_key = in.readString();
        this.token = in.readString();
        this.vendor = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.session_id);
        dest.writeString(this.api_key);
        dest.writeString(this.token);
        dest.writeString(this.vendor);
    }

    public static final Creator<VideoMetaData> CREATOR = new Creator<VideoMetaData>() {
        @Override
        public VideoMetaData createFromParcel(Parcel source) {
            return new VideoMetaData(source);
        }

        @Override
        public VideoMetaData[] newArray(int size) {
            return new VideoMetaData[size];
        }
    };
}
