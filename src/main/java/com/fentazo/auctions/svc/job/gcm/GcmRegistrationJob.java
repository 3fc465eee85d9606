/*
 * Obtains a GCM token from Google Play services' InstanceID for the sender id below and publishes
 * it on the default EventBus. onRun calls getToken and posts a success event with the token, or an
 * error event wrapping an IOException. Any other throwable is not retried, because
 * shouldReRunOnThrowable returns false and posts nothing.
 */
package com.fentazo.auctions.svc.job.gcm;

import android.content.Context;

import com.fentazo.auctions.event.GcmRegistrationErrorEvent;
import com.fentazo.auctions.event.GcmRegistrationSuccessEvent;
import com.fentazo.auctions.svc.job.BaseJob;
import com.google.android.gms.iid.InstanceID;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class GcmRegistrationJob extends BaseJob {

    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    private Context mContext;

    public GcmRegistrationJob(Context context) {
        // Jobs in this group run one at a time, so concurrent token requests are serialized.
        super(new Params(1000).groupBy("gcm-registration-job"));
        mContext = context;
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    public void onRun() throws Throwable {

        try {

            String token = getToken();

            GcmRegistrationSuccessEvent successEvent = new GcmRegistrationSuccessEvent(token);
            EventBus.getDefault().post(successEvent);

        } catch (IOException e) {
            GcmRegistrationErrorEvent errorEvent = new GcmRegistrationErrorEvent(e);
            EventBus.getDefault().post(errorEvent);
        }
    }

    @Override
    protected void onCancel() {

    }

    /**
     * InstanceID.getToken blocks on network I/O, so this is meant to run on the job's background
     * thread; it passes the "GCM" scope and null extras.
     */
    public String getToken() throws IOException {
        InstanceID instanceID = InstanceID.getInstance(mContext);

        return instanceID.getToken(SENDER_ID,
                "GCM", null);
    }

}
