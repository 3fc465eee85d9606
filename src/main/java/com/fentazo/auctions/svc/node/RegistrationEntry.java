/*
 * Models a bidder's registration for an auction: paddle, review and approval times, absentee
 * limits, bid lists and customer details. It travels between components as a Parcel, after the
 * ItemEntry part, and is sent to the server as JSON built by Gson from its fields. Bid counting
 * merges the stored and live bid arrays by lot. The pending state is read from the approval and
 * review timestamps rather than from the approved flag. The Parcel constructor and writeToParcel
 * must stay field for field in the same order.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fentazo.auctions.util.DefaultBuildRules;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RegistrationEntry extends ItemEntry implements Parcelable {
	
	public RegistrationEntry(){
		
	}

	protected RegistrationEntry(Parcel in) {
		super(in);
		this.customer_id = in.readString();
		this.auction_id = in.readString();
		this.paddle = in.readString();
		// The boolean travels as one byte, 1 for true and 0 for false. Any non-zero byte reads
		// back as true.
		this.approved = in.readByte() != 0;
		this.reviewed_at = in.readString();
		this.approved_at = in.readString();
		this.absentee_max_price = in.readInt();
		this.absentee_max_count = in.readInt();
		this.account_uuid = in.readString();
		// Nested objects need their class loader to be found when read back. bids and live_bids
		// use BidEntry.CREATOR to rebuild each element.
		this.either_or = in.readParcelable(EitherOrEntry.class.getClassLoader());
		this.bids = in.createTypedArray(BidEntry.CREATOR);
		this.live_bids = in.createTypedArray(BidEntry.CREATOR);
		this.max_spendable = in.readString();
		this.customer = in.readParcelable(CustomerDetailRecord.class.getClassLoader());
		this.shipping_method = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.customer_id);
		dest.writeString(this.auction_id);
		dest.writeString(this.paddle);
		dest.writeByte((byte) (this.approved ? 1 : 0));
		dest.writeString(this.reviewed_at);
		dest.writeString(this.approved_at);
		dest.writeInt(this.absentee_max_price);
		dest.writeInt(this.absentee_max_count);
		dest.writeString(this.account_uuid);
		dest.writeParcelable(this.either_or, flags);
		dest.writeTypedArray(this.bids, flags);
		dest.writeTypedArray(this.live_bids, flags);
		dest.writeString(this.max_spendable);
		dest.writeParcelable(this.customer, flags);
		dest.writeString(this.shipping_method);
	}

	public static final Parcelable.Creator<RegistrationEntry> CREATOR = new Parcelable.Creator<RegistrationEntry>() {

		@Override
		public RegistrationEntry createFromParcel(Parcel source) {
			return new RegistrationEntry(source);
		}

		@Override
		public RegistrationEntry[] newArray(int size) {
			return new RegistrationEntry[size];
		}
	};
	
	public String getAuctionId() {
		return this.auction_id;
	}
	
	public void setAuctionId(String oId){
		this.auction_id = oId;
	}
	
	public BidEntry[] getBids() {
		return this.bids;
	}
	
	public void setBids(BidEntry[] oBids){
		this.bids = oBids;
	}
	
    /**
     * Delegates to getAllBidsCount, so live bids are counted too.
     */
    public int getBidsCount() {
        return getAllBidsCount();
    }
	
    /**
     * Counts distinct auction lot ids across bids and live_bids, keeping the first entry seen for
     * each lot. Example: bids on lots A and B plus live bids on A and C give 3. Either array may
     * be null. A null lot id adds one more key, since HashMap accepts null.
     */
    public int getAllBidsCount() {
    	List<BidEntry> allBids = new ArrayList<BidEntry>();
    	if (this.bids != null) {
    		allBids.addAll(Arrays.asList(this.bids));
		}
    	if (this.live_bids != null) {
    		allBids.addAll(Arrays.asList(this.live_bids));
		}
    	
        Map<String, BidEntry> bidMap = new HashMap<String, BidEntry>();
        
        for (BidEntry bidEntry : allBids) {
            if(!bidMap.containsKey(bidEntry.getAuctionLotId())){
                bidMap.put(bidEntry.getAuctionLotId(), bidEntry);
            }
        }
        return bidMap.size();
    }
	
	public BidEntry[] getLiveBids() {
		return live_bids;
	}

	public void setLiveBids(BidEntry[] live_bids) {
		this.live_bids = live_bids;
	}

	public EitherOrEntry getEitherOr(){
		return either_or;
	}

    public int getGroupsCount() {
        // Needs either_or to be non-null. The count is the length of its groups array.
        return either_or.getGroups().length;
    }

    public int getSingleBidsCount() {
        // Looks only at bids, not live_bids, and needs bids to be non-null. A bid counts when its
        // group id is null or empty.
        int bidCount = 0;
        for (BidEntry bid : bids) {
            if (TextUtils.isEmpty(bid.getGroupId())) {
                bidCount++;
            }
        }
        return bidCount;
    }

    public String getPaddle(){
    	return paddle;
    }

    public PendingRegistrationState getPendingRegistrationState() {

        // A set approved_at wins regardless of reviewed_at. Otherwise, a null reviewed_at means
        // PENDING and a set one means DECLINED.
        if (isApproved()) {
            return PendingRegistrationState.APPROVED;

        } else if (isPending()) {
            return PendingRegistrationState.PENDING;

        } else if (isDeclined()) {
            return PendingRegistrationState.DECLINED;

        } else {
            return PendingRegistrationState.NONE;
        }
    }

    private boolean isApproved() {
        return approved_at != null;
    }

    private boolean isPending() {
        return approved_at == null && reviewed_at == null;
    }

    private boolean isDeclined() {
        return approved_at == null && reviewed_at != null;
    }
    
    public String getMaxSpendable() {
    	return this.max_spendable;
    }
    
    public CustomerDetailRecord getCustomer() {
    	return this.customer;
    }

    public String getApprovedAt(){
        return approved_at;
    }

    public String getShippingMethod(){
        return shipping_method;
    }

    public void setShippingMethod(String method){
        shipping_method = method;
    }

    /**
     * Wraps the JSON from getAsJsonObject as a request body of type application/json.
     */
    public RequestBody getAsTypedInput() {
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, getAsJsonObject().toString());
        return body;
    }

    public JsonObject getAsJsonObject() {
        // Gson writes this object's fields to a string, which is parsed back into a tree so keys
        // can be added. Gson leaves out null fields by default.
        Gson gson = new Gson();
        String jsonString = gson.toJson(this);
        JsonElement element = new JsonParser().parse(jsonString);
        JsonObject obj = element.getAsJsonObject();
        // When the shipping-options rule is on, shipping_method is set explicitly, replacing any
        // value Gson already wrote for that key.
        if (DefaultBuildRules.getInstance().isShippingOptionsEnabled()) {
            obj.addProperty("shipping_method", getShippingMethod());
        }


        return obj;
    }

    public static enum PendingRegistrationState {
	        APPROVED, 
	        PENDING, 
	        DECLINED,
	        NONE
    }
    
	private boolean approved;
	private int absentee_max_count;
	private int  absentee_max_price;
	private String customer_id;
	private String paddle;
	private String auction_id;
	private String reviewed_at;
	private String approved_at;
	private String account_uuid;
	private EitherOrEntry either_or;
	private BidEntry[] bids;
	private BidEntry[] live_bids;
	private String max_spendable;
	private CustomerDetailRecord customer;
    private String shipping_method = null;
    
}
