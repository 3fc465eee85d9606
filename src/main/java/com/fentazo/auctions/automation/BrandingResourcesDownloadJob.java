/*
 * Background job that fetches a tenant's branding through the API adapter and reports the outcome
 * on the default EventBus. On success it copies the update date, brand, name, Stripe and NMI keys
 * and web-module URL from the TenantEntry onto the response, then posts a
 * BrandingDownloadSuccessEvent. A null response, a server-reported error and a thrown exception
 * each become a BrandingDownloadErrorEvent. No throwable leads to a rerun.
 */
package com.fentazo.auctions.automation;

import android.content.Context;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.TenantEntry;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class BrandingResourcesDownloadJob extends BaseJob {

    private AuctionsApiServiceAdapter apiService;
    private TenantEntry tenantEntry;
    private Context context;

    public BrandingResourcesDownloadJob(AuctionsApiServiceAdapter apiService, TenantEntry tenantEntry, Context context) {
        // Priority 1000. The group id makes the queue run these jobs one after another rather than
        // in parallel.
        super(new Params(1000).groupBy("BrandingResourcesDownloadJob"));
        this.context = context;
        this.apiService = apiService;
        this.tenantEntry = tenantEntry;
    }

    @Override
    public void onAdded() {
        // does nothing
    }

    @Override
    public void onRun() throws Throwable {
        BrandingResponse brandingResponse = apiService.getBranding(tenantEntry);

        // A null response has no message of its own, so a localised generic error string is used.
        if (brandingResponse == null) {
            EventBus.getDefault().post(new BrandingDownloadErrorEvent(new RuntimeException(context.getResources().getString(R.string.error_unknown))));
        } else if (brandingResponse.hasError()) { // when error on server
            BrandingDownloadErrorEvent errorEvent = new BrandingDownloadErrorEvent(new RuntimeException(brandingResponse.getError().message));
            EventBus.getDefault().post(errorEvent);
        } else { // success
            // This timestamp is what BrandingController.isBrandingOld later compares against newer
            // entries.
            brandingResponse.setUpdatedAt(tenantEntry.getBranding().getUpdated_at());
            brandingResponse.setBrand(tenantEntry.getBrand());
            brandingResponse.setName(tenantEntry.getName());
            brandingResponse.setStripeId(tenantEntry.getStripe_id());
            brandingResponse.setNmiKey(tenantEntry.getNmiKey());
            brandingResponse.setWebmoduleUrl(tenantEntry.getWebmoduleBaseUrl());

            BrandingDownloadSuccessEvent successEvent = new BrandingDownloadSuccessEvent(brandingResponse);
            EventBus.getDefault().post(successEvent);
        }
    }

    @Override
    protected void onCancel() {
        // does nothing
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // The exception is posted as an error event, and returning false tells the queue not to
        // rerun the job.
        EventBus.getDefault().post(new BrandingDownloadErrorEvent(throwable));
        return false;
    }
}
