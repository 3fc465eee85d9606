/*
 * Carries the GcmDeviceRegistrationResponse of a successful device registration, which a setter
 * can replace.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.GcmDeviceRegistrationResponse;

public class GcmDeviceRegistrationSuccessEvent {

    /**
     * The getter and setter name this field GcmPostRegistrationIdResponse rather than using its
     * type's name, but they read and write this same response.
     */
    private GcmDeviceRegistrationResponse mGcmPostRegistrationIdResponse;

    public GcmDeviceRegistrationSuccessEvent(GcmDeviceRegistrationResponse response) {
        mGcmPostRegistrationIdResponse = response;
    }

    public GcmDeviceRegistrationResponse getGcmPostRegistrationIdResponse() {
        return mGcmPostRegistrationIdResponse;
    }

    public void setGcmPostRegistrationIdResponse(GcmDeviceRegistrationResponse mGcmPostRegistrationIdResponse) {
        this.mGcmPostRegistrationIdResponse = mGcmPostRegistrationIdResponse;
    }
}
