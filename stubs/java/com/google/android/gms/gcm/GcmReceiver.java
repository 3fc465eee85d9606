// Stand-in for com.google.android.gms.gcm.GcmReceiver (play-services-gcm, not served by Maven
// Central). It receives the "com.google.android.c2dm.intent.RECEIVE" broadcast a push sender
// delivers and hands it, extras unchanged, to the app's own service that handles that action
// (its GcmListenerService).
package com.google.android.gms.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setComponent(null);
        service.setPackage(context.getPackageName());
        // No wake lock is held here, unlike the library's GcmReceiver, a WakefulBroadcastReceiver.
        context.startService(service);
        if (isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
        }
    }
}
