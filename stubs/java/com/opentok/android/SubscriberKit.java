// Stand-in for com.opentok.android.SubscriberKit (OpenTok Android SDK): plays one stream of a
// session. See Session: without a media server no stream ever arrives, so a subscriber only
// keeps its stream, listener and an empty video surface.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class SubscriberKit {

    public interface SubscriberListener {
        void onConnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);

        void onError(SubscriberKit subscriber, OpentokError error);
    }

    protected final Stream stream;
    protected SubscriberListener subscriberListener;
    private final View view;

    protected SubscriberKit(Context context, Stream stream) {
        this.stream = stream;
        this.view = new View(context);
    }

    public Session getSession() {
        return stream.getSession();
    }

    public void setSubscriberListener(SubscriberListener listener) {
        subscriberListener = listener;
    }

    public View getView() {
        return view;
    }
}
