/*
 * Holds the CurrencyResponse given at construction and returns it from getCurrencyResponse;
 * nothing else is stored.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.CurrencyResponse;

public class GetCurrencySuccessEvent {

    private CurrencyResponse mCurrencyResponse;

    public GetCurrencySuccessEvent(CurrencyResponse currencyResponse) {
        mCurrencyResponse = currencyResponse;
    }

    public CurrencyResponse getCurrencyResponse() {
        return mCurrencyResponse;
    }
}
