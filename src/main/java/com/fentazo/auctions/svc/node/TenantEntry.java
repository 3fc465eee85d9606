/*
 * Carries one tenant's configuration: payment processor, event websocket and brand-config URLs,
 * branding, payment keys, web module URL, Auth0 settings and a bid table held as a raw JSON
 * object. The Parcel constructor and writeToParcel move the fields in one fixed order, passing the
 * bid table as JSON text that Gson parses back. getBidTable turns that JSON into an array of
 * BidTableEntry by way of getBidTableAsMap, which parses it as a map from key to list of strings
 * and orders the keys with ComparatorStringWithNumbers.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentazo.auctions.util.ComparatorStringWithNumbers;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TenantEntry implements Parcelable {
	
	/**
	 * Kept as raw JSON and decoded only when getBidTable is called.
	 */
	private JsonObject bid_table;
	private String payment_processor;
	private String event_websocket_url;
	private String brand_config_url;
	private BrandingEntry branding;
	private String name;
    private String brand;
    private String stripe_id;
    private String nmi_key;
    private String webmodule_base_url;
	private Auth0Entry auth0_config;
	
	public TenantEntry(Parcel in)
	{
		// A null bid table is written as a null string, and Gson returns null for null input, so
		// the field comes back null.
		this.bid_table = new Gson().fromJson(in.readString(), JsonObject.class);
		this.payment_processor = in.readString();
		this.event_websocket_url = in.readString();
		this.brand_config_url = in.readString();
		this.branding = in.readParcelable(BrandingEntry.class.getClassLoader());
		this.name = in.readString();
		this.brand = in.readString();
		this.stripe_id = in.readString();
		this.nmi_key = in.readString();
        this.webmodule_base_url = in.readString();
        this.auth0_config = in.readParcelable(Auth0Entry.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.bid_table == null ? null : this.bid_table.toString());
		dest.writeString(this.payment_processor);
		dest.writeString(this.event_websocket_url);
		dest.writeString(this.brand_config_url);
		dest.writeParcelable(this.branding, flags);
		dest.writeString(this.name);
		dest.writeString(this.brand);
		dest.writeString(this.stripe_id);
		dest.writeString(this.nmi_key);
        dest.writeString(this.webmodule_base_url);
		dest.writeParcelable(this.auth0_config, flags);
	}

	public static final Creator<TenantEntry> CREATOR = new Creator<TenantEntry>() {
		public TenantEntry createFromParcel(Parcel in) {
			return new TenantEntry(in);
		}

		public TenantEntry[] newArray(int size) {
			return new TenantEntry[size];
		}
	};
	
	public String getPaymentProcessor()
	{
		return this.payment_processor;
	}
	
	public String getEventWebsocketUrl()
	{
		return this.event_websocket_url;
	}
	
	public String getBrandConfigUrl()
	{
		return this.brand_config_url;
	}
	
	/**
	 * Returns null when there is no bid table and an empty array for an empty JSON object.
	 * Otherwise it returns one entry per key, in the comparator's key order, because the array is
	 * filled by walking the sorted map.
	 */
	public BidTableEntry[] getBidTable()
	{
		if(this.bid_table == null)
		{
			return null;
		}
		
		Map<String, List<String>> bidMap = this.getBidTableAsMap();
		
		BidTableEntry[] bidTable = new BidTableEntry[bidMap.size()];
		
		int i = 0;
		
		for (Map.Entry<String, List<String> > entry : bidMap.entrySet()) {
			bidTable[i] = new BidTableEntry(entry.getKey(), entry.getValue());
			i++;
		}
		
		return bidTable;
	}

	private Map<String,List<String>> getBidTableAsMap()
	{
		Gson gson = new Gson();
		
		Type token = new TypeToken<Map<String,List<String>>>() {}.getType();
		Map<String, List<String>> bidTable = gson.fromJson(this.bid_table.toString(), token);

        // TreeMap keeps keys in the comparator's order. Keys that the comparator reports as equal
        // collapse into one entry, and that entry keeps the last value put.
        TreeMap<String, List<String>> treeMap = new TreeMap<>(new ComparatorStringWithNumbers());
        treeMap.putAll(bidTable);
        return treeMap;
	}
	
	public String getBrand()
	{
		return this.brand;
	}
	
	public BrandingEntry getBranding()
	{
		return this.branding;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getStripe_id() {
		return this.stripe_id;
	}

	public String getNmiKey() {
		return this.nmi_key;
	}

    public String getWebmoduleBaseUrl() {
        return this.webmodule_base_url;
    }

	public Auth0Entry getAuth0Config() {
		return this.auth0_config;
	}
}
