/*
 * Address record that travels between Android components as a Parcelable and is compared field by
 * field. Parcel reading and writing follow one fixed order after the ItemEntry fields, and the
 * second address line is stored as the first element of a list. equals skips several fields when
 * they are null on this side. It also fills a blank country name from the country code on both
 * objects before comparing.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddressEntry extends ItemEntry implements Parcelable {
    /**
     * Values for the type field. equals compares type only when this entry's type is non-null.
     */
    public static final String TYPE_HOME = "home";
    public static final String TYPE_SHIPPING = "shipping";

    private String address_name;
    private String street_address;
    /**
     * Starts empty, so readStringList in the Parcel constructor has a list to fill and
     * getAddressLine2 can test its size.
     */
    private List<String> extended_address = new ArrayList<>();
    private String locality;
    private String region;
    private String postal_code;
    private String country_code;
    private String country;
    private String type;
    private boolean active;
    private String created_at;
    private String updated_at;
    private String created;
    private String last_updated;

    public AddressEntry() {
    }

    public AddressEntry(Parcel in) {
        // Reads must mirror writeToParcel exactly: the super fields first, then these in the same
        // order, ending with active as a byte.
        super(in);
        address_name = in.readString();
        street_address = in.readString();
        in.readStringList(extended_address);
        locality = in.readString();
        region = in.readString();
        postal_code = in.readString();
        country_code = in.readString();
        country = in.readString();
        created = in.readString();
        last_updated = in.readString();
        type = in.readString();
        active = in.readByte() != 0;

    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(address_name);
        dest.writeString(street_address);
        dest.writeStringList(extended_address);
        dest.writeString(locality);
        dest.writeString(region);
        dest.writeString(postal_code);
        dest.writeString(country_code);
        dest.writeString(country);
        dest.writeString(created);
        dest.writeString(last_updated);
        dest.writeString(type);
        dest.writeByte((byte) (active ? 1 : 0));
    }

    public static final Creator<AddressEntry> CREATOR = new Creator<AddressEntry>() {
        @Override
        public AddressEntry createFromParcel(Parcel in) {
            return new AddressEntry(in);
        }

        @Override
        public AddressEntry[] newArray(int size) {
            return new AddressEntry[size];
        }
    };

    public String getAddressName() {
        return address_name;
    }

    public void setAddressName(String address_name) {
        this.address_name = address_name;
    }

    public String getAddressLine1() {
        return street_address;
    }

    public void setAddressLine1(String street_address) {
        this.street_address = street_address;
    }

    public String getAddressLine2() {
        // An empty list, such as after construction without setAddressLine2, yields null.
        if (extended_address.size() == 0) {
            return null;
        }

        return extended_address.get(0);
    }

    public void setAddressLine2(String address_line_2) {
        // Replaces the whole list, so any further extended lines are dropped. Passing null stores
        // a one-element list holding null, which getAddressLine2 then returns as null.
        extended_address = new ArrayList<>();
        extended_address.add(address_line_2);
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getState() {
        return region;
    }

    public void setState(String state) {
        this.region = state;
    }

    public String getPostalCode() {
        return postal_code;
    }

    public void setPostalCode(String postal_code) {
        this.postal_code = postal_code;
    }

    public String getCountryCode() {
        return country_code;
    }

    public void setCountryCode(String country_code) {
        this.country_code = country_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isActive() {
        return active;
    }

    public String getCountry() {
        // Never null: a missing country reads as an empty string.
        return (country == null)? "" : country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Compares, in order:
     * 1. Street
     * 2. Extended Address
     * 3. Address Name
     * 4. Locality
     * 5. Country
     * 6. Postal Code
     * 7. Region
     * 8. Type
     */

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals an
        // AddressEntry.
        if (o == null || getClass() != o.getClass()) return false;

        AddressEntry that = (AddressEntry) o;

        if (!street_address.equals(that.street_address)) return false;
        if (extended_address != null ? !extended_address.equals(that.extended_address) : that.extended_address != null)
            return false;
        // A null field on this side matches any value on the other side, but not the reverse. With
        // this.locality null and that.locality "Paris" the check passes; swapped, it fails.
        if (address_name != null && !address_name.equals(that.address_name)) return false;
        if (locality != null && !locality.equals(that.locality)) return false;
        // Writes a derived country back into this object and into the other one. For example,
        // country "" with country code "FR" becomes the display name of FR in the default locale,
        // such as "France", before the comparison below.
        if ((country == null || TextUtils.isEmpty(country)) && getCountryCode() != null) {
            country = new Locale("", getCountryCode()).getDisplayCountry();
        }
        if ((that.country == null || TextUtils.isEmpty(that.country)) && that.getCountryCode() != null) {
            that.country = new Locale("", that.getCountryCode()).getDisplayCountry();
        }
        if (country != null && !country.equals(that.country)) return false;
        if (postal_code != null && !postal_code.equals(that.postal_code)) return false;
        if (region != null && !region.equals(that.region)) return false;
        if (type != null && !type.equals(that.type)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Null fields hash as zero, but the one-sided nulls in equals mean equal entries can still
        // hash differently.
        int result = address_name != null ? address_name.hashCode() : 0;
        // Each field is folded in with multiplier 31 in a fixed order. country_code is hashed even
        // though equals compares it only through the derived country.
        result = 31 * result + (street_address != null ? street_address.hashCode() : 0);
        result = 31 * result + (extended_address != null ? extended_address.hashCode() : 0);
        result = 31 * result + (locality != null ? locality.hashCode() : 0);
        result = 31 * result + (region != null ? region.hashCode() : 0);
        result = 31 * result + (postal_code != null ? postal_code.hashCode() : 0);
        result = 31 * result + (country_code != null ? country_code.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

}
