package com.fentazo.auctions.svc.node;

import java.util.Locale;

/**
 * The fieldsets that can be requested from the server.
 * toString() returns the value used on the wire.
 */
public enum Fieldset {

    SUMMARY,
    DESCRIPTION,
    WINE,
    TIMED_AUCTION("timed-auction"),
    DETAIL,
    DOCUMENT_REPOSITORY("document-repository"),
    REAL_ESTATE_DETAIL("real-estate-detail"),
    RESERVE_STATUS("reserve-status"),
    REAL_ESTATE_SUMMARY("real-estate-summary"),
    YOUTUBE,
    THREESIXTY_IMAGES("360-images"),
    LIVE_BID_TIMED_COUNT("live-bid-timed-count"),
    CONDITION_REPORT("condition-report")
    ;


    private String mValue;


    /**
     * Constants built without a value keep mValue null, so toString falls back to the lowercased
     * constant name, for example WINE becomes "wine".
     */
    Fieldset() {}
    /**
     * Use this form when the wire name is not the lowercased constant name, for example
     * THREESIXTY_IMAGES is sent as "360-images".
     */
    Fieldset(String value) { mValue = value; }


    @Override
    public String toString() {
        if (mValue != null) return mValue;
        else {
            return super.toString().toLowerCase(Locale.ROOT);
        }
    }

}
