// Stand-in for com.opentok.android.Stream (OpenTok Android SDK): a published stream of a session.
// Streams come only from a media server, which no build here can reach (see Session).
package com.opentok.android;

public final class Stream {

    private final Session session;
    private final String name;

    Stream(Session session, String name) {
        this.session = session;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Session getSession() {
        return session;
    }
}
