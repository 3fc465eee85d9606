// Stand-in for com.google.android.gms.gcm.GcmListenerService (play-services-gcm, not served by
// Maven Central). No push server exists here: a push is delivered by starting the app's listener
// service with a "com.google.android.c2dm.intent.RECEIVE" intent whose extras are the message data.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GcmListenerService extends Service {

    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_FROM = "from";
    static final String EXTRA_MESSAGE_TYPE = "message_type";
    static final String EXTRA_MESSAGE_ID = "google.message_id";
    static final String EXTRA_ERROR = "error";

    static final String TYPE_DELETED = "deleted_messages";
    static final String TYPE_SEND_EVENT = "send_event";
    static final String TYPE_SEND_ERROR = "send_error";

    private ExecutorService executor;
    private int lastStartId;
    private int running;

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Messages are handed to the subclass one at a time on a background thread; the service stops
     * itself once the last started message has been handled.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        synchronized (this) {
            lastStartId = startId;
            running++;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
                        dispatch(intent);
                    }
                } finally {
                    finishOne();
                }
            }
        });
        return START_NOT_STICKY;
    }

    private void finishOne() {
        int stopId;
        synchronized (this) {
            running--;
            if (running > 0) {
                return;
            }
            stopId = lastStartId;
        }
        stopSelf(stopId);
    }

    private void dispatch(Intent intent) {
        Bundle extras = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        String type = extras.getString(EXTRA_MESSAGE_TYPE);
        // Only a missing message_type reaches onMessageReceived here; the library's
        // GcmListenerService treats a missing type as "gcm" and also delivers messages that carry
        // "gcm" explicitly, which this stub drops unhandled.
        if (type == null) {
            String from = extras.getString(EXTRA_FROM);
            extras.remove(EXTRA_FROM);
            onMessageReceived(from, extras);
        } else if (TYPE_DELETED.equals(type)) {
            onDeletedMessages();
        } else if (TYPE_SEND_EVENT.equals(type)) {
            onMessageSent(extras.getString(EXTRA_MESSAGE_ID));
        } else if (TYPE_SEND_ERROR.equals(type)) {
            onSendError(extras.getString(EXTRA_MESSAGE_ID), extras.getString(EXTRA_ERROR));
        }
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    public void onMessageReceived(String from, Bundle data) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, String error) {
    }
}
