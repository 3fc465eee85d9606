/*
 * Holds a saved auction-lot search made of a display name, a period value read through
 * SavedSearchTypeAdapter, and a map of query parameters whose "q" entry carries the search term.
 * Unless the caller passes its own map, the constructors seed that map from
 * prepareDefaultQueryParams. Gson fills the fields by their serialized names. The Parcel pair
 * writes and reads the superclass state first, then period, name and the map, in that order.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.SavedSearchTypeAdapter;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class SavedSearchEntry extends ItemEntry {
    @SerializedName("base_url")
    public String base_url = "/auction-lot/upcoming/";
    @JsonAdapter(SavedSearchTypeAdapter.class)
    @SerializedName("period")
    private String period;
    @SerializedName("name")
    private String name;
    @SerializedName("query_params")
    private HashMap<String, String> query_params;

    public SavedSearchEntry() {
        query_params = prepareDefaultQueryParams();
    }

    public SavedSearchEntry(@Nullable String searchName, String searchTerm) {
        name = searchName;
        query_params = prepareDefaultQueryParams();
        if(query_params != null) {
            query_params.put("q", searchTerm);
        }
        base_url = "/auction-lot/upcoming/";
    }

    public SavedSearchEntry(@Nullable String searchName, String searchTerm, HashMap<String, String> queryParams) {
        name = searchName;
        // The caller's map is stored as is, so putting "q" here also changes the map the caller
        // holds. A null map leaves the term unset.
        query_params = queryParams;
        if(query_params != null) {
            query_params.put("q", searchTerm);
        }
        base_url = "/auction-lot/upcoming/";
    }

    public void setSearchTerm(String searchTerm) {
        if (query_params != null) {
            query_params.put("q", searchTerm);
        }
    }

    public String getSearchTerm() {
        if (query_params != null) {
            return query_params.get("q");
        }

        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.period);
        dest.writeString(this.name);
        dest.writeSerializable(this.query_params);
    }

    public static final Creator<SavedSearchEntry> CREATOR = new Creator<SavedSearchEntry>() {
        @Override
        public SavedSearchEntry createFromParcel(Parcel source) {
            return new SavedSearchEntry(source);
        }

        @Override
        public SavedSearchEntry[] newArray(int size) {
            return new SavedSearchEntry[size];
        }
    };

    protected SavedSearchEntry(Parcel in) {
        // Reads must follow writeToParcel exactly: superclass data, then period, name, and the map
        // restored through Java serialization.
        super(in);
        this.period = in.readString();
        this.name = in.readString();
        this.query_params = (HashMap<String, String>) in.readSerializable();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriod(String period){
        this.period = period;
    }

    public String getPeriod(){
        return period;
    }

    /**
     * Takes the builder's parameters for the lots URL with an ascending auction-date order
     * applied; the result becomes query_params.
     */
    public static HashMap<String, String> prepareDefaultQueryParams() {
        AuctionsApiUrlParamBuilder builder = new AuctionsApiUrlParamBuilder(AuctionsApiURLs.getLotsURL(), true);
        builder.orderBy(OrderByField.AUCTION_DATE, OrderValue.ASC);
        return builder.getParamsAsMap();
    }

    public HashMap<String, String> getQuery_params() {
        return query_params;
    }

    public void setQuery_params(HashMap<String, String> query_params) {
        this.query_params = query_params;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
