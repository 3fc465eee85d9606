/*
 * Runs a live auction session as a started Android service: onStartCommand picks the realtime host
 * and auction id from the intent extras, then queues a join on a private HandlerThread, where
 * joining, leaving and bidding run one at a time through handleMessage. Joining fetches a server
 * clock offset, stores the user details from the join response and opens a websocket. Each
 * incoming JSON frame is parsed into an RTMessage subtype and turned into an event posted on the
 * application's live-sales event bus. The same bus carries requests in: leave, join, bid and
 * reconnect events become handler messages. Heartbeat frames arm a one-second checker that reports
 * latency and reconnects after a long silence, while mIsExiting, set by leaveRoom or onDestroy,
 * blocks further connects.
 */
package com.fentazo.auctions.svc.api.live;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.live.LiveSales.AskingPriceChangedEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.BidEventError;
import com.fentazo.auctions.svc.api.live.LiveSales.BidSentEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.CancelledBidEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.ConnectionError;
import com.fentazo.auctions.svc.api.live.LiveSales.ConnectionLatencyIssue;
import com.fentazo.auctions.svc.api.live.LiveSales.ConnectionSuccess;
import com.fentazo.auctions.svc.api.live.LiveSales.CurrentAbsenteeBidEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.FairWarningEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.HighestBidderEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.JoinRoomErrorEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.JoinRoomResponseEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.LastCallEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.LotClosedEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.LotMessageEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.LotPassedEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.LotPausedEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.LotResumedEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.LotsAvailableEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.NewBidEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.OffIncrementBiddingEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.PendingBidsEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.PlainMessageEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.RejectedBidEvent;
import com.fentazo.auctions.svc.api.live.LiveSales.WonLotEvent;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.JoinRoomResponse;
import com.fentazo.auctions.svc.node.LiveBidResponse;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTCurrentAbsenteeBid;
import com.fentazo.auctions.svc.node.RTHeartbeat;
import com.fentazo.auctions.svc.node.RTLotMessage;
import com.fentazo.auctions.svc.node.RTMessage;
import com.fentazo.auctions.svc.node.RTOffIncrementBidding;
import com.fentazo.auctions.svc.node.RTPendingBid;
import com.fentazo.auctions.svc.node.RTPendingBids;
import com.fentazo.auctions.svc.node.RTRejectedBid;
import com.fentazo.auctions.svc.node.RTState;
import com.fentazo.auctions.svc.node.RTUser;
import com.fentazo.auctions.svc.node.VideoMetaData;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.JsonParser;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;

import static com.fentazo.auctions.util.LogUtil.LOGD;
import static com.fentazo.auctions.util.LogUtil.LOGE;
import static com.fentazo.auctions.util.LogUtil.LOGI;
import static com.fentazo.auctions.util.LogUtil.LOGW;

/**
 * {@link LiveAuctionService} is the one stop shop for all things Live Sales. If you want to join a auction room,
 * send a bid, or just receive event messages, this is the class for you!
 * <p/>
 * In order to start up this service, send this service a start intent with {@link LiveAuctionService#JOIN_ROOM_RESPONSE_KEY} as well as the corresponding
 * {@link AuctionSummaryEntry}. This will start the background service and create and internal Handler thread - all manipulation of message parsing from websocket servers are done on
 * the background thread. Once messages are parsed, they are broadcast via {@link BaseApplication#getLiveSalesEventBus()}.
 */
public class LiveAuctionService extends Service implements Handler.Callback, AsyncHttpClient.WebSocketConnectCallback,
        WebSocket.StringCallback, CompletedCallback {

    public static final String TAG = "LiveAuctionService";
    public static final boolean DEBUG = false;
    /**
     * Being true, this selects the 5000 ms heartbeat interval instead of five minutes and turns on
     * logging of the gap between consecutive heartbeats.
     */
    public static final boolean DEBUG_HEARTBEAT = true;

    private static final String SERVER_HOST = "http://203.0.113.10:3011";

    /**
     * What codes for messages run by handleMessage on the service thread; the join code is queued
     * by onStartCommand and by both the join and reconnect events.
     */
    public static final int MSG_LEAVE_ROOM = 0;
    public static final int MSG_JOIN_ROOM = 1;
    public static final int MSG_SEND_BID = 2;

    /**
     * Wraps mServiceHandler, so every request sent through it is handled in arrival order on the
     * single background thread.
     */
    private Messenger mMessenger;
    private Messenger mClientMessenger; // not used
    private Looper mServiceLooper;
    private Handler mServiceHandler;

    /**
     * Intent extra keys under which onStartCommand reads the parcelable AuctionSummaryEntry and
     * JoinRoomResponse.
     */
    public static final String AUCTION_KEY = LiveAuctionService.class.getClass().getPackage() + ".auction";
    public static final String JOIN_ROOM_RESPONSE_KEY = LiveAuctionService.class.getClass().getPackage() + ".joinRoom";
    /**
     * Bundle keys that carry a bid's amount and lot id from the bid event handler to the
     * MSG_SEND_BID case of handleMessage.
     */
    private static final String EXTRA_BID_AMOUNT = LiveAuctionService.TAG + ".auctionBidAmount";
    private static final String EXTRA_LOT_ID = TAG + ".lotId";

    /**
     * Realtime host taken from the auction, or SERVER_HOST when the auction or its URL is missing;
     * the API URLs below are built from it.
     */
    private String mServerHost;

    private AuctionSummaryEntry mAuction;
    private JoinRoomResponse mJoinRoomResponse;
    /**
     * Both are rebuilt on every onStartCommand before the join message is queued, so the queued
     * join always finds them set.
     */
    private LiveAuctionsApiURLs mLiveAuctionsApiURLs;
    private LiveAuctionsApi mLiveAuctionsApi;
    private WebSocket mWebSocket;
    /**
     * Set by joinRoom; pending-bid and high-bid checks compare message user ids with its id, and
     * while it is null none of them match.
     */
    private CustomerDetailRecord mCurrentUserDetails;
    /**
     * Kept across joins, so a later join whose response fails still reconnects with the URL from
     * the last good one.
     */
    private String mWebSocketUrl;
    private String mAuctionLotsUrl;

    /**
     * Only logs the extras of each connectivity change; registered in onCreate and unregistered by
     * leaveRoom or onDestroy.
     */
    private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "NetworkStateReceiver : " + intent.getExtras());
        }
    };

    /**
     * Local wall-clock time of the last heartbeat frame; zero until the first one arrives.
     */
    private long mServerLastHeartBeatTimestamp;

    /**
     * Insertion-ordered lot map handed out with each LotsAvailableEvent at the end of joinRoom.
     */
    private LinkedHashMap<String, AuctionLotSummaryEntry> mAuctionLots;

    /**
     * We assume server to Echo HEART_BEAT msg every 5 seconds.
     * At every HEART_BEAT msg we check if we missed a beat or for 1s.
     * At the next tick of the heart beat checker if we still don't get a Beat we consider the connection to be
     * bad and drastic action to reestablish the connection is taken...
     */
    private static final long HEARTBEAT_INTERVAL = (DEBUG_HEARTBEAT ? 5000L : (5 * 60000));
    /**
     * Set by each heartbeat and cleared on socket error, leave or a forced reconnect; while true
     * the checker keeps rescheduling itself.
     */
    private boolean mEnableHeartbeatCheck = false;
    private Runnable mHeartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            LOGD(TAG, "HeartbeatRunnable.");
            // Subtracting the interval gives the lateness of the next expected beat, e.g. 7000 ms
            // since the last beat minus 5000 leaves 2000, above 1000, so a latency event is
            // posted; inside the interval the value is negative and nothing happens.
            long timeSinceLastBeat = System.currentTimeMillis() - mServerLastHeartBeatTimestamp;
            timeSinceLastBeat -= HEARTBEAT_INTERVAL;
            if (timeSinceLastBeat > 1000) {
                postEvent(new ConnectionLatencyIssue());
            }

            // At 16000 ms since the last beat the lateness is 11000, so the socket is dropped and
            // rebuilt; the flag is cleared first so this runnable stops rescheduling until new
            // heartbeats arrive.
            if (timeSinceLastBeat > 10000) {
                // we missed 2 beats... server is DOWN
                // move on
                mEnableHeartbeatCheck = false;
                try {
                    LOGI(TAG, "Closing WebSocket because of latency issues...");
                    mWebSocket.close();
                } catch (Exception ignored) {
                    // we can't do anything to close the error'd out websocket
                    LOGE(TAG, ignored, "Error closing WebSocket");
                }
                // Nulled so connectWebSocket does not try to close the same socket a second time.
                mWebSocket = null;
                LOGI(TAG, "Attempt to reconnect the websocket...");
                connectWebSocket();
            } else if (mEnableHeartbeatCheck) {
                // Re-checks every second on the service thread until a heartbeat replaces this
                // pending run or the check is disabled.
                mServiceHandler.postDelayed(this, 1000);
            }
        }
    };

    private VideoMetaData mVideoMetaData;
    /**
     * Milliseconds added to local time to approximate server time; stays zero if the offset fetch
     * never succeeds.
     */
    private long mServerTimeOffset;
    /**
     * Last known active flag of the room, compared with each state message to detect resume,
     * pause, pass and close transitions.
     */
    private boolean mIsAuctionRoomActive;
    /**
     * Once true, connectWebSocket returns at once and a late connect callback stops the service
     * instead of keeping the socket.
     */
    private boolean mIsExiting;
    /**
     * Auction id passed with every bid; falls back to a fixed id when the auction or its id is
     * missing.
     */
    private String mAuctionId;

    public LiveAuctionService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; they start the service and talk to it only
        // through the event bus.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ///////////////////////////////////////////////////////////////////////
        // Create thread for handling messages
        ///////////////////////////////////////////////////////////////////////
        mIsExiting = false;
        // getLooper blocks until the started thread has prepared its looper, so the handler and
        // messenger below always get a live looper.
        HandlerThread thread = new HandlerThread("LiveAuctionServiceThread");
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new Handler(mServiceLooper, this);
        mMessenger = new Messenger(mServiceHandler);
        // Created once per service instance and never replaced, so the map given to listeners
        // stays the same object across joins.
        mAuctionLots = new LinkedHashMap<String, AuctionLotSummaryEntry>();

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(mNetworkStateReceiver, intentFilter);
        foregroundService();
        // Registering makes the onEvent methods below receive bus events; leaveRoom or onDestroy
        // unregisters, whichever runs first.
        BaseApplication.get(this).getLiveSalesEventBus().register(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        mAuction = intent.getParcelableExtra(AUCTION_KEY);
        mJoinRoomResponse = intent.getParcelableExtra(JOIN_ROOM_RESPONSE_KEY);

        // Missing auction data does not stop startup; host and id fall back to SERVER_HOST and the
        // fixed id instead.
        if (mAuction != null) {
            mServerHost = mAuction.getRealtimeServerUrl();
            if (mServerHost == null) {
                mServerHost = SERVER_HOST;
            }
            mAuctionId = mAuction.getId();
            if (mAuctionId == null) {
                mAuctionId = "1-23BZ";
            }
        } else {
            mServerHost = SERVER_HOST;
            mAuctionId = "1-23BZ";
        }

        mLiveAuctionsApiURLs = new LiveAuctionsApiURLs(mServerHost);
        mLiveAuctionsApi = new LiveAuctionsApi(BaseApplication.get(this).getClient(), mLiveAuctionsApiURLs);

        // The join is queued rather than called so its blocking offset request and socket setup
        // run on the service thread, not the main thread.
        Message msg = Message.obtain();
        msg.what = MSG_JOIN_ROOM;
        sendMessageToBackgroundThread(msg);

        // Not sticky, so the system does not restart the service with a null intent after killing
        // it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Runs on the service thread, so a join, leave and bid never overlap and run in the order
        // they were sent.
        switch (msg.what) {
            case MSG_JOIN_ROOM:
                joinRoom(mJoinRoomResponse);
                break;

            case MSG_LEAVE_ROOM:
                leaveRoom();
                break;

            case MSG_SEND_BID:
                Bundle data = msg.getData();
                // The amount arrives as a double; BigDecimal.valueOf goes through its decimal
                // string form, so 125.5 becomes exactly 125.5 rather than a long binary expansion.
                BigDecimal bidAmount = BigDecimal.valueOf(data.getDouble(EXTRA_BID_AMOUNT));
                String lotId = data.getString(EXTRA_LOT_ID);
                sendBid(lotId, bidAmount);
                break;

            default:
                // Returning false lets the Handler fall back to its own handleMessage for codes
                // this service does not define.
                return false;
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unregistering when leaveRoom already did it, since a second unregisterReceiver
        // would throw.
        if (!mIsExiting) {
            mIsExiting = true;
            try {
                unregisterReceiver(mNetworkStateReceiver);
                BaseApplication.get(this).getLiveSalesEventBus().unregister(this);
            } catch (Exception ignored) {
                // a leaveRoom already queued on the service thread may have unregistered them
            }
        }
        // Quitting drops any messages still queued and ends the background thread, so nothing runs
        // after destruction.
        mServiceLooper.quit();
    }

    /** Required for ASYNC **/
    @Override
    public void onCompleted(Exception e, WebSocket webSocket) {
        // A connection that completes after leaving has begun is not kept; the service stops
        // itself instead.
        if(mIsExiting) {
            stopSelf();
            return;
        }
        if (e != null) {
            onWebSocketError(e);
        } else {
            LOGD(TAG, "Connection Completed Successfully");
            mWebSocket = webSocket;
            mWebSocket.setStringCallback(this);
            // The closed and end callbacks both lead to onCompleted(Exception), which treats a
            // non-null exception as a socket error.
            mWebSocket.setClosedCallback(this);
            mWebSocket.setEndCallback(this);
            postEvent(new ConnectionSuccess());
        }
    }

    @Override
    public void onCompleted(Exception e) {
        // A close without an exception is ignored here; if heartbeats were running, the heartbeat
        // checker later detects the silence and reconnects.
        if (e != null) {
            onWebSocketError(e);
        }
    }

    /**
     * Necessary for WebSocketMessageCallback... Used by AndroidAsync Lib
     *
     * @param message
     * @hide
     */
    @Override
    public void onStringAvailable(String message) {
        // A null parse result or an unmatched subtype fails every instanceof test below and the
        // frame is silently dropped.
        RTMessage rtMessage = (RTMessage) JsonParser.getInstance().fromJson(message, RTMessage.class);

        if (rtMessage instanceof RTBid) {
            handleBidMessage((RTBid) rtMessage);
        } else if (rtMessage instanceof RTState) {
            handleStateMessage((RTState) rtMessage);
        } else if (rtMessage instanceof RTLotMessage) {
            handleLotMessage((RTLotMessage) rtMessage);
        } else if (rtMessage instanceof RTHeartbeat) {
            long currentTimestamp = System.currentTimeMillis();
            // The gap is only logged once a previous beat exists, so the first heartbeat just
            // records its time.
            if (mServerLastHeartBeatTimestamp > 0) {
                long deltaTimestamp = currentTimestamp - mServerLastHeartBeatTimestamp;
                if (DEBUG_HEARTBEAT) {
                    LOGD(TAG, "timeSinceLastBeat: %d", deltaTimestamp);
                }
            }
            mServerLastHeartBeatTimestamp = currentTimestamp;
            mEnableHeartbeatCheck = true;
            // Removing before posting keeps only one checker pending, so each beat restarts the
            // one-second checks from now.
            mServiceHandler.removeCallbacks(mHeartbeatRunnable);
            mServiceHandler.postDelayed(mHeartbeatRunnable, 1000);
        } else if (rtMessage instanceof RTPendingBids) {
            handlePendingBidsMessage((RTPendingBids) rtMessage);
        } else if (rtMessage instanceof RTPendingBid) {
            handlePendingBidMessage((RTPendingBid) rtMessage);
        } else if (rtMessage instanceof RTRejectedBid) {
            handleRejectedBidMessage((RTRejectedBid) rtMessage);
        } else if (rtMessage instanceof RTCurrentAbsenteeBid) {
            postEvent(new CurrentAbsenteeBidEvent((RTCurrentAbsenteeBid)rtMessage));
        } else if (rtMessage instanceof RTOffIncrementBidding) {
            postEvent(new OffIncrementBiddingEvent((RTOffIncrementBidding)rtMessage));
        }

    }

    /**
     * Handler for when the user sends out a "I'm Leaving" message.
     *
     * @hide
     */
    public void onEventMainThread(LiveSales.LeaveRoomEvent leaveRoomEvent) {
        // Leaving is queued behind any earlier bids or joins, which therefore still run before the
        // socket is closed.
        Message leaveRoomMsg = Message.obtain();
        leaveRoomMsg.what = MSG_LEAVE_ROOM;
        sendMessageToBackgroundThread(leaveRoomMsg);
    }

    /**
     * Handler for when the user requests to join room.
     *
     * @hide
     */
    public void onEventBackgroundThread(LiveSales.JoinRoomEvent joinRoomEvent) {
        Message joinRoomMsg = Message.obtain();
        joinRoomMsg.what = MSG_JOIN_ROOM;
        sendMessageToBackgroundThread(joinRoomMsg);
    }

    /**
     * Handler for when the user requests to bid.
     *
     * @hide
     */
    public void onEventBackgroundThread(LiveSales.BidEvent bidEvent) {
        Message sendBidMessage = Message.obtain();
        sendBidMessage.what = MSG_SEND_BID;
        Bundle extras = new Bundle();
        // The BigDecimal amount is narrowed to a double for the Bundle, so amounts beyond double
        // precision are rounded.
        extras.putDouble(EXTRA_BID_AMOUNT, bidEvent.getAmount().doubleValue());
        extras.putString(EXTRA_LOT_ID, bidEvent.getAuctionLotId());
        sendBidMessage.setData(extras);
        sendMessageToBackgroundThread(sendBidMessage);
    }

    public void onEventBackgroundThread(LiveSales.RequestWebSocketConnectionEvent event) {
        // Reconnects only when there is no socket or it is paused; the reconnect repeats the whole
        // join, including the offset fetch and a new JoinRoomResponseEvent.
        if (mWebSocket == null || mWebSocket.isPaused()) {
            Message msg = Message.obtain();
            msg.what = MSG_JOIN_ROOM;
            sendMessageToBackgroundThread(msg);
        } else {
            LOGI(TAG, "Ignoring reconnect request.. connection already exists.");
        }
    }

    /// PRIVATE METHODS

    private void sendMessageToBackgroundThread(Message message) {
        try {
            // The messenger wraps a local handler, so this only enqueues; the RemoteException case
            // just logs and drops the message.
            mMessenger.send(message);
        } catch (RemoteException ignored) {
            LOGE(TAG, ignored, "Dropping msg on the floor (%d)", message.what);
        }
    }

    private void postEvent(Object object) {
        // Every outgoing event goes through the same application-wide bus that this service
        // listens on.
        BaseApplication.get(this).getLiveSalesEventBus().post(object);
    }

    private void onWebSocketError(Exception e) {
        LOGE(TAG, e, "WebSocket Error");
        try {
            // Only the heartbeat checker is dropped here; queued bids and joins still run.
            mServiceHandler.removeCallbacks(mHeartbeatRunnable);
            // Cleared together with the removal so a checker that was already running does not
            // reschedule itself.
            mEnableHeartbeatCheck = false;
            if (mWebSocket != null) {
                mWebSocket.close();
            }
        } catch(Exception ignored) {
            LOGD(TAG, ignored, "expected error closing error'd out WebSocket");
            // we can't do anything to close the error'd out websocket
        }
        // Nulled even when close threw, so later reconnect requests see no socket and trigger a
        // new join.
        mWebSocket = null;
        // onCompleted(Exception) only calls this with a non-null exception, so a ConnectionError
        // is posted on those paths.
        if ( e != null ) {
            postEvent(new ConnectionError(e));
        }
    }

    private void handleBidMessage(RTBid bidResponse) {
        postBidEvent(bidResponse);
    }

    private void handlePendingBidsMessage(RTPendingBids pendingBids) {
        String id = null;

        // The user id comes from the nested user when it has one, otherwise from the bid's own
        // user id field; the first bid that matches the current user is reported and the rest are
        // skipped.
        for (RTPendingBid pendingBid : pendingBids.getMessage()) {
            RTUser user = pendingBid.getUser();
            if (user != null && user.getId() != null) {
                id = user.getId();
            } else {
                id = pendingBid.getUserId();
            }
            if (id != null && mCurrentUserDetails != null && id.equals(mCurrentUserDetails.getId())) {
                ///////////////////////////////////////////////////////////////////////
                // We should only report pending bids to the current user... not some random ones..
                ///////////////////////////////////////////////////////////////////////
                postEvent(new PendingBidsEvent(pendingBid));
                return;
            }
        }
        // When no bid belongs to the current user, a PendingBidsEvent with null is posted so
        // listeners can clear any shown pending bid.
        postEvent(new PendingBidsEvent(null));
    }

    private void handlePendingBidMessage(RTPendingBid pendingBid) {
        String id = null;

        RTUser user = pendingBid.getUser();
        if (user != null && user.getId() != null) {
            id = user.getId();
        } else {
            id = pendingBid.getUserId();
        }
        if (id != null && mCurrentUserDetails != null && id.equals(mCurrentUserDetails.getId())) {
            ///////////////////////////////////////////////////////////////////////
            // We should only report pending bids to the current user... not some random ones..
            ///////////////////////////////////////////////////////////////////////
            postEvent(new PendingBidsEvent(pendingBid));
        } else {
            // Any pending bid for another user is reported as null, the same as no pending bid.
            postEvent(new PendingBidsEvent(null));
        }

    }

    private void handleRejectedBidMessage(RTRejectedBid rejectedBid) {
        // Only the nested bid of the rejection is passed on to listeners.
        postEvent(new RejectedBidEvent(rejectedBid.getBid()));
    }

    /**
     * @hide
     */
    private void postBidEvent(RTBid bid) {
        // An active bid is reported as new; any other bid is reported as cancelled.
        if (bid.isActive()) {
            postEvent(new NewBidEvent(bid));
        } else if (!bid.isActive()) {
            postEvent(new CancelledBidEvent(bid));
        }
    }

    private void handleStateMessage(RTState stateResponse) {

        ///////////////////////////////////////////////////////////////////////
        // Checking to see if we are the highest bidder
        ///////////////////////////////////////////////////////////////////////
        boolean isHighBidder = false;
        {
            String id = null;

            // Only an active high bid can make the current user the high bidder; an inactive one
            // leaves id null and no event.
            RTBid highBid = stateResponse.getHighBid();
            if (highBid != null && highBid.isActive()) {
                id = highBid.getUserId();
            }
            if (id != null && mCurrentUserDetails != null && id.equals(mCurrentUserDetails.getId())) {
                postEvent(new HighestBidderEvent(stateResponse));
                isHighBidder = true;
            }
        }

        ///////////////////////////////////////////////////////////////////////
        // Checking to see if we as a state transition
        ///////////////////////////////////////////////////////////////////////
        if (!mIsAuctionRoomActive && stateResponse.isActive()) {
            // Inactive to active: the room is marked active and a resume is posted, and the
            // warning checks below still run for this same message.
            mIsAuctionRoomActive = true;
            postEvent(new LotResumedEvent(stateResponse));
        } else if (mIsAuctionRoomActive && !stateResponse.isActive()) {
            // Active to inactive: paused, passed and closed are tested in that order, and the
            // return skips the warning checks, so a lot-ending state never also posts a fair
            // warning.
            mIsAuctionRoomActive = false;
            if (stateResponse.isPaused()) {
                postEvent(new LotPausedEvent());
            } else if (stateResponse.isPassed()) {
                postEvent(new LotPassedEvent(stateResponse));
            } else if (stateResponse.isClosed()) {
                LotClosedEvent lotClosedEvent = new LotClosedEvent(stateResponse);
                postEvent(lotClosedEvent);
                // isHighBidder was set above from this same message, so a winner receives
                // HighestBidderEvent, then LotClosedEvent, then WonLotEvent.
                if (isHighBidder) {
                    WonLotEvent wonLotEvent = new WonLotEvent(stateResponse);
                    postEvent(wonLotEvent);
                }
            } else {
                LOGW(TAG, "oops. Unknown state with active==false");
            }
            return;
        }

        ///////////////////////////////////////////////////////////////////////
        // Checking current Auction Room State
        ///////////////////////////////////////////////////////////////////////
        if (stateResponse.isFairWarningOccurring(getCurrentTimeAdjustedToServer())) {
            // The fair-warning test uses server-adjusted time, so a wrong clock offset shifts when
            // warnings are reported; it takes priority over last call and plain messages.
            postEvent(new FairWarningEvent(stateResponse));
        } else if (stateResponse.isLastCall()) {
            postEvent(new LastCallEvent(stateResponse));
        } else if (stateResponse.isStandardMessage()) {
            postEvent(new PlainMessageEvent(stateResponse));
        } else if (stateResponse.isAskingPriceChangedByAuctioneer()) {
            postEvent(new AskingPriceChangedEvent(stateResponse));
        } else {
            // Any state matching none of the checks above is still delivered, as a plain message.
            postEvent(new PlainMessageEvent(stateResponse));
        }
    }

    private void handleLotMessage(RTLotMessage lotMessage) {
        postEvent(new LotMessageEvent(lotMessage));
        if (lotMessage.getMessageType().equals("lot")) {
            // Only messages of type "lot" update the active flag, so the next state message is
            // compared against the lot's state and a resume is not posted for an already active
            // lot.
            mIsAuctionRoomActive = lotMessage.getState().isActive();
        }
    }

    /**
     * @hide
     */
    private void joinRoom(JoinRoomResponse joinRoomResponse) {
        LOGD(TAG, "joinRoom");
        // The offset is fetched first so later bid timestamps can use it; on failure the previous
        // offset remains, which is zero on the first join.
        try {
            // first ask the server for the offset between
            // our clock and its clock
            mServerTimeOffset = mLiveAuctionsApi.getServerTimeOffset(3);
            LOGI(TAG, "serverTimeOffset=%d", mServerTimeOffset);
        } catch (Exception ignored) {
            // we can't get time info from server...
            LOGE(TAG, "unable to get server time offset... timestamps will be inaccurate" + ignored.getMessage());
        }

        try {
            // A null response or a failing getter throws here and is reported as
            // JoinRoomErrorEvent; fields already set before the failure keep their new values.
            mCurrentUserDetails = joinRoomResponse.getUserDetails();
            mVideoMetaData = joinRoomResponse.getVideoMetaData();
            postEvent(new JoinRoomResponseEvent(joinRoomResponse));
            mWebSocketUrl = joinRoomResponse.getWebSocketUrl();
            mAuctionLotsUrl = AuctionsApiURLs.getAuctionLotsUrl(joinRoomResponse.getAuctionId());
        } catch (Exception ignored) {
            LOGE(TAG, "joinRoom: Error " + ignored.getMessage());
            postEvent(new JoinRoomErrorEvent(ignored));
        }
        // Connects only with a known URL and while not exiting, which can be a URL kept from an
        // earlier successful join.
        if ((mWebSocketUrl != null) && !mIsExiting) {
            connectWebSocket();
        }

        // Posted whether or not the join succeeded.
        postEvent(new LotsAvailableEvent(mAuctionLots));
    }

    /**
     * @hide
     */
    private void connectWebSocket() {
        // Lets the heartbeat checker and queued joins call this after leaving without reopening a
        // socket.
        if (mIsExiting) {
            return;
        }
        try {
            // Any existing socket is closed first so at most one connection is kept by this
            // service.
            if(mWebSocket != null) {
                mWebSocket.close();
            }
            // The connection is made asynchronously; success or failure arrives later in
            // onCompleted(Exception, WebSocket).
            AsyncHttpClient.getDefaultInstance().websocket(
                    mWebSocketUrl, null, this);
        } catch (Exception ignored) {
            LOGE(TAG, "joinRoom: Error " + ignored.getMessage());
            // Only errors raised while starting the connection land here; failures to connect are
            // reported through onCompleted.
            postEvent(new ConnectionError(ignored));
        }
    }

    /**
     * @hide
     */
    private void leaveRoom() {
        // Set first so callbacks still pending, and connectWebSocket, see the service as exiting.
        mIsExiting = true;
        try {
            unregisterReceiver(mNetworkStateReceiver);
            BaseApplication.get(this).getLiveSalesEventBus().unregister(this);
            // Clears every queued message and the heartbeat checker, so bids queued behind the
            // leave are discarded.
            removeAllCallbacksAndCloseSocket();
            // onDestroy follows and, finding mIsExiting already true, skips the second unregister
            // before quitting the looper.
            stopSelf();
        } catch (Exception ignored) {
            // we do nothing here
            LOGD(TAG, ignored, "expected error closing error'd out WebSocket");
        }
    }

    /**
     * @hide
     */
    private void sendBid(String biddableItemId, BigDecimal amount) {
        LOGD(TAG, "sendBid : %s", amount);
        try {
            // Passes the clock offset and the auction's percentage-bidding flag with the bid; any
            // failure, including a missing auction, is reported as BidEventError.
            LiveBidResponse bidResponse = mLiveAuctionsApi.bid(biddableItemId, mAuctionId, amount, mServerTimeOffset, mAuction.isPercentageBidding());
            postEvent(new BidSentEvent(bidResponse));
        } catch (Exception ignored) {
            LOGE(TAG, "sendBid: Error " + ignored.getMessage());
            postEvent(new BidEventError(ignored));
        }
    }

    private Date getCurrentTimeAdjustedToServer(){
        Date now = new Date();
        // Adds the offset to local time, e.g. a local time of 10000 ms with an offset of 1500
        // gives 11500.
        now.setTime(now.getTime() + mServerTimeOffset);
        return now;
    }

    private void removeAllCallbacksAndCloseSocket() {
        // A null token removes every pending callback and message on this handler, heartbeat
        // checks and queued requests alike.
        mServiceHandler.removeCallbacksAndMessages(null);
        mEnableHeartbeatCheck = false;
        if ( mWebSocket != null ) {
            mWebSocket.close();
        }
    }

    private static final char[] sHexArray = "0123456789ABCDEF".toCharArray();
    private String toHexString(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = sHexArray[v >>> 4];
            hexChars[j * 2 + 1] = sHexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    private void foregroundService() {
    }

}
