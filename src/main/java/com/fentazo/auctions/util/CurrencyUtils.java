/*
 * Formats and validates price strings. formatPriceString uses the default locale's currency
 * formatter and can switch the currency. It then either replaces the symbol with the currency
 * code, when the tenant overrides it, or removes the symbol entirely. It drops fractions for whole
 * amounts or when the tenant does not use decimal prices. validateAndFormatPriceString takes typed
 * text, strips symbols and separators, divides by 100 when the text had a period, clamps the
 * result between min and max, and formats it with 0 or 2 minimum decimals. The String-based public
 * helpers return their input unchanged when a NumberFormatException occurs.
 */
package com.fentazo.auctions.util;

import android.text.TextUtils;
import android.util.Log;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;

public class CurrencyUtils {

    /**
     * Validates a price string and formats it as a number,
     * clamped so that it falls between min and max specified.
     *
     * @param value
     * @param min
     * @param max
     * @return the formatted new value
     * @throws NumberFormatException thrown any time the incoming price string cannot be formatted to a number
     */
    public static String validateAndFormatPriceString(String value, double min, double max) throws NumberFormatException {
        return validateAndFormatPriceString(value, min, max, 2);
    }

    public static String formatPriceString(CurrencyValue value) {
        if(value == null){
            // A missing value formats as zero in the default locale's currency.
            return formatPriceString("0.00", null, true);
        }
        return formatPriceString(value.getValue(), value.getCurrencyCode(), true);
    }

    public static String getSimpleCurrencyString(String value) {
        String returnString = value;
        try {
            // For example, "1,250" strips to "1250" and is formatted with no forced decimals,
            // giving "1,250" in a US locale.
            returnString = validateAndFormatPriceString(value, 0, 99999999999.99, 0);
        } catch (NumberFormatException e) {
            Log.w(Utils.TAG, "failed to build simple currency string:" + e.getMessage());
        }
        return returnString;
    }

    public static String getSimpleCurrencyString(CurrencyValue value) {
        return formatPriceString(value);
    }

    public static String getSimpleCurrencyString(String value, AuctionLotSummaryEntry entry) {
        return getSimpleCurrencyString(new CurrencyValue(value, entry.getCurrencyCode()));
    }

    public static String getSimpleCurrencyString(String value, AuctionSummaryEntry entry) {
        return getSimpleCurrencyString(new CurrencyValue(value, entry.getCurrencyCode()));
    }

    public static String getSimplePriceString(String value) {
        String returnString = value;
        try {
            // Passing false removes the currency symbol, leaving only the formatted number.
            returnString = formatPriceString(value, null,false);
        } catch (NumberFormatException e) {
            Log.w(Utils.TAG, "failed to build simple price string:" + e.getMessage());
        }
        return returnString;
    }

    private static String formatPriceString(String value, String currencyCode, boolean withCurrencyCode) {

        NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
        if (currencyCode != null) {
            // Currency.getInstance throws IllegalArgumentException for an unknown code, which the
            // NumberFormatException handlers do not catch.
            Currency c = Currency.getInstance(currencyCode);
            numberFormat.setCurrency(c);
        }
        // Null, empty, or the literal text "null" are all treated as zero.
        if (value == null || value.equals("null") || value.length() == 0) {
            value = "0";
        }
        if (withCurrencyCode) {
            // With the tenant override, the code stands in for the symbol; for example,
            // "USD1,250.00" in a US locale.
            if (TenantBuildRules.getInstance().isOverridingLocaleCurrencyCodes()) {
                DecimalFormat decimalFormat = (DecimalFormat) numberFormat;
                DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
                decimalFormatSymbols.setCurrencySymbol(currencyCode);
                decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
            }
        } else {
            DecimalFormat decimalFormat = (DecimalFormat) numberFormat;
            DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
            decimalFormatSymbols.setCurrencySymbol("");
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        }
        boolean isApplicationUsingDecimalPrices = TenantBuildRules.getInstance().isApplicationUsingDecimalPrices();
        // Throws NumberFormatException for anything BigDecimal cannot parse, such as "$5".
        BigDecimal reformatFormattedPriceString = new BigDecimal(value);

        // Whole amounts lose their decimals: "12.00" gives doubleValue 12.0, equal to intValue 12,
        // so it prints "$12", while "12.50" keeps its cents when decimal prices are on.
        if (!isApplicationUsingDecimalPrices || reformatFormattedPriceString.doubleValue() == reformatFormattedPriceString.intValue()) {
            numberFormat.setMinimumFractionDigits(0);
            numberFormat.setMaximumFractionDigits(0);
        }
        value = numberFormat.format(reformatFormattedPriceString);

        // Strips both comma and period separators, so "$1,250" becomes "$1250".
        if (!isApplicationUsingDecimalPrices) {
            if (value.contains(",")) {
                value = value.replace(",", "");
            }
            if (value.contains(".")) {
                value = value.replace(".", "");
            }
        }

        return value;
    }

    private static String validateAndFormatPriceString(String value, double min, double max, int minimumDecimals) throws NumberFormatException {

        // Only 0 and 2 are accepted, because the padding step below assumes one of them.
        if(minimumDecimals != 0 && minimumDecimals != 2){
            throw new UnsupportedOperationException("only values of 0 and 2 are supported for minFraction");
        }
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(minimumDecimals);

        // Removes dollar signs, commas, periods and whitespace, so "$1,234.50 " becomes "123450".
        // Any other character remains and makes BigDecimal throw.
        String digits = value.replaceAll("[$,.\\s]", "");

        if(TextUtils.isEmpty(digits)){
            // Empty input falls back to the formatted minimum.
            digits = format.format(min);
        }

        BigDecimal reformatPriceString = new BigDecimal(digits).setScale(2, RoundingMode.FLOOR);

        // if it contains a period, then we know at this point it had decimals
        // so we need to div by 100.
        if (value.contains(".")) {
            // Digits are treated as cents when the original had a period: "12.50" becomes 1250,
            // then 12.50. This assumes two digits after the period.
            reformatPriceString = reformatPriceString.divide(new BigDecimal(100), RoundingMode.FLOOR);

        }

        // if price has a min, and num is less than that, then set minimum number
        if (reformatPriceString.doubleValue() < min) {
            reformatPriceString = new BigDecimal(min);
        }

        // if price has a max, and num is greater than that, then set max num
        if (reformatPriceString.doubleValue() > max) {
            reformatPriceString = new BigDecimal(max);
        }

        value = format.format(reformatPriceString);

        // With no forced decimals, a single trailing fraction digit is padded, so "12.5" becomes
        // "12.50", while whole values stay "12".
        if(minimumDecimals < 2){
            int len = value.length();
            int idx = value.indexOf(".");
            if(idx > 0 && idx == len - 2){
                value = value + "0";
            }
        }


        boolean isApplicationUsingDecimalPrices = DefaultBuildRules.getInstance().isApplicationUsingDecimalPrices();

        // Separators are removed exactly as in formatPriceString when decimal prices are off.
        if (!isApplicationUsingDecimalPrices) {
            if (value.contains(",")) {
                value = value.replace(",", "");
            }
            if (value.contains(".")) {
                value = value.replace(".", "");
            }
        }

        // return the newly formatted string
        return value;
    }


}
