/*
 * Registers a new user through the API service and announces the result on the default EventBus.
 * Before the call, any raw card in the request is swapped for a tokenized one. Afterwards an error
 * reply becomes a UserRegistrationFailedEvent. A good reply may also log the user in, depending on
 * a tenant flag, before the success event carrying the auth object is posted. Exceptions from the
 * call reach shouldReRunOnThrowable, which posts the failure and disables retries.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.event.UserRegistrationFailedEvent;
import com.fentazo.auctions.event.UserRegistrationSuccessEvent;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.RegistrationRequestHelper;
import com.fentazo.auctions.util.TenantBuildRules;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class UserRegistrationJob extends BaseUserJob {
    private static final String TAG = "UserRegistrationJob";
    private UserRegistrationRequest request;

    public UserRegistrationJob(UserRegistrationRequest request) {
        super(new Params(1000).groupBy("register-new-user"));

        this.request = request;
    }

    @Override
    public void onRun() throws Throwable {
        LogUtil.LOGD(TAG, "onRun()");
        // Clearing card after tokenizing means the request carries only credit_card to the server,
        // and a second onRun with the same request skips tokenizing.
        if (request.card != null) {
            request.credit_card =
                    RegistrationRequestHelper.createTokenizedCreditCard(request.card);
            request.card = null;
        }

        AuthObject authObject = registerUser(request);
        if (authObject.hasError()) {
            EventBus.getDefault().post(
                    new UserRegistrationFailedEvent(new ServerException(authObject.getError())));
        } else {
            if (TenantBuildRules.getInstance().isUsingAutoLoginAfterRegistration()) {
                // The registration email and password are stored as the login credentials.
                saveUserAuthInfo(authObject, request.email_address, request.password);
                refreshUserData();
            }
            EventBus.getDefault().post(new UserRegistrationSuccessEvent(authObject));
        }
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        LogUtil.LOGE(TAG, throwable, "Failed to register for auction");
        EventBus.getDefault().post(new UserRegistrationFailedEvent(throwable));
        return false;
    }

    private AuthObject registerUser(UserRegistrationRequest request) throws IOException {
        return apiService.registerNewUser(request);
    }
}
