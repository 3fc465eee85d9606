/*
 * Deletes one stored credit card by id and reports the result on the default EventBus. A response
 * that carries an error and a thrown exception both post DeleteCreditCardErrorEvent; a clean
 * response posts DeleteCreditCardSuccessEvent with the deleted card's id.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.event.DeleteCreditCardErrorEvent;
import com.fentazo.auctions.event.DeleteCreditCardSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class DeleteCreditCardJob extends BaseJob {

    private static final String TAG = "DeleteCreditCardJob";

    private String mCardId;

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance().getApiService();

    public DeleteCreditCardJob(String cardId) {

        // Group "delete-credit_card" keeps deletes in order; no network requirement is set.
        super(new Params(1000).groupBy("delete-credit_card"));

        mCardId = cardId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        GenericServerResponse serverResponse = mApiService.deleteCreditCard(mCardId);

        if (serverResponse.hasError()) {
            // Reads the message through getError() and its message field, rather than the error
            // field the search jobs use.
            EventBus.getDefault().post(new DeleteCreditCardErrorEvent(new Throwable(serverResponse.getError().message)));
        } else {
            // The id is echoed back so subscribers can tell which card was removed.
            EventBus.getDefault().post(new DeleteCreditCardSuccessEvent(mCardId));
        }



    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        EventBus.getDefault().post(new DeleteCreditCardErrorEvent(throwable));
        // No retry; the thrown error itself goes to subscribers.
        return false;
    }
}
