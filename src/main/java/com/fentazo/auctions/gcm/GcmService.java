/*
 * Receives push messages and routes each one. A non-empty payload is turned into a
 * PushNotification. If it is a broadcast message, it is sent as an ordered broadcast limited to
 * this app's own package; otherwise it is shown directly through NotificationUtil. An empty bundle
 * is only logged. The deleted, sent and send-error callbacks do nothing.
 */
package com.fentazo.auctions.gcm;

import android.content.Intent;
import android.os.Bundle;

import com.fentazo.auctions.svc.node.PushNotification;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.NotificationUtil;
import com.google.android.gms.gcm.GcmListenerService;

public class GcmService extends GcmListenerService {

    private static final String TAG = "GcmService";
    private static final String ACTION_PUSH_NOTIFICATION = "com.fentazo.auctions.the33auction.PushNotification";


    @Override
    public void onDeletedMessages() {
    }

    @Override
    public void onMessageSent(String s) {

    }

    @Override
    public void onSendError(String s, String s1) {

    }


    @Override
    public void onMessageReceived(String from, Bundle data) {
        LogUtil.LOGD(TAG, "GCM Message = "+data);

        if(!data.isEmpty()) {
            PushNotification notification = new PushNotification(data);
            if(notification != null && notification.isBroadcastMessage()) {
                Intent intent = new Intent();
                intent.setAction(ACTION_PUSH_NOTIFICATION);
                intent.setPackage(getPackageName());
                intent.putExtra(PushNotification.ARG_NOTIFICATION, notification);
                // Ordered, so receivers registered for this action run one at a time by priority,
                // and any of them can stop it from going further.
                sendOrderedBroadcast(intent, null);
            } else {
                NotificationUtil.sendNotification(getApplicationContext(), notification);
            }
        }

    }
}
