/*
 * Wraps a CategoriesResponse passed to the constructor; there is no setter, so the reference stays
 * the one given.
 */
package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.CategoriesResponse;

public class GetCategoriesResponseEvent {

    private CategoriesResponse mCategoriesResponse;

    public GetCategoriesResponseEvent(CategoriesResponse categoriesResponse) {
        mCategoriesResponse = categoriesResponse;
    }

    public CategoriesResponse getCategoriesResponse() {
        return mCategoriesResponse;
    }
}
