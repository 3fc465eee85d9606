/*
 * Parcelable Either-Or item that adds spending and quantity limits and an array of groups to the
 * row id and URLs inherited from ItemEntry. Its parcel layout is its own: it writes self_url
 * before row_id, the reverse of ItemEntry's order, so it must be read back only through its own
 * CREATOR and never through ItemEntry's constructor.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class EitherOrEntry extends ItemEntry implements Parcelable {
    private String max_spendable;
    private String max_quantity;

    private GroupEntry[] groups;

    /**
     * Leaves the inherited fields and both limits null until they are set.
     */
    public EitherOrEntry(GroupEntry[] groups) {
        this.groups = groups;
    }

    /**
     * The fields are read in the same order writeToParcel writes them. self_url, row_id and
     * detail_url are carried over from ItemEntry.
     */
    public EitherOrEntry(Parcel in) {
        this.self_url = in.readString();
        this.row_id = in.readString();
        this.detail_url = in.readString();
        this.max_spendable = in.readString();
        this.max_quantity = in.readString();
        // createTypedArray rebuilds each group through GroupEntry.CREATOR, which pairs with
        // writeTypedArray in writeToParcel.
        groups = in.createTypedArray(GroupEntry.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(self_url);
        out.writeString(row_id);
        out.writeString(detail_url);
        out.writeString(max_spendable);
        out.writeString(max_quantity);
        out.writeTypedArray(groups, flags);
    }

    public static final Parcelable.Creator<EitherOrEntry> CREATOR = new Parcelable.Creator<EitherOrEntry>() {
        @Override
        public EitherOrEntry createFromParcel(Parcel source) {
            return new EitherOrEntry(source);
        }

        @Override
        public EitherOrEntry[] newArray(int size) {
            return new EitherOrEntry[size];
        }
    };


    public String getMaxSpendable() {
        return max_spendable;
    }
    public void setMaxSpendable(String max_spendable) {
        this.max_spendable = max_spendable;
    }
    public String getMaxQuantity() {
        return max_quantity;
    }
    public void setMaxQuantity(String max_quantity) {
        this.max_quantity = max_quantity;
    }
    public GroupEntry[] getGroups() {
        return groups;
    }
    /**
     * Returns the first group whose name equals name, or null when groups is null or nothing
     * matches.
     */
    public GroupEntry getGroup(String name) {
        if (groups == null) return null;

        for (GroupEntry g: groups) {
            if (g.getName().equals(name)) return g;
        }

        return null;
    }
    public void setGroups(GroupEntry[] groups) {
        this.groups = groups;
    }
}
