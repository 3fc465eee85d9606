/*
 * Parcelable 360-degree image asset of a lot: a view index, a caption and an array of frame
 * strings. Instances are built only from a parcel here, because the sole constructor is protected
 * and reads the index, the caption and then the frames in the order writeToParcel writes them.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This is a high-level object intended to represent a lot's 360 images asset
 */
public class Lot360ImagesRecord implements Parcelable {
    /**
     * view_index is carried through the parcel but has no getter in this class.
     */
    private int view_index;
    private String caption;

    private String[] frames;

    public String getCaption() {
        return this.caption;
    }

    /**
     * Returns the stored array itself, so any change the caller makes shows in this record.
     */
    public String[] getFrames() {
        return this.frames;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(view_index);
        out.writeString(caption);
        out.writeStringArray(frames);
    }

    public static final Parcelable.Creator<Lot360ImagesRecord> CREATOR = new Parcelable.Creator<Lot360ImagesRecord>() {
        @Override
        public Lot360ImagesRecord createFromParcel(Parcel source) {
            return new Lot360ImagesRecord(source);
        }

        @Override
        public Lot360ImagesRecord[] newArray(int size) {
            return new Lot360ImagesRecord[size];
        }
    };

    protected Lot360ImagesRecord(Parcel in) {
        this.view_index = in.readInt();
        this.caption = in.readString();
        this.frames = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
