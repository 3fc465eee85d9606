/*
 * Turns Date values into locale-formatted display strings, into countdown and elapsed-time strings
 * measured against the current clock, and to and from the millisecond GMT text form used with the
 * server. Layout choices come from TenantBuildRules, and several full-date formats are handed to
 * the DefaultBuildRules singleton. Every method is static and builds its formatters on each call,
 * so no state is shared between calls. The countdown methods split a millisecond difference into
 * whole days, then hours from the remainder, then minutes from what is left after that.
 */
package com.fentazo.auctions.util;

import android.content.Context;

import com.fentazo.auctions.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

/**
 * Utility class to build standard strings representing dates, with or without
 * times, and to convert between the 2 as well.
 */
public class DateUtils {
    /**
     * Uses the device locale's short time style and leaves out the date.
     */
    public static String convertDateToTime(Date date) {
        DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        return dateFormat.format(date);
    }

    public static String convertDateToString(Date date) {

        String dateString ="";
        DateFormat dateFormat;

        // Premium layouts show the medium date and the short time joined by " @ ". Other layouts
        // show only the long date, with no time.
        if (TenantBuildRules.getInstance().hasPremiumLayout()) {
            DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
            dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
            dateString = dateFormat.format(date) + " @ " + timeFormat.format(date);
        }
        else {
            dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            dateString = dateFormat.format(date);
        }

        return dateString;
    }

    /**
     * These four methods hand the work to the DefaultBuildRules singleton, so their output format
     * is whatever that class defines.
     */
    public static String convertDateToFullString(Date date) {
        return DefaultBuildRules.getInstance().getEventDateString(date);
    }

    public static String convertDateAndTimeToFullString(Date date) {
        return DefaultBuildRules.getInstance().getEventDateAndTimeString(date);
    }
    
    public static String convertDateToTimeString(Date date) {
        return DefaultBuildRules.getInstance().getEventTimeString(date);
    }

    public static String convertDateToFullDateString(Date date) {
        return DefaultBuildRules.getInstance().getEventFullDate(date);
    }

    public static String convertDateToTimeLeftString(Date date) {
        // Positive when the date lies in the future. A past or current date gives an empty string.
        long eventDiff = date.getTime() - Calendar.getInstance().getTimeInMillis();
        if (eventDiff <= 0) {
            return "";
        } else {
            long diffDays = TimeUnit.MILLISECONDS.toDays(eventDiff);
            // Hours and minutes come from what remains after whole days, and then whole hours, are
            // taken off. This keeps hours below 24 and minutes below 60.
            long diffHours = TimeUnit.HOURS.convert(eventDiff - TimeUnit.DAYS.toMillis(diffDays),
                    TimeUnit.MILLISECONDS);
            long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(eventDiff - TimeUnit.DAYS.toMillis(diffDays) - TimeUnit.HOURS.toMillis(diffHours));

            // Zero-padded breakdown, e.g. "01d 05h 09m"
            StringBuilder builder = new StringBuilder();
            // Each unit is padded to two digits. Once a larger unit is shown, the smaller ones
            // follow even at zero, so 1 day 0 h 9 m 30 s gives "01d 00h 09m". Seconds never
            // appear, and under one minute left gives an empty string.
            if (diffDays > 0) {
                if (diffDays < 10) {
                    builder.append(0);
                }
                builder.append(diffDays);
                builder.append("d ");
            }
            if (diffHours > 0 || diffDays > 0) {
                if (diffHours < 10) {
                    builder.append(0);
                }
                builder.append(diffHours);
                builder.append("h ");
            }
            if (diffMinutes > 0 || diffDays > 0 || diffHours > 0) {
                if (diffMinutes < 10) {
                    builder.append(0);
                }
                builder.append(diffMinutes);
                builder.append("m");
            }

            return builder.toString();
        }
    }

    public static String convertDateToTimeAgoString(Date date, Context context) {
        long time = date.getTime();
        // Positive for past dates. Future dates and deltas under one minute both return the
        // less-than-a-minute text.
        long eventDelta = Calendar.getInstance().getTimeInMillis() - time;

        if (eventDelta <= 0) {
            return context.getString(R.string.lees_than_a_minute);
        } else {
            long diffDays = TimeUnit.MILLISECONDS.toDays(eventDelta);
            long diffHours = TimeUnit.HOURS.convert(eventDelta - TimeUnit.DAYS.toMillis(diffDays),
                    TimeUnit.MILLISECONDS);
            long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(eventDelta
                    - TimeUnit.DAYS.toMillis(diffDays) - TimeUnit.HOURS.toMillis(diffHours));

            if (diffDays == 0 && diffHours == 0 && diffMinutes == 0) {
                return context.getString(R.string.lees_than_a_minute);
            }

            // Units are not padded and zero units are dropped. So 1 day 0 h 5 m ago gives "1d 5m",
            // and exactly 2 hours gives "2h " with a trailing space.
            StringBuilder builder = new StringBuilder();
            if (diffDays > 0) {
                builder.append(diffDays);
                builder.append("d ");
            }
            if (diffHours > 0) {
                builder.append(diffHours);
                builder.append("h ");
            }
            if (diffMinutes > 0) {
                builder.append(diffMinutes);
                builder.append("m");
            }

            return builder.toString();
        }
    }

    /**
     * Takes a remaining duration instead of a target date, so this overload never reads the clock.
     */
    public static String convertDateToTimeLeftString(long timeLeftMillis) {
        long diffDays = TimeUnit.DAYS.convert(timeLeftMillis, TimeUnit.MILLISECONDS);
        // Subtracting days × 86,400,000 ms leaves the hour remainder. The same cutting of hours,
        // then minutes, leaves the seconds.
        long diffHours = TimeUnit.HOURS.convert(timeLeftMillis - diffDays * 24 * 60 * 60 * 1000,
                TimeUnit.MILLISECONDS);
        long diffMinutes = TimeUnit.MINUTES.convert(timeLeftMillis - diffDays * 24 * 60 * 60 * 1000 - diffHours * 60 * 60 * 1000,
                TimeUnit.MILLISECONDS);
        long diffSeconds = TimeUnit.SECONDS.convert(timeLeftMillis - diffDays * 24 * 60 * 60 * 1000 - diffHours * 60 * 60 * 1000 - diffMinutes * 60 * 1000,
                TimeUnit.MILLISECONDS);
    
        StringBuilder builder = new StringBuilder();
        if (diffDays > 0) {
            builder.append(diffDays);
            builder.append("d ");
        }
        if (diffHours > 0) {
            builder.append(diffHours);
            builder.append("h ");
        }
        if (diffMinutes > 0) {
            builder.append(diffMinutes);
            builder.append("m");
        }

        // Add seconds when the hour part is zero
        if (diffHours == 0) {
            // Seconds are added whenever hours are zero, even when days are shown. 125,000 ms
            // gives "2m 5s", and 45,000 ms gives " 45s" with a leading space.
            builder.append(" ");
            builder.append(diffSeconds);
            builder.append("s");
        }
    
        return builder.toString();
    }
   /**
    * Adds an ISO 8601 duration to the given date. Returns the date unchanged
    * if no DatatypeFactory is available.
    */
    public static Date getDateWithDuration(Date startDate, String duration){
        try
        {
             // DatatypeFactory parses the ISO 8601 lexical form. A malformed string throws
             // IllegalArgumentException, which this method does not catch.
             Duration dur = DatatypeFactory.newInstance().newDuration(duration);
             Calendar calendar = Calendar.getInstance();
             calendar.setTime(startDate);
             // Fields are added from largest to smallest, so month-end clamping happens before
             // days are added. A start on the 31st plus P1M1D first clamps to the last day of the
             // next month, then moves one day on.
             calendar.add(Calendar.YEAR, dur.getYears());
             calendar.add(Calendar.MONTH, dur.getMonths());
             calendar.add(Calendar.DAY_OF_YEAR, dur.getDays());
             calendar.add(Calendar.HOUR, dur.getHours());
             calendar.add(Calendar.MINUTE, dur.getMinutes());
             // getSeconds returns whole seconds only, so any fraction of a second in the duration
             // is dropped.
             calendar.add(Calendar.SECOND, dur.getSeconds());
             return calendar.getTime();
        }
        catch(DatatypeConfigurationException e)
        {
             e.printStackTrace();
        }
        return startDate;
    }
    
    /**
     * Parse date string from server and convert to {@link Date} object
     * 
     * @param dateFromService
     *            Date string from server
     * @return {@link Date}
     */
    public static Date getDateFromServerDateString(String dateFromService) {
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            // The trailing "Z" is matched as literal text, so the GMT zone has to be set here for
            // the value to be read as UTC.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            return formatter.parse(dateFromService);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A string that fails to parse gives the current time, never null.
        return new Date();
    }

    public static String convertDateStringToServerDate(Date date) {
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        // Uses the same pattern and GMT zone as getDateFromServerDateString, so the two convert
        // back and forth to the millisecond.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(date);
    }
}
