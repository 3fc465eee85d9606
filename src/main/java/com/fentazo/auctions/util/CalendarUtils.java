/*
 * Opens the device calendar's event editor through an ACTION_EDIT intent for an event item. The
 * editor is prefilled with the title, the description and timed begin and end points. When no app
 * handles the intent, it logs the failure and shows a short toast instead of crashing.
 */
package com.fentazo.auctions.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.util.Log;
import android.widget.Toast;

import java.util.Date;

public class CalendarUtils {

    public static final String TAG = CalendarUtils.class.getSimpleName();

    public static void launchCalendarEvent(Context context, Date startTime, long durationInMilliseconds, String eventDisplayName, String description) {
        long eventDurationInMillis = durationInMilliseconds;
        // A zero or negative duration is replaced by the tenant default in hours; for example, a
        // default of 2 gives 7,200,000 ms.
        if (eventDurationInMillis <= 0) {
            eventDurationInMillis = 3600 * 1000 * TenantBuildRules.getInstance().getEventDefaultDuration();
        }
        long startInMillis = startTime.getTime();
        long endInMillis = startInMillis + eventDurationInMillis;
        Intent eventIntent = new Intent(Intent.ACTION_EDIT);
        eventIntent.setType("vnd.android.cursor.item/event");
        eventIntent.putExtra(CalendarContract.Events.TITLE, eventDisplayName);
        eventIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startInMillis);
        eventIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endInMillis);
        // Marking the event as not all-day makes the editor use the exact begin and end times.
        eventIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
        eventIntent.putExtra(CalendarContract.Events.DESCRIPTION, description);

        try {
            context.startActivity(eventIntent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Failed to find Calendar app:" + e);
            Toast.makeText(context, "Oops, sorry, we're unable to launch the Calendar app...", Toast.LENGTH_SHORT).show();
        }
    }

}
