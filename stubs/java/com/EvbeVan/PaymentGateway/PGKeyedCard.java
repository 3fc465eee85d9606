// Stand-in for com.EvbeVan.PaymentGateway.PGKeyedCard (the payment gateway's mobile SDK, not served
// by any Maven repository; the rest of the package is in src/main/java): a card typed in by hand,
// posted as the gateway's direct-post fields ccnumber, ccexp (MMYY) and cvv.
package com.EvbeVan.PaymentGateway;

public class PGKeyedCard extends PGCard {

    private final String cardNumber;
    private final String expirationDate;

    public PGKeyedCard(String cardNumber, String expirationDate, String cvv) {
        this.cardNumber = cardNumber;
        this.expirationDate = expirationDate;
        setCVV(cvv);
    }

    /**
     * For example "ccnumber=4111111111111111&ccexp=1225&cvv=999"; cvv only when set and asked for.
     */
    @Override
    public String getDirectPostString(boolean includeCVV) {
        String s = "ccnumber=" + cardNumber + "&ccexp=" + expirationDate;
        String cvv = super.getDirectPostString(includeCVV);
        if (cvv != null) {
            s += "&" + cvv;
        }
        return s;
    }
}
