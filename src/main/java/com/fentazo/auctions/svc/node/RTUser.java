/*
 * Extends ItemEntry with a customer id, a role and registrations, and carries them through a
 * Parcel. The superclass writes and reads its own part first. This class then appends two strings,
 * a typed array and one nested parcelable, and the protected Parcel constructor must consume them
 * in exactly that order.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class RTUser extends ItemEntry implements Parcelable {
	
	protected RTUser(Parcel in) {
		super(in);
		this.customer_id = in.readString();
		this.role = in.readString();
		// createTypedArray pairs with writeTypedArray and rebuilds each element with
		// RegistrationEntry.CREATOR. readParcelable needs the class loader to locate
		// RegistrationEntry.
		this.auction_registrations = in.createTypedArray(RegistrationEntry.CREATOR);
		this.auction_registration = in.readParcelable(RegistrationEntry.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.customer_id);
		dest.writeString(this.role);
		dest.writeTypedArray(this.auction_registrations, flags);
		dest.writeParcelable(this.auction_registration, flags);
	}

	public static final Parcelable.Creator<RTUser> CREATOR = new Parcelable.Creator<RTUser>() {

		@Override
		public RTUser createFromParcel(Parcel source) {
			return new RTUser(source);
		}

		@Override
		public RTUser[] newArray(int size) {
			return new RTUser[size];
		}
	};
	
	public String getCustomer_id() {
		return this.customer_id;
	}
	
	public String getRole() {
		return this.role;
	}
	
	public RegistrationEntry[] getAuctionRegistrations() {
		return this.auction_registrations;
	}

	public RegistrationEntry getAuctionRegistration() {
		return this.auction_registration;
	}
	
	private String customer_id;
	private String role;
	private RegistrationEntry auction_registrations[];
	private RegistrationEntry auction_registration;

}
