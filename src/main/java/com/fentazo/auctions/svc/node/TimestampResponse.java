/*
 * Server response carrying a timestamp in rxts, plus a client-side query time and a local Date
 * that callers set through their setters. Until they are set, those two hold 0 and null.
 */
package com.fentazo.auctions.svc.node;

import java.util.Date;

public class TimestampResponse extends GenericServerResponse {
    private Date rxts;
    private long mClientSideQueryTime;
    private Date mLocalTime;

    public Date getTimestamp()
    {
        return rxts;
    }

    public long getQueryTime() {
        return mClientSideQueryTime;
    }

    public void setQueryTime(long time) {
        mClientSideQueryTime = time;
    }

    public Date getLocalTime()
    {
        return mLocalTime;
    }

    public void setLocalTime(Date date)
    {
        mLocalTime = date;
    }
}
