/*
 * Request body for registering a user: contact details, shipping and billing addresses, email,
 * password, marketing opt-in, alias, custom fields, a tokenized card and a preferred payment
 * method. Callers fill the public fields after using the empty constructor. The Parcel pair writes
 * the nested Parcelables first, then the strings, the opt-in flag as one byte and the custom
 * fields as JSON text. The constructor reads them back in exactly that order.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.stripe.android.model.Card;

public class UserRegistrationRequest implements Parcelable {
    public String title;
    public String given_name;
    public String family_name;
    public String phone_number;
    public String company_name;
    public AddressEntry shipping_address;
    public AddressEntry billing_address;
    public String email_address;
    public JsonObject custom_fields;
    public Boolean opt_in_marketing;
    public String username_alias;
    /**
     * Parcelled through TokenizedCreditCard's own CREATOR, including any customer data it holds.
     */
    public TokenizedCreditCard credit_card;
    public String preferred_payment_method;
    public String password;
    /**
     * writeToParcel skips this field, so a request rebuilt from a parcel has a null card.
     */
    public Card card;

    public UserRegistrationRequest() {
    }

    public UserRegistrationRequest(Parcel in) {
        this.shipping_address = in.readParcelable(AddressEntry.class.getClassLoader());
        this.billing_address = in.readParcelable(AddressEntry.class.getClassLoader());
        this.credit_card = in.readParcelable(TokenizedCreditCard.class.getClassLoader());
        this.title = in.readString();
        this.password = in.readString();
        this.email_address = in.readString();
        this.username_alias = in.readString();
        this.preferred_payment_method = in.readString();
        this.phone_number = in.readString();
        this.company_name = in.readString();
        this.given_name = in.readString();
        this.family_name = in.readString();
        // The flag always comes back as a non-null Boolean; a null opt-in was written as 0, so it
        // reads back as false.
        this.opt_in_marketing = in.readByte() != 0;
        // A null custom_fields travels as a null string, and Gson turns that back into null.
        this.custom_fields = new Gson().fromJson(in.readString(), JsonObject.class);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.shipping_address, flags);
        dest.writeParcelable(this.billing_address, flags);
        dest.writeParcelable(this.credit_card, flags);
        dest.writeString(this.title);
        dest.writeString(this.password);
        dest.writeString(this.email_address);
        dest.writeString(this.username_alias);
        dest.writeString(this.preferred_payment_method);
        dest.writeString(this.phone_number);
        dest.writeString(this.company_name);
        dest.writeString(this.given_name);
        dest.writeString(this.family_name);
        // The reader always expects this byte, so it is written even when unset
        dest.writeByte((byte) (this.opt_in_marketing != null && this.opt_in_marketing ? 1 : 0));
        dest.writeString(this.custom_fields == null ? null : this.custom_fields.toString());
    }

    public static final Creator<UserRegistrationRequest> CREATOR = new Creator<UserRegistrationRequest>() {
        public UserRegistrationRequest createFromParcel(Parcel in) {
            return new UserRegistrationRequest(in);
        }

        public UserRegistrationRequest[] newArray(int size) {
            return new UserRegistrationRequest[size];
        }
    };
}
