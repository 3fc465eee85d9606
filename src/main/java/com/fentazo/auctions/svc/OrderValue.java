package com.fentazo.auctions.svc;

/**
 * Sort direction. toString() gives the server value ("asc" or "desc").
 */
public enum OrderValue {
    ASC("asc"), DESC("desc");

    // Use toString() to get the server value
    private String mServerValue = "";

    private OrderValue(String value) {
        mServerValue = value;
    }

    @Override
    public String toString() {
        return mServerValue;
    }


}
