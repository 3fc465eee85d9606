/*
 * Represents one push message, built either from the key-value Bundle that arrives with it or from
 * a Parcel when it is passed between components. Both sources fill the same four strings: event
 * type, affected row id, title and message. writeToParcel and the Parcel constructor share one
 * field order. isBroadcastMessage decides from the event type alone whether the message counts as
 * a broadcast. The static strings hold an extra key and a set of event type names.
 */
package com.fentazo.auctions.svc.node;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PushNotification implements Parcelable {
    public static String ARG_NOTIFICATION    = "extra_notification";
    public static String MSG_AUCTION_REG_APPROVED = "auction_reg_approved";
    public static String MSG_AUCTION_BEGINS  = "auction_begins";
    public static String MSG_AUCTION_LOT_LOST = "auction_lot_lost";
    public static String MSG_AUCTION_LOT_ABSENTEE_BID   = "auction_lot_absentee_bid";
    public static String MSG_AUCTION_LOT_WON    = "auction_lot_won";
    public static String MSG_OUTBID_NOTIFICATION      = "timed_auction_outbid";
    public static String MSG_NEW_UPCOMING_EVENT      = "new_upcoming_event";
    public static String MSG_WATCHED_LOT_ON_SALE_SOON      = "watched_lot_on_sale_soon";
    public static String MSG_WATCHED_ITEM_UPCOMING      = "watched_item_upcoming";

    /**
     * Any key absent from the bundle leaves its field null. The key names read here must match
     * those in the incoming payload.
     */
    public PushNotification(Bundle payload) {
        this.event_type = payload.getString("event_type");
        this.affected_row_id = payload.getString("affected_row_id");
        this.title = payload.getString("title");
        this.message = payload.getString("message");
    }

    /**
     * Reads the four strings in the same order that writeToParcel writes them.
     */
    public PushNotification(Parcel in) {
        this.event_type = in.readString();
        this.affected_row_id = in.readString();
        this.title = in.readString();
        this.message = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.event_type);
        out.writeString(this.affected_row_id);
        out.writeString(this.title);
        out.writeString(this.message);
    }

    public String getEventType() {
        return this.event_type;
    }

    public String getAffectedRowId() {
        return this.affected_row_id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getMessage() {
        return this.message;
    }
    /**
     * True for any non-empty event_type, whatever its value: "auction_begins" gives true, while
     * null or "" gives false.
     */
    public boolean isBroadcastMessage() {
        if (this.event_type != null && !TextUtils.isEmpty(this.event_type)) {
            return true;
        }
        return false;
    }
    protected String event_type;
    protected String affected_row_id;
    protected String title;
    protected String message;
    public static final Parcelable.Creator<PushNotification> CREATOR = new Parcelable.Creator<PushNotification>() {
        public PushNotification createFromParcel(Parcel in) {
            return new PushNotification(in);
        }

        public PushNotification[] newArray(int size) {
            return new PushNotification[size];
        }
    };
}
