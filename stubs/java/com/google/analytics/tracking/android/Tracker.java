// Stand-in for com.google.analytics.tracking.android.Tracker (Google Analytics v3, not served by
// Maven Central). A hit is the tracker's own fields merged with the hit's fields; it is written to
// the log and never sent.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    private static final String TAG = "GAv3StandIn";

    private final GoogleAnalytics analytics;
    private final String name;
    private final Map<String, String> fields = new TreeMap<String, String>();

    Tracker(GoogleAnalytics analytics, String name, String trackingId) {
        this.analytics = analytics;
        this.name = name;
        fields.put("&tid", trackingId);
    }

    /**
     * A null value removes the field.
     */
    public synchronized void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<String, String>(fields);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    hit.put(e.getKey(), e.getValue());
                }
            }
        }
        Log.d(TAG, name + (analytics.isDryRun() ? " (dry run) " : " ") + hit);
    }
}
