package com.fentazo.auctions.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class PhoneUtil {
    private static final String TAG = "PhoneUtil";

    /**
     * Open phone app with specified number
     *
     * @param context - app context
     * @param phone - phone number
     * @param title - title for the app chooser
     */
    public static void callPhone(Context context, String phone, String title) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // no call permission is needed.
        callIntent.setData(Uri.parse("tel:" + phone));

        try {
            context.startActivity(Intent.createChooser(callIntent, title));
        }
        catch (ActivityNotFoundException e) {
            // If no dialer app exists, the failure is only logged and the user gets no feedback.
            LogUtil.LOGD(TAG, "Can open phone: " + e.getMessage());
        }
    }
}
