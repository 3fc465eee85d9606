/*
 * One Either-Or group: its id, quantity and spending limits, a confirmed flag, and the bids placed
 * in it. updateLots picks from a batch of bids those whose group id matches this group, and
 * getLotCount, getTotalPrice and checkAndSetIfConfirmed then derive their answers from that list.
 * The parcel constructor reads the fields in the same order writeToParcel writes them, transient
 * ones included.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GroupEntry implements Group, Parcelable {
    private String max_quantity;
    private String max_spendable;
    private String group_id;
    /**
     * transient keeps the count and the lots out of Java serialization, yet writeToParcel still
     * copies both into the parcel.
     */
    private transient int lotCount;
    private boolean confirmed;
    private transient List<BidEntry> lots = new ArrayList<BidEntry>();

    /**
     * Reads the confirmed flag from a single byte, where any non-zero value counts as true.
     */
    public GroupEntry(Parcel in) {
        max_quantity = in.readString();
        max_spendable = in.readString();
        group_id = in.readString();
        lotCount = in.readInt();
        lots = in.createTypedArrayList(BidEntry.CREATOR);
        confirmed = in.readByte() != 0;
    }

    /**
     * Leaves max_spendable null and the lots list empty.
     */
    public GroupEntry(String name, String quantity, int lotCount) {
        group_id = name;
        max_quantity = quantity;
        this.lotCount = lotCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(max_quantity);
        dest.writeString(max_spendable);
        dest.writeString(group_id);
        dest.writeInt(lotCount);
        dest.writeTypedList(lots);
        dest.writeByte((byte) (confirmed ? 1 : 0));
    }

    @Override
    public String getName() {
        return group_id;
    }

    public void setName(String name) {
        this.group_id = name;
    }

    @Override
    public String getQuantity() {
        return max_quantity;
    }

    public void setQuantity(String quantity) {
        this.max_quantity = quantity;
    }

    @Override
    public String getTotalPrice() {
        // Starts at scale two and adds each bid's max bid as a BigDecimal, and addition keeps the
        // larger scale, so bids of 10.00 and 5.5 give "15.50" and no lots give "0.00". A max bid
        // that is not a number string makes the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal total = new BigDecimal("0.00");

        for (BidEntry bid : this.lots) {
            BigDecimal lot = new BigDecimal(bid.getMaxBid(false));
            total = total.add(lot);
        }

        return total.toPlainString();
    }

    @Override
    public int getLotCount() {
        // fall back to the stored lotCount when no lots are loaded
        if (this.lots != null && !this.lots.isEmpty()) {
            return this.lots.size();
        } else {
            return this.lotCount;
        }
    }

    public void setLotCount(int lotCount) {
        this.lotCount = lotCount;
    }

    // Returns the lots chosen for this Either-Or group
    public List<BidEntry> getLots() {
        // Replaces a null list, which setLots or a parcel read may leave, with an empty one so
        // that callers can add to the returned list.
        if (this.lots == null) this.lots = new ArrayList<BidEntry>();
        return this.lots;
    }

    public void setLots(List<BidEntry> lots) {
        this.lots = lots;
    }

    // Whether this Either-Or group is confirmed
    public boolean isConfirmed() {
        return this.confirmed;
    }

    public void setConfirmed(boolean flag) {
        this.confirmed = flag;
    }

    public void checkAndSetIfConfirmed() {
        // Confirmed becomes true exactly when at least one lot is held. updateLots does not call
        // this, so it must be run again after the lots change.
        this.confirmed = (this.lots != null && this.lots.size() != 0);
    }

    public void updateLots(BidEntry[] bids) {
        if (this.lots == null) this.lots = new ArrayList<BidEntry>();

        // Clearing first makes repeated calls replace the lots instead of adding to them; bids
        // with a null or different group id are skipped.
        this.lots.clear();

        for (BidEntry bid : bids) {
            if (bid.getGroupId() != null && bid.getGroupId().equals(this.group_id)) {
                this.lots.add(bid);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class GroupEntryComparator implements Comparator<GroupEntry> {
        @Override
        public int compare(GroupEntry lhs, GroupEntry rhs) {
            // Orders by name with String.compareTo, so the order is case-sensitive, with uppercase
            // letters sorting before lowercase.
            return lhs.getName().compareTo(rhs.getName());
        }
    }

    public static final Parcelable.Creator<GroupEntry> CREATOR = new Parcelable.Creator<GroupEntry>() {
        @Override
        public GroupEntry createFromParcel(Parcel in) {
            return new GroupEntry(in);
        }

        @Override
        public GroupEntry[] newArray(int size) {
            return new GroupEntry[size];
        }
    };

}
