/*
 * Gives user jobs a shared API adapter, object cache and user controller, no-op lifecycle hooks
 * and a no-retry policy. refreshUserData tells the controller an update is starting and fetches
 * the current user. It caches the record under CustomerDetailRecord.CACHE_TAG, passes it to the
 * controller and returns it, or returns null when the response is null. saveUserAuthInfo stores
 * the credentials and the access token through the AuthController singleton.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.CustomerDetailResponse;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ObjectCacheWrapper;
import com.path.android.jobqueue.Params;

import java.io.IOException;

public class BaseUserJob extends BaseJob{

    /**
     * Not transient, unlike the fields of the same names in some subclasses; each is read from the
     * application instance when the job object is built.
     */
    protected AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();
    protected ObjectCacheWrapper objectCacheMgr = BaseApplication.getAppInstance().getObjectCacheManager();
    protected UserController userController = BaseApplication.getAppInstance().getUserController();

    public BaseUserJob(Params params) {
        super(params);
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

    }


    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    public CustomerDetailRecord refreshUserData() throws ServerException, IOException {

        // Called before the request; if getCurrentUserInfo throws, onUserProfileUpdated is never
        // called and the exception reaches the caller.
        userController.onStartUserProfileUpdates();

        CustomerDetailResponse customerResponse = apiService.getCurrentUserInfo();
        // A null response returns null with no cache write and no update notification;
        // RefreshUserDetailsJob turns that null into an error.
        if (customerResponse != null) {

            CustomerDetailRecord record = customerResponse.response;

            // The cache is written before the controller is told, so code reacting to
            // onUserProfileUpdated finds the new record in the cache.
            objectCacheMgr.put(CustomerDetailRecord.CACHE_TAG, record);
            userController.onUserProfileUpdated(record);
            return record;
        }

        return null;
    }

    public void saveUserAuthInfo(AuthObject authObject, String email, String password) {

        AuthController.getInstance().saveCredentials(email, password);
        // The token's expiry comes from authObject as well, so authObject must not be null.
        AuthController.getInstance().setAuthToken(authObject.getAccessToken(), authObject.getExpiresIn());
    }

}
