/*
 * Parcelable item with a title, live and starting-soon flags, a lot count and a date string, built
 * by one of two constructors and identified by its row id. Only row_id, self_url and detail_url
 * travel through a parcel, so the title, flags, count and date come back as default values after a
 * round trip.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class MockupItem implements Parcelable {
    protected String row_id;
    protected String self_url;
    protected String detail_url;
    protected String title;
    protected boolean is_live;
    protected boolean is_starting_soon;
    protected int lot_count;
    protected String date_string;

    protected MockupItem() {}

    /**
     * A status of 1 marks the item live, 2 marks it starting soon, and any other value marks
     * neither; the count and date stay unset.
     */
    public MockupItem(String title, int status) {
        this.title = title;
        this.is_live = (status == 1);
        this.is_starting_soon = (status == 2);
    }

    public MockupItem(String title, int count, String date) {
        this.title = title;
        this.lot_count = count;
        this.date_string = date;
    }

    public MockupItem(Parcel in) {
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

    public static final Parcelable.Creator<MockupItem> CREATOR = new Parcelable.Creator<MockupItem>() {
        @Override
        public MockupItem createFromParcel(Parcel source) {
            return new MockupItem(source);
        }

        @Override
        public MockupItem[] newArray(int size) {
            return new MockupItem[size];
        }
    };

    public String getID() {
        return row_id;
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests only on row_id, and a null row_id makes equals return false.
        if (o instanceof MockupItem) {
            MockupItem entry = (MockupItem) o;
            if (row_id != null) {
                if (row_id.equals(entry.getID())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // Adds the row id's hash to a constant, so items that are equal by row_id share a hash
        // code, and a null row_id gives 372.
        return 372 + (row_id != null ? row_id.hashCode() : 0);
    }

    public String getDetailUrl() {
        // Falls back to self_url when detail_url is null.
        return (this.detail_url != null) ? this.detail_url : this.self_url;
    }

    public String getTitle() { return this.title; }
    public boolean isLive() { return this.is_live; }
    public boolean isStartingSoon() { return this.is_starting_soon; }
    public int getLotCount() { return this.lot_count; }
    public String getDateString() { return this.date_string; }

    @Override
    public int describeContents() {
        return 0;
    }
}
