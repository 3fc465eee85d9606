package com.fentazo.auctions.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Class representing a SimpleDateFormat of the date formats we get back
 * from the server.
 */
public class ServerDateFormat {
    public static final String TAG = "ServerDateFormat";

    private static final boolean DEBUG = false;

    /**
     * SimpleDateFormat is not thread-safe, so an instance of this class must not be shared across
     * threads.
     */
    private SimpleDateFormat mDateFormatType1 = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    private SimpleDateFormat mDateFormatType2 = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    private SimpleDateFormat mDateFormatType3 = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    /**
     * Same as calling the other parse() method with true for useUTC
     *
     * @param dateStr   String representing a date time
     */
    public Date parse(String dateStr) {
        return parse(dateStr, true);
    }

    /**
     * Parse a String date representation in the format equal to one of
     * the ones the server gives us.
     *
     * @param dateStr   String representing a date time
     * @param useUTC    if true, will parse using UTC time zone.
     */
    public Date parse(String dateStr, boolean useUTC) {
        // The time zone is set on the shared formatters and is not restored afterwards, so
        // useUTC=false keeps whatever zone was set last, which is UTC after any earlier call.
        if (useUTC) {
            setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        Date date = null;

        // The strictest format is tried first, and each later format is attempted only if the
        // earlier one failed. When all three fail, the method returns null.
        try {
            date = mDateFormatType1.parse(dateStr);
        } catch (ParseException ex) {
            // this is okay.
        }
        if (date == null) {
            // Try the other date format
            try {
                date = mDateFormatType2.parse(dateStr);
            } catch (ParseException ex) {
                // fall through to the last format
            }
        }
        if (date == null) {
            try {
                date = mDateFormatType3.parse(dateStr);
            } catch (ParseException ex) {
                LogUtil.LOGW(TAG, "Error parsing both date formats. String provided = " + dateStr);
            }
        }

        return date;
    }

    public String formatWithMilliseconds(Date date) {
        return mDateFormatType2.format(date);
    }

    public void setTimeZone(TimeZone tz) {
        mDateFormatType1.setTimeZone(tz);
        mDateFormatType2.setTimeZone(tz);
        mDateFormatType3.setTimeZone(tz);
    }
}
