/*
 * Response to joining an auction room. The server's metadata object sits in the private response
 * field, and the getters unpack the websocket URL, user, auction, video and bidding permission
 * from it. Most getters return null or false when response is absent, but getAuction and
 * setUserDetails need it to be set. The outer parcel holds only the nested object, so the error
 * and response code inherited from GenericServerResponse are not carried across.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class JoinRoomResponse extends GenericServerResponse implements Parcelable {

    /**
     * The nested fields are parcelled in an order unlike their declaration order: ws_url, user,
     * lot_row_id, auction_id, video, the bid flag as a byte, then auction. Reading and writing
     * must keep that sequence.
     */
    static class JoinRoomMetaData implements Parcelable {
        public String auction_id;
        public String lot_row_id;
        public String ws_url;
        public CustomerDetailRecord user;
        public VideoMetaData video;
        public boolean user_can_bid_off_increment;
        private AuctionSummaryEntry auction;

        protected JoinRoomMetaData(Parcel in) {
            ws_url = in.readString();
            user = in.readParcelable(CustomerDetailRecord.class.getClassLoader());
            lot_row_id = in.readString();
            auction_id = in.readString();
            video = in.readParcelable(VideoMetaData.class.getClassLoader());
            // Only a byte of 1 reads as true, which matches the 1 or 0 that writeToParcel stores.
            user_can_bid_off_increment = in.readByte() == 1;
            auction = in.readParcelable(AuctionSummaryEntry.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ws_url);
            dest.writeParcelable(user, flags);
            dest.writeString(lot_row_id);
            dest.writeString(auction_id);
            dest.writeParcelable(video, flags);
            dest.writeByte((byte) (user_can_bid_off_increment ? 1 : 0));
            dest.writeParcelable(auction, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<JoinRoomMetaData> CREATOR = new Creator<JoinRoomMetaData>() {
            @Override
            public JoinRoomMetaData createFromParcel(Parcel in) {
                return new JoinRoomMetaData(in);
            }

            @Override
            public JoinRoomMetaData[] newArray(int size) {
                return new JoinRoomMetaData[size];
            }
        };
    }

    public String getWebSocketUrl() {
        return response != null ? response.ws_url : null;
    }

    public CustomerDetailRecord getUserDetails() {
        return response != null ? response.user : null;
    }

    public void setUserDetails(CustomerDetailRecord userDetails) {
        this.response.user = userDetails;
    }

    public AuctionSummaryEntry getAuction() {
        return response.auction;
    }

    /**
     * Returns the user's id only when both the metadata and its user are present, and null
     * otherwise.
     */
    public String getUserId() {
        return (response != null && response.user != null) ? response.user.getId() : null;
    }

    public boolean canUserBidOffIncrement() {
        return (response != null) && response.user_can_bid_off_increment;
    }

    public String getAuctionId() {
        return response != null ? response.auction_id : null;
    }

    public VideoMetaData getVideoMetaData() {
        return response != null ? response.video : null;
    }

    /**
     * The parcel constructor is the only place in this class that assigns this field.
     */
    private JoinRoomMetaData response;

    protected JoinRoomResponse(Parcel in) {
        response = in.readParcelable(JoinRoomMetaData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(response, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JoinRoomResponse> CREATOR = new Creator<JoinRoomResponse>() {
        @Override
        public JoinRoomResponse createFromParcel(Parcel in) {
            return new JoinRoomResponse(in);
        }

        @Override
        public JoinRoomResponse[] newArray(int size) {
            return new JoinRoomResponse[size];
        }
    };
}
