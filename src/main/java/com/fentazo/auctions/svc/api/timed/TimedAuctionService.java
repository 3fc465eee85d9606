/*
 * Keeps one websocket open to a real-time auction server and turns its pushed messages into bus
 * events and TimedResponseCache updates. Start commands and the bus Connect and Disconnect events
 * become MSG_CONNECT or MSG_DISCONNECT messages on a private HandlerThread, whose Handler also
 * runs the heartbeat watchdog. A successful connect stores the socket and routes its text, close
 * and end callbacks back into this class. Each heartbeat registers the client once per connection
 * and restarts a once-a-second watchdog that reconnects after a long silence. A socket error tears
 * everything down and stops the service.
 */
package com.fentazo.auctions.svc.api.timed;

import static com.fentazo.auctions.util.LogUtil.LOGD;
import static com.fentazo.auctions.util.LogUtil.LOGE;
import static com.fentazo.auctions.util.LogUtil.LOGI;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotGroupExtendedEndTime;
import com.fentazo.auctions.svc.node.RTHeartbeat;
import com.fentazo.auctions.svc.node.RTMessage;
import com.fentazo.auctions.svc.node.RTOutbid;
import com.fentazo.auctions.svc.node.RTRegisterMessage;
import com.fentazo.auctions.svc.node.RTTimedBid;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.JsonParser;
import com.fentazo.auctions.util.TimedResponseCache;
import com.fentazo.auctions.util.TimedWebsocketJsonParser;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

public class TimedAuctionService extends Service implements
        Handler.Callback,
        AsyncHttpClient.WebSocketConnectCallback,
        WebSocket.StringCallback,
        CompletedCallback {

    private static final String TAG = TimedAuctionService.class.getCanonicalName();

    /**
     * Intent extra holding the websocket URL; onStartCommand reads it on every start, and
     * connectWebSocket reuses it for each later reconnect.
     */
    public static final String URL_KEY = TAG + ".URL";

    private String mUrl;

    private WebSocket mWebSocket;

    private Looper mServiceLooper;
    private Handler mServiceHandler;
    private Messenger mMessenger;

    /**
     * Wall-clock time in ms of the last heartbeat received; it stays 0 until the first one and is
     * not reset on reconnect.
     */
    private long mServerLastHeartBeatTimestamp = 0;
    /**
     * Expected spacing of server heartbeats, 20 s; it is also the delay before retrying a connect
     * that produced no socket.
     */
    private static final long HEARTBEAT_INTERVAL = 20 * 1000;
    
    /**
     * Lets the watchdog runnable re-post itself; it is cleared on disconnect, on teardown and when
     * the watchdog forces a reconnect.
     */
    private boolean mEnableHeartbeatCheck = false;

    public static final boolean DEBUG = false;
    public static final boolean DEBUG_HEARTBEAT = true;

    /**
     * True once the register message has been sent on the current connection; disconnect and
     * teardown clear it so the next heartbeat registers again.
     */
    private boolean mIsRegistered;

    private Runnable mHeartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            LOGD(TAG, "HeartbeatRunnable.");
            // Delta is how late the heartbeat is past its 20 s slot. Example: last beat at 0 and a
            // run at 25000 gives 5000, so LatencyIssues is posted and the check repeats; a run at
            // 61000 gives 41000, so the socket is replaced.
            long delta = System.currentTimeMillis() - mServerLastHeartBeatTimestamp - HEARTBEAT_INTERVAL;

            if (delta > 1000) {
                postEvent(new TimedAuctionEvent.LatencyIssues());
            }

            // More than 60 s since the last beat: the watchdog does not reschedule itself, and the
            // next heartbeat on the new connection turns it back on.
            if (delta > 40 * 1000) {
                // stop checking for heartbeats
                mEnableHeartbeatCheck = false;
                try {
                    LOGI(TAG, "Closing WebSocket because of latency issues...");
                    mWebSocket.close();
                } catch (Exception e) {
                    LOGE(TAG, e, "Error closing WebSocket");
                }
                // Cleared before reconnecting, so the disconnect() inside connectWebSocket has no
                // socket left to close.
                mWebSocket = null;

                // try to reconnect
                LOGI(TAG, "Attempt to reconnect the websocket...");
                connectWebSocket();
            } else if (mEnableHeartbeatCheck) {
                // Polls once a second while enabled; handleHeartbeatMessage removes any pending
                // copy before posting a new one.
                mServiceHandler.postDelayed(this, 1000l);
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through start
        // intents and bus events.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LOGD(TAG, "Starting timed auction service");

        // Socket requests and the heartbeat watchdog run on this thread's looper rather than the
        // main thread; onDestroy quits it.
        HandlerThread thread = new HandlerThread("TimedAuctionSocketService");
        thread.start();

        // create the service
        mServiceLooper = thread.getLooper();
        mServiceHandler = new Handler(mServiceLooper, this);
        // The Messenger wraps the same Handler, so sendMessageToBackgroundThread delivers into
        // handleMessage on the background thread.
        mMessenger = new Messenger(mServiceHandler);

        // From here on, Connect and Disconnect events posted on this bus reach the
        // onEventMainThread handlers below.
        BaseApplication.get(this).getTimedAuctionSocketEventBus().register(this);
    }

    /* The following things happen in order here:
 * 
 * 1. Start the service
 * 2. Establish a web socket connection
 * 3. Register for push messages with the RT server
 * 4. On not getting a heartbeat for 1m, close the RT connection, step 2 occurs again. */
/* Begin Life Cycle */
    // onCreate() is called on the main thread, and always precedes a call to this method
// which can occur on any thread... we force the connect to happen on the background thread
// so that we are ensured to not conflict with any other operations
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The URL is replaced on every start command, and each start queues a fresh connect that
        // closes any socket already open.
        mUrl = intent.getStringExtra(URL_KEY);

        Message message = Message.obtain();
        message.what = MSG_CONNECT;
        sendMessageToBackgroundThread(message);

        // With START_NOT_STICKY the system does not recreate the service after its process is
        // killed until another start call arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops bus events from queuing new messages while the handler and
        // looper are shut down.
        BaseApplication.get(this).getTimedAuctionSocketEventBus().unregister(this);

        removeAllCallbacksAndCloseSocket();
        stopSelf();
        // Quitting the looper ends the HandlerThread, so messages posted after this point are not
        // handled.
        mServiceLooper.quit();

        super.onDestroy();
    }
    public static final int MSG_CONNECT = 1;
    public static final int MSG_DISCONNECT = 2;
    @Override
    public boolean handleMessage(Message msg) {
        // MSG_DISCONNECT stops the heartbeat check and closes the current socket.
        switch (msg.what) {
            case MSG_CONNECT: {

                // Also reached by the delayed retry from onCompleted and by bus Connect events.
                connectWebSocket();
                return true;
            }
            case MSG_DISCONNECT: {
                mEnableHeartbeatCheck = false;
                mServiceHandler.removeCallbacks(mHeartbeatRunnable);
                // Dropping queued MSG_CONNECT also cancels a pending retry from a failed connect,
                // so the socket stays down.
                mServiceHandler.removeMessages(MSG_CONNECT);
                disconnect();
                return true;
            }
        }
        // Unknown what values are still reported as handled.
        return true;
    }
/* End Life Cycle */
/* Begin Background thread dispatches */
    private void sendMessageToBackgroundThread(Message msg) {
        try {
            mMessenger.send(msg);
        }
        catch (RemoteException e) {
            LOGE(TAG, e, "Dropping msg on the floor (%d)", msg.what);
        }
    }

    public void onEventMainThread(TimedAuctionEvent.Connect connect) {
        Message message = Message.obtain();
        message.what = MSG_CONNECT;
        sendMessageToBackgroundThread(message);
    }

    public void onEventMainThread(TimedAuctionEvent.Disconnect disconnect) {
        Message message = Message.obtain();
        message.what = MSG_DISCONNECT;
        sendMessageToBackgroundThread(message);
    }
/* End Background thread dispatches */
/* Begin Core Socket Events */
    public void connectWebSocket() {
        try {
            // Closing the current socket first means a reconnect does not leave the previous one
            // open, and it resets registration; mWebSocket keeps the old reference until
            // onCompleted replaces it.
            disconnect();
            // No protocol is passed; the outcome arrives asynchronously in onCompleted(Exception,
            // WebSocket).
            AsyncHttpClient.getDefaultInstance().websocket(mUrl, null, this);
        } catch (Exception e) {
            LOGE(TAG, "joinRoom: Error " + e.getMessage());
        }
    }
    public void disconnect() {
        mIsRegistered = false;
        if (mWebSocket != null) {
            mWebSocket.close();
        }
    }

    @Override
    public void onCompleted(Exception ex, WebSocket webSocket) {
        // A null socket means the connect failed, and it retries after one heartbeat interval.
        if (null == webSocket) {
            mServiceHandler.sendEmptyMessageDelayed(MSG_CONNECT, HEARTBEAT_INTERVAL);
            return;
        }

        // From here the socket's text goes to onStringAvailable, and both its closed and end
        // callbacks go to onCompleted(Exception).
        mWebSocket = webSocket;
        mWebSocket.setStringCallback(this);
        mWebSocket.setClosedCallback(this);
        mWebSocket.setEndCallback(this);
    }

    @Override
    public void onCompleted(Exception ex) {
        // A close or end without an exception is ignored here; only one with an exception tears
        // the service down.
        if (null != ex) {
            onWebSocketError(ex);
        }
    }

    @Override
    public void onStringAvailable(String s) {
        // The chain below dispatches on the runtime subtype the parser produced; a message
        // matching none of the listed types is ignored.
        RTMessage message = (RTMessage) TimedWebsocketJsonParser.getInstance().fromJson(s, RTMessage.class);
        try {
            if (message instanceof RTHeartbeat) {
                handleHeartbeatMessage((RTHeartbeat) message);
            }
            else if (message instanceof RTTimedBid) {
                // RTOutbid is tested inside the RTTimedBid branch, so an outbid is handled as an
                // outbid rather than as a plain bid.
                if (message instanceof RTOutbid) {
                    handleOutbidMessage((RTOutbid) message);
                }
                else {
                    handleBidMessage((RTTimedBid) message);
                }
            }
            else if (message instanceof RTAuctionEnd) {
                handleAuctionEndMessage((RTAuctionEnd) message);
            }
            else if (message instanceof RTAuctionLotEnd) {
                handleAuctionLotEndMessage((RTAuctionLotEnd) message);
            }
            else if (message instanceof RTAuctionLotGroupExtendedEndTime) {
                handleAuctionLotGroupExtendedEndTimeMessage((RTAuctionLotGroupExtendedEndTime) message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception from any handler, including a failed register send, drops and reopens
            // the connection.
            connectWebSocket();
        }
    }

    /*
     * Heartbeat messages should come every 20 seconds. The first one also registers this client for RT messages;
     * each one restarts the latency check.
     */
    public void handleHeartbeatMessage(RTHeartbeat message) {
        final long currentTimeStamp = System.currentTimeMillis();
        if (!mIsRegistered) {
            String msg = JsonParser.getInstance().toJson(new RTRegisterMessage());
            mWebSocket.send(msg);
            LOGD(TAG, "Register for RT messages: %s", msg);
            mIsRegistered = true;
        }
        long delta = 0;
        // The gap is logged only once a previous beat exists, so the first beat after start logs
        // nothing.
        if (mServerLastHeartBeatTimestamp > 0) {
            delta = currentTimeStamp - mServerLastHeartBeatTimestamp;
            LOGD(TAG, "timeSinceLastBeat: %d", delta);
        }
        mServerLastHeartBeatTimestamp = currentTimeStamp;
        mEnableHeartbeatCheck = true;
        // Removing before posting keeps a single pending watchdog; its first check runs 1 s after
        // this beat.
        mServiceHandler.removeCallbacks(mHeartbeatRunnable);
        mServiceHandler.postDelayed(mHeartbeatRunnable, 1000);
    }

    public void handleBidMessage(RTTimedBid message) {
        // Each handler below publishes the message on the bus and then hands the same object to
        // TimedResponseCache.
        postEvent(new TimedAuctionEvent.Bid(message));
        TimedResponseCache.getInstance().setRTTimedBid(message);
    }

    public void handleOutbidMessage(RTOutbid message) {
        postEvent(new TimedAuctionEvent.Outbid(message));
        TimedResponseCache.getInstance().setRTOutbid(message);
    }

    public void handleAuctionEndMessage(RTAuctionEnd message) {
        postEvent(new TimedAuctionEvent.AuctionEnd(message));
        TimedResponseCache.getInstance().setRTAuctionEnd(message);
    }

    public void handleAuctionLotEndMessage(RTAuctionLotEnd message) {
        postEvent(new TimedAuctionEvent.AuctionLotEnd(message));
        TimedResponseCache.getInstance().setRTAuctionLotEnd(message);
    }

    public void handleAuctionLotGroupExtendedEndTimeMessage(RTAuctionLotGroupExtendedEndTime message) {
        postEvent(new TimedAuctionEvent.AuctionLotGroupExtendedEndTime(message));
        TimedResponseCache.getInstance().setRTAuctionLotGroupExtendedEndTime(message);
    }
/* End Core Socket Events */
    private void removeAllCallbacksAndCloseSocket() {
        // A null token removes every pending callback and message, including the watchdog and any
        // delayed connect retry.
        mServiceHandler.removeCallbacksAndMessages(null);

        mEnableHeartbeatCheck = false;
        mIsRegistered = false;

        if (null != mWebSocket) {
            mWebSocket.close();
        }
        TimedResponseCache.getInstance().setServiceStarted(false);
    }

    private void postEvent(Object event) {
        BaseApplication.get(this).getTimedAuctionSocketEventBus().post(event);
    }
/* Begin Abstractions for recovery, reporting, debugging */
    private void onWebSocketError(Exception ex) {
        LOGE(TAG, ex, "WebSocket Error");
        try {
            removeAllCallbacksAndCloseSocket();
        }
        catch (Exception ex1) {
            // We expect there to be issues here, swallow these expected errors to protect from
            // spamming
            LOGD(TAG, ex1, "expected error closing error'd out WebSocket");
        }


        mWebSocket = null;
        if (ex != null) {
            postEvent(new TimedAuctionEvent.ConnectionError(ex));
        }

        TimedResponseCache.getInstance().setServiceStarted(false);

        // Stopping leads to onDestroy, which repeats the teardown and quits the background looper.
        stopSelf();
    }

    private void showDebugToast(String msg) {
        mServiceHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast
                        .LENGTH_SHORT).show();
            }
        });
    }
}
