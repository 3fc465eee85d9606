// Stand-in for com.google.analytics.tracking.android.MapBuilder (Google Analytics v3, not served
// by Maven Central): builds the field map of one hit, keyed by Measurement Protocol parameter
// names with a leading '&'.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> map = new HashMap<String, String>();

    private MapBuilder() {
    }

    public static MapBuilder createAppView() {
        return new MapBuilder().set("&t", "appview");
    }

    /**
     * Null label or value are left out of the hit.
     */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder()
                .set("&t", "event")
                .set("&ec", category)
                .set("&ea", action)
                .set("&el", label)
                .set("&ev", value != null ? Long.toString(value) : null);
    }

    public MapBuilder set(String paramName, String paramValue) {
        if (paramValue == null) {
            map.remove(paramName);
        } else {
            map.put(paramName, paramValue);
        }
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(map);
    }
}
