// Stand-in for com.stripe.android.util.TextUtils (Stripe Android SDK; the app calls only isBlank).
package com.stripe.android.util;

public class TextUtils {

    /** True for null or a string of white space only. */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
