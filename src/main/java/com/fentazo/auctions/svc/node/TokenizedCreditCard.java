/*
 * Pairs a payment service name with a card id, and can carry a CustomerDataEntry copied from a
 * Stripe Card. The public constructor leaves customer_data null until setCustomerData is called.
 * The Parcel pair writes and reads service, card id and customer data in that order, and a null
 * customer data is written and read back as null.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.stripe.android.model.Card;

public class TokenizedCreditCard implements Parcelable{
    private String payment_service;
    private String card_id;
    private CustomerDataEntry customer_data;

    public TokenizedCreditCard(String payment_service, String card_id) {
        this.payment_service = payment_service;
        this.card_id = card_id;
    }

    public TokenizedCreditCard(Parcel in)
    {
        this.payment_service = in.readString();
        this.card_id = in.readString();
        this.customer_data = in.readParcelable(CustomerDataEntry.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.payment_service);
        dest.writeString(this.card_id);
        dest.writeParcelable(this.customer_data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TokenizedCreditCard> CREATOR = new Creator<TokenizedCreditCard>() {
        public TokenizedCreditCard createFromParcel(Parcel in) {
            return new TokenizedCreditCard(in);
        }

        public TokenizedCreditCard[] newArray(int size) {
            return new TokenizedCreditCard[size];
        }
    };

    /**
     * Replaces any earlier customer data with a new CustomerDataEntry built from the card's
     * address, country, CVC, expiry, fingerprint and holder name. The expiry month and year are
     * stored as strings via String.valueOf. paymentServiceString goes into the customer data and
     * is kept apart from this object's own payment_service.
     */
    public void setCustomerData(Card card, String paymentServiceString) {
        this.customer_data = new CustomerDataEntry();
        this.customer_data.address_city = card.getAddressCity();
        this.customer_data.address_country = card.getAddressCountry();
        this.customer_data.address_line_one = card.getAddressLine1();
        this.customer_data.address_line_two = card.getAddressLine2();
        this.customer_data.address_city = card.getAddressCity();
        this.customer_data.address_state = card.getAddressState();
        this.customer_data.address_postal_code = card.getAddressZip();
        this.customer_data.issuer_country = card.getCountry();
        this.customer_data.cvc = card.getCVC();
        this.customer_data.expiration_month = String.valueOf(card.getExpMonth());
        this.customer_data.expiration_year = String.valueOf(card.getExpYear());
        this.customer_data.card_number_fingerprint = card.getFingerprint();
        this.customer_data.cardholder_name = card.getName();
        this.customer_data.payment_service = paymentServiceString;
    }

    /**
     * Returns the service given at construction or restored from a parcel, not the one passed to
     * setCustomerData.
     */
    public String getPaymentService() {
        return payment_service;
    }
}
