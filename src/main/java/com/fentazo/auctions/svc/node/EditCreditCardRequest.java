/*
 * Builds the body of a card edit from a stored card. Every field is copied from the card first,
 * and callers then overwrite the public fields they want changed before the request is sent.
 */
package com.fentazo.auctions.svc.node;

/**
 * Changes to a stored credit card. Serialised by CardUpdateRequestSerrializer, which renames the
 * address fields to the server's keys and leaves out empty ones.
 */
public class EditCreditCardRequest {
    public String cardholder_name;
    public String address_line1;
    public String address_line2;
    public String address_city;
    public String address_state;
    public String address_zip;
    public String address_country;
    /**
     * Expiry month and year are plain ints copied from the card; no range check is made here.
     */
    public int expiration_month;
    public int expiration_year;

    /**
     * Starts from the card's current values, so fields the caller leaves alone are sent unchanged.
     */
    public EditCreditCardRequest(CreditCardEntry card) {
        this.cardholder_name = card.getOwnerName();
        this.address_line1 = card.getAddress();
        this.address_line2 = card.getAddressLineTwo();
        this.address_city = card.getAddressCity();
        this.address_state = card.getAddressState();
        this.address_zip = card.getAddressZip();
        this.address_country = card.getAddressCountry();
        this.expiration_month = card.getExpMonth();
        this.expiration_year = card.getExpYear();
    }
}
