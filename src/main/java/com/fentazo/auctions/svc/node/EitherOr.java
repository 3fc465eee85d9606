/*
 * Holds the spending and quantity limits of an Either-Or bid together with its groups, and carries
 * them across Android parcels. The parcel constructor reads the two limit strings and then the
 * group list in the same order writeToParcel writes them, so both sides must change together.
 * Groups are reached either as a name-sorted list or by matching an id against each group's name.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the limits and groups of an Either-Or bid
 */
public class EitherOr implements Parcelable {
	private String max_spendable;
	private String max_quantity;

	private List<GroupEntry> groups = new ArrayList<GroupEntry>();


    public EitherOr()
    {

    }

    /**
     * Fills the already-created groups list in place through readList, which works only because
     * the field initializer runs before this constructor body.
     */
    public EitherOr(Parcel in){
        max_spendable = in.readString();
        max_quantity = in.readString();
        in.readList(groups, GroupEntry.class.getClassLoader());
    }

    @Override
    public String toString() {
		return "EitherOr{" +
				"max_spendable='" + max_spendable + '\'' +
				", max_quantity='" + max_quantity + '\'' +
				", groups=" + groups +
				'}';
	}

	public String getMaxSpendable(){ return max_spendable; }
	public String getMaxQuantity(){ return max_quantity; }
	/**
	 * Sorts the stored list itself by group name on every call and returns that same list, so
	 * callers see the new order and any change they make reaches this object.
	 */
	public List<GroupEntry> getGroups(){
        Collections.sort(groups, new GroupEntry.GroupEntryComparator());
        return groups;
    }


    /**
     * Scans the groups in their current order and returns the first whose name equals id, or null
     * when none match.
     */
    public GroupEntry getGroupWithId(String id) {
        for(GroupEntry group : groups)
        {
            if(group.getName().equals(id))
            {
                return group;
            }
        }
        return null;
    }

    public void setMaxSpendable(String maxSpendable){
        max_spendable = maxSpendable;
    }

    public void setMaxQuantity(String maxQuantity){
        max_quantity = maxQuantity;
    }

    public void setGroups(List<GroupEntry> groups){
        this.groups = groups;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(max_spendable);
        parcel.writeString(max_quantity);
        parcel.writeList(groups);
    }

    public static final Parcelable.Creator<EitherOr> CREATOR = new Parcelable.Creator<EitherOr>(){

        @Override
        public EitherOr createFromParcel(Parcel parcel) {
            return new EitherOr(parcel);
        }

        @Override
        public EitherOr[] newArray(int i) {
            return new EitherOr[i];
        }


    };
}
