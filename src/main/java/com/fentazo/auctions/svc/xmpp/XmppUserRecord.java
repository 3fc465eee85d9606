package com.fentazo.auctions.svc.xmpp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fentazo.auctions.svc.xmpp.packet.UserQueryIQ;

/**
 * We collect some information about users involved in the chat.
 *
 */
public class XmppUserRecord implements Parcelable {
    /**
     * Chat participant data filled from user-query IQs, plus a local bid count.
     */
    private String mJID;
    private String mQuickUID;
    private String mName;
    private String mSelfUrl;
    private String mThumbnailUrl;
    private String mLastBid;
    private int mNumberOfBids;

    /**
     * Create an empty object.
     */
    public XmppUserRecord() {
    }

    /**
     * Create a new object using the given iq.
     * @param iq IQ from the server which has information about a user.
     */
    public XmppUserRecord(UserQueryIQ iq) {
        updateFields(iq);
    }

    /**
     * Fields must be read in the same order writeToParcel writes them.
     */
    public XmppUserRecord(Parcel in) {
        mJID = in.readString();
        mQuickUID = in.readString();
        mName = in.readString();
        mSelfUrl = in.readString();
        mThumbnailUrl = in.readString();
        mLastBid = in.readString();
        mNumberOfBids = in.readInt();
    }

    /**
     * Records the last bid the user made as well as increases the number of bids by
     * one.
     * @param price the amount of the bid
     */
    public void addBid(String price) {
        // Each call counts one bid, so a repeated bid event increases the count again.
        mLastBid = price;
        mNumberOfBids++;
    }

    /**
     * Copy every non-empty field of the given IQ into this record.  Empty values
     * in the IQ leave the current values untouched.
     * @param iq IQ from the server which has information about a user.
     */
    public void updateFields(UserQueryIQ iq) {
        // TextUtils.isEmpty treats both null and "" as empty, so partial replies never clear known
        // values.
        if (!TextUtils.isEmpty(iq.getUserJID())) {
            this.mJID = iq.getUserJID();
        }
        if (!TextUtils.isEmpty(iq.getUserQuickId())) {
            this.mQuickUID = iq.getUserQuickId();
        }
        if (!TextUtils.isEmpty(iq.getName())) {
            this.mName = iq.getName();
        }
        if (!TextUtils.isEmpty(iq.getUserProfileUrl())) {
            this.mSelfUrl = iq.getUserProfileUrl();
        }
        if (!TextUtils.isEmpty(iq.getThumbnailUrl())) {
            this.mThumbnailUrl = iq.getThumbnailUrl();
        }
    }

    /**
     * @return the jID
     */
    public String getJID() {
        return mJID;
    }

    /**
     * @return the quickUID
     */
    public String getQuickID() {
        return mQuickUID;
    }

    /**
     * @return the name
     */
    public String getName() {
        return mName;
    }

    /**
     * @return the selfUrl
     */
    public String getProfileUrl() {
        return mSelfUrl;
    }

    /**
     * @return the thumbnailUrl
     */
    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }


    /**
     * @return the lastBid
     */
    public String getLastBid() {
        return mLastBid;
    }


    /**
     * @return the numberOfBids
     */
    public int getNumberOfBids() {
        return mNumberOfBids;
    }

    public static final Parcelable.Creator<XmppUserRecord> CREATOR =
            new Parcelable.Creator<XmppUserRecord>() {
        @Override
        public XmppUserRecord createFromParcel(Parcel in) {
            return new XmppUserRecord(in);
        }

        @Override
        public XmppUserRecord[] newArray(int size) {
            return new XmppUserRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor; changing one without the other mixes up
        // the fields.
        dest.writeString(mJID);
        dest.writeString(mQuickUID);
        dest.writeString(mName);
        dest.writeString(mSelfUrl);
        dest.writeString(mThumbnailUrl);
        dest.writeString(mLastBid);
        dest.writeInt(mNumberOfBids);
    }
}
