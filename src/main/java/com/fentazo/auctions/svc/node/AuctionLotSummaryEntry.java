/*
 * A parcelable auction lot record that keeps server fields mostly as raw strings and flags and
 * turns them into CurrencyValue, Date and boolean answers on demand. Status checks compare the
 * status string with fixed values. Win, loss and outbid checks combine this lot's bid fields with
 * the signed-in profile and auction registration from the application's UserController. Timing
 * methods take the lot's end from extended_end_time or from the linked auction and compare it with
 * the device clock. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ServerDateFormat;
import com.fentazo.auctions.util.TenantBuildRules;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Many methods dereference the linked auction without a null check, so a lot used for pricing,
 * timing or bid checks needs setAuction or a constructor that supplies one.
 */
public class AuctionLotSummaryEntry extends ItemEntry implements
		Parcelable {

	/**
	 * Supplies the currency fallback, the timing and the percentage-bidding mode. Besides the two
	 * timed-auction checks, most methods that read it assume it is non-null.
	 */
	protected AuctionSummaryEntry auction;
	protected String title;
	protected String when_produced;
	protected String lot_number;
	protected String lot_number_extension;
	protected String truncated_description;
	protected String description;
	protected ArrayList<ArtistSummaryEntry> artist_records;
	protected String estimate_low;
	protected String estimate_high;
	protected String starting_price;
	protected String currency_code;
	protected String cover_thumbnail;
	/**
	 * Raw server status compared against literals such as "active", "sold", "subject_to",
	 * "expired", "reserve_not_met", "bidding_open" and "lot_open".
	 */
	protected String status;
	protected String sold_price; 
	protected String reserve_price;
	protected String color;
	protected String package_type;
	/**
	 * A null value means no quantity was sent. It is parcelled as -1 and reported as 1 by
	 * getQuantity.
	 */
	protected Integer quantity;
	protected String dimensions;
	/**
	 * The bid compared against timed_auction_bid in isUserOutbid. getBidEntry writes the lot's
	 * currency code into it on each call.
	 */
	protected BidEntry _bidEntry;
	/**
	 * Matched against live bid ids in isWon and isSubjectToHighestBidder.
	 */
	protected String winning_bid_id;
	protected boolean is_mixed_lot;
	protected String watch_url;
	/**
	 * The user counts as winning when this bid's registration customer has the same id as the
	 * signed-in profile.
	 */
	protected TimedAuctionBidEntry timed_auction_bid;
	/**
	 * Kept as the server string and parsed with ServerDateFormat on every call that needs a Date.
	 */
	protected String extended_end_time;
	protected boolean isOutbid;
	protected boolean isWinning;
	protected boolean is_watched;
	protected ArrayList<DocumentEntry> document_repository;
	protected String condition;
	protected String appellation;
	protected String designation;
	protected String rating;
	/**
	 * Not written to the parcel, so a parcelled copy always reads false.
	 */
	protected transient boolean mIsFake;
	/**
	 * Not parcelled, so it resets to false after a parcel round trip.
	 */
	protected boolean isSelected;
	protected boolean bidding_enabled = true;
	protected AuctionLotAddressEntry address;
	protected List<YoutubeVideoEntry> youtube_videos;
	/**
	 * Not parcelled. The initializer also runs in the Parcel constructor, so a restored copy is
	 * expanded.
	 */
	protected boolean mIsExpanded = true;
	protected String live_bid_timed_count;
	/**
	 * Tri-state string. null means unknown, "true" means met, and any other value means not met.
	 * setReserveMet writes it and isReserveMet reads it.
	 */
	private String reserve_met;
	protected boolean condition_report_exists;
	private String estimate_symbols;
	protected String commodity_type;

	public AuctionLotSummaryEntry() {
		super();
	}
	
	
	/**
	 * Instantiates a new auction lot summary entry from a parcel.
	 */
	public AuctionLotSummaryEntry(Parcel p) {
		// ItemEntry's fields come first, matching the super.writeToParcel call that opens
		// writeToParcel.
		super(p);

		auction = p.readParcelable(AuctionSummaryEntry.class.getClassLoader());
		title = p.readString();
		when_produced = p.readString();
		lot_number = p.readString();
        lot_number_extension = p.readString();
		truncated_description = p.readString();
		description = p.readString();
		// readTypedList fills an existing list, so one is created first. A null list written by
		// writeToParcel comes back as an empty list.
		artist_records = new ArrayList<ArtistSummaryEntry>();
		p.readTypedList(artist_records, ArtistSummaryEntry.CREATOR);
		estimate_low = p.readString();
        estimate_high = p.readString();
		starting_price = p.readString();
		currency_code = p.readString();
		cover_thumbnail = p.readString();
		status = p.readString();
		sold_price = p.readString();
		reserve_price = p.readString();
		color = p.readString();
		package_type = p.readString();
		quantity = p.readInt();
		// Undoes the -1 sentinel from writeToParcel. Any negative count becomes null, which
		// getQuantity then reports as 1.
		if (quantity < 0) {
			quantity = null;
		}
		dimensions = p.readString();
		_bidEntry = p.readParcelable(BidEntry.class.getClassLoader());
		winning_bid_id = p.readString();
		// Booleans travel as single bytes, where 1 means true and anything else means false.
		is_mixed_lot = (p.readByte() == 1);
		watch_url = p.readString();
		timed_auction_bid = p.readParcelable(TimedAuctionBidEntry.class.getClassLoader());
		extended_end_time = p.readString();
		isOutbid = (p.readByte() == 1);
		isWinning = (p.readByte() == 1);
		is_watched = (p.readByte() == 1);
		document_repository = new ArrayList<DocumentEntry>();
		p.readTypedList(document_repository, DocumentEntry.CREATOR);
		condition = p.readString();
		appellation = p.readString();
		designation = p.readString();
		rating = p.readString();
		address = p.readParcelable(AuctionLotAddressEntry.class.getClassLoader());
		youtube_videos = new ArrayList<YoutubeVideoEntry>();
		p.readTypedList(youtube_videos, YoutubeVideoEntry.CREATOR);
		bidding_enabled = (p.readByte() == 1);
		live_bid_timed_count = p.readString();
		reserve_met = p.readString();
		condition_report_exists = (p.readByte() == 1);
		estimate_symbols = p.readString();
		commodity_type = p.readString();
	}

	/**
	 * Sets only the id, title and auction. Every other field keeps its default, so bidding_enabled
	 * and mIsExpanded are true and the lists are null.
	 */
	public AuctionLotSummaryEntry(String row_id, String title, AuctionSummaryEntry auction) {
		this.row_id = row_id;
		this.title = title;
		this.auction = auction;
	}

	/**
	 * Marks a placeholder entry. The flag is readable through isFake but is lost on parcelling.
	 */
	public AuctionLotSummaryEntry(boolean fake) {
		super();
		mIsFake = fake;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order below is the read order of the Parcel constructor. Adding, removing or
		// moving a field on one side only shifts every later read.
		super.writeToParcel(dest, flags);
		dest.writeParcelable(auction, flags);
		dest.writeString(title);
		dest.writeString(when_produced);
		dest.writeString(lot_number);
		dest.writeString(lot_number_extension);
		dest.writeString(truncated_description);
		dest.writeString(description);
		dest.writeTypedList(artist_records);
		dest.writeString(estimate_low);
        dest.writeString(estimate_high);
		dest.writeString(starting_price);
		dest.writeString(currency_code);
		dest.writeString(cover_thumbnail);
		dest.writeString(status);
		dest.writeString(sold_price);
		dest.writeString(reserve_price);
		dest.writeString(color);
		dest.writeString(package_type);
		// Parcel has no nullable int, so a null quantity is written as -1.
		dest.writeInt(quantity != null ? quantity : -1);
		dest.writeString(dimensions);
		dest.writeParcelable(_bidEntry, flags);
		dest.writeString(winning_bid_id);
		dest.writeByte((byte) (is_mixed_lot ? 1 : 0));
		dest.writeString(watch_url);
		dest.writeParcelable(timed_auction_bid, flags);
		dest.writeString(extended_end_time);
		dest.writeByte((byte) (isOutbid ? 1 : 0));
		dest.writeByte((byte) (isWinning ? 1 : 0));
		dest.writeByte((byte) (is_watched ? 1 : 0));
		dest.writeTypedList(document_repository);
		dest.writeString(condition);
		dest.writeString(appellation);
		dest.writeString(designation);
		dest.writeString(rating);
		dest.writeParcelable(address, flags);
		dest.writeTypedList(youtube_videos);
		dest.writeByte((byte) (bidding_enabled ? 1 : 0));
		dest.writeString(live_bid_timed_count);
		dest.writeString(reserve_met);
		dest.writeByte((byte) (condition_report_exists ? 1 : 0));
		dest.writeString(estimate_symbols);
		dest.writeString(commodity_type);
	}

	public AuctionSummaryEntry getAuction() {
		return auction;
	}
	
	public void setAuction(AuctionSummaryEntry auction) {
		this.auction = auction;
	}
	
	/**
	 * Returns false when no auction is linked, instead of failing.
	 */
	public boolean isTimedAuction() {
		if (auction != null) {
			return auction.isTimedAuction();
		}
		return false;
	}
	
	public boolean isTimedThenLiveAuction() {
		if (auction != null) {
			return auction.isTimedThenLiveAuction();
		}
		return false;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns the production date for the item as represented on the server.
	 * The format is not guaranteed as this is exactly what was sent from the
	 * server.
	 *
	 * @return the string that represents the production date of the item
	 */
	public String getProductionDateString() {
		return when_produced;
	}

	/**
	 * Returns the lot number of the item. The lot number is not guaranteed to
	 * be a number.
	 *
	 * @return the lot number string
	 */
	public String getLotNumber() {
		return lot_number;
	}

	public String getLotIdentity() {
		if (lot_number_extension != null && lot_number_extension.length() > 0) {
			// Joins the number and the extension before tenant formatting, so "12" and "A" become
			// "12A".
			return TenantBuildRules.getInstance().formatLotNumber(String.format("%1$s%2$s", lot_number, lot_number_extension));
		} else {
			// String.valueOf passes a null lot number on as the text "null".
			return TenantBuildRules.getInstance().formatLotNumber(String.valueOf(lot_number));
		}


	}
	
	/**
	 * Returns a truncated or shortened version of the {@link #getDescription()} description.
	 *
	 * @return the string that represents a truncated description of the item.
	 */
	public String getTruncatedDescription() {
		return truncated_description;
	}

	/**
	 * Returns the full description string of the item.
	 *
	 * @return the string that represents the full description of the item.
	 */
	public String getDescription() {
		return description;
	}

	public ArtistSummaryEntry getPrimaryArtist() {
		if (artist_records != null && artist_records.size() > 0)
			return artist_records.get(0);
		return null;
	}
	
	public String getArtistName() {
		String name = null;
		final ArtistSummaryEntry primaryArtist = getPrimaryArtist();
		if (primaryArtist != null)
			name = primaryArtist.getName();
		return name;
	}
	
	public ArrayList<ArtistSummaryEntry> getArtistRecords() {
		return artist_records;
	}

	/**
	 * Uses the lot's own currency_code field without the auction fallback that getCurrencyCode
	 * applies, so it returns null when the lot has no code.
	 */
	public CurrencyValue getEstimateLow() {
		if (estimate_low != null && currency_code != null) {
			return new CurrencyValue(estimate_low, currency_code);
        }
        else {
			return null;
        }
	}

    public CurrencyValue getEstimateHigh() {
		if (estimate_high != null && currency_code != null) {
			return new CurrencyValue(estimate_high, currency_code);
		}
		else {
			return null;
		}
	}

	/**
	 * Returns an empty string rather than null, so callers can display the result directly.
	 */
	public String getLiveBidTimedCount() {
		if (live_bid_timed_count != null) {
			return live_bid_timed_count;
		} else {
			return "";
		}
	}

	/**
	 * Returns null for unknown. Only the exact string "true" gives TRUE, and any other stored
	 * value gives FALSE.
	 */
	public Boolean isReserveMet() {
		if (reserve_met == null) {
			return null;
		}
			else return reserve_met.equals("true");
	}

	public boolean conditionReportExists(){
		return condition_report_exists;
	}

	public String estimateSymbols(){
		return estimate_symbols;
	}

	public String getCommodityType(){
		return commodity_type;
	}


	/**
	 * Returns null when the tenant defines no currency codes, and an empty list when estimate_low
	 * is null.
	 */
	public List<CurrencyValue> getAdditionalEstimateLow(){
		return getAdditionalEstimateList(estimate_low);
	}

	public List<CurrencyValue> getAdditionalEstimateHigh(){
		return getAdditionalEstimateList(estimate_high);
	}

	/**
	 * Converts an estimate into every tenant currency except the lot's own, using the rates in the
	 * controller's currency list. The first loop sets resultRate to 1 divided by the lot
	 * currency's usdPerUnit; if that currency is missing the rate stays 1. Each converted price is
	 * estimate × resultRate × the target's usdPerUnit, formatted with no fraction digits
	 * (DecimalFormat rounds half-even). For example, "1000" with a lot rate of 2.0 and a target
	 * rate of 0.5 gives 1000 × 0.5 × 0.5 = "250". A non-numeric estimate or rate makes
	 * Float.valueOf throw NumberFormatException.
	 */
	private List<CurrencyValue> getAdditionalEstimateList(String estimate_price) {
		List<CurrencyValue> additionalEstimateList = new ArrayList<>();
		UserController controller = BaseApplication.getAppInstance().getUserController();
		String[] currencyCodes = TenantBuildRules.getInstance().getCurrencyCodes();
		if (currencyCodes == null) {
			return null;
		}
		float resultRate = 1;
		float usdPer = 1;
		for (CurrencyEntry currency : controller.getCurrencyList()) {
			if (currency.getCurrencyCode().equals(getCurrencyCode())) {
				usdPer = Float.valueOf(currency.getUsdPerUnit());
				resultRate = resultRate / usdPer;
			}
		}

		for (String currencyCode : currencyCodes) {
			for (CurrencyEntry currency : controller.getCurrencyList()) {
				// The lot's own currency is skipped because it is already shown as the main
				// estimate.
				if (currencyCode.equals(getCurrencyCode()))
					break;
				if (estimate_price != null && currency.getCurrencyCode().equals(currencyCode)) {
					usdPer = Float.valueOf(currency.getUsdPerUnit());
					DecimalFormatSymbols otherSymbol = new DecimalFormatSymbols(Locale.US);
					otherSymbol.setDecimalSeparator('.');
					DecimalFormat newFormat = new DecimalFormat("##", otherSymbol);
					float estimatePriceInUSD = Float.valueOf(estimate_price) * resultRate;
					float estimatePrice = estimatePriceInUSD * usdPer;
					additionalEstimateList.add(new CurrencyValue(newFormat.format(estimatePrice), currencyCode));
				}
			}
		}
		return additionalEstimateList;
	}

	public CurrencyValue getStartingPrice() {
		// Requires a linked auction. In percentage bidding, a starting price of exactly "0.00" is
		// replaced by the first bid-table value, and a "0.0" first value falls through to the
		// second entry when one exists. The string comparisons are exact, so "0" or "0.0" as
		// starting_price keep the normal path.
		if(getAuction().isPercentageBidding() && starting_price != null && starting_price.equals("0.00") && currency_code != null){
			BidTableEntry[] bidTable = getAuction().getBidTable();
			String starting_price_string = bidTable[0].getValue();
			if(starting_price_string.equals("0.0") && bidTable.length > 1 ){
				starting_price_string = bidTable[1].getValue();
			}
			return new CurrencyValue(starting_price_string, currency_code);
		}
		else if (starting_price != null && currency_code != null) {
			return new CurrencyValue(starting_price, currency_code);
		} else {
			return null;
		}
	}

	public String getThumbnailUrl() {
		return cover_thumbnail;
	}
	
	public String getStatus() {
	    return status;
	}
	
	public boolean isActive() {
	    return "active".equals(status);
	}
	
	public boolean isBiddingAvailable() {
		// A lot can be bid on only while its status is "active". The won, sold and lost checks all
		// require "sold" and the passed check requires "expired" or "reserve_not_met", so together
		// they add no further restriction beyond "active".
		return isActive() && !isWon() && !isSold() && !isPassed() && !isLost();
	}
	
	public CurrencyValue getSoldPrice() {
		if (sold_price != null && getCurrencyCode() != null) {
			return new CurrencyValue(sold_price, getCurrencyCode());
		} else {
			return null;
		}
	}

	public CurrencyValue getReservePrice() {
		if (reserve_price != null && getCurrencyCode() != null) {
			return new CurrencyValue(reserve_price, getCurrencyCode());
		}
		else {
			return null;
		}
	}
	
	public void setSoldPrice(String soldPrice) {
		this.sold_price = soldPrice;
	}
	
	public String getSoldPriceValue() {
		return sold_price;
	}

	public String getColor() {
		return color;
	}

	public String getPackageType() {
		return package_type;
	}

	public int getQuantity() {
		return quantity != null ? quantity : 1;
	}

	public String getDimensions() {
		return dimensions;
	}

	public void setItemIsWatched(boolean watched) {
		is_watched = watched;
	}
	
	public boolean isWatched() {
		return is_watched;
	}
	
	public void setBidEntry(BidEntry entry) {
		_bidEntry = entry;
	}
	
	public void setTimedAuctionBid(TimedAuctionBidEntry entry) {
		timed_auction_bid = entry;
	}
	
	public boolean hasBid() {
		return _bidEntry != null;
	}
	
	public String getCondition() {
		return condition;
	}

	public String getWinningBidId() {
		return winning_bid_id;
	}
	
	public String getRating() {
		return rating;
	}

	public String getDesignation() {
		return designation;
	}
	
	public String getAppellation() {
		return appellation;
	}

	/**
	 * Joins the non-null parts with ", ". For example, "A" and "B" give "A, B", only designation
	 * "B" gives "B", and both null give "".
	 */
	public String getAppellationDesignation() {
		StringBuilder appellationDesignation = new StringBuilder();
		if (appellation != null) {
			appellationDesignation.append(appellation);
		}
		if (designation != null) {
			if (appellationDesignation.length() > 0 )
				appellationDesignation.append(", ");
			appellationDesignation.append(designation);
		}
		return appellationDesignation.toString();
	}
	
	public boolean isMixedLot() {
		return is_mixed_lot;
	}
	
	public String getWatchUrl() {
		return watch_url;
	}
	
	public TimedAuctionBidEntry getTimedAuctionBid() {
		return timed_auction_bid;
	}

	/**
	 * Requires status "sold" and a signed-in profile. The lot is won when the timed bid belongs to
	 * the user, or when any live bid in the user's registration for this auction has the id stored
	 * in winning_bid_id. A null winning_bid_id never matches.
	 */
	public boolean isWon() {
		if ( !"sold".equals(status)) {
			return false;
		}
		
		final UserController controller = BaseApplication.getAppInstance().getUserController();
		if (controller.getUserProfile() == null)
			return false;

		if (isUserWinning())
			return true;

		final RegistrationEntry registration = controller.getAuctionRegistration(getAuction().getId());
		if (registration != null) {
			final BidEntry[] bids = registration.getLiveBids();
			for (BidEntry bid : bids) {
				if (bid.getId().equals(winning_bid_id))
					return true;
			}		
		}
		
		return false;
	}

	/**
	 * Same test as isWon, but it applies to lots whose status is "subject_to".
	 */
	public boolean isSubjectToHighestBidder() {
		if ( !"subject_to".equals(status)) {
			return false;
		}

		final UserController controller = BaseApplication.getAppInstance().getUserController();
		if (controller.getUserProfile() == null)
			return false;

		if (isUserWinning())
			return true;

		final RegistrationEntry registration = controller.getAuctionRegistration(getAuction().getId());
		if (registration != null) {
			final BidEntry[] bids = registration.getLiveBids();
			for (BidEntry bid : bids) {
				if (bid.getId().equals(winning_bid_id))
					return true;
			}
		}

		return false;
	}

	/**
	 * True for a sold lot on which the user placed any bid. Live bids are matched by auction-lot
	 * id and other bids by lot id. The method does not consider which bid won, so a lot that isWon
	 * reports can also be reported here.
	 */
	public boolean isLost() {
		if ( !"sold".equals(status)) {
			return false;
		}
		
		final UserController controller = BaseApplication.getAppInstance().getUserController();
		if (controller.getUserProfile() == null)
			return false;

		final RegistrationEntry registration = controller.getAuctionRegistration(getAuction().getId());
		if (registration != null) {
			final BidEntry[] liveBids = registration.getLiveBids();
			for (BidEntry bid : liveBids) {
				if (bid.getAuctionLotId() != null && bid.getAuctionLotId().equals(row_id))
					return true;
			}
			final BidEntry[] bids = registration.getBids();
			for (BidEntry bid : bids) {
				if (bid.getLotId() != null && bid.getLotId().equals(row_id))
					return true;
			}
		}
		
		return false;
	}

	public boolean isPassed() {
		// A lot is passed when it expired or its reserve was not met, whatever the user did.
		if ("expired".equals(status) || "reserve_not_met".equals(status)) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the bid entry.
	 *
	 * @return the bid entry
	 */
	public BidEntry getBidEntry() {
		// Writes the resolved currency into the shared bid object each time it is read, so the bid
		// always carries this lot's current code.
		if (_bidEntry != null) {
			_bidEntry.setCurrencyCode(getCurrencyCode());
		}
		return _bidEntry;
	}
	
	public boolean isLive() {
		// Both the bidding-open and lot-open states count as live. Only the first counts for
		// isBiddingOpen.
		return "bidding_open".equals(status) || "lot_open".equals(status);
	}

	public boolean isBiddingOpen() {
		return "bidding_open".equals(status);
	}
	
	public boolean isSold() {
		return "sold".equals(status);
	}

	public boolean hasStatusSubjectTo() {
		return "subject_to".equals(status);
	}
	
	/**
	 * False when there is no profile, no timed bid, no registration or no customer. Otherwise true
	 * when the customer id equals the profile id.
	 */
	public boolean isUserWinning() {
		final CustomerDetailRecord profile = BaseApplication.getAppInstance().getUserController().getUserProfile();
		final RegistrationEntry registration = timed_auction_bid != null ? timed_auction_bid.getRegistration() : null;
		final CustomerDetailRecord registrationCustomer = registration != null ? registration.getCustomer() : null;
		return (profile != null && registrationCustomer != null && profile.getId().equals(registrationCustomer.getId()));
	}

	/**
	 * Requires a linked auction, which is read before any check. When the timed bid has a
	 * registration, the user is not outbid if they lead it or if either customer is missing.
	 * Otherwise, a timed bid of the user's own with a missing amount, or a leading amount strictly
	 * greater than the user's, means outbid. For example, leading 150 against the user's 120 gives
	 * true, while equal amounts give false.
	 */
	public boolean isUserOutbid() {
		final CustomerDetailRecord profile = BaseApplication.getAppInstance().getUserController().getUserProfile();
		final RegistrationEntry registration = timed_auction_bid != null ? timed_auction_bid.getRegistration() : null;
		final CustomerDetailRecord registrationCustomer = registration != null ? registration.getCustomer() : null;
		final boolean isPercentageBidding = auction.isPercentageBidding();
		if (registration != null) {
			if (profile == null || registrationCustomer == null) {
				return false; 
			}
			if (profile.getId().equals(registrationCustomer.getId())) {
				return false;
			}
			if (_bidEntry == null || !_bidEntry.isTimedBid()) {
				return false;
			}
			if (_bidEntry.getAmount() == null || Double.valueOf(timed_auction_bid.getAmount(isPercentageBidding)) > Double.valueOf(_bidEntry.getAmount())) {
				return true;
			}
		} else {
			if (timed_auction_bid == null) {
				return false;
			}
			if (profile == null) {
				return false;
			}
			if (_bidEntry == null || !_bidEntry.isTimedBid()) {
				return false;
			}
			if (_bidEntry.getAmount() == null || Double.valueOf(timed_auction_bid.getAmount(isPercentageBidding)) > Double.valueOf(_bidEntry.getAmount())) {
				return true;
			}
		}
		return false;
	}

	public String getExtendedEndTimeString() {
		return extended_end_time;
	}
	
	public Date getExtendedEndTime() {
		return new ServerDateFormat().parse(extended_end_time);
	}

	public boolean hasExtendedTime() {
		// An extension counts when it lies in the future and after the auction's end, or when it
		// equals the auction's end exactly; the equal case applies even after that time has
		// passed. Each call to getExtendedEndTime parses the string again.
		if (extended_end_time != null && getExtendedEndTime() != null && getAuction() != null) {
			final Date date = new Date();
			return (getExtendedEndTime().after(date) && getExtendedEndTime().after(getAuction().getEndTime())) 
					|| getExtendedEndTime().equals(getAuction().getEndTime());
		}
		return false;
	}
	
	/**
	 * Without a qualifying extension it falls back to the auction's end, which needs a linked
	 * auction.
	 */
	public Date getEndTime() {
		if (hasExtendedTime()) {
			return getExtendedEndTime();
		}
		return getAuction().getEndTime();
	}
	
	public boolean isAuctionClosed() {
		final Date now = new Date();
		return getAuction().isAuctionClosed();
	}
	
	public boolean isAuctionLotInProgress() {
		final Date date = new Date();
		final boolean timeRangeCheck = getEndTime().after(date);
		// Timed and timed-then-live auctions also need the auction to have started. Other auction
		// types need only an end time in the future.
		final boolean activeAuction = auction.isTimedAuction() || auction.isTimedThenLiveAuction();
		return (activeAuction && timeRangeCheck && auction.isStarted()) ||
				(!activeAuction && getEndTime().after(date));
	}
	
	/**
	 * Turns negative once the end has passed. getEndTime decides whether the extension applies.
	 */
	public long getTimeLeftInMillis() {
		final Date date = new Date();
		return getEndTime().getTime() - date.getTime();
	}
	
	/**
	 * Requires extended_end_time to parse to a date. Otherwise getTime is called on the parse
	 * result.
	 */
	public long getExtendedTimeLeftInMillis() {
		final Date date = new Date();
		return getExtendedEndTime().getTime() - date.getTime();
	}
	
	public long getAuctionTimeLeftInMillis() {
		final Date date = new Date();
		return getAuction().getEndTime().getTime() - date.getTime();
	}

	/**
	 * Counts down to the live phase of a timed-then-live auction, not to its end.
	 */
	public long getAuctionTimeLeftInMillisForTimeThenLiveAuction() {
		final Date date = new Date();
		return getAuction().getLiveAuctionStartTime().getTime() - date.getTime();
	}

	/**
	 * @return the mIsFake
	 */
	public boolean isFake() {
		return mIsFake;
	}

	public boolean isExpanded() {
		return mIsExpanded;
	}
	
	public void setExpanded(boolean isExpanded) {
		mIsExpanded = isExpanded;
	}

	public void setLotNumber(String lotNumber) {
		lot_number = lotNumber;
	}

	public void setLiveBidTimedCount(String live_bid_timed_count) {
		this.live_bid_timed_count = live_bid_timed_count;
	}
	
	/**
	 * Stores the inverse of isReserveMet's encoding, keeping null as unknown.
	 */
	public void setReserveMet(Boolean isReserveMet) {
		if (isReserveMet == null) {
			reserve_met = null;
		} else {
			reserve_met = isReserveMet ? "true" : "false";
		}
	}

	/**
	 * @param selected the isSelected to set
	 */
	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	/**
	 * @return the isSelected
	 */
	public boolean isSelected() {
		return isSelected;
	}
	
	public String getCurrencyCode() {
		// Falls back to the auction's currency, which needs a linked auction when the lot has no
		// code of its own.
		return currency_code != null ? currency_code : auction.getCurrencyCode();
	}

	public void setIsOutbid(boolean bidStatus) {
		isOutbid = bidStatus;
	}

	public void setIsWinning(boolean isWinning) {
		this.isWinning = isWinning;
	}
	
	public ArrayList<DocumentEntry> getDocumentRepository() {
		return document_repository;
	}

	/** Sets the bid value only if the object {@link #_bidEntry} is not null
	 * @param bidValue
	 */
	public void setBidValue(String bidValue) {
		// Does nothing without a bid entry. Otherwise the auction's percentage-bidding flag
		// decides how setMaxBid reads the value, so the auction must be linked.
		if (_bidEntry != null)
			_bidEntry.setMaxBid(auction.isPercentageBidding(), bidValue);
	}

	/**
	 * Looks for the user's bid on this lot in the registration, checking live bids before other
	 * bids and matching both by lot id. Returns null when signed out, unregistered or not found.
	 */
	public BidEntry getBidEntryFromAuctionRegistration() {
		final UserController controller = BaseApplication.getAppInstance().getUserController();
		if (controller.getUserProfile() == null)
			return null;

		final RegistrationEntry registration = controller.getAuctionRegistration(getAuction().getId());
		if (registration != null) {
			final BidEntry[] liveBids = registration.getLiveBids();
			for (BidEntry bid : liveBids) {
				if (bid.getLotId() != null && bid.getLotId().equals(row_id))
					return bid;
			}
			final BidEntry[] bids = registration.getBids();
			for (BidEntry bid : bids) {
				if (bid.getLotId() != null && bid.getLotId().equals(row_id))
					return bid;
			}
		}
		return null;
	}

	public AuctionLotAddressEntry getAddress() {
		return address;
	}

	public List<YoutubeVideoEntry> getYoutubeVideos() {
		return youtube_videos;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Lets containing objects rebuild this entry through readParcelable or readTypedList.
	 */
	public static final Creator<AuctionLotSummaryEntry> CREATOR = new Creator<AuctionLotSummaryEntry>() {
		@Override
		public AuctionLotSummaryEntry createFromParcel(Parcel source) {
			return new AuctionLotSummaryEntry(source);
		}

		@Override
		public AuctionLotSummaryEntry[] newArray(int size) {
			return new AuctionLotSummaryEntry[size];
		}
	};

	public void setWinning_bid_id(String winning_bid_id) {
		this.winning_bid_id = winning_bid_id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setExtendedEndTime(String extended_end_time) {
		this.extended_end_time = extended_end_time;
	}

	/**
	 * Parcelled, and true unless set otherwise.
	 */
	public boolean isBiddingEnabled() {
		return bidding_enabled;
	}
}
