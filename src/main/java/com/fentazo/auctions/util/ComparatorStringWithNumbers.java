/*
 * Orders strings numerically when both parse as floats, and lexicographically when neither does. A
 * non-numeric string sorts before any numeric one, so "abc" < "2" < "10".
 */
package com.fentazo.auctions.util;

import java.util.Comparator;

public class ComparatorStringWithNumbers implements Comparator<String> {

    /**
     * Turns unparseable text into null instead of throwing.
     */
    private static Float floatValue(String input) {
        try {
            return Float.valueOf(input);
        } catch (NumberFormatException e) {
            // not a number
        }
        return null;
    }

    @Override
    public int compare(String f1, String f2) {
        Float number1 = floatValue(f1);
        Float number2 = floatValue(f2);

        if (number1 == null && number2 == null) {
            return f1.compareTo(f2);
        } else if (number1 == null) {
            return -1;
        } else if (number2 == null) {
            return +1;
        } else {
            return number1.compareTo(number2);
        }
    }
}
