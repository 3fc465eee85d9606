/*
 * Runs one of two card updates, chosen by the constructor used. With an EditCreditCardRequest it
 * sends the edit and posts EditCardSuccessEvent with the card the server returns. With only a card
 * entry, mRequest stays null and the card is marked as preferred, and no event is posted when that
 * succeeds. A throw in either mode posts EditCardFailedEvent and the job is not retried.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.event.EditCardFailedEvent;
import com.fentazo.auctions.event.EditCardSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Edits a credit card, or marks it as preferred when no edit request is given.
 *
 */
public class UpdateCreditCardJob extends BaseJob {

    private static final String TAG = "UpdateCreditCardJob";

    private String mCardId;

    private CreditCardEntry mCreditCardEntry;

    private EditCreditCardRequest mRequest;

    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

    /**
     * Preferred-card mode: cardEntry must not be null, because its id is read here; mRequest is
     * left null.
     */
    public UpdateCreditCardJob(CreditCardEntry cardEntry) {

        super(new Params(1000).groupBy("update-credit_card"));

        mCardId = cardEntry.getId();
        mCreditCardEntry = cardEntry;
    }

    /**
     * Edit mode: mCreditCardEntry stays null, since only the id and the request are used.
     */
    public UpdateCreditCardJob(EditCreditCardRequest request, String cardId) {

        super(new Params(1000).groupBy("update-credit_card"));

        mRequest = request;
        mCardId = cardId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        // The null check on mRequest is what selects the mode.
        if (mRequest != null) {
            CreditCardEntry updatedCard = apiService.updateCreditCard(mRequest, mCardId);
            EventBus.getDefault().post(new EditCardSuccessEvent(updatedCard));
        } else {
            // Success in this branch posts nothing; only a failure reaches subscribers, through
            // EditCardFailedEvent.
            apiService.setPreferredCreditCard(mCardId);
        }



    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        // Posted for failures in both modes.
        EventBus.getDefault().post(new EditCardFailedEvent(throwable));
        return false;
    }
}
