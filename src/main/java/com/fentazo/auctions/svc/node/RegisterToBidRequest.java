/*
 * Holds the card, spending limit and pickup choice for a bid registration request and moves them
 * through a Parcel. It reads five strings in the same order that writeToParcel writes them.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterToBidRequest implements Parcelable {

	public RegisterToBidRequest(Parcel in) {
		this.credit_card_id = in.readString();
		this.card_id = in.readString();
		this.card_service = in.readString();
		this.max_spendable = in.readString();
		this.pickup_location = in.readString();
	}

	public RegisterToBidRequest() {
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.credit_card_id);
		dest.writeString(this.card_id);
		dest.writeString(this.card_service);
		dest.writeString(this.max_spendable);
		dest.writeString(this.pickup_location);
	}

	public static final Parcelable.Creator<RegisterToBidRequest> CREATOR = new Parcelable.Creator<RegisterToBidRequest>() {

		@Override
		public RegisterToBidRequest createFromParcel(Parcel source) {
			return new RegisterToBidRequest(source);
		}

		@Override
		public RegisterToBidRequest[] newArray(int size) {
			return new RegisterToBidRequest[size];
		}
		
	};
	public String credit_card_id;
	public String card_id;
	public String card_service;
	/**
	 * Default for a request built with the no-argument constructor. The Parcel constructor
	 * overwrites it with whatever was written, null included.
	 */
	public String max_spendable = "10000000";
	public String pickup_location;
}
