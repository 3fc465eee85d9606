/*
 * Assembles a request URL from a base URL plus query parameters, keeping three kinds apart.
 * Ordinary key/value pairs go into an Android Uri.Builder, which percent-encodes them.
 * Multi-valued parts (categories, fieldset, bottle size), sort fields and statuses are held in
 * their own collections, so their '+' separators stay unencoded. build() joins everything into one
 * string in a fixed order: builder query, raw encoded parts, order_by/order, then status, choosing
 * '?' or '&' before each group. getParamsAsMap exposes the builder query, sort and status data as
 * a map, and setters return this for chaining.
 */
package com.fentazo.auctions.svc.api.auctions;

import android.net.Uri;

import com.fentazo.auctions.svc.BooleanQueryValue;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.StatusField;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.svc.node.Fieldset;
import com.fentazo.auctions.util.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class AuctionsApiUrlParamBuilder {

    public static final String KEY_SEARCH_QUERY = "q";
    public static final String KEY_CATEGORIES = "categories";
    public static final String KEY_ORDER_BY = "order_by";
    /**
     * Holds the base URL and every parameter added through addParameter; replaceOrderParameterBy
     * swaps it for a rebuilt builder.
     */
    private Uri.Builder mUriBuilder;
    /**
     * Pre-encoded "key=value" fragments that build() appends verbatim. The list is created lazily,
     * so null means no fragments were added.
     */
    private List<String> mEncodedParts;
    /**
     * Maps each sort field to its direction. A LinkedHashMap keeps fields in the order they were
     * first added, which is the order they appear in order_by.
     */
    private LinkedHashMap<String, String> mOrderParams;
    /**
     * Status values kept without duplicates, in insertion order, and later joined with '+' into
     * one status parameter.
     */
    private List<String> mStatusParts;

    public AuctionsApiUrlParamBuilder(String url) {
        this(Uri.parse(url));
    }

    public AuctionsApiUrlParamBuilder(String url, boolean isHybridRequest) {
        this(Uri.parse(url));
        // Runs before any caller settings, so lot-number ascending is the first sort key for such
        // requests. A later orderBy on the same field changes its direction but keeps that first
        // position.
        if(isHybridRequest) { // if result is from hybrid list, sort it by lot # ASC
            orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
        }
    }

    public AuctionsApiUrlParamBuilder(Uri uri) {
        mUriBuilder = uri.buildUpon();
    }

    public AuctionsApiUrlParamBuilder addParameter(String key, String val) {
        // Uri.Builder encodes both key and value, so a '+' in val is sent as %2B. Repeated keys
        // are appended, not replaced.
        mUriBuilder.appendQueryParameter(key, val);
        return this;
    }

    private AuctionsApiUrlParamBuilder addEncodedPart(String encoded) {
        if (mEncodedParts == null) {
            mEncodedParts = new ArrayList<>();
        }

        mEncodedParts.add(encoded);

        return this;
    }

    private AuctionsApiUrlParamBuilder addOrderParameter(OrderByField orderBy, OrderValue order) {
        if (mOrderParams == null) {
            mOrderParams = new LinkedHashMap<>();
        }

        // Putting an existing field again replaces its direction without moving it, because
        // LinkedHashMap keeps the original insertion position.
        mOrderParams.put(getValue(orderBy), getValue(order));
        return this;
    }

    public AuctionsApiUrlParamBuilder replaceOrderParameterBy(OrderByField orderBy, OrderValue order) {

        // The query is rebuilt from scratch, copying back every key except order_by and order,
        // because Uri.Builder has no way to remove a single parameter.
        Uri originalUri = mUriBuilder.build();
        Set<String> originalKeys = originalUri.getQueryParameterNames();
        Uri.Builder originalBuilder = originalUri.buildUpon().clearQuery();

        for (String originalKey : originalKeys) {
            if (!Utils.equals(originalKey, KEY_ORDER_BY) && !Utils.equals(originalKey, "order")) {
                // getQueryParameter returns only the first value, so a key that appeared several
                // times keeps just its first value after this rebuild.
                originalBuilder.appendQueryParameter(originalKey, originalUri.getQueryParameter(originalKey));
            }
        }

        if (mOrderParams != null) {
            // Clearing the existing sort fields leaves the new one as the only entry. Raw encoded
            // parts and statuses are left as they were.
            mOrderParams.clear();
        }

        addOrderParameter(orderBy, order);

        mUriBuilder = originalBuilder;

        return this;
    }

    public static String getValue(OrderByField t) {
        return t.toString();
    }

    private String getValue(OrderValue t) {
        return t.toString();
    }

    private AuctionsApiUrlParamBuilder addStatusParameter(StatusField t) {
        if (mStatusParts == null) {
            mStatusParts = new ArrayList<>();
        }
        // Adding the same status twice has no effect, so the joined status value never repeats an
        // entry.
        if(!mStatusParts.contains(t.toString())) {
            mStatusParts.add(t.toString());
        }
        return this;
    }

    public AuctionsApiUrlParamBuilder setOffset(int offset) {
        return addParameter("o", String.valueOf(offset));
    }

    public AuctionsApiUrlParamBuilder setPageSize(int pageSize) {
        return addParameter("n", String.valueOf(pageSize));
    }

    public AuctionsApiUrlParamBuilder setWatched(BooleanQueryValue booleanQueryValue) {
        return addParameter("is_watched_lot", booleanQueryValue.toString());
    }

    public AuctionsApiUrlParamBuilder setWatchedArtist(BooleanQueryValue booleanQueryValue) {
        return addParameter("is_watched_artist", booleanQueryValue.toString());
    }

    public AuctionsApiUrlParamBuilder setAbsenteeBidLots(AbsenteeBidRequestType bidRequestType) {
        return addParameter("has_absentee_bid", bidRequestType.toString());
    }

    public AuctionsApiUrlParamBuilder setBidGroup(String bidGroup) {
        return addParameter("bid_groups", bidGroup);
    }

    public AuctionsApiUrlParamBuilder setArtist(String artistId) {
        return addParameter("artist_id", artistId);
    }

    public AuctionsApiUrlParamBuilder setSearchQuery(String query) {
        return addParameter(KEY_SEARCH_QUERY, query);
    }

    public AuctionsApiUrlParamBuilder setCategories(Collection<CategorySummaryEntry> categories) {
        // A null or empty collection leaves the builder unchanged, which also keeps the
        // deleteCharAt below from running on an empty buffer.
        if (categories == null || categories.size() == 0) {
            return this;
        }

        StringBuilder categoryIdsStringBuilder = new StringBuilder();

        for (CategorySummaryEntry categorySummaryEntry : categories) {
            // Each id is encoded on its own and joined with a literal '+', so ids "3" and "9" give
            // "categories=3+9". Going through addParameter would have turned each '+' into %2B.
            categoryIdsStringBuilder.append(encode(categorySummaryEntry.getId()));
            categoryIdsStringBuilder.append("+");
        }

        // Drops the '+' left after the last id.
        categoryIdsStringBuilder.deleteCharAt(categoryIdsStringBuilder.length() - 1);

        String encodedPart = encode(KEY_CATEGORIES) + "=" + categoryIdsStringBuilder.toString();

        return addEncodedPart(encodedPart);
    }

    public AuctionsApiUrlParamBuilder setAllLots() {
        return addParameter("bid_status", "all");
    }

    public AuctionsApiUrlParamBuilder setWonOnly() {
        return addParameter("bid_status", "won_only");
    }

    public AuctionsApiUrlParamBuilder setLostOnly() {
        return addParameter("bid_status", "not_won");
    }

    public AuctionsApiUrlParamBuilder goToLot(String lotNumber) {
        return addParameter("go_to_lot_number", lotNumber);
    }

    public AuctionsApiUrlParamBuilder orderBy(OrderByField s, OrderValue order) {
        return addOrderParameter(s, order);
    }

    public AuctionsApiUrlParamBuilder setVintageRangeLow(String low) {
        return addParameter("vintage_range_low", low);
    }

    public AuctionsApiUrlParamBuilder setVintageRangeHigh(String high) {
        return addParameter("vintage_range_high", high);
    }

    public AuctionsApiUrlParamBuilder setVintageYearLow(String low) {
        return addParameter("vintage_year_low", low);
    }

    public AuctionsApiUrlParamBuilder setVintageYearHigh(String high) {
        return addParameter("vintage_year_high", high);
    }

    public AuctionsApiUrlParamBuilder setBottleSize(String bottleSize) {
        // Only the key is encoded; bottleSize is appended exactly as given, so any encoding or
        // '+'-joined list must already be in the string.
        return addEncodedPart(encode("bottle_size") + "=" + bottleSize);

    }

    public AuctionsApiUrlParamBuilder setPackageType() {
        // The package type value is fixed, which is why this setter takes no argument.
        return addParameter("package_type", "OWC");
    }

    public AuctionsApiUrlParamBuilder setMixedLots() {
        return addParameter("is_mixed_lots", "sometimes");
    }

    public AuctionsApiUrlParamBuilder setSingleBottleLots() {
        // Sets two parameters in one call: is_mixed_lots=never and quantity=1.
        return addParameter("is_mixed_lots", "never")
                .addParameter("quantity", "1");
    }

    public AuctionsApiUrlParamBuilder setStatus(StatusField s) {
        return addStatusParameter(s);
    }

    public AuctionsApiUrlParamBuilder setFieldset(List<Fieldset> fields) {
        if (fields == null || fields.size() == 0) {
            return this;
        }

        StringBuilder fieldsetStringBuilder = new StringBuilder();

        for (Fieldset field : fields) {
            // Each Fieldset's toString is encoded and joined with a literal '+', as in
            // setCategories, giving "fieldset=A+B" for two fields.
            fieldsetStringBuilder.append(encode(field.toString()));
            fieldsetStringBuilder.append("+");
        }

        fieldsetStringBuilder.deleteCharAt(fieldsetStringBuilder.length() - 1);

        String encodedPart = encode("fieldset") + "=" + fieldsetStringBuilder.toString();

        return addEncodedPart(encodedPart);
    }

    private String encode(String string) {
        return Uri.encode(string);
    }

    public String build() {
        // Starts from the builder's encoded string. The groups below are appended as raw text, so
        // they bypass Uri encoding.
        String uriString = mUriBuilder.build().toString();

        if (mEncodedParts != null) {
            StringBuilder encodedStringBuilder = new StringBuilder(uriString);

            // The '?' test picks the separator. A base URL with no query yet gets '?'; one with
            // ordinary parameters or a literal query, such as the calendar URL, gets '&'.
            if (uriString.contains("?")) {
                encodedStringBuilder.append("&");
            } else {
                encodedStringBuilder.append("?");
            }

            for (String part : mEncodedParts) {
                encodedStringBuilder.append(part);
                encodedStringBuilder.append("&");
            }

            // Removes the trailing '&' left by the loop. mEncodedParts is only created when a part
            // is added, so at least one part was appended.
            encodedStringBuilder.deleteCharAt(encodedStringBuilder.length() - 1);

            uriString = encodedStringBuilder.toString();
        }

        if (mOrderParams != null) {
            Set<String> orderKeys = mOrderParams.keySet();
            StringBuilder orderKeysStringBuilder = new StringBuilder();
            StringBuilder orderValuesStringBuilder = new StringBuilder();
            // Keys and values are walked in the same map order, so position i in order_by matches
            // position i in order. Fields A then B with directions X and Y give
            // "order_by=A+B&order=X+Y".
            for (String key : orderKeys) {
                orderKeysStringBuilder.append(key);
                orderKeysStringBuilder.append("+");

                orderValuesStringBuilder.append(mOrderParams.get(key));
                orderValuesStringBuilder.append("+");
            }

            // The map has at least one entry here. It is created only in addOrderParameter, which
            // puts an entry straight away, and replaceOrderParameterBy clears it only just before
            // adding one.
            orderKeysStringBuilder.deleteCharAt(orderKeysStringBuilder.length() - 1);
            orderValuesStringBuilder.deleteCharAt(orderValuesStringBuilder.length() - 1);

            if (uriString.contains("?")) {
                uriString += "&";
            } else {
                uriString += "?";
            }

            uriString += "order_by=" + orderKeysStringBuilder.toString();
            uriString += "&order=" + orderValuesStringBuilder.toString();
        }

        if (mStatusParts != null) {
            StringBuilder statusValuesStringBuilder = new StringBuilder();
            for (String key : mStatusParts) {
                statusValuesStringBuilder.append(key);
                statusValuesStringBuilder.append("+");
            }
            // The list is non-empty here, because it is created only inside addStatusParameter,
            // whose first call always adds to the empty list.
            statusValuesStringBuilder.deleteCharAt(statusValuesStringBuilder.length() - 1);
            if (uriString.contains("?")) {
                uriString += "&";
            } else {
                uriString += "?";
            }

            // With statuses S1 and S2, the URL ends in "status=S1+S2".
            uriString += "status=" + statusValuesStringBuilder.toString();
        }

        return uriString;
    }

    public HashMap<String, String> getParamsAsMap() {
        HashMap<String, String> params = new HashMap<>();
        // Values come back decoded by Uri, and a repeated key keeps only its first value.
        Set<String> originalKeys = mUriBuilder.build().getQueryParameterNames();
        for (String originalKey : originalKeys) {
            params.put(originalKey, mUriBuilder.build().getQueryParameter(originalKey));
        }

        // Order and status values are joined with '+' as in build(). The raw encoded parts, such
        // as categories, fieldset and bottle size, are not added to this map.
        if (mOrderParams != null) {
            Set<String> orderKeys = mOrderParams.keySet();
            StringBuilder orderKeysStringBuilder = new StringBuilder();
            StringBuilder orderValuesStringBuilder = new StringBuilder();
            for (String key : orderKeys) {
                orderKeysStringBuilder.append(key);
                orderKeysStringBuilder.append("+");

                orderValuesStringBuilder.append(mOrderParams.get(key));
                orderValuesStringBuilder.append("+");
            }

            orderKeysStringBuilder.deleteCharAt(orderKeysStringBuilder.length() - 1);
            orderValuesStringBuilder.deleteCharAt(orderValuesStringBuilder.length() - 1);

            params.put(KEY_ORDER_BY, orderKeysStringBuilder.toString());
            params.put("order", orderValuesStringBuilder.toString());
        }

        if(mStatusParts != null){
            StringBuilder statusValuesStringBuilder = new StringBuilder();
            for (String key : mStatusParts) {
                statusValuesStringBuilder.append(key);
                statusValuesStringBuilder.append("+");
            }

            statusValuesStringBuilder.deleteCharAt(statusValuesStringBuilder.length() - 1);

            params.put("status", statusValuesStringBuilder.toString());
        }

        return params;
    }

    public enum AbsenteeBidRequestType {
        SUBMITTED,
        PENDING,
        ALL;

        @Override
        public String toString() {
            // SUBMITTED sends confirmed_only and PENDING sends draft_only; ALL and the default
            // branch both send always.
            switch (this) {
                case SUBMITTED:
                    return "confirmed_only";
                case PENDING:
                    return "draft_only";
                case ALL:
                default:
                    return "always";
            }
        }
    }
}
