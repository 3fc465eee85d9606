/*
 * Describes one auction as the server sends it and answers time and pricing questions about it.
 * Timestamps are stored as server strings and parsed on each call through ServerDateFormat. End
 * time and time left are derived from the start time plus the parsed duration and compared with
 * the current clock. The two JSON-valued fields, the bid table and the default buyers premium, are
 * kept as Gson elements, turned into strings for parceling and parsed again when read back. The
 * bid table is exposed as a sorted array, and the buyers premium drives
 * getPremiumBidValueFromPrice.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentazo.auctions.svc.Metal;
import com.fentazo.auctions.util.ComparatorStringWithNumbers;
import com.fentazo.auctions.util.DurationUtils;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.ServerDateFormat;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class AuctionSummaryEntry extends ItemEntry implements Parcelable {

    /**
     * Publication status values compared against publication_status; isCalendarOnly checks the
     * calendar-only value.
     */
    protected static final String PUB_STATUS_NONE = "none";
    protected static final String PUB_STATUS_FULL = "full";
    protected static final String PUB_STATUS_HEADER_ONLY = "header_only";
    protected static final String PUB_STATUS_CALENDAR_ONLY = "calendar_only";

    protected String effective_end_time;
    protected String time_start;
    protected String duration;
    protected String auction_code;
    protected String auction_type;
    protected String title;
    protected String cover_thumbnail;
    protected String location_name;
    protected String location_description;
    protected int lot_count;
    protected int sold_lot_count;
    protected String total_sold_value;
    protected String truncated_description;
    protected String viewing_information;
    protected String lot_url;
    protected String publication_status;
    protected String realtime_server_url;
    protected String currency_code;
    /**
     * Raw JSON for the bid table; getBidTableAsMap reads it as an object mapping each key to a
     * list of strings.
     */
    protected JsonElement bid_table;
    protected String timezone;
    /**
     * Raw JSON object mapping threshold amounts, as strings, to rates; getPremiumBidValueFromPrice
     * uses it together with minimum_buyers_premium.
     */
    protected JsonElement default_buyers_premium;
    protected String minimum_buyers_premium;
    protected String time_start_live_auction;
    protected String time_start_proxy_bidding;
    protected String contact_notes;
    protected String contact_condition_report_email;
    protected boolean percentage_bidding;
    protected List<Metal> auction_spot_prices;

    protected RegistrationEntry _registrationEntry;
    private static final String TAG = "AuctionSummaryEntry";

    public AuctionSummaryEntry() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state comes first, matching super(in) in the Parcel constructor, and every
        // write below must keep the same order as the reads there.
        super.writeToParcel(dest, flags);

        dest.writeString(this.time_start);
        dest.writeString(this.duration);
        dest.writeString(this.auction_code);
        dest.writeString(this.auction_type);
        dest.writeString(this.title);
        dest.writeString(this.cover_thumbnail);
        dest.writeString(this.location_name);
        dest.writeString(this.location_description);
        dest.writeInt(this.lot_count);
        dest.writeInt(this.sold_lot_count);
        dest.writeString(this.total_sold_value);
        dest.writeString(this.truncated_description);
        dest.writeString(this.viewing_information);
        dest.writeString(this.lot_url);
        dest.writeString(this.publication_status);
        dest.writeString(this.realtime_server_url);
        dest.writeString(this.currency_code);
        // The bid table is written through writeValue as its JSON text only when it is a JSON
        // object. Anything else, including JsonNull, is written as null, so the reader leaves
        // bid_table unset.
        if (this.bid_table != null && this.bid_table instanceof JsonObject) {
            dest.writeValue(this.bid_table.toString());
        } else {
            dest.writeValue(null);
        }
        dest.writeString(this.timezone);
        // A JsonNull premium serializes to the text "null", which the Parcel constructor filters
        // out along with a real null.
        dest.writeString(this.default_buyers_premium != null ? this.default_buyers_premium.toString() : null);
        dest.writeString(this.minimum_buyers_premium);
        dest.writeString(this.time_start_live_auction);
        dest.writeString(this.time_start_proxy_bidding);
        dest.writeString(this.contact_notes);
        dest.writeString(this.contact_condition_report_email);
        // The boolean travels as one byte, 1 for true and 0 for false; the reader accepts only 1
        // as true.
        dest.writeByte(percentage_bidding ? (byte) 1 : (byte) 0);
        dest.writeList(this.auction_spot_prices);
    }

    public AuctionSummaryEntry(Parcel in) {
        super(in);

        this.time_start = in.readString();
        this.duration = in.readString();
        this.auction_code = in.readString();
        this.auction_type = in.readString();
        this.title = in.readString();
        this.cover_thumbnail = in.readString();
        this.location_name = in.readString();
        this.location_description = in.readString();
        this.lot_count = in.readInt();
        this.sold_lot_count = in.readInt();
        this.total_sold_value = in.readString();
        this.truncated_description = in.readString();
        this.viewing_information = in.readString();
        this.lot_url = in.readString();
        this.publication_status = in.readString();
        this.realtime_server_url = in.readString();
        this.currency_code = in.readString();

        // readValue mirrors the writeValue call in writeToParcel; the string is parsed back and
        // kept only if it is still a JSON object.
        String jsonObject = (String) in.readValue(AuctionSummaryEntry.class.getClassLoader());
        if (jsonObject != null) {
            JsonParser parser = new JsonParser();
            JsonElement bidTable = parser.parse(jsonObject);
            if (bidTable != null && bidTable instanceof JsonObject) {
                this.bid_table = bidTable;
            }
        }

        timezone = in.readString();

        String buyersPremiumString = in.readString();

        // Skips both a missing value and the text "null" written for a JsonNull, leaving
        // default_buyers_premium null so that getPremiumBidValueFromPrice returns bids unchanged.
        if (buyersPremiumString != null && !"null".equals(buyersPremiumString)) {
            JsonParser parser = new JsonParser();
            JsonElement defaultBuyersPremiumElement = parser.parse(buyersPremiumString);

            if (defaultBuyersPremiumElement != null && defaultBuyersPremiumElement instanceof JsonObject) {
                Gson gson = new Gson();
                this.default_buyers_premium = gson.fromJson(buyersPremiumString, JsonObject.class);
            }
        }

        this.minimum_buyers_premium = in.readString();
        this.time_start_live_auction = in.readString();
        this.time_start_proxy_bidding = in.readString();
        this.contact_notes = in.readString();
        this.contact_condition_report_email = in.readString();
        this.percentage_bidding = in.readByte() == 1;

        // A fresh list is created first because readList fills an existing list instead of
        // returning a new one.
        this.auction_spot_prices = new ArrayList<Metal>();
        in.readList(this.auction_spot_prices, Metal.class.getClassLoader());
    }

    public static final Creator<AuctionSummaryEntry> CREATOR = new Creator<AuctionSummaryEntry>() {
        public AuctionSummaryEntry createFromParcel(Parcel source) {
            return new AuctionSummaryEntry(source);
        }

        public AuctionSummaryEntry[] newArray(int size) {
            return new AuctionSummaryEntry[size];
        }
    };

    /**
     * Parses time_start on every call instead of caching it; getEndTime, isUpcoming, isStarted and
     * the time-left methods all build on it.
     */
    public Date getStartTime() {
        ServerDateFormat format = new ServerDateFormat();
        Date result = format.parse(time_start);

        LogUtil.LOGD(TAG, "getStartTime(): " + result.toString());
        return result;
    }

    public String getStartTimeString() {
            return time_start;
    }

    /**
     * End time is start plus duration: a start of 10:00 with a duration worth 90 minutes gives
     * 11:30.
     */
    public Date getEndTime() {
        Date result = new Date(getStartTime().getTime() + getDurationInMillis());

        LogUtil.LOGD(TAG, "getEndTime(): " + result.toString());
        return result;
    }

    /**
     * Returns 0 when DurationUtils throws. A bad duration therefore makes the end time equal the
     * start time, and isAuctionClosed turns true as soon as the auction starts.
     */
    public long getDurationInMillis() {
        long durationMillis = 0;
        try {
            durationMillis = DurationUtils.getDurationInMillis(this.duration);
        } catch (Exception e) {
            LogUtil.LOGW(TAG, "Failed to parse duration field");
        }

        LogUtil.LOGD(TAG, "getDurationInMillis(): " + durationMillis);
        return durationMillis;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Milliseconds from now until start plus duration; the value turns negative once the end has
     * passed.
     */
    public long getTimeLeftInMillis() {
        return getStartTime().getTime() + getDurationInMillis() - new Date().getTime();
    }

    /**
     * Requires time_start_live_auction to be set, since getLiveAuctionStartTime returns null
     * without it and a null start time cannot be read.
     */
    public long getTimeLeftInMillisForTimeThenLiveAuction() {
        return getLiveAuctionStartTime().getTime() - new Date().getTime();
    }

    /**
     * True when the auction has not started or is still running. With a start of 10:00, a 2-hour
     * duration and now at 11:00, the second clause holds; at 13:00 both clauses fail. At the exact
     * start instant neither strict comparison holds, so the result is false.
     */
    public boolean isUpcoming() {
        Date startTime = getStartTime();
        Date endTime = new Date(getStartTime().getTime() + getDurationInMillis());
        Date currentTime = new Date();

        return startTime.after(currentTime) || currentTime.after(startTime) && currentTime.before(endTime);
    }

    public String getAuctionCode() {
        return auction_code;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverThumbnailUrl() {
        return cover_thumbnail;
    }

    public String getLocationName() {
        return location_name;
    }

    public String getLocationDescription() {
        return location_description;
    }

    public int getLotCount() {
        return lot_count;
    }

    public int getSoldLotCount() {
        return sold_lot_count;
    }

    /**
     * Builds a new CurrencyValue on each call from the raw total and the auction's currency code.
     */
    public CurrencyValue getTotalSoldValue() {
        return new CurrencyValue(total_sold_value, currency_code);
    }

    public String getTruncatedDescription() {
        return truncated_description;
    }

    public String getViewingInformation() {
        return viewing_information;
    }

    public String getLotUrl() {
        return lot_url;
    }

    public String getPublicationStatus() {
        return publication_status;
    }

    public boolean isCalendarOnly() {
        return PUB_STATUS_CALENDAR_ONLY.equals(this.publication_status);
    }

    public String getRealtimeServerUrl() {
        return this.realtime_server_url;
    }

    public RegistrationEntry get_registrationEntry() {
        return _registrationEntry;
    }

    public void setRegistrationEntry(RegistrationEntry registrationEntry) {
        this._registrationEntry = registrationEntry;
    }

    public String getCurrencyCode() {
        return this.currency_code;
    }

    public boolean isTimedAuction() {
        boolean isTimedAuction = "timed".equals(auction_type);
        LogUtil.LOGD(TAG, "isTimedAuction(): " + isTimedAuction);
        return isTimedAuction;
    }

    public boolean isTimedThenLiveAuction() {
        boolean isTimedThenLiveAuction = "timed_then_live".equals(auction_type);
        LogUtil.LOGD(TAG, "isTimedThenLiveAuction(): " + isTimedThenLiveAuction);
        return isTimedThenLiveAuction;
    }

    public boolean isLiveAuction() {
        return "live".equals(auction_type);
    }

    /**
     * Uses a strict comparison, so at the exact start instant this still returns false.
     */
    public boolean isStarted() {
        Date currentDate = new Date();
        Date startTime = getStartTime();
        return startTime.before(currentDate);
    }

    public boolean isStartedLive() {
        // Only timed-then-live auctions that have a live start time can count as started live;
        // every other auction returns false before any parsing.
        if (!isTimedThenLiveAuction() || getLiveAuctionStartTime() == null) {
            return false;
        }

        Date currentDate = new Date();
        Date startTime = getLiveAuctionStartTime();
        return startTime.before(currentDate);
    }

    /**
     * Copies the sorted map into an array, so entries keep the order given by
     * ComparatorStringWithNumbers; returns null when there is no bid table.
     */
    public BidTableEntry[] getBidTable() {

        Map<String, List<String>> bidTable = getBidTableAsMap();

        if (bidTable == null) {
            return null;
        }

        BidTableEntry[] bidTableArr = new BidTableEntry[bidTable.size()];

        int i = 0;

        for (Map.Entry<String, List<String>> entry : bidTable.entrySet()) {

            String key = entry.getKey();
            List<String> value = entry.getValue();

            bidTableArr[i] = new BidTableEntry(key, value);

            i++;
        }

        return bidTableArr;
    }

    public boolean isAuctionClosed() {
        Date currentDate = new Date();
        // Closed once the computed end time is strictly before now.
        boolean isAuctionClosed = getEndTime().before(currentDate);

        LogUtil.LOGD(TAG, "isAuctionClosed(): " + isAuctionClosed);

        return isAuctionClosed;
    }

    /**
     * Compares only the DAY_OF_YEAR fields of start and end. It uses Calendar.getInstance(), so it
     * works in the default time zone and not in the timezone field.
     */
    public boolean isTheSameDay() {
        Calendar calendarTimeFrom = Calendar.getInstance();
        calendarTimeFrom.setTime(this.getStartTime());

        Calendar calendarTimeTo = Calendar.getInstance();
        calendarTimeTo.setTimeInMillis(this.getStartTime().getTime() + this.getDurationInMillis());

        int dayOfTheYearFrom = calendarTimeFrom.get(Calendar.DAY_OF_YEAR);
        int dayOfTheYearTo = calendarTimeTo.get(Calendar.DAY_OF_YEAR);

        return dayOfTheYearFrom == dayOfTheYearTo;
    }

    /**
     * Deserializes bid_table with Gson into a map of string keys to string lists. It then copies
     * the map into a TreeMap ordered by ComparatorStringWithNumbers, so that getBidTable yields a
     * stable order.
     */
    private Map<String, List<String>> getBidTableAsMap() {

        if (this.bid_table == null || this.bid_table instanceof JsonNull) {
            return null;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, List<String>>>() {
        }.getType();
        Map<String, List<String>> map = gson.fromJson(bid_table.toString(), type);

        Map<String, List<String>> treeMap = new TreeMap<String, List<String>>(new ComparatorStringWithNumbers());
        treeMap.putAll(map);

        return treeMap;
    }

    /**
     * Returns null when there is no premium object; otherwise Gson reads it as a map from
     * threshold strings to rate strings.
     */
    private Map<String, String> getDefaultBuyersPremiumAsMap() {

        if (default_buyers_premium == null) {
            return null;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return gson.fromJson(default_buyers_premium.toString(), type);
    }

    public String getTimezone() {
        return timezone;
    }

    public String getProxyBiddingStartTimeString() {
        return this.time_start_proxy_bidding;
    }

    public Date getProxyBiddingStartTime() {

        if (time_start_proxy_bidding == null) {
            return null;
        }

        ServerDateFormat format = new ServerDateFormat();
        return format.parse(time_start_proxy_bidding);
    }

    public boolean isProxyBiddingAvailable() {
        // Short-circuits on a missing proxy start so the date is parsed only when present; true
        // once that start lies in the past.
        return this.time_start_proxy_bidding != null  && getProxyBiddingStartTime().before(new Date());
    }

    public Date getLiveAuctionStartTime() {

        if (time_start_live_auction == null) {
            return null;
        }

        ServerDateFormat format = new ServerDateFormat();
        return format.parse(time_start_live_auction);
    }

    /**
     * Adds the buyers premium to a bid given as a decimal string. Keys are visited in string
     * order, and the last one whose numeric value is strictly below the bid is kept. Example:
     * premium {"0":"0.25","1000":"0.2"}, minimum "5", bid "100". Key 0 is below 100 and 1000 is
     * not, so the rate is 0.25 and the result is max(100+5, 100+25) = "125.0". The bid, keys and
     * values must parse as BigDecimal.
     */
    public String getPremiumBidValueFromPrice(String currentBidValue) {

        Map<String, String> buyersPremiumMap = getDefaultBuyersPremiumAsMap();

        if (buyersPremiumMap == null || buyersPremiumMap.size() == 0) {
            return currentBidValue;
        }

        SortedSet<String> keys = new TreeSet<String>(buyersPremiumMap.keySet());
        float currentBidValueFloat = (new BigDecimal(currentBidValue)).floatValue();
        String lowerKey = null;

        for (String key : keys) {
            BigDecimal bigDecimalKey = new BigDecimal(key);
            float floatKey = bigDecimalKey.floatValue();

            if (floatKey < currentBidValueFloat) {
                lowerKey = key;
            }
        }

        // No key lies below the bid, for example a bid of "0" against a lowest key of "0", so the
        // bid comes back unchanged.
        if (lowerKey == null) {
            return currentBidValue;
        }

        float percentage = new BigDecimal(buyersPremiumMap.get(lowerKey)).floatValue();

        float minimumBuyersPremium = new BigDecimal(this.minimum_buyers_premium).floatValue();


        // The variable now holds the final total: the bid plus the larger of the fixed minimum
        // premium and the rate times the bid. String.valueOf on a float yields text such as
        // "125.0".
        percentage = Math.max(currentBidValueFloat + minimumBuyersPremium, currentBidValueFloat + percentage * currentBidValueFloat);

        return String.valueOf(percentage);
    }

    public String getContactNotes() {
        return contact_notes;
    }

    public String getContactConditionReportEmail() {
        return contact_condition_report_email;
    }

    public boolean isPercentageBidding() {
        return percentage_bidding;
    }

    public List<Metal> getSpotPrices() {
        return this.auction_spot_prices;
    }

    public boolean hasSpotPrices() {
        // A null list and an empty list both count as having no spot prices.
        return this.auction_spot_prices != null && !this.auction_spot_prices.isEmpty();
    }
}
