package com.fentazo.auctions.svc.node;

/**
 * Answer to a push device registration; only its error is of interest.
 */
public class GcmDeviceRegistrationResponse extends GenericServerResponse {
}
