/*
 * Collects string query or form parameters in a map and can pass through a Parcel. Callers fill it
 * with put or setSearchString, then read it either as the live map or as a list of Apache
 * NameValuePair objects. A repeated key overwrites its earlier value, so the last put wins.
 */
package com.fentazo.auctions.svc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpParameterBuilder implements Parcelable{

    public static final Creator<HttpParameterBuilder> CREATOR = new Creator<HttpParameterBuilder>() {
        @Override
        public HttpParameterBuilder createFromParcel(Parcel in) {
            return new HttpParameterBuilder(in);
        }

        @Override
        public HttpParameterBuilder[] newArray(int size) {
            return new HttpParameterBuilder[size];
        }
    };

    private static final String PARAM_SEARCH = "q";

    private final Map<String, String> mParams;

    public HttpParameterBuilder() {
        mParams = new HashMap<String, String>();
    }

    /**
     * Reads the count, then key and value pairs in the same order writeToParcel writes them; any
     * change to one side must be made to the other.
     */
    public HttpParameterBuilder(Parcel in) {
        int size = in.readInt();
        mParams = new HashMap<String, String>(size);
        for(int i =0; i< size; i++) {
            mParams.put(in.readString(), in.readString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mParams.size());
        for(String key: mParams.keySet()) {
            dest.writeString(key);
            dest.writeString(mParams.get(key));
        }
    }

    public void put(String key, String value) {
        mParams.put(key, value);
    }
    
    public void setSearchString(String search) {
    	put(PARAM_SEARCH, search);
    }

    /**
     * Returns the internal map itself, not a copy, so changes made through it alter this builder.
     */
    public Map<String, String> toMap() {
        return mParams;
    }

    /**
     * Builds a fresh list on each call; its order follows HashMap iteration, not insertion order.
     */
    public List<NameValuePair> toNameValuePair() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for(String key: mParams.keySet()) {
            pairs.add(new BasicNameValuePair(key, mParams.get(key)));
        }
        return pairs;
    }





}
