// Stand-in for com.auth0.android.lock.utils.LockException (Auth0 Lock.Android; see
// com.auth0.android.lock.Lock): a sign-in failure reported to AuthenticationCallback.onError.
package com.auth0.android.lock.utils;

public class LockException extends Exception {

    public LockException(String message) {
        super(message);
    }

    public LockException(String message, Throwable cause) {
        super(message, cause);
    }
}
