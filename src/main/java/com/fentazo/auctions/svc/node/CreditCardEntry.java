package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A generic credit card entry. Sensitive data, such as the security code
 * on the card, is omitted.
 */
public class CreditCardEntry extends ItemEntry implements Parcelable {

    /**
     * Token id used by payment gateway
     */
    private String card_id;
    /**
     * The last four digits of the card number
     */
    private String last_four_digits;
    /**
     * E.g. "VISA", "MASTERCARD", "DINERS_CLUB", "DISCOVER", "AMERICAN_EXPRESS", "JCB", "CARTE_BLANCHE", "CHINA_UNION_PAY", 
     * 	"UNIONPAY_INTERNATIONAL", "LASER", "MAESTRO", "SOLO", "SWITCH", "UNKNOWN".
     */
    private String brand; 
    /**
     *  "DEBIT", "CREDIT", "PREPAID", "UNKNOWN"
     */
    private String funding; 
    /**
     * The credit card expiration month
     */
    private int expiration_month;
    /**
     * The credit card expiration year
     */
    private int expiration_year;
    
    /**
     * ISO 3166-1 alpha-2 format country code of the credit card's issuing bank. 
     */
    private String issuer_country;
    /**
     * The legal name on the credit card
     */
    private String cardholder_name;
    /**
     * The first line of the cardholder's billing street address.
     * Potentially null.
     */
    private String address_line_one;
    /**
     * The second line of the cardholder's billing street address.
     * Potentially null.
     */
    private String address_line_two;
    /**
     * The city of the cardholder's billing address.
     * Potentially null.
     */
    private String address_city;
    /**
     * The state/province of the cardholder's billing address. 
     * Potentially null.
     */
    private String address_state;
    /**
     * The postal of the cardholder's billing address.
     * Potentially null.
     */
    private String address_postal_code;
    /**
     * ISO 3166-1 alpha-2 format country code of the cardholder's billing address.
     * Potentially null.
     */
    private String address_country;
    /**
     * If true, the card is the user's preferred account. 
     */
    private boolean preferred;
    /**
     * The payment service the credit card is stored on such as 'paypal'
     * Potentially null.
     */
    private String payment_service;

    public CreditCardEntry() {
    }

    /**
     * The superclass reads its fields first. Every later read must keep the exact order of
     * writeToParcel.
     */
    public CreditCardEntry(Parcel in) {
        super(in);

        card_id = in.readString();
        last_four_digits = in.readString();
        brand = in.readString();
        funding = in.readString();
        expiration_month = in.readInt();
        expiration_year = in.readInt();
        issuer_country = in.readString();

        cardholder_name = in.readString();

        address_line_one = in.readString();
        address_line_two = in.readString();
        address_city = in.readString();
        address_state = in.readString();

        address_postal_code = in.readString();
        address_country = in.readString();

        // preferred is written as an int, 1 or 0, and not as a byte, so the reader and writer must
        // stay in step.
        preferred = in.readInt() == 1;

        payment_service = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    /**
     * Two cards are equal only by card_id, so updateCreditCard replaces the stored card that has
     * the same card_id. A null card_id throws here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CreditCardEntry creditCardEntry = (CreditCardEntry) o;

        return card_id.equals(creditCardEntry.card_id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals because it uses only card_id. A null card_id throws.
        return card_id.hashCode();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeString(card_id);
        out.writeString(last_four_digits);
        out.writeString(brand);
        out.writeString(funding);
        out.writeInt(expiration_month);
        out.writeInt(expiration_year);
        out.writeString(issuer_country);

        out.writeString(cardholder_name);

        out.writeString(address_line_one);
        out.writeString(address_line_two);
        out.writeString(address_city);
        out.writeString(address_state);

        out.writeString(address_postal_code);
        out.writeString(address_country);
        
        out.writeInt(preferred ? 1 : 0);

        out.writeString(payment_service);
    }

    /**
     * Gets the credit card's identifying details: the brand and the last
     * four digits of the card.
     *
     * @return A String containing the brand and the masked card number.
     */
    public String getCardInfo() {
        // Null fields print as "null". With brand VISA and last four 4242 the result is "VISA ****
        // **** **** 4242".
        return String.format("%s **** **** **** %s", brand, last_four_digits);
    }

    public String getOwnerName() {
        return cardholder_name;
    }

    public int getExpMonth() {
        return expiration_month;
    }

    public int getExpYear() {
        return expiration_year;
    }

    public String getAddressCountry() {
        return address_country;
    }

    public String getAddressZip() {
        return address_postal_code;
    }

    public String getAddressState() {
        return address_state;
    }

    public String getAddressCity() {
        return address_city;
    }

    public String getAddress() {
        return address_line_one;
    }

    public String getAddressLineTwo() {
        return address_line_two;
    }

    public String getCardId() {
        return card_id;
    }

    /**
     * deprecated, use {@link #getCardId()}
     */
    @Override
    @Deprecated
    public String getId() {
        return row_id;
    }

    public String getCreditCardId() {
        return row_id;
    }

    public String getBrand() {
        return brand;
    }

    public static final Creator<CreditCardEntry> CREATOR = new Creator<CreditCardEntry>() {
        @Override
        public CreditCardEntry createFromParcel(Parcel in) {
            return new CreditCardEntry(in);
        }

        @Override
        public CreditCardEntry[] newArray(int size) {
            return new CreditCardEntry[size];
        }
    };

    public boolean isPreferred() {
        return preferred;
    }

    public void setPreferred(boolean preferred) {
        this.preferred = preferred;
    }

    /**
     * The payment service the credit card is stored on such as 'paypal'
     */
    public String getPaymentService() {
        return payment_service;
    }
    
    public void setPaymentService(String paymentService) {
    	this.payment_service = paymentService;
    }
}
