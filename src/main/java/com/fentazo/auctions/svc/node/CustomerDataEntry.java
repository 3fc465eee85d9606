/*
 * Holds card and billing details, including the card number and security code, as plain strings
 * with package-level access, and passes them between components as a Parcelable. The Parcel order
 * differs from the field order: name, the two expiration values and the payment service come last.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a subset of the fields of CreditCardEntry, meant for
 * sending data to the payment gateway
 */
public class CustomerDataEntry implements Parcelable {

	/**
	 * Kept apart from cardholder_name; the two are written to the Parcel separately.
	 */
	String name;

	String number;
	/**
	 * Month and year are strings here, unlike the int fields of CreditCardEntry.
	 */
	String expiration_month;
	String expiration_year;
	String cvc; //The security code on the credit card
	String cardholder_name;

	String address_line_one;
	String address_line_two;
	String address_city;
	String address_state;

	String address_postal_code;
	String address_country;
	
	String last_four_digits;
	String type;
	String card_number_fingerprint;
	String issuer_country;
	
	String payment_service;
	
	/**
	 * Leaves every field null; with no setters defined here, fields are filled by direct access or
	 * by reading a Parcel.
	 */
	public CustomerDataEntry() {}
	
	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected CustomerDataEntry(Parcel in) {
		// Starts with the card number and security code, as writeToParcel does; a new field must
		// go into both methods at the same position.
		number = in.readString();
		cvc = in.readString();
		cardholder_name = in.readString();

		address_line_one = in.readString();
		address_line_two = in.readString();
		address_city = in.readString();
		address_state = in.readString();

		address_postal_code = in.readString();
		address_country = in.readString();

		last_four_digits = in.readString();
		type = in.readString();
		card_number_fingerprint = in.readString();
		issuer_country = in.readString();

		// These four are read last because writeToParcel writes them last.
		name = in.readString();
		expiration_month = in.readString();
		expiration_year = in.readString();
		payment_service = in.readString();
	}

	public static final Creator<CustomerDataEntry> CREATOR = new Creator<CustomerDataEntry>() {
		@Override
		public CustomerDataEntry createFromParcel(Parcel in) {
			return new CustomerDataEntry(in);
		}

		@Override
		public CustomerDataEntry[] newArray(int size) {
			return new CustomerDataEntry[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(number);
		dest.writeString(cvc);
		dest.writeString(cardholder_name);

		dest.writeString(address_line_one);
		dest.writeString(address_line_two);
		dest.writeString(address_city);
		dest.writeString(address_state);

		dest.writeString(address_postal_code);
		dest.writeString(address_country);

		dest.writeString(last_four_digits);
		dest.writeString(type);
		dest.writeString(card_number_fingerprint);
		dest.writeString(issuer_country);

		dest.writeString(name);
		dest.writeString(expiration_month);
		dest.writeString(expiration_year);
		dest.writeString(payment_service);
	}
}
