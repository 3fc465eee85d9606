/*
 * Lists sale statuses, each printed by toString as its stored lowercase string; for example, SOLD
 * prints "sold".
 */
package com.fentazo.auctions.svc;

public enum StatusField {
    SOLD ("sold"),
    RESERVE_NOT_MET ("reserve_not_met"),
    EXPIRED ("expired"),
    ACTIVE ("active");
    private String mServerValue;

    private StatusField(String serverValue) {
        mServerValue = serverValue;
    }

    public String toString() {
        return mServerValue;
    }
}
