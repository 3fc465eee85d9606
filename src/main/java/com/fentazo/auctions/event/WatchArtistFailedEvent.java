/*
 * Reports a failed artist watch request, keeping the error together with the watching flag and
 * watch URL that the caller supplied, unchanged.
 */
package com.fentazo.auctions.event;

public class WatchArtistFailedEvent extends  AbstractErrorEvent {
    private String mWatchUrl;
    private boolean mIsWatching;

    public WatchArtistFailedEvent(Throwable error, boolean isWatching, String watchUrl) {
        super(error);
        mWatchUrl = watchUrl;
        mIsWatching = isWatching;
    }

    public String getWatchUrl() {
        return mWatchUrl;
    }

    public boolean isWatching() {
        return mIsWatching;
    }
}
