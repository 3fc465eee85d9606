/*
 * Converts an ISO 8601-style duration string, limited to days, hours and minutes, into
 * milliseconds. It matches the string against one regular expression and combines the captured
 * numbers.
 */
package com.fentazo.auctions.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DurationUtils {

    /**
     * Groups 2, 4 and 6 hold the day, hour and minute digits. T is optional and letters match in
     * any case, so "P5M" reads as five minutes, while years, months and seconds do not match.
     */
    private static final Pattern sDurationPattern =
          Pattern.compile("^P(([0-9]+)D)?T?(([0-9]+)H)?(([0-9]+)M)?$", Pattern.CASE_INSENSITIVE);

    public static final long getDurationInMillis(String isoDuration) throws IllegalArgumentException, NumberFormatException {
       
        Matcher m = sDurationPattern.matcher(isoDuration);
        if (m.matches()) {
            String sDays = m.group(2);
            String sHours = m.group(4);
            String sMinutes = m.group(6);
            // "P" or "PT" on its own matches with every group empty and gives zero.
            if (sDays == null && sHours == null && sMinutes == null) {
                return 0l;
            }
            
            long days = 0l;
            if (sDays != null) {
                // Integer.parseInt throws NumberFormatException for digit strings beyond int
                // range.
                days = Integer.parseInt(sDays);
            }
            long hours = 0l;
            if (sHours != null) {
                hours = Integer.parseInt(sHours);
            }
            long minutes = 0l;
            if (sMinutes != null) {
                minutes = Integer.parseInt(sMinutes);
            }
            
            // For "P1DT2H30M": ((1×24+2)×60+30)×60×1000 = 95,400,000 ms.
            return (((days*24 + hours)*60 + minutes)*60)*1000;
        }

        // Any string that does not match the pattern ends here.
        throw new IllegalArgumentException("The duration String supplied must be ISO8601 format");
    }

}
