/*
 * Builds the direct-post query string for an encrypted swipe, adding the KSN to the track data and
 * CVV that the parent class keeps. Each optional field is appended only when non-null.
 */
package com.EvbeVan.PaymentGateway;

public class PGEncryptedSwipedCard extends PGSwipedCard {
	
	private String ksn;

	public PGEncryptedSwipedCard(String track1, String track2, String track3, String ksn, String cvv) {
		super(track1, track2, track3, cvv);
		this.ksn = ksn;
	}

	public PGEncryptedSwipedCard() {
		this.ksn = null;
	}

	public void setKsn(String ksn) {
		this.ksn = ksn;
	}

	public String getKsn() {
		return ksn;
	}
	
    public String getDirectPostString(boolean includeCVV) {
        // Track 1 starts the string with no leading ampersand, so later fields can always prefix
        // "&".
        String toReturn = "encrypted_track_1=" + getTrack1();
        if (getTrack2() != null)
            toReturn += "&encrypted_track_2=" + getTrack2();
        if (getTrack3() != null)
            toReturn += "&encrypted_track_3=" + getTrack3();
        if (this.ksn != null)
            toReturn += "&encrypted_ksn=" + this.ksn;
        // With track 2, a KSN and a CVV of 123 present, the output ends
        // "...&encrypted_ksn=K&cvv=123".
        if (this.getCVV() != null && includeCVV)
            toReturn += "&cvv=" + this.getCVV();
        return toReturn;
    }
}
