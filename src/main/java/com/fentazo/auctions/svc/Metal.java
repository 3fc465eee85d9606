/*
 * Parcelable item entry for a precious metal. It adds an auction id, commodity type, measurement
 * name and spot price, all as strings, to the fields of ItemEntry. It is rebuilt from a Parcel
 * through CREATOR and written back with writeToParcel. The getters only return the stored values.
 */
package com.fentazo.auctions.svc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentazo.auctions.svc.node.ItemEntry;

public final class Metal extends ItemEntry implements Parcelable{
	private String auctionId;
	private String commodity_type;
	private String measurement_name;
	private String spot_price;


	/**
	 * The superclass fields are read first, then the four strings in the order writeToParcel
	 * writes them, so both methods must keep the same order.
	 */
	protected Metal(Parcel in) {
		super(in);
		auctionId = in.readString();
		commodity_type = in.readString();
		measurement_name = in.readString();
		spot_price = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(auctionId);
		dest.writeString(commodity_type);
		dest.writeString(measurement_name);
		dest.writeString(spot_price);
	}

	public String getAuctionId() {
		return auctionId;
	}

	public String getCommodityType() {
		return commodity_type;
	}

	public String getMeasurementName() {
		return measurement_name;
	}

	public String getSpotPrice() {
		return spot_price;
	}

	public static final Creator<Metal> CREATOR = new Creator<Metal>() {
		@Override
		public Metal createFromParcel(Parcel in) {
			return new Metal(in);
		}

		@Override
		public Metal[] newArray(int size) {
			return new Metal[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		// Also prints row_id, a field inherited from ItemEntry.
		return "Metal{" +
				"auctionId='" + auctionId + '\'' +
				", commodity_type='" + commodity_type + '\'' +
				", measurement_name='" + measurement_name + '\'' +
				", spot_price='" + spot_price + '\'' +
				", row_id='" + row_id + '\'' +
				'}';
	}
}
