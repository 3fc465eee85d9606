/*
 * Sends an either-or group entry to the API's set-quantity call for an auction and posts a
 * response or error event on the default EventBus. A server-reported error posts
 * SetQuantityErrorEvent with the auction id. A thrown error reaches shouldReRunOnThrowable, which
 * posts the same event type with the throwable instead and disables retries.
 */
package com.fentazo.auctions.svc.job.bid;

import com.fentazo.auctions.event.SetQuantityErrorEvent;
import com.fentazo.auctions.event.SetQuantityResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.EitherOrEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class UpdateGroupJob extends BaseJob {

	transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();
	private EitherOrEntry mGroupEntry;
	private String mAuctionId;

	public UpdateGroupJob(String auctionId, EitherOrEntry groupEntry) {
		super(new Params(1000).groupBy("set-quantity"));
		mGroupEntry = groupEntry;
		mAuctionId = auctionId;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		if(apiService.setQuantity(mAuctionId, mGroupEntry).hasError()) {

			EventBus.getDefault().post(new SetQuantityErrorEvent(mAuctionId));
			return;
		}
		EventBus.getDefault().post(new SetQuantityResponseEvent(mAuctionId));
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {

		// No auction id is attached on this path, only the throwable.
		EventBus.getDefault().post(new SetQuantityErrorEvent(throwable));
		return false;
	}

	@Override
	protected void onCancel() {

	}
}
