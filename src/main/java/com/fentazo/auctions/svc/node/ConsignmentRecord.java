/*
 * Collects what a user enters for an item to consign (a description, image URLs, three dimensions,
 * a combined dimensions string and a phone number) and passes it between components as a
 * Parcelable. The dimension setters turn numbers into two-decimal strings, so the record stores
 * only text for them. The inches flag travels in the Parcel but is transient otherwise.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class ConsignmentRecord implements Parcelable {

    /**
     * the text the user typed as a description
     */
    private String description;
    /**
     * the urls of the images
     */
    private String[] images;

    /**
     * Stored as formatted strings or null; only the Float setters below fill them, and the getters
     * return that text.
     */
    private String cf_dimension_width;
    private String cf_dimension_height;
    private String cf_dimension_depth;

    /**
     * the compiled dimensions string
     */
    private String cf_dimensions;

    /**
     * The customer's phone number
     */
    private String phone_number;

    /**
     * transient keeps this flag out of Java serialization and Gson's default output, while the
     * Parcel form still carries it as a byte.
     */
    private transient boolean isUsingInches;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    /**
     * sets the width of the object, and formats it to 2 decimal places
     * @param cf_dimension_width
     */
    public void setDimensionWidth(Float cf_dimension_width) {

        // String.format uses the default locale, so 3.5f becomes 3.50 here but may become 3,50
        // where a comma is the decimal mark; a null argument clears the stored value.
        if (cf_dimension_width != null) {
            this.cf_dimension_width = String.format("%.2f", cf_dimension_width);
        } else {
            this.cf_dimension_width = null;
        }
    }

    public String getDimensionWidth() {
        return cf_dimension_width;
    }

    /**
     * sets the height of the object, and formats it to 2 decimal places
     * @param cf_dimension_height
     */
    public void setDimensionHeight(Float cf_dimension_height) {

        if (cf_dimension_height != null) {
            this.cf_dimension_height = String.format("%.2f", cf_dimension_height);
        }
        else {
            this.cf_dimension_height = null;
        }

    }

    public String getDimensionHeight() {
        return cf_dimension_height;
    }

    /**
     * sets the depth of the object, and formats it to 2 decimal places
     * @param cf_dimension_depth
     */
    public void setDimensionDepth(Float cf_dimension_depth) {

        if (cf_dimension_depth != null) {
            this.cf_dimension_depth = String.format("%.2f", cf_dimension_depth);
        }
        else {
            this.cf_dimension_depth = null;
        }

    }

    public String getDimensionDepth() {
        return cf_dimension_depth;
    }

    /**
     * sets the compiled dimensions string
     * @param dimensions
     */
    public void setDimensions(String dimensions) {
        // Stored as given; it is not built from or checked against the three separate dimension
        // strings.
        this.cf_dimensions = dimensions;
    }

    public String getDimensions() {
        return cf_dimensions;
    }

    public String getPhoneNumber() {
        return phone_number;
    }

    public void setPhoneNumber(String phone_number) {
        this.phone_number = phone_number;
    }

    public boolean isUsingInches() {
        return isUsingInches;
    }

    public void setUsingInches(boolean isUsingInches) {
        this.isUsingInches = isUsingInches;
    }

    public ConsignmentRecord() {}

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    public ConsignmentRecord(Parcel in) {
        description = in.readString();
        // Pairs with writeStringArray below, which also records a null array, so null reads back
        // as null.
        images = in.createStringArray();
        cf_dimension_width = in.readString();
        cf_dimension_height = in.readString();
        cf_dimension_depth = in.readString();
        cf_dimensions = in.readString();
        phone_number = in.readString();
        // Only the byte 1 gives true, matching the 1 or 0 that writeToParcel writes.
        isUsingInches = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor, since a Parcel holds no
        // field names.
        dest.writeString(description);
        dest.writeStringArray(images);
        dest.writeString(cf_dimension_width);
        dest.writeString(cf_dimension_height);
        dest.writeString(cf_dimension_depth);
        dest.writeString(cf_dimensions);
        dest.writeString(phone_number);
        dest.writeByte((byte) (isUsingInches ? 1 : 0));
    }

    public static final Creator<ConsignmentRecord> CREATOR = new Creator<ConsignmentRecord>() {
        @Override
        public ConsignmentRecord createFromParcel(Parcel in) {
            return new ConsignmentRecord(in);
        }

        @Override
        public ConsignmentRecord[] newArray(int size) {
            return new ConsignmentRecord[size];
        }
    };
}
