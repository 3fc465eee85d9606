package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Contains additional information about the customer as a population data for easy
 * signup.
 */
public class NoAssociatedCustomerException extends ProcotolException {
    /**
     * These stay null when built from a message string; only the ErrorMessage constructor fills
     * them.
     */
    private String phone_number;
    private String email_address;
    private String given_name;
    private String family_name;
    private String facebook_uid;

    public NoAssociatedCustomerException(String detailMessage) {
        super(detailMessage);
    }
    
    /**
     * The error must be non-null, because its fields are read directly.
     */
    public NoAssociatedCustomerException(ErrorMessage error) {
        super(error);
        phone_number = error.phone_number;
        email_address = error.email_address;
        family_name = error.family_name;
        given_name = error.given_name;
        facebook_uid = error.facebook_uid;
    }

    public String getPhoneNumber() {
        return phone_number;
    }

    public String getEmailAddress() {
        return email_address;
    }

    public String getFirstName() {
        return given_name;
    }

    public String getLastName() {
        return family_name;
    }

    public String getFacebookUID() {
        return facebook_uid;
    }


    /***
     * this will check to see if all the necessary piece of information needed to register
     * is ready or not.
     */
	public boolean hasAllInformationReady(){
	    // True only when all five fields are non-null. An empty string still counts as present.
	    return phone_number != null
	            && email_address != null
	            && given_name != null
	            && family_name != null
	            && facebook_uid != null;
	}
}
