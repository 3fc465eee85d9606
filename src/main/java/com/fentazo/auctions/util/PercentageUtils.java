/*
 * Formats numeric strings as percent text with at most two decimals: "7.5" gives "7.5%" and "10"
 * gives "10%". Empty or non-numeric text counts as zero, so "abc" gives "0%". getEstimateString
 * joins two such values under one trailing percent sign, so "5" and "10" give "5 - 10%".
 */
package com.fentazo.auctions.util;

import android.text.TextUtils;

import com.fentazo.auctions.svc.node.CurrencyValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public abstract class PercentageUtils {
    private PercentageUtils() {
        // no instances
    }

    public static String getPercentageString(String value) {
        // Extra decimals are rounded, so "12.346" gives "12.35%".
        DecimalFormat df = new DecimalFormat("###.##");
        double perc = getDouble(value);
        return df.format(perc) + "%";
    }

    public static String getPercentageString(BigDecimal value) {
        return getPercentageString(value.toString());
    }

    public static String getPercentageString(int value) {
        return getPercentageString(value + "");
    }

    public static String getEstimateString(CurrencyValue minEstimate, CurrencyValue maxEstimate) {
        return getEstimateString(minEstimate.getValue(), maxEstimate.getValue());
    }

    public static String getEstimateString(String minEstimate, String maxEstimate) {
        DecimalFormat df = new DecimalFormat("###.##");
        double perc = getDouble(minEstimate);
        double perc1 = getDouble(maxEstimate);
        return df.format(perc) + " - " + df.format(perc1) + "%";
    }

    private static double getDouble(String p) {
        double perc = 0.0d;
        if (!TextUtils.isEmpty(p)) {
            try {
                perc = Double.valueOf(p);
            }
            catch (NumberFormatException e) {
                // no alternative
            }
        }
        return perc;
    }
}
