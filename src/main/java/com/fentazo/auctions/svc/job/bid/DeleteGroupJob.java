/*
 * Deletes a group from an auction through the API, identifying it only by the entry's name, and
 * posts a response or error event on the default EventBus. A server-reported error posts an error
 * event with no throwable. A thrown error reaches shouldReRunOnThrowable, which posts the error
 * event with the throwable attached and disables retries.
 */
package com.fentazo.auctions.svc.job.bid;

import com.fentazo.auctions.event.DeleteGroupErrorEvent;
import com.fentazo.auctions.event.DeleteGroupResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class DeleteGroupJob extends BaseJob {
	transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();
	private GroupEntry mGroupEntry;
	private String mAuctionId;

	public DeleteGroupJob(String auctionId, GroupEntry groupEntry) {
		super(new Params(1000).groupBy("delete-group"));
		mGroupEntry = groupEntry;
		mAuctionId = auctionId;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {

		if(apiService.deleteGroup(mAuctionId, mGroupEntry.getName()).hasError()) {
			
			// The error event takes the group name before the auction id, the reverse of the
			// response event below.
			EventBus.getDefault().post(new DeleteGroupErrorEvent(mGroupEntry.getName(), mAuctionId));
			return;
		}
		EventBus.getDefault().post(new DeleteGroupResponseEvent(mAuctionId, mGroupEntry.getName()));
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		
		EventBus.getDefault().post(new DeleteGroupErrorEvent(throwable, mGroupEntry.getName(), mAuctionId));
		return false;
	}

	@Override
	protected void onCancel() {

	}
}
