/*
 * Holds a named category with creation and update strings, an active flag and a checked flag, and
 * writes them to a Parcel after the ItemEntry data. Equality and hashing use the server fields and
 * the name but leave out the checked flag.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class CategorySummaryEntry extends ItemEntry implements Parcelable {

    private String created;
    private String last_updated;
    private boolean active;
    private String name;

    private boolean isChecked;

    /**
     * Sets only the name; created and last_updated stay null and both flags stay false until
     * changed.
     */
    public CategorySummaryEntry(String categoryname) {
        this.name = categoryname;
    }

    /**
     * ItemEntry's fields must be read first because writeToParcel writes them first; the remaining
     * reads follow the same order.
     */
    public CategorySummaryEntry(Parcel src) {
        super(src);
        created = src.readString();

        last_updated = src.readString();

        // Booleans travel as one byte, 1 or 0, and any non-zero byte reads back as true.
        active = src.readByte() != 0;

        name = src.readString();

        isChecked = src.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeString(created);
        out.writeString(last_updated);

        out.writeByte((byte) (active ? 1 : 0));

        out.writeString(name);

        out.writeByte((byte) (isChecked ? 1 : 0));

    }

    public static final Creator<CategorySummaryEntry> CREATOR = new Creator<CategorySummaryEntry>() {
        @Override
        public CategorySummaryEntry createFromParcel(Parcel in) {
            return new CategorySummaryEntry(in);
        }

        @Override
        public CategorySummaryEntry[] newArray(int size) {
            return new CategorySummaryEntry[size];
        }
    };

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getName() {
        return name;
    }

    /**
     * Two entries with the same server fields and name are equal even if only one is checked;
     * ItemEntry fields are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CategorySummaryEntry that = (CategorySummaryEntry) o;

        if (active != that.active) return false;
        if (created != null ? !created.equals(that.created) : that.created != null) return false;
        if (last_updated != null ? !last_updated.equals(that.last_updated) : that.last_updated != null)
            return false;
        return name.equals(that.name);

    }

    /**
     * Uses the same fields as equals, so equal entries hash alike; the 31 multiplier mixes them in
     * declaration order.
     */
    @Override
    public int hashCode() {
        int result = created != null ? created.hashCode() : 0;
        result = 31 * result + (last_updated != null ? last_updated.hashCode() : 0);
        result = 31 * result + (active ? 1 : 0);
        result = 31 * result + name.hashCode();
        return result;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
