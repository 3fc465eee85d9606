// Stand-in for com.google.analytics.tracking.android.GoogleAnalytics (Google Analytics v3 for
// Android, not served by Maven Central). Nothing is sent anywhere: trackers log their hits.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
    private boolean dryRun;

    private GoogleAnalytics() {
    }

    /**
     * The context is not kept in this stub; the library holds on to the application context to
     * deliver hits.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /**
     * One tracker per name; asking again for a name returns the tracker made first.
     */
    public synchronized Tracker getTracker(String trackerName, String trackingId) {
        Tracker tracker = trackers.get(trackerName);
        if (tracker == null) {
            tracker = new Tracker(this, trackerName, trackingId);
            trackers.put(trackerName, tracker);
        }
        return tracker;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    boolean isDryRun() {
        return dryRun;
    }
}
