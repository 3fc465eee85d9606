/*
 * Relays live-sale events posted on the application's live-sales EventBus to two callback objects:
 * failures go to the error receiver and everything else goes to the message receiver. greenrobot
 * EventBus finds each onEventMainThread method by name and parameter type and calls it on the main
 * thread for every posted event of that type. register and unregister share a flag, so calling
 * either twice in a row has no extra effect. Every handler checks its receiver for null first, so
 * either receiver may be null and its events are then dropped.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.util.Log;

import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.node.RTState;

import de.greenrobot.event.EventBus;

public class LiveSalesEventHandler {

    /**
     * Either callback may be null; its events are then ignored rather than causing a crash.
     */
    private LiveSalesMessageReceiver mLiveSalesMessageReceiver;
    private LiveSalesErrorReceiver   mLiveSalesErrorReceiver;

    /**
     * Tracks whether this object is subscribed, so the bus is never asked to register it twice or
     * to unregister it when it is not subscribed.
     */
    private boolean mIsRegistered;

    public LiveSalesEventHandler(LiveSalesMessageReceiver messageCallback, LiveSalesErrorReceiver errorCallback) {
        mLiveSalesMessageReceiver = messageCallback;
        mLiveSalesErrorReceiver = errorCallback;
    }

    /**
     * EventBus throws if the same subscriber registers twice, hence the flag check; call this
     * before events are expected, typically when the screen becomes active.
     */
    public void register(Context context) {
        EventBus eventBus = BaseApplication.get(context).getLiveSalesEventBus();
        if (!mIsRegistered) {
            eventBus.register(this);
        }
        mIsRegistered = true;
    }

    /**
     * Must use the same bus as register; afterwards no further events reach either receiver.
     */
    public void unregister(Context context) {
        EventBus eventBus = BaseApplication.get(context).getLiveSalesEventBus();
        if (mIsRegistered) {
            eventBus.unregister(this);
        }
        mIsRegistered = false;
    }

    /**
     * The suppression is there because EventBus calls these methods by reflection, so nothing in
     * the code calls them directly.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.ConnectionSuccess event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onConnected();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.ConnectionError event) {
        if (mLiveSalesErrorReceiver != null) {
            mLiveSalesErrorReceiver.onConnectionError(event.getException());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.JoinRoomResponseEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onJoinRoom(event.getCurrentUserDetails(), event.getVideoMetaData());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.JoinRoomErrorEvent event) {
        if (mLiveSalesErrorReceiver != null) {
            mLiveSalesErrorReceiver.onJoinRoomError(event.getException());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.BidSentEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onBidSent(event.getLiveBidResponse());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.BidEventError event) {
        if (mLiveSalesErrorReceiver != null) {
            mLiveSalesErrorReceiver.onBidError(event.getException());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.NewBidEvent event) {
        event.getBid();
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onNewBid(event.getBid());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.CancelledBidEvent event) {
        // Logs every cancelled-bid event under the "LiveSales" tag before forwarding it.
        Log.d("LiveSales", event.toString());
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onCancelledBid(event.getBid());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.RejectedBidEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onRejectedBid();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.AskingPriceChangedEvent event) {
        RTState state = event.getState();
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onAskingPriceChanged(state);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.FairWarningEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onFairWarning(event.getState());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.LastCallEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onLastCall(event.getState());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.PlainMessageEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onPlainMessage(event.getState());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.LotResumedEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onLotResumed(event.getState());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.LotPausedEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onLotPaused();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.LotClosedEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onLotClosed(event.getState());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.WonLotEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onLotWon(event.getState());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.LotMessageEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onLotMessage(event.getLotMessage());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.HighestBidderEvent event) {
        // Forwards only when the lot state is not closed, so a highest-bidder update that arrives
        // after closing never reaches the receiver.
        if (mLiveSalesMessageReceiver != null && !event.getState().isClosed()) {
            mLiveSalesMessageReceiver.onHighestBidder(event.getState());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.LotPassedEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onLotPassed();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveSales.PendingBidsEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onPendingBids(event.getPendingBid());
        }
    }

    /**
     * EventBus subscribes by method name alone, so this handler is delivered even without the
     * annotation the others carry.
     */
    public void onEventMainThread(LiveSales.CurrentAbsenteeBidEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onCurrentAbsenteeBid(event.getCurrentAbsenteeBid());
        }
    }

    public void onEventMainThread(LiveSales.OffIncrementBiddingEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onOffIncrementBidding(event.getOffIncrementBidding());
        }
    }
}
