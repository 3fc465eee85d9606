/*
 * Holds an Auth0 client id and domain pair and passes it between Android components as a
 * Parcelable. Fields are written and read in the same order, client id first and then domain.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class Auth0Entry implements Parcelable {

    private String client_id;
    private String domain;

    /**
     * Protected, so outside the class hierarchy and package, instances come from a parcel through
     * CREATOR; the reads must follow writeToParcel's order.
     */
    protected Auth0Entry(Parcel in) {
        client_id = in.readString();
        domain = in.readString();
    }

    public static final Creator<Auth0Entry> CREATOR = new Creator<Auth0Entry>() {
        @Override
        public Auth0Entry createFromParcel(Parcel in) {
            return new Auth0Entry(in);
        }

        @Override
        public Auth0Entry[] newArray(int size) {
            return new Auth0Entry[size];
        }
    };

    public String getAuth0ClientId() {
        return client_id;
    }

    public void setAuth0ClientId(String client_id) {
        this.client_id = client_id;
    }

    public String getAuth0Domain() {
        return domain;
    }

    public void setAuth0Domain(String domain) {
        this.domain = domain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(client_id);
        dest.writeString(domain);
    }
}
