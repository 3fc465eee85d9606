/*
 * Holds one image of a lot: its index, caption, thumbnail URL and detail URL. With private fields
 * and no setters, the values are fixed once they are built or read from a parcel. The parcel
 * constructor reads the four fields in the same order writeToParcel writes them.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * This class is a high-level abstraction representing an entry for a lot image
 *
 */
public final class LotImageRecord implements Parcelable {
    private int index;
    private String caption;
    private String thumbnail_url;
    private String detail_url;

    public LotImageRecord(int idx, String caption, String thumbnailUrl, String detailUrl) {
        index = idx;
        this.caption = caption; 
        thumbnail_url = thumbnailUrl;
        detail_url = detailUrl;
    }

    public LotImageRecord(Parcel p) {
        index = p.readInt();
        caption = p.readString();
        thumbnail_url = p.readString();
        detail_url = p.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(index);
        out.writeString(caption);
        out.writeString(thumbnail_url);
        out.writeString(detail_url);
    }

    public static final Parcelable.Creator<LotImageRecord> CREATOR = new Parcelable.Creator<LotImageRecord>() {
        @Override
        public LotImageRecord createFromParcel(Parcel source) {
            return new LotImageRecord(source);
        }

        @Override
        public LotImageRecord[] newArray(int size) {
            return new LotImageRecord[size];
        }
    };

    public int getIndex() { return index; }
    public String getCaption() { return caption; }
    public String getThumbnailUrl() { return thumbnail_url; }
    public String getDetailUrl() { return detail_url; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString () {
        // Starts with Object.toString, which gives the class name and identity hash code, then
        // adds the caption and both URLs; the index is not included.
        return "[" + super.toString() + " caption=" + caption + " thumbnail_url=" + thumbnail_url + " detail_url=" + detail_url;
    }
}
