/*
 * Holds one customer's profile: names, contact data, paddle, stored cards, addresses, auction
 * registrations and review dates. It passes the profile between components through a Parcel.
 * Helpers pick a home or shipping address, a card by id or the newest card, and the registrations
 * for one auction, while updateCreditCard and removeCreditCard edit the card list in place. tenant
 * and the request timestamp are not written to the Parcel, so a rebuilt copy lacks the tenant and
 * gets a fresh timestamp.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a response containing customer details
 */
public class CustomerDetailRecord extends ItemEntry implements Parcelable {

    public static final transient String CACHE_TAG = "CustomerDetailRecord";

    /**
     * internally used for cache purpose
     */
    public final Date _timestampOfRequest = new Date();

    /**
     * Kept as a raw JsonObject; in the Parcel it travels as its JSON text.
     */
    private JsonObject custom_fields;
    private String title;
    private String name;
    private String given_name;
    private String family_name;
    private String facebook_uid;
    private String login_email;
    private String phone_number;
    private String preferred_email;
    private String paddle;
    private List<CreditCardEntry> credit_cards;

    private RegistrationEntry[] auction_registrations;
    private AddressEntry[] addresses;
    
    private EitherOrEntry either_or;

    private String shipping_address_id;
    private String company_name;
    private String username_alias;
    private Date approved;
    private Date reviewed;
    private Date registered;

    private TenantEntry tenant;
    private RegistrationEntry auction_registration;

    /**
     * Leaves every field null; the address and card helpers check for null lists, and
     * updateCreditCard creates the card list on first use.
     */
    public CustomerDetailRecord() { }

    /**
     * Reads in exactly the order writeToParcel writes; ItemEntry's row_id and self_url are read
     * here directly rather than through a parent constructor.
     */
    public CustomerDetailRecord(Parcel src) {
        // Gson returns null for a null string, so a record written without custom fields reads
        // back with none.
        custom_fields = new Gson().fromJson(src.readString(), JsonObject.class);
        row_id = src.readString();
        self_url = src.readString();
        title = src.readString();
        name = src.readString();
        given_name = src.readString();
        family_name = src.readString();
        facebook_uid = src.readString();
        login_email = src.readString();
        phone_number = src.readString();
        preferred_email = src.readString();
        paddle = src.readString();
        // readList fills an existing list, so one is created first; the list read back is empty
        // rather than null even when null was written.
        credit_cards = new ArrayList<>();
        src.readList(credit_cards, CreditCardEntry.class.getClassLoader());
        addresses = src.createTypedArray(AddressEntry.CREATOR);
        auction_registrations = src.createTypedArray(RegistrationEntry.CREATOR);
        either_or = src.readParcelable(EitherOrEntry.class.getClassLoader());
        shipping_address_id = src.readString();
        company_name = src.readString();
        username_alias = src.readString();
        // Only values above 0 become a Date, so the -1 written for a missing date reads back as
        // null, as would a date at or before the epoch.
        long date = src.readLong();
        if (date > 0) {
            approved = new Date(date);
        }
        date = src.readLong();
        if (date > 0) {
            reviewed = new Date(date);
        }
        date = src.readLong();
        if (date > 0) {
            registered = new Date(date);
        }
        auction_registration = src.readParcelable(RegistrationEntry.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A null JsonObject is written as a null string, so the reader can tell it apart from an
        // empty object.
        out.writeString(custom_fields == null ? null : custom_fields.toString());
        out.writeString(row_id);
        out.writeString(self_url);
        out.writeString(title);
        out.writeString(name);
        out.writeString(given_name);
        out.writeString(family_name);
        out.writeString(facebook_uid);
        out.writeString(login_email);
        out.writeString(phone_number);
        out.writeString(preferred_email);
        out.writeString(paddle);
        out.writeList(credit_cards);
        out.writeTypedArray(addresses, flags);
        out.writeTypedArray(auction_registrations, flags);
        out.writeParcelable(either_or, flags);
        out.writeString(shipping_address_id);
        out.writeString(company_name);
        out.writeString(username_alias);
        // dates are written as -1 when absent
        if (approved != null) {
            out.writeLong(approved.getTime());
        } else {
            out.writeLong(-1);
        }
        if (reviewed != null) {
            out.writeLong(reviewed.getTime());
        } else {
            out.writeLong(-1);
        }
        if (registered != null) {
            out.writeLong(registered.getTime());
        } else {
            out.writeLong(-1);
        }
        out.writeParcelable(auction_registration, flags);
    }

    public boolean isUserRegisteredToAuction(String auctionUUID) {
        // Returns true on the first registration whose auction id equals the given one; the
        // registrations array must be set before calling.
        for (RegistrationEntry registration : auction_registrations) {
            if (registration.getAuctionId().equals(auctionUUID)) {
                return true;
            }
        }
        
        return false;
    }

    public JsonObject getCustomFields() {
        return custom_fields;
    }

    public String getSelf_url() {
        return self_url;
    }
    
  public String getName() {
    return name;
  }

    public String getFacebookUID() {
        return facebook_uid;
    }
    
    public String getEmail() {
    		return preferred_email;
    }

    public String getPhoneNumber() {
	    return phone_number;
    }
    
    public AddressEntry[] getAddresses() {
    		return addresses;
    }
    
    /**
     * @return home address or null
     */
    public AddressEntry getHomeAddress(){
	    // Returns the first address whose type is home; it matches on type, unlike
	    // getShippingAddress, which matches on id.
	    if(addresses != null) {
		    for (AddressEntry address: addresses) {
			    if("home".equals(address.getType())) {
				    return address;
			    }
		    }
	    }
	    return null;
    }

  /**
   * @return the address whose id matches the shipping address id, or the address with id
   * "shipping" when no shipping address id is set; otherwise null
   */
    public AddressEntry getShippingAddress() {
        if (addresses == null) {
            return null;
        }

      // An empty or null shipping_address_id makes the search look for an address whose id is
      // literally shipping; a set id that matches nothing yields null without trying that
      // fallback.
      if (!TextUtils.isEmpty(shipping_address_id)) {
        for (AddressEntry address : addresses){
          if (shipping_address_id.equals(address.getId())) {
            return address;
          }
        }
      } else {
        for(AddressEntry address : addresses) {
          if ("shipping".equals(address.getId())) {
            return address;
          }
        }
      }
        
        return null;
    }
    
    /**
     * 
     * @return the last credit card in the list or null if customer has no credit cards.
     */
    public CreditCardEntry getCreditCard(){
	    	// The last card counts as the customer's card; after updateCreditCard appends a new
	    	// card, that card is the one returned.
	    	return (credit_cards != null && credit_cards.size() > 0) ? credit_cards.get(credit_cards.size() - 1) : null;
    }
    
    public List<CreditCardEntry> getCreditCards(){
	    	return credit_cards;
    }

    public RegistrationEntry[] getRegistrations(String theAuction_id) {
        List<RegistrationEntry> specificRegistrations = new ArrayList<>();

        // Collects every registration for the auction in array order; no match gives an empty
        // array, not null.
        for ( RegistrationEntry nextReg : auction_registrations ) {
            if ( nextReg.getAuctionId().equals(theAuction_id) ) {
                specificRegistrations.add(nextReg);
            }
        }

        return specificRegistrations.toArray(
                new RegistrationEntry[specificRegistrations.size()]);
    }

    public RegistrationEntry[] getRegistrations() {
        return auction_registrations;
    }

    public void setRegistrations( RegistrationEntry[] theRegistrations )
    {
        auction_registrations = theRegistrations;
    }

    public void updateCreditCard(CreditCardEntry cc){
	    	if(credit_cards == null){
	    		credit_cards = new ArrayList<>();
	    	}
	    	
	    	// contains and indexOf use CreditCardEntry.equals, which compares card_id only, so a
	    	// card with a known card_id replaces the old entry at the same index and list order is
	    	// kept.
	    	if(credit_cards.contains(cc)) {
	    		int index = credit_cards.indexOf(cc);
	    		credit_cards.remove(index);
	    		credit_cards.add(index, cc);
	    	} else {
	    	    // A new card_id is appended, so it becomes the card that getCreditCard() returns.
	    	    credit_cards.add(cc);
	    	}
    }

    public void removeCreditCard(String theID){
        if(credit_cards != null){
            Iterator<CreditCardEntry> iterator = credit_cards.iterator();
            while (iterator.hasNext()){
                CreditCardEntry creditCardEntry = iterator.next();
                // Matches on getId(), which CreditCardEntry answers with row_id, whereas
                // getCreditCard(String) matches card_id. Removal goes through the iterator and
                // continues past a match, so every card with that id is dropped.
                if (creditCardEntry.getId().equals(theID)){
                    iterator.remove();
                }
            }
        }
    }

    public CreditCardEntry getCreditCard(String theID){
        if(credit_cards != null){
            for (CreditCardEntry creditCardEntry : credit_cards){
                // Returns the first card whose card_id equals the given id, or null when none
                // matches or the list is null.
                if (creditCardEntry.getCardId().equals(theID)){
                   return creditCardEntry;
                }
            }
        }
        return null;
    }

    public EitherOrEntry getEitherOr() {
        return either_or;
    }

    public String getCompanyName() {
        return company_name;
    }

    public TenantEntry getTenant() {
        return tenant;
    }

    public String getUsernameAlias() {
        return this.username_alias;
    }

    public String getTitle() {
        return this.title;
    }
    public String getFamilyName() {
        return this.family_name;
    }
    public String getGivenName() {
        return this.given_name;
    }

    public RegistrationEntry getAuctionRegistration() {
        return auction_registration;
    }

    public static final Creator<CustomerDetailRecord> CREATOR = new Creator<CustomerDetailRecord>() {

        @Override
        public CustomerDetailRecord createFromParcel(Parcel src) {
            return new CustomerDetailRecord(src);
        }

        @Override
        public CustomerDetailRecord[] newArray(int size) {
            return new CustomerDetailRecord[size];
        }
    };
}
