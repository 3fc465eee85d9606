/*
 * Carries a retailer's contact details between components through a Parcel and exposes them
 * through getters. The Parcel constructor reads seven strings in the order that writeToParcel
 * writes them, so a new field must be added to both at the same position. equals and hashCode use
 * row_id alone.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class RetailerSummaryEntry implements Parcelable {
	public RetailerSummaryEntry(Parcel in) {
		this.row_id = in.readString();
		this.self_url = in.readString();
		this.display_name = in.readString();
		this.phone_number = in.readString();
		this.email_address = in.readString();
		this.website_url = in.readString();
		this.facebook_page = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.row_id);
		dest.writeString(this.self_url);
		dest.writeString(this.display_name);
		dest.writeString(this.phone_number);
		dest.writeString(this.email_address);
		dest.writeString(this.website_url);
		dest.writeString(this.facebook_page);
	}
	
	public static final Parcelable.Creator<RetailerSummaryEntry> CREATOR = new Parcelable.Creator<RetailerSummaryEntry>() {
		public RetailerSummaryEntry createFromParcel(Parcel in) {
			return new RetailerSummaryEntry(in);
		}

		public RetailerSummaryEntry[] newArray(int size) {
			return new RetailerSummaryEntry[size];
		}
	};
	
	public String getID() {
		return this.row_id;
	}
	
	public boolean equals(Object obj) {
		if (obj instanceof RetailerSummaryEntry) {
			RetailerSummaryEntry item = (RetailerSummaryEntry)obj;
			// When this row_id is null the result is false for every argument, including the same
			// instance.
			if (this.row_id != null) {
				return this.row_id.equals(item.getID());
			}
		}
		return false;
	}
	
	public int hashCode() {
		// Needs a non-null row_id. For row_id "a" the hash is 217 + 97 = 314.
		int hash = 217;
		hash += this.row_id.hashCode();
		return hash;
	}

	public String getDisplayName() {
		return this.display_name;
	}
	
	public String getPhoneNumber() {
		return this.phone_number;
	}
	
	public String getEmailAddress() {
		return this.email_address;
	}
	
	public String getWebsiteUrl() {
		return this.website_url;
	}
	
	public String getFacebookPage() {
		return this.facebook_page;
	}
	
	protected String row_id;
	protected String self_url;
	protected String display_name;
	protected String phone_number;
	protected String email_address;
	protected String website_url;
	protected String facebook_page;
}
