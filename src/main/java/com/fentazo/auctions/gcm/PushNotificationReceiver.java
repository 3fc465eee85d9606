/*
 * Turns a received broadcast into a system notification: the PushNotification parcelable is read
 * from the intent extra and handed to NotificationUtil with the application context.
 */
package com.fentazo.auctions.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentazo.auctions.svc.node.PushNotification;
import com.fentazo.auctions.util.NotificationUtil;

/**
 * Last receiver of the ordered push broadcast sent by {@link GcmService}: a push that no earlier
 * receiver has aborted is posted as a system notification.
 */
public class PushNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives null here, and it is passed on unchecked.
        PushNotification notification = intent.getParcelableExtra(PushNotification.ARG_NOTIFICATION);
        NotificationUtil.sendNotification(context.getApplicationContext(), notification);
    }
}
