/*
 * Carries the registration id string from a successful Gcm registration. setRegistrationId can
 * replace it.
 */
package com.fentazo.auctions.event;

public class GcmRegistrationSuccessEvent {

    private String mRegistrationId;

    public GcmRegistrationSuccessEvent(String registrationId) {
        mRegistrationId = registrationId;
    }

    public String getRegistrationId() {
        return mRegistrationId;
    }

    public void setRegistrationId(String mRegistrationId) {
        this.mRegistrationId = mRegistrationId;
    }
}
