/*
 * Loads tenant settings from the server, stores them through the user controller, and decides
 * whether branding resources must be downloaded. On success it saves the payment processor,
 * websocket URL, branding and Auth0 data. It then either reports branding as ready or queues a
 * branding download job, and finally posts the tenant response event. An error in the response
 * posts only a tenant error event. A thrown failure posts a tenant error, then a branding success
 * or branding error event, depending on whether a cached branding data file loads.
 */
package com.fentazo.auctions.svc.job;

import android.content.Context;

import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.BrandingDownloadErrorEvent;
import com.fentazo.auctions.automation.BrandingDownloadSuccessEvent;
import com.fentazo.auctions.automation.BrandingResourcesDownloadJob;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.TenantErrorEvent;
import com.fentazo.auctions.event.TenantResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.node.BrandingEntry;
import com.fentazo.auctions.svc.node.TenantResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ServerDateFormat;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class PaymentProcessorTypeJob extends BaseJob {

	transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

	public PaymentProcessorTypeJob() {
        super(new Params(1000).groupBy("PaymentProcessor"));
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {
		TenantResponse response = apiService.getPaymentProcessorType();

		// An error in the response is reported without throwing, so the branding fallback in
		// shouldReRunOnThrowable does not run on this path.
		if(response.hasError()) {
			EventBus.getDefault().post(new TenantErrorEvent(new Throwable(response.getError().message)));
		} else {

            UserController userController = BaseApplication.getAppInstance().getUserController();
            Context context = BaseApplication.getAppInstance().getApplicationContext();
            userController.savePaymentProcessorType(context, response.getPaymentProcessor());
            userController.setTimedWebsocketServerUrl(context, response.getTimedWebsocketUrl());
            userController.setBrandingUrl(context, response.getBrandingUrl());
            userController.setBrandingEntry(response.getResponse().getBranding());
            userController.setAuth0Entry(response.getResponse().getAuth0Config());

            BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();
            // Loads any cached branding data file; its validity decides below whether a fresh
            // download can be skipped.
            boolean dataFileValid = brandingController.loadDataFile();

            ServerDateFormat format = new ServerDateFormat();
            BrandingEntry newBranding = response.getResponse().getBranding();
            Date updateDate = null;
            if(newBranding != null) {
                updateDate = format.parse(newBranding.getUpdated_at());
                // Branding is downloaded again when the cached file is invalid, or when the
                // controller reports it older than the server's updated_at date.
                if(dataFileValid && !brandingController.isBrandingOld(updateDate)) {
                    EventBus.getDefault().post(new BrandingDownloadSuccessEvent(null));
                } else {
                    BrandingResourcesDownloadJob downloadJob = new BrandingResourcesDownloadJob(apiService, response.getResponse(), BaseApplication.getAppInstance().getApplicationContext());
                    BaseApplication.getAppInstance().getJobManager().addJobInBackground(downloadJob);
                }
            } else {
                // Without branding in the response, the controller is reset through init and
                // branding is reported ready with no payload.
                BaseApplication.getAppInstance().getBrandingController().init();
                EventBus.getDefault().post(new BrandingDownloadSuccessEvent(null));
            }
            EventBus.getDefault().post(new TenantResponseEvent(response));
		}
	}

	@Override
	protected void onCancel() {

	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		EventBus.getDefault().post(new TenantErrorEvent(throwable));

        BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();
        boolean dataFileValid = brandingController.loadDataFile();
        // After a thrown failure, a valid cached branding file still lets listeners proceed as if
        // branding had loaded.
        if(dataFileValid) {
            EventBus.getDefault().post(new BrandingDownloadSuccessEvent(null));
        } else {
            EventBus.getDefault().post(new BrandingDownloadErrorEvent(throwable));
        }
		return false;
	}
}
