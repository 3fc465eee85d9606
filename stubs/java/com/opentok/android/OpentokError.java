// Stand-in for com.opentok.android.OpentokError (OpenTok Android SDK). The served SDK 2.15.3 is
// only a wrapper around a media core that no repository serves (no native libraries), so its
// classes fail to load; this stand-in carries the classes the app calls. See Session.
package com.opentok.android;

public class OpentokError {

    public enum Domain {
        SessionErrorDomain,
        PublisherErrorDomain,
        SubscriberErrorDomain
    }

    protected Domain errorDomain;
    protected int errorCode;
    protected String errorMessage;

    public OpentokError(Domain domain, int code, String message) {
        errorDomain = domain;
        errorCode = code;
        errorMessage = message;
    }

    public String getMessage() {
        return errorMessage;
    }
}
