// Stand-in for com.auth0.android.lock.AuthenticationCallback (Auth0 Lock.Android; see Lock for why
// the Lock classes are replaced): what the sign-in screen reports back.
package com.auth0.android.lock;

import com.auth0.android.lock.utils.LockException;
import com.auth0.android.result.Credentials;

public abstract class AuthenticationCallback {

    public abstract void onAuthentication(Credentials credentials);

    public abstract void onCanceled();

    public abstract void onError(LockException error);
}
