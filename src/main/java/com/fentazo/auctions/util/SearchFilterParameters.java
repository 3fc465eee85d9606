/*
 * Parcelable holder for the lot list's view, sort and filter settings for one auction, passed
 * between components through a Parcel. Fields change through plain setters; reset restores the
 * defaults and hasDefaultValues checks the filter fields against them. writeToParcel and the
 * Parcel constructor must keep the exact same field order, since values are read back by position
 * with no keys. Booleans travel as single bytes, 1 or 0.
 */
package com.fentazo.auctions.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentazo.auctions.svc.node.CategorySummaryEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The int constants below are stored as-is in viewMode, viewType and sortBy; the setters accept
 * any int without checking it against them.
 */
public class SearchFilterParameters implements Parcelable {
    // view modes
    public static final int VIEW_MODE_LIST = 0, VIEW_MODE_GRID = 1;

    // view types
    public static final int VIEW_ALL_LOTS = 0, VIEW_MY_BIDS = 1, VIEW_WATCHED_LOTS = 2;

    // sort by fields
    public static final int SORT_BY_LOT_NUM = 0, SORT_BY_ARTIST = 1, SORT_BY_ESTIMATE_LOW = 2,
            SORT_BY_ESTIMATE_HIGH = 3, SORT_BY_TIME_LEFT = 4,
            SORT_BY_VINTAGE_ASC = 5, SORT_BY_VINTAGE_DESC = 6, SORT_BY_MOST_RECENTLY_LISTED = 7,
            SORT_BY_BIDS_LOW_TO_HIGH = 8, SORT_BY_BIDS_HIGH_TO_LOW = 9;


    /**
     * Identifies the auction these settings belong to; reset leaves it alone.
     */
    private String auctionId;
    private int viewMode;
    private int viewType;
    private int sortBy;
    /**
     * Decides which default sort reset picks, so it should be set before reset is called.
     */
    private boolean isTimedAuction;

    // search categories
    private ArrayList<CategorySummaryEntry> categories;

    // range filters
    private int minPrice;
    /**
     * 0 is the value reset sets and hasDefaultValues treats as the default for both price bounds.
     */
    private int maxPrice;


    /**
     * Vintage bounds are kept as strings; null is their default.
     */
    private String minVintageYear;
    private String maxVintageYear;
    private String bottleType;
    private boolean isCardboardOnlyLots;
    private boolean isNewLotsOnly;
    private boolean isSingleBottleLots;
    private boolean isWinesWithNoVintage;
    private String lotLocation;
    private String currentBids;
    private String currency;

    /**
     * The one filter whose default is true, so a freshly built object already has it on, matching
     * reset.
     */
    private boolean isIncludeMixedLots = true;

    /**
     * A new instance starts in list mode, showing all lots, sorted by lot number, with every
     * filter at its default.
     */
    public SearchFilterParameters() {

    }

    public void setAuctionID(String auctionID) {
        this.auctionId = auctionID;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public int getViewMode() {
        return viewMode;
    }

    public boolean isViewModeList() {
        return viewMode == VIEW_MODE_LIST;
    }

    public boolean isViewModeGrid() {
        return VIEW_MODE_GRID == viewMode;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public int getSortBy() {
        return sortBy;
    }

    public void setCategories(ArrayList<CategorySummaryEntry> categories) {
        this.categories = categories;
    }

    public ArrayList<CategorySummaryEntry> getCategories() {
        return categories;
    }

    public String getMaxVintageYear() {
        return maxVintageYear;
    }

    public void setMaxVintageYear(String value) {
        this.maxVintageYear = value;
    }

    public String getMinVintageYear() {
        return minVintageYear;
    }

    public void setMinVintageYear(String value) {
        this.minVintageYear = value;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getBottleType() {
        return bottleType;
    }

    public void setBottleType(String bottleType) {
        this.bottleType = bottleType;
    }

    public boolean isIncludeMixedLots() {
        return isIncludeMixedLots;
    }

    public void setIncludeMixedLots(boolean isIncludeMixedLots) {
        this.isIncludeMixedLots = isIncludeMixedLots;
    }

    public boolean isSingleBottleLots() {
        return isSingleBottleLots;
    }

    public void setSingleBottleLots(boolean isSingleBottleLots) {
        this.isSingleBottleLots = isSingleBottleLots;
    }

    public boolean isCardboardOnlyLots() {
        return isCardboardOnlyLots;
    }

    public void setCardboardOnlyLots(boolean isCardboardOnlyLots) {
        this.isCardboardOnlyLots = isCardboardOnlyLots;
    }

    public boolean isNewLotsOnly() {
        return isNewLotsOnly;
    }

    public void setNewLotsOnly(boolean isNewLotsOnly) {
        this.isNewLotsOnly = isNewLotsOnly;
    }

    public String getLotLocation() {
        return lotLocation;
    }

    public void setLotLocation(String lotLocation) {
        this.lotLocation = lotLocation;
    }

    public String getCurrentBids() {
        return currentBids;
    }

    public void setCurrentBids(String currentBids) {
        this.currentBids = currentBids;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isWinesWithNoVintage() {
        return isWinesWithNoVintage;
    }

    public void setWinesWithNoVintage(boolean isIncludeNoVintageWines) {
        this.isWinesWithNoVintage = isIncludeNoVintageWines;
    }

    public void setIsTimedAuction(boolean isTimedAuction) {
        this.isTimedAuction = isTimedAuction;
    }

    public boolean isTimedAuction() {
        return isTimedAuction;
    }

    /**
     * Resets all the settings which accommodate sorting, filtering, starting from the default settings.
     * *** VIEW_MODE set to list ***
     */
    public void reset() {
        // Only view, sort and filter settings are reset; auctionId, isTimedAuction and currency
        // keep their values.
        viewMode = VIEW_MODE_LIST;
        viewType = VIEW_ALL_LOTS;
        // Timed auctions default to time-left order, all others to lot-number order.
        sortBy = isTimedAuction ? SearchFilterParameters.SORT_BY_TIME_LEFT : SearchFilterParameters.SORT_BY_LOT_NUM;

        categories = null;

        bottleType = null;
        maxVintageYear = null;
        minVintageYear = null;

        maxPrice = 0;
        minPrice = 0;

        isIncludeMixedLots = true;
        isSingleBottleLots = false;
        isCardboardOnlyLots = false;
        isNewLotsOnly = false;

        isWinesWithNoVintage = false;

        lotLocation = null;
        currentBids = null;
    }

    public boolean hasDefaultValues() {
        // Only viewType and the filter fields are compared; viewMode, sortBy, auctionId,
        // isTimedAuction and currency are ignored. A null and an empty category list both count as
        // default, which matters because a list read back from a Parcel is never null.
        return (viewType == VIEW_ALL_LOTS &&
                (categories == null || categories.isEmpty()) &&
                bottleType == null &&
                maxVintageYear == null &&
                minVintageYear == null &&
                maxPrice == 0 &&
                minPrice == 0 &&
                isIncludeMixedLots == true &&
                isSingleBottleLots == false &&
                isCardboardOnlyLots == false &&
                isNewLotsOnly == false &&
                isWinesWithNoVintage == false &&
                lotLocation == null &&
                currentBids == null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(viewMode);
        out.writeInt(viewType);
        out.writeInt(sortBy);
        out.writeString(auctionId);
        out.writeByte((byte)(isTimedAuction ? 1 : 0));


        // write embedded arraylist
        if(categories != null) {
            // Entries are gathered into a plain List before writing; the entry objects themselves
            // are added, not copied.
            List<CategorySummaryEntry> tempCat = new ArrayList<CategorySummaryEntry>();

            for (CategorySummaryEntry category: categories) {
                tempCat.add(category);
            }
            out.writeList(tempCat);
        }
        else {
            // A null list is still written as a marker, so the positions of later fields stay
            // aligned with the reader.
            out.writeList(null);
        }

        // Changing the order from here on without the same change in the Parcel constructor would
        // shift every later value.
        out.writeInt(minPrice);
        out.writeInt(maxPrice);
        out.writeString(minVintageYear);
        out.writeString(maxVintageYear);

        out.writeString(bottleType);

        out.writeString(lotLocation);
        out.writeString(currentBids);

        out.writeByte((byte)(isCardboardOnlyLots ? 1 : 0));
        out.writeByte((byte)(isNewLotsOnly ? 1 : 0));

        out.writeByte((byte)(isIncludeMixedLots ? 1 : 0));
        out.writeByte((byte)(isSingleBottleLots ? 1 : 0));

        out.writeByte((byte)(isWinesWithNoVintage ? 1 : 0));

        out.writeString(currency);
    }

     /**
      * Required by Parcelable; rebuilds instances through the Parcel constructor.
      */
     public static final Parcelable.Creator<SearchFilterParameters> CREATOR = new Parcelable.Creator<SearchFilterParameters>() {
        public SearchFilterParameters createFromParcel(Parcel in) {
            return new SearchFilterParameters(in);
        }

        public SearchFilterParameters[] newArray(int size) {
            return new SearchFilterParameters[size];
        }
    };

    /**
     * Reads fields in the exact order writeToParcel wrote them; a read out of step would assign
     * later values to the wrong fields.
     */
    public SearchFilterParameters(Parcel in) {
        viewMode = in.readInt();
        viewType = in.readInt();
        sortBy = in.readInt();
        auctionId = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written.
        isTimedAuction = in.readByte() != 0;

        // Always starts with an empty list, so categories is non-null even when null was written;
        // readList adds nothing in that case.
        categories = new ArrayList<CategorySummaryEntry>();
        in.readList(categories, CategorySummaryEntry.class.getClassLoader());

        minPrice = in.readInt();
        maxPrice = in.readInt();
        minVintageYear = in.readString();
        maxVintageYear = in.readString();

        bottleType = in.readString();
        lotLocation = in.readString();
        currentBids = in.readString();

        isCardboardOnlyLots = in.readByte() != 0;
        isNewLotsOnly = in.readByte() != 0;

        isIncludeMixedLots = in.readByte() != 0;
        isSingleBottleLots = in.readByte() != 0;

        isWinesWithNoVintage = in.readByte() != 0;

        // Read last, matching its place as the final value written.
        currency = in.readString();
    }
}
