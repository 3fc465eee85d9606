/*
 * Logs a user in on the job queue, either with a session key or with a user name and password, and
 * reports the result as LoginSuccessEvent or LoginErrorEvent on the default EventBus. A tenant
 * feature flag picks which API call onRun makes. On success the returned auth is saved with the
 * credentials and user data is refreshed before the success event goes out. A missing reply is
 * thrown and reaches shouldReRunOnThrowable, which posts the error and disables retries.
 */
package com.fentazo.auctions.svc.job.user;

import android.content.Context;

import com.fentazo.auctions.R;
import com.fentazo.auctions.event.LoginErrorEvent;
import com.fentazo.auctions.event.LoginSuccessEvent;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.TenantBuildRules;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class UserLoginJob extends BaseUserJob {
    private static final String TAG = "UserLoginJob";

    private String mUserName;
    private String mPassword;
    private Context mContext;
    private String sessionKey;

    public UserLoginJob(Context context, String login, String password) {
        super(new Params(1000).groupBy("register-to-bid"));
        mUserName = login;
        mPassword = password;
        mContext = context;
    }

    public UserLoginJob(Context context, String sessionKey) {
        super(new Params(1000).groupBy("register-to-bid"));

        this.sessionKey = sessionKey;
    }

    @Override
    public void onRun() throws Throwable {
        LogUtil.LOGD(TAG, "onRun()");

        AuthObject auth;

        // The tenant flag, not the constructor that built the job, chooses which login call is
        // made.
        if (TenantBuildRules.getInstance().isFeatureAuth0Login()) {
            auth = apiService.loginByAuth0(sessionKey);
        } else {
            auth = apiService.login(mUserName, mPassword);
        }

        if (auth == null) {
            // Throwing here sends a null reply through shouldReRunOnThrowable, which wraps this
            // message in a LoginErrorEvent.
            throw new Throwable(BaseApplication.getAppInstance().
                    getResources().getString(R.string.error_exception_userauth));

        } else if (!auth.hasError()) {
            saveUserAuthInfo(auth, mUserName, mPassword);
            refreshUserData();

            EventBus.getDefault().post(new LoginSuccessEvent());
        } else {
            EventBus.getDefault().post(new LoginErrorEvent(new Throwable(auth.getError().message)));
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
        EventBus.getDefault().post(new LoginErrorEvent(throwable));
        return false;
    }
}
