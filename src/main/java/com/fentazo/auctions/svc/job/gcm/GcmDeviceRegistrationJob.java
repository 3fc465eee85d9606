/*
 * Sends a device entry to the auctions API from the background job queue and reports the outcome
 * on the default EventBus. onRun posts a success event carrying the server response, or an error
 * event when the adapter throws ServerException. Any other throwable reaches
 * shouldReRunOnThrowable, which posts an error event and asks the queue to rerun the job, bounded
 * by getRetryLimit.
 */
package com.fentazo.auctions.svc.job.gcm;

import com.fentazo.auctions.event.GcmDeviceRegistrationErrorEvent;
import com.fentazo.auctions.event.GcmDeviceRegistrationSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.DeviceEntry;
import com.fentazo.auctions.svc.node.GcmDeviceRegistrationResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Job to POST our new GCM ID to the server, so that we can receive push notifications.
 */
public class GcmDeviceRegistrationJob extends BaseJob {

    /**
     * Marked transient so it stays out of Java serialization of the job; the initializer fetches
     * the adapter from the application singleton when the job is constructed.
     */
    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

    private DeviceEntry mDeviceEntry;

    public GcmDeviceRegistrationJob(final DeviceEntry deviceEntry) {
        // Priority 1000, and jobs sharing this group id are run one at a time by the queue, so two
        // registrations never overlap.
        super(new Params(1000).groupBy("gcm-post-registration-job"));
        mDeviceEntry = deviceEntry;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        try {
            GcmDeviceRegistrationResponse response;
            response = apiService.registerDevice(mDeviceEntry);

            GcmDeviceRegistrationSuccessEvent successEvent = new GcmDeviceRegistrationSuccessEvent(response);
            EventBus.getDefault().post(successEvent);
        }
        catch (ServerException e) {
            // A ServerException is consumed here, so it never reaches shouldReRunOnThrowable and
            // never causes a retry.
            GcmDeviceRegistrationErrorEvent errorEvent = new GcmDeviceRegistrationErrorEvent(e);
            EventBus.getDefault().post(errorEvent);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Every failed attempt posts its own error event, so subscribers may receive several
        // before the queue gives up.
        GcmDeviceRegistrationErrorEvent errorEvent = new GcmDeviceRegistrationErrorEvent(throwable);
        EventBus.getDefault().post(errorEvent);
        return true;
    }

    @Override
    public int getRetryLimit() {
        // Bounds how many times the queue runs the job after shouldReRunOnThrowable keeps
        // returning true.
        return 5;
    }
}
