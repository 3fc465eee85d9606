/*
 * Sends screen views and events to Google Analytics through one shared tracker. init must run once
 * before getInstance, which otherwise throws. The tracker is built only when the branding
 * configuration supplies an analytics key; without one, every tracking call does nothing. The
 * track* helpers each map to one category, action and label drawn from the constants and funnel
 * into the five-argument trackEvent, which with trackView is where hits are sent.
 */
package com.fentazo.auctions.util;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsUtils {
    public static final String TAG = "AnalyticsUtils";
    /**
     * Set once by init and never replaced, so the context and key seen on the first init call
     * apply for the rest of the process.
     */
    private static AnalyticsUtils sInstance;

    /**
     * Property names and values for the per-event JSON objects; the facebook value is also what
     * trackRegistration compares userType against when picking its label.
     */
    private static final String PROPERTY_DATE_REGISTRATION = "dateRegistration";
    private static final String PROPERTY_PLATFORM = "platform";
    private static final String PROPERTY_PLATFORM_ANDROID = "android";
    public static final String PROPERTY_REGISTRATION_GENERIC_USER = "email";
    public static final String PROPERTY_REGISTRATION_FACEBOOK_USER = "facebook";
    public static final String PROPERTY_USER_TYPE = "userType";

    /**
     * Categories and actions below are passed as the Google Analytics event category and action
     * strings, so changing a value changes how events are grouped in reports.
     */
    public static final String CATEGORY_APP = "App";
    public static final String CATEGORY_AUCTION_EVENT = "AuctionEvent";
    public static final String CATEGORY_API = "API";
    public static final String CATEGORY_UI = "UI";
    public static final String CATEGORY_USER_ACTION = "UserAction";

    public static final String ACTION_LIVE_ROOM = "LiveRoom";
    public static final String ACTION_NAV_MENU = "NavigationMenu";
    public static final String ACTION_BUTTON_CLICK = "ButtonClick";
    public static final String ACTION_ITEM_DETAILS = "ItemDetails";
    public static final String ACTION_SHARE_CLICK = "ShareClick";
    public static final String ACTION_API_EVENT = "APIEvent";
    public static final String ACTION_CONSIGNMENT = "Consignment";
    public static final String ACTION_VIEW = "View";
    public static final String ACTION_ACTIONBAR = "ActionBar";
    public static final String ACTION_USER_EVENT = "UserEvent";
    public static final String ACTION_ADD_TO_CALENDAR = "AddToCalendar";
    /**
     * Same value as ACTION_ITEM_DETAILS; the lot and artist watch events are sent under this
     * action.
     */
    public static final String ACTION_AUCTION_DETAILS = "ItemDetails";

    private Tracker tracker;

    /**
     * Throws rather than creating the instance lazily, because building it needs a Context that
     * only init receives.
     */
    public static AnalyticsUtils getInstance() {
        if (sInstance == null) {
            throw new UnsupportedOperationException("You must call init() before requesting an instance!");
        }
        return sInstance;
    }

    /**
     * Reads the key through the application singleton's branding configuration, so the application
     * and its branding controller must be ready before init runs.
     */
    private AnalyticsUtils(Context context) {

        String googleAnalyticskey = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getGoogleAnalyticsKey();
        if (googleAnalyticskey != null) {
            // Uses the application context so the library's shared instance does not hold on to an
            // Activity.
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
            tracker = analytics.getTracker("client", googleAnalyticskey);
            // With dry run off, hits are actually dispatched rather than only processed locally.
            analytics.setDryRun(false);
        }
    }

    /**
     * Repeat calls are ignored, so a later context or a changed key has no effect.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new AnalyticsUtils(context);
        }
    }

    public void activityStops(Activity activity) {
    }

    public void activityStarts(Activity activity) {
    }

    /**
     * "&cd" is the screen-name parameter. Here it is set on this one hit only, leaving the
     * tracker's stored screen untouched; a null name or a missing tracker sends nothing.
     */
    public void trackView(String screenName) {
        if (tracker != null && screenName != null) {
            tracker.send(MapBuilder
                    .createAppView().set("&cd", screenName)
                    .build()
            );
        }
    }

    public void trackEvent(String category, String action, String label, Long value) {
        
        // A null screen leaves whatever screen name is already stored on the tracker in place for
        // this event.
        trackEvent(null, category, action, label, value);
    }

    public void trackEvent(String screenName, String category, String action, String label, Long value) {

        if (tracker != null) {
            // The screen is set on the tracker itself so the event hit carries it, then cleared
            // afterwards so later hits do not inherit it.
            if (screenName != null) {
                tracker.set("&cd", screenName);
            }
            tracker.send(
                    MapBuilder.createEvent(category, action, label, value).build());
            if (screenName != null) {
                tracker.set("&cd", null);
            }
        }
    }

    public void trackRegistration(String userType) {
        JSONObject props = new JSONObject();
        try {
            props.put(PROPERTY_DATE_REGISTRATION, new Date());
            props.put(PROPERTY_USER_TYPE, userType);
            props.put(PROPERTY_PLATFORM, PROPERTY_PLATFORM_ANDROID);
        } catch (JSONException e) {
        }

        // The label is RegisterViaFacebook only when userType equals
        // PROPERTY_REGISTRATION_FACEBOOK_USER exactly; any other value, including null, is
        // reported as RegisterViaEmail.
        trackEvent(CATEGORY_APP, ACTION_USER_EVENT, (PROPERTY_REGISTRATION_FACEBOOK_USER
                .equals(userType)) ? "RegisterViaFacebook"
                : "RegisterViaEmail", null);
    }

    public void trackConsignment(Integer images, Integer descriptionCharacters) {
        JSONObject props = new JSONObject();

        try {
            props.put(PROPERTY_PLATFORM, PROPERTY_PLATFORM_ANDROID);
            if (images != null) {
                props.put("numOfImages", images);
            }
            if (descriptionCharacters != null) {
                props.put("descriptionLength", descriptionCharacters);
            }
        } catch (JSONException e) {
        }

        trackEvent(CATEGORY_APP, ACTION_CONSIGNMENT, "ConsignItem", null);
    }

    public void trackAddToCalendarClickEvent(String eventId) {
        JSONObject props = new JSONObject();

        try {
            props.put(PROPERTY_PLATFORM, PROPERTY_PLATFORM_ANDROID);
            if (eventId != null) {
                props.put("eventRowId", eventId);
            }
        } catch (JSONException e) {
        }

        trackEvent(CATEGORY_AUCTION_EVENT, ACTION_ADD_TO_CALENDAR, null, null);
    }

    public void trackBrowseUpcomingSaleEvent(String eventId) {
        JSONObject props = new JSONObject();

        try {
            props.put(PROPERTY_PLATFORM, PROPERTY_PLATFORM_ANDROID);
            if (eventId != null) {
                props.put("eventRowId", eventId);
            }
        } catch (JSONException e) {
        }

        trackEvent(CATEGORY_AUCTION_EVENT, ACTION_VIEW, null, null);
    }

    public void trackWatchLotEvent() {
        JSONObject props = new JSONObject();

        try {
            props.put(PROPERTY_PLATFORM, PROPERTY_PLATFORM_ANDROID);
        } catch (JSONException e) {
        }

        trackEvent(CATEGORY_USER_ACTION, ACTION_AUCTION_DETAILS, "WatchLot", null);
    }

    public void trackUnwatchLotEvent() {
        JSONObject props = new JSONObject();

        try {
            props.put(PROPERTY_PLATFORM, PROPERTY_PLATFORM_ANDROID);
        } catch (JSONException e) {
        }

        trackEvent(CATEGORY_USER_ACTION, ACTION_AUCTION_DETAILS, "UnwatchLot", null);
    }

    public void trackWatchArtistEvent() {
        JSONObject props = new JSONObject();

        try {
            props.put(PROPERTY_PLATFORM, PROPERTY_PLATFORM_ANDROID);
        } catch (JSONException e) {
        }

        trackEvent(CATEGORY_USER_ACTION, ACTION_AUCTION_DETAILS, "WatchArtist", null);
    }

    /**
     * The category and label are fixed, but the action comes from the caller rather than from a
     * constant.
     */
    public void trackUnwatchArtistEvent(String trackEventName) {
        JSONObject props = new JSONObject();

        try {
            props.put(PROPERTY_PLATFORM, PROPERTY_PLATFORM_ANDROID);
        } catch (JSONException e) {
        }

        trackEvent(CATEGORY_USER_ACTION, trackEventName, "UnwatchArtist", null);
    }

    /**
     * As with unwatch-artist, the caller supplies the action, while category and label are fixed.
     */
    public void trackViewPastSaleEvent(String trackEventName) {
        JSONObject props = new JSONObject();

        try {
            props.put(PROPERTY_PLATFORM, PROPERTY_PLATFORM_ANDROID);
        } catch (JSONException e) {
        }

        trackEvent(CATEGORY_USER_ACTION, trackEventName, "SeePastSale", null);
    }
}
