/*
 * Wraps the CustomerDetailRecord passed in; getUserDetails returns that same object, so later
 * reads see any changes made to it.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.CustomerDetailRecord;

/**
 * Posted (sticky) when the current user's profile has been fetched.
 */
public class UserProfileRefreshedEvent {

    private CustomerDetailRecord mUserDetails;

    public UserProfileRefreshedEvent(CustomerDetailRecord userDetails) {
        mUserDetails = userDetails;
    }

    public CustomerDetailRecord getUserDetails() {
        return mUserDetails;
    }
}
