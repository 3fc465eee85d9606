/*
 * Registers a card for the current user through the API adapter and reports the result on the
 * default EventBus. When the constructor's card is not null it is sent with createCreditCard, and
 * the server's CreditCardEntry goes into RegisterCreditCardSuccessEvent. A thrown exception posts
 * RegisterCreditCardFailedEvent instead, with no retry.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.event.RegisterCreditCardFailedEvent;
import com.fentazo.auctions.event.RegisterCreditCardSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.Params;
import com.stripe.android.model.Card;

import de.greenrobot.event.EventBus;

/**
 * Registers a credit card for the current user.
 *
 */
public class RegisterCreditCardJob extends BaseJob {

    private static final String TAG = "RegisterCreditCardJob";

    /**
     * Transient, so it is left out of Java serialization; it is set from the application instance
     * at construction.
     */
    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

    private Card mCreditCard;

    public RegisterCreditCardJob(Card card) {

        // Group "add-credit_card" runs registrations one at a time; no network requirement is set.
        super(new Params(1000).groupBy("add-credit_card"));

        this.mCreditCard = card;
    }

    @Override
    public void onAdded() {

    }



    @Override
    public void onRun() throws Throwable {
        LogUtil.LOGD(TAG, "onRun()");

        CreditCardEntry creditCardEntry = null;

        // With a null card the API is not called, and the success event below carries a null
        // entry.
        if (mCreditCard != null) {
            creditCardEntry = apiService.createCreditCard(mCreditCard);
        }

        EventBus.getDefault().post(new RegisterCreditCardSuccessEvent(creditCardEntry));

    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        LogUtil.LOGE(TAG, throwable, "Failed to register for creditCard");
        // Logs the throwable before telling subscribers.
        EventBus.getDefault().post(new RegisterCreditCardFailedEvent(throwable));
        return false;

    }
}
