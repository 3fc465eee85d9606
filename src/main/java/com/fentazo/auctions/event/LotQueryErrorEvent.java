/*
 * Reports a failed lot query with its throwable and the requested URL, read through getUrl.
 */
package com.fentazo.auctions.event;

public class LotQueryErrorEvent extends AbstractErrorEvent {

    private String mUrl;

    public LotQueryErrorEvent(Throwable error, String url) {
        super(error);

        mUrl = url;
    }
    public String getUrl(){
        return mUrl;
    }
}
