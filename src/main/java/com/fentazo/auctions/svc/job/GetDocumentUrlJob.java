/*
 * Resolves a document URL through the API adapter in a background job that waits for network. It
 * posts the response in a success event or the failure in an error event.
 */
package com.fentazo.auctions.svc.job;

import com.fentazo.auctions.event.GetDocumentUrlErrorEvent;
import com.fentazo.auctions.event.GetDocumentUrlSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.node.DocumentUrlResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class GetDocumentUrlJob extends BaseJob {

    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();
    private String mUrl;

    public GetDocumentUrlJob(String url) {
        super(new Params(1000).setGroupId("get_document_url").requireNetwork());
        this.mUrl = url;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // The response is posted as is, with no check of an error field, so only exceptions thrown
        // by the call reach the error event.
        DocumentUrlResponse resp = apiService.getDocumentUrl(mUrl);
        EventBus.getDefault().post(new GetDocumentUrlSuccessEvent(resp));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetDocumentUrlErrorEvent(throwable));
        return false;
    }
}
