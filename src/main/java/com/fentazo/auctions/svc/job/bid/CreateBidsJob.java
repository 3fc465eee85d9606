/*
 * Submits either a single bid on one lot or a batch of bids for an auction, then reports the
 * result on the default EventBus and refreshes the user profile. The constructor used decides the
 * path, because onRun branches on whether the lot id was set. Server-reported errors post a
 * BidSubmitErrorEvent and return before the refresh. Thrown errors reach shouldReRunOnThrowable,
 * which logs them, posts the same event type and disables retry.
 */
package com.fentazo.auctions.svc.job.bid;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.BidSubmitErrorEvent;
import com.fentazo.auctions.event.BidSubmitResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.BidResponse;
import com.fentazo.auctions.svc.node.TimedAuctionBidResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.Collection;

public class CreateBidsJob extends BaseJob {

	private final static String TAG = CreateBidsJob.class.getSimpleName();
	transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();
	transient UserController userController = BaseApplication.getAppInstance().getUserController();
	private BidEntry mBid;
	private BidEntry[] mBids;
	private String mLotId;
	private String mAuctionId;


	public CreateBidsJob(String auctionId, String lotId, BidEntry bid) {
		super(new Params(1000).groupBy("create-bids"));
		mBid = bid;
		mAuctionId = auctionId;
		mLotId = lotId;
	}

	public CreateBidsJob(String auctionId, BidEntry[] bids) {
		super(new Params(1000).groupBy("create-bids"));
		mBids = bids;
		mAuctionId = auctionId;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {

		// A non-null lot id means the single-bid constructor ran; the batch constructor leaves it
		// null and fills the array instead.
		if(mLotId != null) {
			BidResponse bidResponse = apiService.submitBid(mAuctionId, mLotId, mBid);
			BidEntry receipt = bidResponse.getBidEntry();
			if(bidResponse.hasError()) {
				EventBus.getDefault().post(new BidSubmitErrorEvent(mLotId, new BidSubmitThrowable(bidResponse.getError().getMessage())));
				return;
			}

			// Timed auctions return this subclass, and its extra entry is passed so the event
			// carries the timed-auction entry alongside the receipt.
			if(bidResponse instanceof TimedAuctionBidResponse){
				EventBus.getDefault().post(new BidSubmitResponseEvent(receipt, ((TimedAuctionBidResponse) bidResponse).getTimedAuctionBidEntry()));
			}else {
				EventBus.getDefault().post(new BidSubmitResponseEvent(receipt));
			}

		} else {
			BidResponse bidResponse = apiService.submitBids(mAuctionId, mBids);
			Collection<BidEntry> bidsEntries = bidResponse.result_page;

			if(bidResponse.hasError()) {
				// The lot id is null on this path, so the event names no lot.
				EventBus.getDefault().post(new BidSubmitErrorEvent(mLotId, new BidSubmitThrowable(bidResponse.getError().message)));
				return;
			}

			// result_page is copied into an array sized to the collection, so the event holds
			// exactly the returned entries.
			BidEntry[] receipts = bidsEntries.toArray(new BidEntry[bidsEntries.size()]);
			EventBus.getDefault().post(new BidSubmitResponseEvent(receipts));
		}
		// Reached only after a success event was posted, because both error branches return early.
		userController.refreshUserProfile();
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		LogUtil.LOGD(TAG, throwable.getMessage());
		EventBus.getDefault().post(new BidSubmitErrorEvent(mLotId, throwable));
		return false;
	}

	@Override
	protected void onCancel() {

	}

	public class BidSubmitThrowable extends Throwable {

		public BidSubmitThrowable(final String message) {
			super(message);
		}
	}
}
