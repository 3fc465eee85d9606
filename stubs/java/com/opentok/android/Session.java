// Stand-in for com.opentok.android.Session (OpenTok Android SDK). The served SDK 2.15.3 wraps a
// media core (com.opentok.android.v3, native libraries) that no repository serves, so no build
// here can reach an OpenTok media server. This session answers as the SDK does when the server
// is out of reach: connect() reports a ConnectionFailed error (code 1023) to the session listener
// on the main thread, and no stream ever arrives. Pause, resume and disconnect keep the state.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Session {

    /** OpentokError code of a session that could not reach the media server. */
    public static final int CONNECTION_FAILED = 1023;

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public static class Builder {
        private final Context context;
        private final String apiKey;
        private final String sessionId;
        private boolean connectionEventsSuppressed;

        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Builder connectionEventsSuppressed(Boolean suppressed) {
            connectionEventsSuppressed = suppressed != null && suppressed;
            return this;
        }

        public Session build() {
            return new Session(context, apiKey, sessionId, connectionEventsSuppressed);
        }
    }

    protected final String apiKey;
    protected final String sessionId;
    protected final boolean connectionEventsSuppressed;
    protected SessionListener sessionListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingConnect;

    protected Session(Context context, String apiKey, String sessionId, boolean connectionEventsSuppressed) {
        this.apiKey = apiKey;
        this.sessionId = sessionId;
        this.connectionEventsSuppressed = connectionEventsSuppressed;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public void connect(String token) {
        if (pendingConnect != null) {
            return;
        }
        final String message = token == null || token.isEmpty()
                ? "Invalid token"
                : "Cannot connect to the OpenTok media server for API key " + apiKey;
        pendingConnect = () -> {
            pendingConnect = null;
            if (sessionListener != null) {
                sessionListener.onError(this,
                        new OpentokError(OpentokError.Domain.SessionErrorDomain, CONNECTION_FAILED, message));
            }
        };
        handler.post(pendingConnect);
    }

    /** Drops a connect attempt that has not answered yet; a session never connected stays quiet. */
    public void disconnect() {
        if (pendingConnect != null) {
            handler.removeCallbacks(pendingConnect);
            pendingConnect = null;
        }
    }

    /**
     * Empty in this stub; in the OpenTok SDK, Session.onPause pauses video for the session's
     * publisher and subscribers.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Empty in this stub; in the OpenTok SDK, subscribe starts the subscriber receiving its stream
     * from the media server.
     */
    public void subscribe(SubscriberKit subscriber) {
    }

    /**
     * Empty in this stub; in the OpenTok SDK, unsubscribe stops that subscriber's stream.
     */
    public void unsubscribe(SubscriberKit subscriber) {
    }
}
