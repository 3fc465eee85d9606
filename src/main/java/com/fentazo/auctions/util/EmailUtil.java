/*
 * Builds a send intent with one recipient, a subject and a body, and shows it through a chooser.
 * If no activity can handle the chooser, the failure is only logged.
 */
package com.fentazo.auctions.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public abstract class EmailUtil {
    private static final String TAG = "EmailUtil";

    /**
     * Open an email app with the message filled in
     *
     * @param activity - activity starting the chooser
     * @param to - recipient address
     * @param subject - subject line
     * @param body - message text
     * @param chooserTitle - title for the app chooser
     */
    public static void sendEmail(Activity activity, String to, String subject, String body, String chooserTitle) {
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        // The rfc822 type limits the chooser to apps that handle email messages.
        mailIntent.setType("message/rfc822");
        // EXTRA_EMAIL must be a String array, even for a single recipient.
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        mailIntent.putExtra(Intent.EXTRA_TEXT, body);

        try {
            activity.startActivity(Intent.createChooser(mailIntent, chooserTitle));
        }
        catch (ActivityNotFoundException e) {
            // The caller gets no result or exception, only this debug log entry.
            LogUtil.LOGD(TAG, "Can't open email: " + e.getMessage());
        }
    }
}
