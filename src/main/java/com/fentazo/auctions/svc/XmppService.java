/*
 * Bound Android service that keeps one Smack XMPP connection and relays its traffic to a single
 * client through Messengers. Binding stores credentials from the intent and connects on a worker
 * thread. Client requests such as register, unregister, send message and send bid arrive as
 * Messages on a dedicated looper thread. Incoming packets are parsed by the custom providers
 * registered in configure and turned into Bundles, while room membership and per-user metadata are
 * kept in a list and a map. Every outgoing result passes through sendDataToActivity, which queues
 * messages while no client is registered; MSG_REGISTER_CLIENT then flushes that queue to the new
 * client.
 */
package com.fentazo.auctions.svc;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.fentazo.auctions.svc.xmpp.BidResponsePacketFilter;
import com.fentazo.auctions.svc.xmpp.QuickAuctionBidIQProvider;
import com.fentazo.auctions.svc.xmpp.QuickAuctionBidProvider;
import com.fentazo.auctions.svc.xmpp.QuickAuctionDetailsProvider;
import com.fentazo.auctions.svc.xmpp.QuickAuctionErrorIQProvider;
import com.fentazo.auctions.svc.xmpp.QuickAuctionEventsProvider;
import com.fentazo.auctions.svc.xmpp.QuickAuctionQueryUserIQProvider;
import com.fentazo.auctions.svc.xmpp.QuickAuctionTimestampProvider;
import com.fentazo.auctions.svc.xmpp.XmppServicePacketFilter;
import com.fentazo.auctions.svc.xmpp.XmppUserRecord;
import com.fentazo.auctions.svc.xmpp.packet.AuctionEventsMessage;
import com.fentazo.auctions.svc.xmpp.packet.AuctionInfoMessage;
import com.fentazo.auctions.svc.xmpp.packet.BidError;
import com.fentazo.auctions.svc.xmpp.packet.BidIQ;
import com.fentazo.auctions.svc.xmpp.packet.BidMessage;
import com.fentazo.auctions.svc.xmpp.packet.TimestampMessage;
import com.fentazo.auctions.svc.xmpp.packet.UserQueryIQ;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.regex.Pattern;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * Serves as its own Handler.Callback for client requests, ConnectionListener for connection
 * lifecycle events, and PacketListener for filtered incoming packets.
 */
public class XmppService extends Service implements Handler.Callback, ConnectionListener, PacketListener {
    public static final String TAG = "XmppService";

    public static final boolean DEBUG = true;

    /**
     * Codes a client puts in Message.what; MSG_REGISTER_CLIENT is also reused as the code of the
     * login result sent back to the client.
     */
    public static final int MSG_UNREGISTER_CLIENT = 0;
    public static final int MSG_REGISTER_CLIENT = 1;

    public static final int MSG_INCOMING_MESSAGE = 104;
    /**
     * Also used as the code of the bid result sent back to the client.
     */
    public static final int MSG_SEND_BID = 3;
    public static final int MSG_SEND_MESSAGE = 2;

    /**
     * Codes of messages the service sends to the client; MSG_INCOMING_MESSAGE (104), declared
     * above, belongs to this group too.
     */
    public static final int MSG_CONNECTION_UPDATE = 100;
    public static final int MSG_USER_LIST_UPDATE = 101;
    public static final int MSG_USER_META_DATA = 102;
    public static final int MSG_AUCTION_INFO = 103;
    public static final int MSG_INCOMING_BID = 105;

    /**
     * Keys of the data Bundles sent to the client.
     */
    public static final String EXTRAS_CURRENT_USER_LIST = "com.fentazo.auctions.CurrentUserList";
    public static final String EXTRAS_CURRENT_BID_PRICE = "com.fentazo.auctions.CurrentBidPrice";
    public static final String EXTRAS_USER_META_DATA    = "com.fentazo.auctions.UserMetaData";
    public static final String EXTRAS_LOGGED_IN_AS      = "com.fentazo.auctions.CurrentUserJID";
    public static final String EXTRAS_ERROR             = "com.fentazo.auctions.Error";
    public static final String EXTRAS_CONNECTED         = "com.fentazo.auctions.IsConnected";

    /**
     * Used as both the server address and the XMPP service name; onCreate may replace it from a
     * debug file before any connection exists.
     */
    private String mServerHost = "chat-host.example";

    private XMPPConnection mConnection;
    private Messenger mMessenger;
    private Handler mServiceHandler;
    private Looper mServiceLooper;
    /**
     * The single registered client; while it is null, outgoing messages are queued in
     * mQueuedMessages.
     */
    private Messenger mClientMessenger;
    /**
     * JIDs currently in the room, including the logged-in user; the whole list is sent to the
     * client on each membership change.
     */
    private ArrayList<String> mUsersInRoom;
    /**
     * Latest metadata per JID, filled from user query replies and cleared for users who leave.
     */
    private HashMap<String, XmppUserRecord> mUsersMetaData;
    /**
     * Created by the first bid and reused by every later bid.
     */
    private PacketCollector mBidResponsesCollector;
    private boolean mIsDestroyed;
    /**
     * Holds messages produced while no client is registered. It is locked because Smack and worker
     * threads fill it while the service looper drains it.
     */
    private Queue<Message> mQueuedMessages = new LinkedList<Message>();
    private SmackAndroid mSmackAndroid;
    /**
     * Login credentials taken from the bind intent's "u" and "p" extras; they stay null until a
     * bind supplies them.
     */
    private String testUser = null;
    private String testPass = null;


    @Override
    public void onCreate() {
        super.onCreate();
        if (DEBUG) Log.d(TAG, "onCreate()");

        // A dedicated HandlerThread runs client requests off the main thread, one at a time in
        // arrival order. The Messenger wrapping its handler is what onBind returns.
        HandlerThread handlerThread = new HandlerThread("XmppServiceThread");
        handlerThread.start();
        mServiceLooper = handlerThread.getLooper();

        mServiceHandler = new Handler(mServiceLooper, this);
        mMessenger = new Messenger(mServiceHandler);

        if (DEBUG) {
            mUsersInRoom = new ArrayList<>();
            mUsersMetaData = new HashMap<String, XmppUserRecord>();
        }

        // A readable ".quickDebugXMPP" file in app-private storage overrides the server host
        final File filesDir = getFilesDir();
        if(null != filesDir){
            // The filter accepts only that exact name directly inside filesDir, so at most one
            // file can match.
            File[] files = filesDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filesDir.equals(dir) && ".quickDebugXMPP".equals(filename);
                }
            });
            if(null != files && files.length == 1) {
                File debugFile = files[0];
                if (debugFile.canRead()) {
                    try {
                        FileInputStream fis = new FileInputStream(debugFile);

                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(fis));
                        // Only the first line is used, and the whole line must match the pattern;
                        // otherwise the default host stays. An empty file gives a null line, so
                        // matcher throws, the catch below logs it, and the default is kept.
                        String serverUrl = reader.readLine();
                        Pattern p = Pattern.compile("^[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
                        if (p.matcher(serverUrl).matches()) {
                            mServerHost = serverUrl;
                        }
                        reader.close();
                    } catch (Exception e) {
                        Log.w(TAG, "Unable to read debug file", e);
                    }
                }
            }
        }
        Log.i(TAG, "mServerURL = " + mServerHost);

        // SmackAndroid is initialised before providers are registered and before any connection is
        // built; the handle is kept so onDestroy can release it.
        mSmackAndroid = SmackAndroid.init(getApplicationContext());
        configure(ProviderManager.getInstance());
    }

    /**
     * Registers parsers for the custom element and namespace pairs, so Smack turns incoming XML
     * into the classes that processPacket and sendBid test with instanceof. The bid namespace is
     * registered as an IQ provider for both "bid" and "quick-error", and again as a message
     * extension, so bid replies and bid messages parse into different classes.
     */
    private void configure(ProviderManager pm) {
        ProviderManager.getInstance().addExtensionProvider(
                "timestamp", "http://xmpp.quickable.com/auctionv1/datetime",
                new QuickAuctionTimestampProvider());
        ProviderManager.getInstance().addExtensionProvider(
                "auction", "http://xmpp.quickable.com/auctionv1/auction-info",
                new QuickAuctionDetailsProvider());
        ProviderManager.getInstance().addExtensionProvider(
                "events", "http://xmpp.quickable.com/auctionv1/room-info",
                new QuickAuctionEventsProvider());
        ProviderManager.getInstance().addIQProvider(
                "query", "http://xmpp.quickable.com/auctionv1/user-info",
                new QuickAuctionQueryUserIQProvider());
        ProviderManager.getInstance().addIQProvider(
                "bid", "http://xmpp.quickable.com/auctionv1/bid",
                new QuickAuctionBidIQProvider());
        ProviderManager.getInstance().addIQProvider(
                "quick-error", "http://xmpp.quickable.com/auctionv1/bid",
                new QuickAuctionErrorIQProvider());
        ProviderManager.getInstance().addExtensionProvider(
                "bid", "http://xmpp.quickable.com/auctionv1/bid",
                new QuickAuctionBidProvider());
    }


    @Override
    public boolean handleMessage(final Message msg) {
        boolean isHandled = true;
        switch (msg.what) {
            case MSG_UNREGISTER_CLIENT:
                mClientMessenger = null;
                break;
            case MSG_REGISTER_CLIENT:
                Log.i(TAG, "registering... " + msg.replyTo);
                // replyTo replaces any earlier client, and then everything queued while no client
                // was registered is sent to it in order.
                mClientMessenger = msg.replyTo;
                synchronized (mQueuedMessages) {
                    if (mQueuedMessages.size() > 0) {
                        Log.i(TAG, "There are messages in the queue...");
                    }
                    while (mQueuedMessages.size() > 0) {
                        final Message m = mQueuedMessages.poll();
                        try {
                            Log.i(TAG, " sending..." + m);
                            mClientMessenger.send(m);
                        } catch (RemoteException e) {
                            Log.e(TAG, "Failed to register client.. client disappeared when trying to send confirmation", e);
                        }
                    }
                }
                break;
            case MSG_SEND_MESSAGE:
                // obj must hold a String; any other type throws ClassCastException on the looper.
                final String message = (String) msg.obj;
                sendMessage(message);
                break;
            case MSG_SEND_BID:
                final String bid = (String) msg.obj;
                sendBid(bid);
                break;
            default:
                isHandled = false;
        }
        return isHandled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DEBUG) Log.d(TAG, "onDestroy()");
        mIsDestroyed = true;
        if(null != mBidResponsesCollector){
            // Cancelling stops the collector from gathering further bid replies.
            mBidResponsesCollector.cancel();
        }
        if(null != mSmackAndroid) {
            mSmackAndroid.onDestroy();
        }
        // The listener is removed first so packets arriving during shutdown no longer reach
        // processPacket. disconnect does network I/O, so it runs on its own thread.
        if(null != mConnection){
            mConnection.removePacketListener(this);
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    mConnection.disconnect();
                    Log.i(TAG, "Disconnected XMPPConnection.");
                }
            });
            t.start();
        }
        // Ends the service thread; any client requests still queued on it are never handled.
        mServiceLooper.quit();
        Log.i(TAG, "Stopping Service...");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (DEBUG) Log.d(TAG, "LowMemoryAlert");
    }

    /**
     * The first call creates and connects on a new thread, because both steps involve network
     * work. Later calls run connect on the caller's thread, and it returns at once if the
     * connection is already up.
     */
    private void createConnectionAsync() {
        if (null == mConnection) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    createConnection();
                    connect();
                }
            });
            t.start();
        } else {
            connect();
        }
    }

    /**
     * Connects, attaches listeners, logs in under resource "auction:1", adds the user to the room
     * list and queries the user's own metadata. Then, in every case, it reports to the client as
     * MSG_REGISTER_CLIENT, with the JID when authenticated or with the caught exception otherwise.
     */
    private void connect() {
        if (mConnection.isConnected()) {
            return;
        }
        XMPPException ex = null;
        try {
            mConnection.connect();

            // Listeners are attached only after connect succeeds. The first one logs every packet,
            // with no filter; only packets accepted by XmppServicePacketFilter reach
            // processPacket.
            mConnection.addConnectionListener(this);
            mConnection.addPacketListener(new PacketListener() {
                @Override
                public void processPacket(Packet packet) {
                    Log.i(TAG, " packet recv'd = " + packet);
                }
            }, null);
            mConnection.addPacketListener(this, new XmppServicePacketFilter());

            Log.i(TAG, "Logging in as " + testUser);
            mConnection.login(testUser, testPass, "auction:1");

            // After login, getUser gives this session's JID, so the room list starts with the
            // logged-in user.
            mUsersInRoom.add(mConnection.getUser()); //add loggedIn user to userList
            sendUserQueryRequest(mConnection.getUser()); //request ourselves...
        } catch (XMPPException e) {
            ex = e;
            Log.e(TAG,"Error connecting:" + e.getMessage());
        }
        // Success is decided by isAuthenticated; on failure, ex holds the caught exception, or
        // null if none was thrown.
        Bundle bundle = new Bundle();
        if(mConnection.isAuthenticated()){
            bundle.putString(EXTRAS_LOGGED_IN_AS, mConnection.getUser());
            bundle.putBoolean(EXTRAS_CONNECTED, true);
        }else{
            bundle.putBoolean(EXTRAS_CONNECTED, false);
            bundle.putSerializable(EXTRAS_ERROR, ex);
        }
        sendDataToActivity(MSG_REGISTER_CLIENT, bundle);
    }

    /**
     * Builds the connection at most once and does not connect it. It uses port 5222, requires TLS,
     * enables SASL and registers PLAIN at preference index 0, with the same host serving as both
     * address and service name.
     */
    public XMPPConnection createConnection() {
        if(null == mConnection){
            ConnectionConfiguration config = new ConnectionConfiguration(mServerHost, 5222, mServerHost);
            config.setDebuggerEnabled(true);
            config.setSASLAuthenticationEnabled(true);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
            SASLAuthentication.supportSASLMechanism("PLAIN", 0);
            mConnection = new XMPPConnection(config);
        }
        return mConnection;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Credentials are read on every bind; a bind without extras keeps the earlier ones.
        Bundle extras = intent.getExtras();
        if ( null != extras) {
            testUser = extras.getString("u");
            testPass = extras.getString("p");
        }
        // Returns at once while the connection is made in the background. The client learns the
        // outcome from a later MSG_REGISTER_CLIENT message, which is queued if the client has not
        // registered yet.
        createConnectionAsync();
        return mMessenger.getBinder();
    }

    /**
     * These lifecycle callbacks only log; they change no state and do not notify the client.
     */
    @Override
    public void reconnectionSuccessful() {
        if (DEBUG) Log.i(TAG, "Reconnected successfully...");
    }

    @Override
    public void reconnectionFailed(Exception e) {
        if (DEBUG) Log.e(TAG, "Reconnection Failed:" + e.getMessage());
    }

    @Override
    public void reconnectingIn(int seconds) {
        if (DEBUG) Log.d(TAG, "reconning in..." + seconds + "s");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        if (DEBUG) Log.e(TAG, "connection closed:" + e.getMessage());
    }

    @Override
    public void connectionClosed() {
        if (DEBUG) Log.e(TAG, "connection has been closed.");
    }

    @Override
    public void processPacket(Packet packet) {
        Log.i(TAG, "[processPacket] processing:" + packet);
        if(packet instanceof IQ) {
            if(packet instanceof UserQueryIQ) {
                UserQueryIQ queryPacket = (UserQueryIQ) packet;
                Log.i(TAG, "[processPacket] UserQueryIQ for " + queryPacket.getUserJID()  );
                String fullJid = queryPacket.getUserJID();
                // A known JID's record is updated in place, otherwise a new one is built; either
                // way the map entry is keyed by the JID the reply reports.
                XmppUserRecord record = mUsersMetaData.get(fullJid);
                if (null != record) {
                    record.updateFields(queryPacket);
                } else {
                    record = new XmppUserRecord(queryPacket);
                }
                mUsersMetaData.put(fullJid, record);
                // The client receives a snapshot of every known user, not only the one just
                // updated.
                ArrayList<XmppUserRecord> list = new ArrayList<>();
                list.addAll(mUsersMetaData.values());
                Bundle bundle = new Bundle();
                // Lets the bundle resolve the XmppUserRecord parcelables when its contents are
                // read.
                bundle.setClassLoader(getClassLoader());
                bundle.putParcelableArrayList(EXTRAS_USER_META_DATA, list);
                sendDataToActivity(MSG_USER_META_DATA, bundle);
            }
        }else if (packet instanceof org.jivesoftware.smack.packet.Message) {
            Bundle bundle = null;
            org.jivesoftware.smack.packet.Message msg = (org.jivesoftware.smack.packet.Message) packet;

            // Only a body with no extensions counts as a chat message. Because such a packet has
            // no extensions, none of the checks below match it.
            if(null != msg.getBody() && msg.getExtensions().size() == 0){
                Log.i(TAG, "[processPacket] identified: Message");
                bundle = new Bundle();
                bundle.putString(MessageExtras.EXTRAS_FROM_JID, msg.getFrom());
                bundle.putString(MessageExtras.EXTRAS_BODY, msg.getBody());
                sendDataToActivity(MSG_INCOMING_MESSAGE, bundle);
            }

            // The timestamp is read first because the auction info below needs it, and it stays 0
            // when absent. Its fields go into the bundle, but a timestamp alone sends nothing.
            PacketExtension packetExtension = packet.getExtension("timestamp", "http://xmpp.quickable.com/auctionv1/datetime");
            long timeStamp = 0;
            if (packetExtension instanceof TimestampMessage) {
                Log.i(TAG, "[processPacket] identified: TimestampMessage");
                TimestampMessage timestampMessage = (TimestampMessage) packetExtension;
                timeStamp = timestampMessage.getTimestamp();
                bundle = timestampMessage.getBundle(bundle);
            }

            // Each extension's getBundle receives the bundle built so far, so fields from earlier
            // extensions in the same packet travel with later messages.
            packetExtension = packet.getExtension("bid", "http://xmpp.quickable.com/auctionv1/bid");
            if (packetExtension instanceof BidMessage) {
                Log.i(TAG, "[processPacket] identified: BidMessage");
                BidMessage bidMessage = (BidMessage) packetExtension;
                bundle = bidMessage.getBundle(bundle);
                sendDataToActivity(MSG_INCOMING_BID, bundle);
            }

            packetExtension = packet.getExtension("auction", "http://xmpp.quickable.com/auctionv1/auction-info");
            if (packetExtension instanceof AuctionInfoMessage) {
                Log.i(TAG, "[processPacket] indentified: AuctionInfoMessage");
                AuctionInfoMessage auctionInfoMessage = (AuctionInfoMessage) packetExtension;
                // Receives the server timestamp from the same packet, or 0 if there was none.
                auctionInfoMessage.computeLocalStartTime(timeStamp);
                bundle = auctionInfoMessage.getBundle(bundle);
                sendDataToActivity(MSG_AUCTION_INFO, bundle);
            }

            packetExtension = packet.getExtension("events", "http://xmpp.quickable.com/auctionv1/room-info");
            if (packetExtension instanceof AuctionEventsMessage) {
                Log.i(TAG, "[processPacket] identified: AuctionEventsMessage");
                AuctionEventsMessage auctionEventsMessage = (AuctionEventsMessage) packetExtension;
                // Parts are applied before joins. A JID that both leaves and joins in one packet
                // is removed, then re-added, and queried again.
                List<String> parts = auctionEventsMessage.getPartEvents();
                for(String jid : parts) {
                    mUsersInRoom.remove(jid); //remove users from list...
                    mUsersMetaData.remove(jid);
                }
                List<String> joins = auctionEventsMessage.getJoinEvents();
                for( String jid : joins) {
                    // A JID already in the list is neither added twice nor queried again.
                    if (!mUsersInRoom.contains(jid)){
                        mUsersInRoom.add(jid); //add new users from list...
                        sendUserQueryRequest(jid); //send a query for new users...
                    }
                }
                // The full list goes to the client only when this packet changed membership.
                if (parts.size() > 0 || joins.size() > 0 ) {
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putStringArrayList(EXTRAS_CURRENT_USER_LIST, mUsersInRoom);
                    sendDataToActivity(MSG_USER_LIST_UPDATE, bundle);
                }
            }

        }
    }

    /**
     * Sends the text as a chat message addressed to "bank"; when not connected, nothing is sent
     * and the caller is not told.
     */
    private void sendMessage(String msg){
        Log.i(TAG, "Sending a message...");
        if(null != mConnection && mConnection.isConnected()){
            org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
            message.setFrom(mConnection.getUser());
            message.setTo("bank");
            message.setBody(msg);
            mConnection.sendPacket(message);
        }
    }
    /**
     * Runs on a new thread because it blocks for up to 10 seconds (10 * 1000 ms) waiting for the
     * reply. A RESULT BidIQ adds the accepted bid's fields to the bid amount, and a BidError adds
     * its error. A disconnected state, a timeout or a non-IQ reply sends nothing to the client.
     */
    private void sendBid(final String bidAmount){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "[sendBid] starting...");
                if(null != mConnection && mConnection.isConnected()){
                        BidIQ bidPacket = new BidIQ(bidAmount);
                        mConnection.sendPacket(bidPacket);
                        // The collector is created on first use and kept, so one collector gathers
                        // the replies to all bids in arrival order.
                        if(null == mBidResponsesCollector) {
                            mBidResponsesCollector = mConnection.createPacketCollector(new BidResponsePacketFilter());
                        }
                        Log.i(TAG, "[sendBid] wait for response...");
                        Packet response = mBidResponsesCollector.nextResult(10 * 1000);
                        if(null != response) {
                            Log.i(TAG, "[sendBid] bid response received");
                            //response should be instanceof IQ
                            if(response instanceof IQ) {
                                IQ iq = (IQ) response;
                                Bundle bundle = new Bundle();
                                bundle.putString(EXTRAS_CURRENT_BID_PRICE, bidAmount);
                                if(IQ.Type.RESULT.equals(iq.getType()) && iq instanceof BidIQ){
                                    //bid was accepted...
                                    Log.i(TAG, "[sendBid] Bid was accepted!");
                                    bundle = ((BidIQ) iq).getBundle(bundle);
                                }else {
                                    //something went wrong...get some error if there is one.
                                    Log.i(TAG, "[sendBid] Bid was rejected and/or error");
                                    if(iq instanceof BidError){
                                        bundle.putSerializable(EXTRAS_ERROR, ((BidError) iq).getQuickError());
                                    }
                                }
                                sendDataToActivity(MSG_SEND_BID, bundle);
                            }
                        }
                }
                Log.i(TAG, "[sendBid] finishing...");
            }
        }).start();
    }

    /**
     * Asks the server about a JID; the reply returns as a UserQueryIQ through processPacket.
     * Nothing is sent while disconnected.
     */
    private void sendUserQueryRequest(String userJid){
        UserQueryIQ queryRequest;
        queryRequest = new UserQueryIQ(userJid);
        if(null != mConnection && mConnection.isConnected()){
            Log.i(TAG, "[sendUserQueryRequest] requesting info on " + userJid);
            mConnection.sendPacket(queryRequest);
        }
    }

    /**
     * Delivers to the registered client, or queues the message for the next client when none is
     * registered. A RemoteException drops the message after logging it.
     */
    private void sendDataToActivity(int msgType, Bundle bundle){
        Message msg = Message.obtain(null, msgType);
        msg.setData(bundle);
        Log.i(TAG, "[sendDataToActivity] sending=" + msg);
        if(null != mClientMessenger) {
            try {
                mClientMessenger.send(msg);
            } catch (RemoteException e) {
                Log.e(TAG, "Failed to send message to Client : " + msgType + " msg=" + msg, e);
            }
        }else{
            Log.i(TAG, "[sendDataToActivity] Missing Client. Queuing up message for next client." );
            synchronized (mQueuedMessages) {
                mQueuedMessages.add(msg);
            }
        }
    }

    private void sendErrorToActivity(int msgType, Exception e){
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRAS_ERROR, e);
        sendDataToActivity(msgType, bundle);
    }

    /**
     * Bundle keys for plain chat messages; processPacket fills only EXTRAS_FROM_JID and
     * EXTRAS_BODY.
     */
    public static class MessageExtras {
        public static final String EXTRAS_FROM_JID    = "com.fentazo.auctions.Message.FromJID";
        public static final String EXTRAS_FROM_USER_ID = "com.fentazo.auctions.Message.FromUserId";
        public static final String EXTRAS_FROM_NAME = "com.fentazo.auctions.Message.FromName";
        public static final String EXTRAS_BODY        = "com.fentazo.auctions.Message.Body";
    }
}
