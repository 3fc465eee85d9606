/*
 * Holds the raw track strings and CVV for a card, plus the masked number, cardholder name and
 * expiration date filled in by a parser, and builds a form-style post body from the tracks and
 * CVV.
 */
package com.EvbeVan.PaymentGateway;

/**
 * This is for data coming directly from the swipe device.
 */
public class PGSwipedCard extends PGCard {
	private String track1;
	private String track2;
	private String track3;
	private String maskedCardNumber;
	private String cardholderName;
	private String expirationDate;
	
	public PGSwipedCard(String t1, String t2, String t3, String cvv) {
		track1 = t1;
		track2 = t2;
		track3 = t3;
		setCVV(cvv);

		return;
	}
	
	public PGSwipedCard() {
		
		track1 = null;
		track2 = null;
		track3 = null;
		setCVV(null);

		return;
	}
	
	public void setTrack1(String value) {
		
		track1 = value;
	}
	public void setTrack2(String value) {
	
		track2 = value;
	}
	public void setTrack3(String value) {
		
		track3 = value;
	}
	

	public void setMaskedCardNumber(String v) {
			
		maskedCardNumber = v;
		return;
	}
	public void setCardholderName(String v) {
	
		cardholderName = v;
		return;
	} 
	public void setExpirationDate(String v) {
		
		expirationDate = v;
		return;
	}
	
	public String getTrack1() {
		
		return track1;
	}
	public String getTrack2() {
	
		return track2;
	}
	public String getTrack3() {
		
		return track3;
	}
	
	public String getMaskedCardNumber() {
			
		return maskedCardNumber;
	}
	public String getCardholderName() {
	
		return cardholderName;
	}
	public String getExpirationDate() {
		
		return expirationDate;
	}
	
	/**
	 * Track 1 is always written. Tracks 2 and 3 are added only when they are non-null, and the CVV
	 * only when it is non-null and cvvAvail is true. For example, tracks "A", null and "C" with
	 * cvvAvail false give "track_1=A&track_3=C".
	 */
	public String getDirectPostString(boolean cvvAvail) {
		String directPostString = "";
		
		directPostString = ("track_1=" + this.track1);
		
		if (this.track2 != null)
			directPostString = directPostString + "&track_2=" + this.track2 ;
		
		if (this.track3 != null)
			directPostString = directPostString + "&track_3=" + this.track3 ;
		
		if ((this.getCVV() != null) && (cvvAvail))
			directPostString = directPostString + "&cvv=" + this.getCVV();		
		
		return directPostString;
	}
}
