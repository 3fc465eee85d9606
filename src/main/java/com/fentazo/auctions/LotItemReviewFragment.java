/*
 * Abstract base for lot review screens. Static factories pack a URL, an auction or lot summary
 * entry and flags into a Bundle under TAG-prefixed keys, then attach it to an instance chosen by
 * createFragmentInstance. That chooser loads a branded subclass by name when present, otherwise
 * the hybrid, premium or default subclass per TenantBuildRules. Subclasses supply loading, UI
 * update, watch and share behavior through the abstract methods, and hosts receive clicks and load
 * results through ItemReviewCallbacks.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.LotImageRecord;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.TenantBuildRules;

/**
 * Fragment for base lot item view features.
 */
public abstract class LotItemReviewFragment extends BaseFragment implements
        View.OnClickListener
{
    /**
     * The fully qualified class name serves as the log tag in createFragmentInstance and as the
     * prefix of every argument key below.
     */
    public static final String TAG = LotItemReviewFragment.class.getName();

    public static final String ARG_LOT_ITEM = TAG + ".lotItem";
    public static final String ARG_LOT_ITEM_ID = TAG + ".lotItemID";
    public static final String ARG_URL = TAG + ".url";
    public static final String ARG_IS_UPCOMING_ITEM = TAG + ".isUpcoming";
    public static final String ARG_IS_PAST = TAG + ".isPast";
    public static final String ARG_IS_RELOADING_BLOCKED = TAG + ".isReloadingBlocked";
    //TODO: Validate if we still need to use ARG_LOT_ITEM or if ARG_AUCTION_LOT_SUMMARY_ENTRY can fully replace it.
    public static final String ARG_AUCTION_LOT_SUMMARY_ENTRY = TAG + ".auctionLotSummaryEntry";
    public static final String ARG_AUCTION_SUMMARY_ENTRY = TAG + ".auctionSummaryEntry";
    public static final String ARG_IS_BIDDING_ROOM_LIVE_LOT = TAG + ".biddingLive";
            
	/**
	 * Hooks a hosting component implements to receive user actions and lot-detail load results;
	 * most click hooks carry the AuctionLotDetailEntry they concern.
	 */
	public interface ItemReviewCallbacks {
		
		public void onRequestConditionReportClick(AuctionLotDetailEntry item);
		
		public void onLotDetailResponse(AuctionLotDetailEntry response);
		
		public void onLotDetailErrorResponse(Exception e);
		
		public void on360ImageDisplayClick(final AuctionLotDetailEntry item, int index);

		public void onShowGroupDetailsClick(final AuctionLotDetailEntry item);
		
		public void onItemThumbnailClick(final LotImageRecord[] records, ImageView view, int index);
		
		public void onDescriptionClick(final View v,
				final AuctionLotDetailEntry item);
		
		/**
		 * The flag is the lot's watched state after the change, as the hosts apply it.
		 */
		public void onWatchLot(final AuctionLotSummaryEntry item, boolean isWatching);

        public void onWatchLotError(Exception e);

		public void onWatchArtistError(Exception e);

		public void onPlaceBidClick(final AuctionLotDetailEntry item, boolean bidRaised);
		public void onPlaceProxyBidClick(final AuctionLotDetailEntry item, boolean bidRaised);
		
	}

	/**
	 * Stores only the URL, so the upcoming, reload-blocked and live flags and both summary entries
	 * are absent from the arguments.
	 */
	public static LotItemReviewFragment createInstance(String url) {
		LotItemReviewFragment page = createFragmentInstance();
		Bundle b = new Bundle();
		b.putString(ARG_URL, url);
		page.setArguments(b);
		return page;
	}
	
	public static LotItemReviewFragment createInstance(AuctionSummaryEntry item) {
		LotItemReviewFragment page = createFragmentInstance();
		Bundle b = new Bundle();
		
		// A null item skips the upcoming flag, but the null is still stored under
		// ARG_AUCTION_SUMMARY_ENTRY.
		if (item != null)
			b.putBoolean(ARG_IS_UPCOMING_ITEM, item.isUpcoming());
		
		b.putParcelable(ARG_AUCTION_SUMMARY_ENTRY, item);
		page.setArguments(b);
		return page;
	}

	/**
	 * For a lot whose auction is upcoming, the Bundle holds the detail URL, isUpcoming true and
	 * the lot entry itself; a lot with no auction gets no upcoming flag at all.
	 */
	public static LotItemReviewFragment createInstance(AuctionLotSummaryEntry item) {
		LotItemReviewFragment page = createFragmentInstance();
		Bundle b = new Bundle();

		if (item!=null) {
			b.putString(ARG_URL, item.getDetailUrl());
			AuctionSummaryEntry a = item.getAuction();
			if (a != null) {
				b.putBoolean(ARG_IS_UPCOMING_ITEM, a.isUpcoming());
			}
		}
		b.putParcelable(ARG_AUCTION_LOT_SUMMARY_ENTRY, item);
		page.setArguments(b);
		return page;
	}

	/**
	 * Same packing as the single-argument overload plus the reload-blocked flag.
	 */
	public static LotItemReviewFragment createInstance(AuctionLotSummaryEntry item, boolean isReloadBlocked) {
		LotItemReviewFragment page = createFragmentInstance();
		Bundle b = new Bundle();
		if (item!=null) {
			b.putString(ARG_URL, item.getDetailUrl());
			// The reload-blocked flag is stored only when the item is non-null.
			b.putBoolean(ARG_IS_RELOADING_BLOCKED, isReloadBlocked);
			AuctionSummaryEntry a = item.getAuction();
			if (a != null) {
				b.putBoolean(ARG_IS_UPCOMING_ITEM, a.isUpcoming());
			}
		}
		b.putParcelable(ARG_AUCTION_LOT_SUMMARY_ENTRY, item);
		page.setArguments(b);
		return page;
	}

	public static LotItemReviewFragment createInstance(AuctionLotSummaryEntry item, boolean isReloadBlocked, boolean biddingLive) {
		LotItemReviewFragment page = createFragmentInstance();
		Bundle b = new Bundle();
		if (item!=null) {
			b.putString(ARG_URL, item.getDetailUrl());
			b.putBoolean(ARG_IS_RELOADING_BLOCKED, isReloadBlocked);
			AuctionSummaryEntry a = item.getAuction();
			if (a != null) {
				b.putBoolean(ARG_IS_UPCOMING_ITEM, a.isUpcoming());
			}
		}
		// Unlike the reload-blocked flag, the live flag is stored even when the item is null.
		b.putBoolean(ARG_IS_BIDDING_ROOM_LIVE_LOT, biddingLive);
		b.putParcelable(ARG_AUCTION_LOT_SUMMARY_ENTRY, item);
		page.setArguments(b);
		return page;
	}
	
	/**
	 * Creates the branded implementation when one is bundled, otherwise the
	 * standard implementation matching the tenant's build rules.
	 */
	private static LotItemReviewFragment createFragmentInstance() {
		Class<?> impl = null;
		LotItemReviewFragment pr = null;
		try {
			// The branded class needs an accessible no-argument constructor; otherwise one of the
			// caught exceptions sends control to the fallback below.
			impl = Class.forName("com.fentazo.auctions.branding.LotItemReviewFragmentBrandImpl");
			pr = (LotItemReviewFragment) impl.newInstance();
			// Returning here still runs the finally block, which leaves a non-null instance
			// untouched.
			if (pr!=null) return pr;
		} 
		catch (ClassNotFoundException | java.lang.InstantiationException | IllegalAccessException e) {
			// no usable branded implementation; the standard one is chosen below
		} 
		finally {
			// The finally block runs on both the success and the exception path, so a null
			// instance here means no usable branded class was found.
			if (pr == null) {
				LogUtil.LOGD(TAG, "Using standard product impl");
				// The hybrid rule is checked before the premium rule, so a tenant matching both
				// gets the hybrid implementation.
				if(TenantBuildRules.getInstance().isRealEstateHybrid()){
					pr = new LotItemReviewFragmentHybridImpl();
				}else if(TenantBuildRules.getInstance().hasPremiumLayout()){
					pr = new LotItemReviewFragmentPremiumImpl();
				}else{
					pr = new LotItemReviewFragmentDefaultImpl();
				}
			}
		}
		return pr;
	}
	
	/**
	 * Each subclass built by createFragmentInstance is instantiated directly, so it implements
	 * every abstract member declared from here down.
	 */
	public abstract AuctionLotDetailEntry getItem();
	
	public abstract boolean isLotItemWatched();
	
	public abstract void setUrl(String url);
	
	public abstract void setItem(AuctionLotSummaryEntry entry);
	
	public abstract void refresh();
	
	public abstract void updateUI(AuctionLotDetailEntry item);
	
	public abstract void watchItem();
	
	public abstract void unwatchItem();
	
	public abstract void setTimeLeftText(String timeLeftText);
	
	public abstract void shareLotItem();
}
