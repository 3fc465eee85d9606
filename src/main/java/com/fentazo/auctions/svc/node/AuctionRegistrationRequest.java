/*
 * Carries the data of an auction registration: a customer update, shipping and billing addresses,
 * a card id, the auction id, a spending limit and a pickup location. It moves this data across
 * Android parcels. writeToParcel and the Parcel constructor must list the fields in the same
 * order, because a Parcel is read back by position.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class AuctionRegistrationRequest extends ItemEntry implements Parcelable {

    public UpdateCustomerRequest updateCustomerRequest;
    public AddressEntry shippingAddress;
    public AddressEntry billingAddress;
    public String creditCardId;
    public String auctionId;
    public String spendingLimit;
    public String pickup_location;

    public AuctionRegistrationRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three nested objects go first. Each is written with writeParcelable so the reader
        // can rebuild it with the matching class loader, and a null value round-trips as null.
        dest.writeParcelable(this.updateCustomerRequest, flags);
        dest.writeParcelable(this.shippingAddress, flags);
        dest.writeParcelable(this.billingAddress, flags);
        dest.writeString(creditCardId);
        dest.writeString(auctionId);
        dest.writeString(spendingLimit);
        dest.writeString(pickup_location);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so a new field must be added
     * at the same position in both methods.
     */
    public AuctionRegistrationRequest(Parcel in) {
        this.updateCustomerRequest = in.readParcelable(UpdateCustomerRequest.class.getClassLoader());
        this.shippingAddress = in.readParcelable(AddressEntry.class.getClassLoader());
        this.billingAddress = in.readParcelable(AddressEntry.class.getClassLoader());
        creditCardId = in.readString();
        auctionId = in.readString();
        spendingLimit = in.readString();
        pickup_location = in.readString();
    }

    public static final Creator<AuctionRegistrationRequest> CREATOR = new Creator<AuctionRegistrationRequest>() {
        public AuctionRegistrationRequest createFromParcel(Parcel source) {
            return new AuctionRegistrationRequest(source);
        }

        public AuctionRegistrationRequest[] newArray(int size) {
            return new AuctionRegistrationRequest[size];
        }
    };
}
