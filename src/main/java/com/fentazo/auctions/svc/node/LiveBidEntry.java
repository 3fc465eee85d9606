/*
 * Live bid item that adds a pending flag, a token and a type to the fields of ItemEntry. The
 * parcel constructor and writeToParcel each handle the inherited fields first through super, then
 * these three fields.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveBidEntry extends ItemEntry implements Parcelable {
    private boolean pending;
    private String token;
    private String type;

    public LiveBidEntry() {}

    protected LiveBidEntry(Parcel in) {
        super(in);
        this.pending = (in.readByte() == 1);
        this.token = in.readString();
        this.type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.pending ? 1 : 0);
        out.writeString(this.token);
        out.writeString(this.type);
    }

    public static final Parcelable.Creator<LiveBidEntry> CREATOR = new Parcelable.Creator<LiveBidEntry>() {
        @Override
        public LiveBidEntry createFromParcel(Parcel source) {
            return new LiveBidEntry(source);
        }

        @Override
        public LiveBidEntry[] newArray(int size) {
            return new LiveBidEntry[size];
        }
    };


    /**
     * Returns the pending flag unchanged; no other state feeds into the answer.
     */
    public boolean isManualBiddingAllowed() {
        return pending;
    }
    public String getToken() { return token; }
    public String getType() { return type; }

    @Override
    public int describeContents() {
        return 0;
    }
}
