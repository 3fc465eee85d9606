/*
 * Queues bidding, registration, spending-limit, quantity, group and consignment jobs on a
 * JobManager. Most request kinds keep a separate set of pending keys, so a repeat call with a key
 * still in flight returns without queuing. The key is a lot id or an auction id, depending on the
 * request. It is added before the job is queued and removed by that request's success or error
 * event. Those events arrive on the main thread through the EventBus registration made in the
 * constructor. consignItem and schedulePickup have no pending check and queue a job on every call.
 */
package com.fentazo.auctions.controller;

import com.fentazo.auctions.event.AuctionRegistrationFailedEvent;
import com.fentazo.auctions.event.AuctionRegistrationSuccessEvent;
import com.fentazo.auctions.event.BidSubmitErrorEvent;
import com.fentazo.auctions.event.BidSubmitResponseEvent;
import com.fentazo.auctions.event.ConsignItemErrorEvent;
import com.fentazo.auctions.event.ConsignItemSuccessEvent;
import com.fentazo.auctions.event.DeleteBidErrorEvent;
import com.fentazo.auctions.event.DeleteBidResponseEvent;
import com.fentazo.auctions.event.DeleteGroupErrorEvent;
import com.fentazo.auctions.event.DeleteGroupResponseEvent;
import com.fentazo.auctions.event.SetQuantityErrorEvent;
import com.fentazo.auctions.event.SetQuantityResponseEvent;
import com.fentazo.auctions.event.UpdateMaxSpendableErrorEvent;
import com.fentazo.auctions.event.UpdateMaxSpendableResponseEvent;
import com.fentazo.auctions.svc.job.SchedulePickupJob;
import com.fentazo.auctions.svc.job.bid.ConsignItemJob;
import com.fentazo.auctions.svc.job.bid.CreateBidsJob;
import com.fentazo.auctions.svc.job.bid.DeleteBidJob;
import com.fentazo.auctions.svc.job.bid.DeleteGroupJob;
import com.fentazo.auctions.svc.job.bid.RegisterToBidJob;
import com.fentazo.auctions.svc.job.bid.UpdateGroupJob;
import com.fentazo.auctions.svc.job.bid.UpdateMaxSpendableJob;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.AuctionRegistrationRequest;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.svc.node.EitherOrEntry;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

public class BidController {
    private JobManager mJobManager;
    /**
     * Holds lot ids from submitBid and auction ids from submitBids in the same set. The two kinds
     * are told apart only by their string values, so equal strings block each other.
     */
    private Set<String> mPendingBidQueries;
    private Set<String> mPendingQuantityQueries;
    private Set<String> mPendingRegistrationQueries;
    /**
     * Keyed by auction id for deleteGroup. Deletes of single bids by lot use
     * mPendingDeleteBidQueries instead.
     */
    private Set<String> mPendingDeleteQueries;
    private Set<String> mPendingMaxSpendableQueries;
    private Set<String> mPendingDeleteBidQueries;

    public BidController(JobManager jobManager) {
        mJobManager = jobManager;
        mPendingBidQueries = new HashSet<>();
        mPendingQuantityQueries = new HashSet<>();
        mPendingRegistrationQueries = new HashSet<>();
        mPendingDeleteQueries = new HashSet<>();
        mPendingMaxSpendableQueries = new HashSet<>();
        mPendingDeleteBidQueries = new HashSet<>();

        EventBus.getDefault().register(this);
    }

    public void submitBid(String auctionId, String lotId, BidEntry bidEntry) {
        // Keyed by lot, so bids on different lots of one auction can be in flight together. A
        // second bid on the same lot is dropped until its response or error event arrives.
        if (mPendingBidQueries.contains(lotId)) {
            return;
        }
        mPendingBidQueries.add(lotId);
        mJobManager.addJobInBackground(new CreateBidsJob(auctionId, lotId, bidEntry));
    }

    public void submitBids(String auctionId, BidEntry[] bidEntries) {
        // A batch blocks only further batches for the same auction. Single-lot bids in that
        // auction are keyed by lot id and are not blocked by it.
        if (mPendingBidQueries.contains(auctionId)) {
            return;
        }
        mPendingBidQueries.add(auctionId);
        mJobManager.addJobInBackground(new CreateBidsJob(auctionId, bidEntries));
    }

    public void deleteBid(String auctionId, String lotId) {
        if (mPendingDeleteBidQueries.contains(lotId)) {
            return;
        }
        mPendingDeleteBidQueries.add(lotId);
        mJobManager.addJobInBackground(new DeleteBidJob(auctionId, lotId));
    }

    public void registerToBid(AuctionRegistrationRequest request) {
        // Example: a request with auctionId "A1" queues one RegisterToBidJob. A second request for
        // "A1" returns early until AuctionRegistrationSuccessEvent or
        // AuctionRegistrationFailedEvent carries "A1".
        if (mPendingRegistrationQueries.contains(request.auctionId)) {
            return;
        }
        mPendingRegistrationQueries.add(request.auctionId);
        RegisterToBidJob registerToBidJob = new RegisterToBidJob(request);
        mJobManager.addJobInBackground(registerToBidJob);
    }

    public void updateMaxSpendable(String auctionId, String maxSpendable) {
        if (mPendingMaxSpendableQueries.contains(auctionId)) {
            return;
        }
        mPendingMaxSpendableQueries.add(auctionId);
        mJobManager.addJobInBackground(new UpdateMaxSpendableJob(auctionId, maxSpendable));
    }

    public void setQuantity(String auctionId, EitherOrEntry quantity) {
        // Only one quantity update per auction can be in flight, whatever the EitherOrEntry value.
        // A changed quantity sent while one is pending is dropped, not queued behind it.
        if (mPendingQuantityQueries.contains(auctionId)) {
            return;
        }
        mPendingQuantityQueries.add(auctionId);
        mJobManager.addJobInBackground(new UpdateGroupJob(auctionId, quantity));
    }

    public void deleteGroup(String auctionId, GroupEntry group) {
        if (mPendingDeleteQueries.contains(auctionId)) {
            return;
        }
        mPendingDeleteQueries.add(auctionId);
        mJobManager.addJobInBackground(new DeleteGroupJob(auctionId, group));
    }

    public void consignItem(ConsignmentRecord consignmentRecord) {
        mJobManager.addJobInBackground(new ConsignItemJob(consignmentRecord));
    }

    public void schedulePickup(AddressEntry addressEntry, UpdateCustomerRequest updateCustomerRequest, String notes) {
        mJobManager.addJobInBackground(new SchedulePickupJob(addressEntry, updateCustomerRequest, notes));
    }

    public void onEventMainThread(BidSubmitResponseEvent event) {
        // Clears whichever keys the response carries: the lot id of a single bid entry, or else
        // the auction lot id of a timed-auction bid entry. It then also clears the auction id read
        // from the first element of a batch. For a batch, this relies on every entry sharing the
        // auction id that was passed to submitBids.
        if (event != null) {
            if (event.getBidEntry() != null) {
                mPendingBidQueries.remove(event.getBidEntry().getLotId());
            } else if (event.getTimedAuctionBidEntry() != null) {
                mPendingBidQueries.remove(event.getTimedAuctionBidEntry().getAuctionLotId());
            }
            if (event.getBidEntries() != null && event.getBidEntries().length > 0) {
                mPendingBidQueries.remove(event.getBidEntries()[0].getAuctionId());
            }
        }
    }

    public void onEventMainThread(BidSubmitErrorEvent event) {
        // The error event's id must be the same lot id or auction id used as the key in submitBid
        // or submitBids. A null id leaves the set unchanged, so that key remains pending.
        if (event != null && event.getId() != null) {
            mPendingBidQueries.remove(event.getId());
        }
    }

    public void onEventMainThread(SetQuantityResponseEvent event) {
        // Unlike the error handler, this does not check the auction id for null;
        // HashSet.remove(null) simply finds no entry.
        if (event != null) {
            mPendingQuantityQueries.remove(event.getAuctionId());
        }
    }

    public void onEventMainThread(SetQuantityErrorEvent event) {
        if (event != null && event.getAuctionId() != null) {
            mPendingQuantityQueries.remove(event.getAuctionId());
        }
    }

    public void onEventMainThread(AuctionRegistrationSuccessEvent event) {
        if (event != null) {
            mPendingRegistrationQueries.remove(event.getAuctionId());
        }
    }

    public void onEventMainThread(AuctionRegistrationFailedEvent event) {
        if (event != null) {
            mPendingRegistrationQueries.remove(event.getAuctionId());
        }
    }

    public void onEventMainThread(DeleteGroupResponseEvent event) {
        if (event != null) {
            mPendingDeleteQueries.remove(event.getAuctionId());
        }
    }

    public void onEventMainThread(DeleteGroupErrorEvent event) {
        if (event != null) {
            mPendingDeleteQueries.remove(event.getAuctionId());
        }
    }

    public void onEventMainThread(ConsignItemSuccessEvent event) {
    }

    public void onEventMainThread(ConsignItemErrorEvent event) {
    }

    public void onEventMainThread(UpdateMaxSpendableResponseEvent event) {
        if (event != null) {
            mPendingMaxSpendableQueries.remove(event.getAuctionId());
        }
    }

    public void onEventMainThread(UpdateMaxSpendableErrorEvent event) {
        if (event != null) {
            mPendingMaxSpendableQueries.remove(event.getAuctionId());
        }
    }

    public void onEventMainThread(DeleteBidResponseEvent event) {
        if (event != null) {
            mPendingDeleteBidQueries.remove(event.getLotId());
        }
    }

    public void onEventMainThread(DeleteBidErrorEvent event) {
        if (event != null) {
            mPendingDeleteBidQueries.remove(event.getLotId());
        }
    }
}
