/*
 * Bridges a client component and the XMPP service through Android Messengers. Outgoing requests
 * (register, unregister, sendMessage, sendBid) are posted as Message objects to the service
 * messenger set by setServiceMessenger. Replies and pushed events arrive at the local messenger's
 * XmppHandler, which routes each one by its what code to a private method. That method reads keyed
 * values from the message Bundle and forwards them to a single OnEventsListener.
 * setServiceMessenger must be called before register or unregister, and events that arrive while
 * no listener is set are discarded.
 */
package com.fentazo.auctions.svc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.fentazo.auctions.svc.xmpp.XmppUserRecord;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPException;

public class XmppServiceWrapper {
    public final static String TAG = XmppServiceWrapper.class.getSimpleName();

    /**
     * Set as replyTo in register and unregister so the service can address replies and events back
     * to this wrapper; it is created once in the constructor.
     */
    private final Messenger mActivityMessenger;
    /**
     * Null until setServiceMessenger is called; while it is null, sendMessage and sendBid silently
     * do nothing.
     */
    private Messenger mServiceMessenger;

    /**
     * The single receiver of all decoded events; setting a new one replaces the previous one, and
     * while it is null events are dropped.
     */
    private OnEventsListener mEventListener;

    public XmppServiceWrapper() {
        // The no-argument Handler constructor binds to the Looper of the constructing thread, so
        // the wrapper must be created on a thread that has a Looper, and every listener callback
        // runs on that thread.
        mActivityMessenger = new Messenger(new XmppHandler());
    }

    public void setServiceMessenger(Messenger messenger) {
        mServiceMessenger = messenger;
    }

    /**
     * Returns the same messenger that register and unregister set as replyTo.
     */
    public Messenger getMessenger() {
        return mActivityMessenger;
    }

    public void setOnEventsListener(OnEventsListener listener) {
        mEventListener = listener;
    }

    /**
     * This inner class holds an implicit reference to the wrapper; the lint warning about leaking
     * handlers is suppressed.
     */
    @SuppressLint("HandlerLeak")
    class XmppHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // The "what" codes are the service's: the register and sendBid codes come back as
            // replies, and the others are pushed events. Unknown codes are dropped silently.
            switch (msg.what) {
            case XmppService.MSG_REGISTER_CLIENT: // registration result
                onRegistrationResult(msg);
                break;

            case XmppService.MSG_USER_LIST_UPDATE: // user list update
                onUserListUpdate(msg);
                break;

            case XmppService.MSG_USER_META_DATA: // user meta data update
                onUserMetaDataUpdate(msg);
                break;

            case XmppService.MSG_AUCTION_INFO: // auction info
                onAuctionInfoMessage(msg);
                break;
                
            case XmppService.MSG_INCOMING_MESSAGE: // chat message received
                onMessageReceived(msg);
                break;

            case XmppService.MSG_SEND_BID: // response to a placed bid
                onBidResponse(msg);
                break;

            case XmppService.MSG_INCOMING_BID: // bid received
                onNewBid(msg);
                break;

            default:
                break;
            }

        }
    }

    /**
     * An error in the bundle takes priority: the listener gets onConnectionError whenever an
     * XMPPException is present, and otherwise gets onConnectionSuccessful with the JID, which is
     * null if that key is absent.
     */
    private void onRegistrationResult(Message msg) {
        final Bundle responseBundle = msg.getData();
        if (responseBundle != null) {
            Boolean is_connected = responseBundle
                    .getBoolean("com.fentazo.auctions.IsConnected");
            XMPPException error = (XMPPException) responseBundle
                    .getSerializable("com.fentazo.auctions.Error");

            String jid = responseBundle
                    .getString("com.fentazo.auctions.CurrentUserJID");
            
            if (mEventListener != null) {
                if (error != null) {
                    mEventListener.onConnectionError(error);
                } else {
                    mEventListener.onConnectionSuccessful(jid);
                }
            }
        }
    }

    /**
     * Passes the JID list on unchanged; getStringArrayList yields null for a missing key, so the
     * listener can receive null.
     */
    private void onUserListUpdate(Message msg) {
        final Bundle responseBundle = msg.getData();
        if (responseBundle != null) {
            ArrayList<String> list = responseBundle
                    .getStringArrayList("com.fentazo.auctions.CurrentUserList");
            if (mEventListener != null) {
                mEventListener.onUserListUpdate(list);
            }
        }
    }
    
    
    /**
     * Has the same shape as the user list update, but logs a warning instead of silently dropping
     * the data when no listener is set.
     */
    private void onUserMetaDataUpdate(Message msg) {
        final Bundle responseBundle = msg.getData();
        if (responseBundle != null) {
            ArrayList<XmppUserRecord> userMetaData = responseBundle
                    .getParcelableArrayList("com.fentazo.auctions.UserMetaData");
            if (mEventListener != null) {
                mEventListener.onUserMetaUpdate(userMetaData);
            } else {
                Log.w(TAG, "Dropping meta data update message on the floor...");
            }
        }
    }
    
    /**
     * The status string selects the callback. WAITING passes only the starting price, and STARTING
     * adds the local start time. CLOSED passes the winner and winning price, and ONGOING the
     * current winning price. Any other or missing status is logged and ignored. localStartTime
     * reads as 0 when its key is absent.
     */
    private void onAuctionInfoMessage(Message msg) {
        final Bundle responseBundle = msg.getData();
        if (responseBundle != null) {
            long localStartTime = responseBundle.getLong("com.fentazo.auctions.localStartTime");
            String startingPrice = responseBundle.getString("com.fentazo.auctions.startingPrice");
            String winner = responseBundle.getString("com.fentazo.auctions.winner");
            String winningPrice = responseBundle.getString("com.fentazo.auctions.winningPrice");
            String status = responseBundle.getString("com.fentazo.auctions.status");
            if (mEventListener != null) {
                if ("WAITING".equals(status)) {
                    mEventListener.onAuctionWaiting(startingPrice);
                } else if("STARTING".equals(status)){
                    mEventListener.onAuctionStarting(localStartTime, startingPrice);
                } else if("CLOSED".equals(status)) {
                    mEventListener.onAuctionClosed(winner, winningPrice);
                } else if("ONGOING".equals(status)) {
                    mEventListener.onAuctionInProgress(winningPrice);
                } else {
                    Log.w(TAG, "Unfamiliar Auction-Info Message... Ignoring.");
                }
            } else {
                Log.w(TAG, "Dropping AuctionInfo Message on the floor...");
            }
        }
    }
    
    /**
     * The listener receives the sender first and the body second, the reverse of the order in
     * which they are read.
     */
    private void onMessageReceived(Message msg) {
        final Bundle responseBundle = msg.getData();
        if(responseBundle != null) {
            String body = responseBundle.getString("com.fentazo.auctions.Message.Body");
            String fromJid = responseBundle.getString("com.fentazo.auctions.Message.FromJID");
            if(mEventListener != null) {
                mEventListener.onMessageReceived(fromJid, body);
            }
        }
    }

    /**
     * getBoolean returns false for a missing key, so a bid response without the accepted flag
     * counts as a failure.
     */
    private void onBidResponse(Message msg) {
        final Bundle responseBundle = msg.getData();
        if (responseBundle != null) {
            String currentBidPrice = responseBundle.getString("com.fentazo.auctions.CurrentBidPrice");
            Boolean success = responseBundle.getBoolean("com.fentazo.auctions.BidAccepted");
            Exception error = (Exception) responseBundle
                    .getSerializable("com.fentazo.auctions.Error");
            
            if (mEventListener != null) {
                // On failure, or when no price came back, the bundled error (possibly null) is
                // passed on with whatever price arrived; on success with a price, the error is
                // forced to null, so a null exception signals acceptance.
                if (success == null || !success || currentBidPrice == null) {
                    mEventListener.onBidResponse(currentBidPrice, error);
                } else {
                    mEventListener.onBidResponse(currentBidPrice, null);
                }
            }
        }
    }

    /**
     * Forwards the bidder and the amount, with the bidder first in the listener call.
     */
    private void onNewBid(Message msg) {
        final Bundle responseBundle = msg.getData();
        if (responseBundle != null) {
            String newPrice = responseBundle
                    .getString("com.fentazo.auctions.BidMessage.Amount");
            String bidder = responseBundle
                    .getString("com.fentazo.auctions.BidMessage.Bidder");
            if (mEventListener != null) {
                mEventListener.onBidReceived(bidder, newPrice);
            }
        }
    }

    /**
     * Sends the registration request with this wrapper's messenger as replyTo; the service answers
     * with MSG_REGISTER_CLIENT, which onRegistrationResult handles. A RemoteException is only
     * logged, so the caller gets no failure signal.
     */
    public void register() {
        try {
            Message msg = Message.obtain(null, XmppService.MSG_REGISTER_CLIENT);
            msg.replyTo = mActivityMessenger;
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Service is no longer reachable...",e);
        }
    }

    /**
     * Mirrors register with the unregister code; XmppHandler has no case for a reply to it.
     */
    public void unregister() {
        try {
            Message msg = Message.obtain(null, XmppService.MSG_UNREGISTER_CLIENT);
            msg.replyTo = mActivityMessenger;
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Service is no longer reachable...",e);
        }
    }

    /**
     * Fire-and-forget: the body travels in msg.obj, no replyTo is set, and a RemoteException is
     * only logged.
     */
    public void sendMessage(String messageBody) {
        if (mServiceMessenger != null) {
            Message msg = Message.obtain(null, XmppService.MSG_SEND_MESSAGE);
            msg.obj = messageBody;
            try {
                mServiceMessenger.send(msg);
            } catch (RemoteException e) {
                Log.e(TAG, "Service no longer exists...",e);
            }
        }
    }

    /**
     * The amount goes in msg.obj; the outcome reaches onBidResponse only if the service later
     * sends a MSG_SEND_BID message to this client.
     */
    public void sendBid(String amount) {
        if (mServiceMessenger != null) {
            Message msg = Message.obtain(null, XmppService.MSG_SEND_BID);
            msg.obj = amount;
            try {
                mServiceMessenger.send(msg);
            } catch (RemoteException e) {
                Log.e(TAG, "Service no longer exists...",e);
            }
        }
    }

    /**
     * Callbacks the client implements; at most one of them is invoked for each incoming message,
     * on the handler's thread.
     */
    public interface OnEventsListener {

        public void onConnectionSuccessful(String jid);

        public void onConnectionError(Exception exception);

        public void onUserListUpdate(List<String> userJids);

        public void onUserMetaUpdate(List<XmppUserRecord> meta);
        
        public void onAuctionWaiting(String startingPrice);
        
        public void onAuctionStarting(long localStartTime, String startingPrice);
        
        public void onAuctionClosed(String winner, String winningPrice);
        
        public void onAuctionInProgress(String winningPrice);
        
        public void onMessageReceived(String fromJid, String body);
        
        public void onBidReceived(String bidder, String newPrice);

        /**
         * exception is null on acceptance, and can also be null on rejection when the service sent
         * no error.
         */
        public void onBidResponse(String newPrice, Exception exception);

    }
}
