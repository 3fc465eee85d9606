/*
 * Wraps a TenantResponse, stored by the constructor and returned unchanged by getResponse.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.TenantResponse;

public class TenantResponseEvent {

    private TenantResponse mResponse;

    public TenantResponseEvent(TenantResponse response) {
        mResponse = response;
    }

    public TenantResponse getResponse() {
        return mResponse;
    }
}
