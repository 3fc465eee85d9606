/*
 * Asks the realtime server named in an auction summary to join that auction's room and reports the
 * outcome on the default EventBus. onRun builds URL helpers from the auction's realtime server URL
 * and an API object over the application's client. It then maps the response to one of three
 * events: an error with a generic message when the response is null, an error carrying the
 * server's message and error class when hasError is true, and a response event otherwise. Thrown
 * failures become an error event in shouldReRunOnThrowable and are not retried.
 */
package com.fentazo.auctions.svc.job.live;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.api.live.LiveAuctionsApi;
import com.fentazo.auctions.svc.api.live.LiveAuctionsApiURLs;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.JoinRoomResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class JoinRoomJob extends BaseJob {

    private AuctionSummaryEntry mAuction;
    /**
     * Used to reach the application's client and to load the fallback error string.
     */
    private Context mContext;

    public JoinRoomJob(@NonNull AuctionSummaryEntry auctionSummary, @NonNull Context context) {
        // Jobs sharing this group id are run one at a time by the queue.
        super(new Params(1000).groupBy("create-bids"));

        mContext = context;
        mAuction = auctionSummary;

    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {


        // The host comes from the auction summary, so each auction can point at its own realtime
        // server.
        LiveAuctionsApiURLs serverUrls = new LiveAuctionsApiURLs(mAuction.getRealtimeServerUrl());

        LiveAuctionsApi api = new LiveAuctionsApi(BaseApplication.get(mContext).getClient(), serverUrls);
        final JoinRoomResponse response = api.joinRoom(mAuction.getId());

        if (response == null){
            LiveSales.JoinRoomErrorEvent errorEvent = new LiveSales.JoinRoomErrorEvent(
                    new RuntimeException(mContext.getResources().getString(R.string.error_unknown)), mAuction);
            EventBus.getDefault().post(errorEvent);
        }
        else if(response.hasError()){
            // Passes the server's error class as well as its message, so subscribers can tell
            // kinds of server error apart.
            LiveSales.JoinRoomErrorEvent errorEvent = new LiveSales.JoinRoomErrorEvent(
                    new RuntimeException(response.getError().message), response.getError().errorClass, mAuction);

            EventBus.getDefault().post(errorEvent);
        }
        else {
            LiveSales.JoinRoomResponseEvent event = new LiveSales.JoinRoomResponseEvent(response, mAuction);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        String message;
        // Falls back to the unknown-error string when the throwable has no message, so the posted
        // event always carries text.
        if (throwable.getMessage() != null) message = throwable.getMessage();
        else message = mContext.getResources().getString(R.string.error_unknown);

        LiveSales.JoinRoomErrorEvent errorEvent = new LiveSales.JoinRoomErrorEvent(new RuntimeException(message), mAuction);
        EventBus.getDefault().post(errorEvent);

        return false;
    }


}
