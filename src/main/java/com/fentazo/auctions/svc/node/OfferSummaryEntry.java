/*
 * Carries one offer's summary fields between Android components by writing them to a Parcel and
 * rebuilding them through CREATOR, and exposes them through read-only getters. The Parcel
 * constructor must read the eight values in the same order that writeToParcel writes them, so
 * adding a field means changing both in step. Identity for equals and hashCode rests on row_id
 * alone.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentazo.auctions.util.ServerDateFormat;

import java.util.Date;

public class OfferSummaryEntry implements Parcelable
{
	protected OfferSummaryEntry() {
	}
	
	/**
	 * Reads seven strings and then one int. This order has to match writeToParcel exactly, or
	 * every later field is read into the wrong slot.
	 */
	public OfferSummaryEntry(Parcel in) {
		this.row_id = in.readString();
		this.self_url = in.readString();
		this.detail_url = in.readString();
		this.offer_title = in.readString();
		this.offer_original_price = in.readString();
		this.offer_purchase_price = in.readString();
		this.offer_start_time = in.readString();
		this.inventory_remaining = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.row_id);
		dest.writeString(this.self_url);
		dest.writeString(this.detail_url);
		dest.writeString(this.offer_title);
		dest.writeString(this.offer_original_price);
		dest.writeString(this.offer_purchase_price);
		dest.writeString(this.offer_start_time);
		dest.writeInt(this.inventory_remaining);
	}
	
	public static final Parcelable.Creator<OfferSummaryEntry> CREATOR = new Parcelable.Creator<OfferSummaryEntry>() {
		public OfferSummaryEntry createFromParcel(Parcel in) {
			return new OfferSummaryEntry(in);
		}

		public OfferSummaryEntry[] newArray(int size) {
			return new OfferSummaryEntry[size];
		}
	};
	
	public String getID() {
		return this.row_id;
	}
	
	/**
	 * Only row_id is compared. When this row_id is null the result is false for every argument,
	 * including the same instance.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof OfferSummaryEntry) {
			OfferSummaryEntry item = (OfferSummaryEntry)obj;
			if (this.row_id != null) {
				return this.row_id.equals(item.getID());
			}
		}
		return false;
	}
	
	/**
	 * Needs a non-null row_id, since it dereferences it. For row_id "a" the hash is 372 + 97 =
	 * 469.
	 */
	public int hashCode() {
		int hash = 372;
		hash += this.row_id.hashCode();
		return hash;
	}

	/**
	 * Falls back to self_url when detail_url is null. An empty detail_url is still returned as it
	 * is.
	 */
	public String getDetailUrl() {
		if (this.detail_url != null) {
			return this.detail_url;
		}
		return this.self_url;
	}
	
	public String getTitle() {
		return this.offer_title;
	}
	
	public int getInventoryRemaining() {
		return this.inventory_remaining;
	}
	
	public String getStartTimeString() {
		return this.offer_start_time;
	}
	
	/**
	 * Parses offer_start_time with a new ServerDateFormat on every call, so the Date is rebuilt
	 * each time rather than kept.
	 */
	public Date getStartTime() {
		return (new ServerDateFormat()).parse(this.offer_start_time);
	}
	
	public String getPurchasePrice() {
		return this.offer_purchase_price;
	}
	
	public String getOriginalPrice() {
		return this.offer_original_price;
	}
	
	protected String row_id;
	protected String self_url;
	protected String detail_url;
	protected String offer_title;
	protected String offer_original_price;
	protected String offer_purchase_price;
	protected String offer_start_time;
	protected int inventory_remaining;
	protected RetailerSummaryEntry retailer;
}
