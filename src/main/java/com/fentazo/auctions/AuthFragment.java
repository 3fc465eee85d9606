/*
 * Keeps a fragment with no view alive across configuration changes, and checks as soon as it
 * attaches that the host activity implements Listener, the callbacks for sign-in, registration and
 * password-reset or password-change results.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fentazo.auctions.util.AuthController;

/**
 * Headless, retained fragment of the sign-in screens, added by {@link #TAG}. The host activity
 * must implement {@link Listener}, which receives the results of authentication, registration and
 * password requests.
 */
public class AuthFragment extends Fragment {

    public static final String TAG = "AuthFragment";

    public interface Listener {
        void onAuthSuccess(AuthController authController);
        void onAuthError(Throwable error);
        void onRegistrationSuccess();
        void onResetPasswordSuccess();
        void onResetPasswordError(Throwable error);
        void onChangePasswordSuccess();
        void onChangePasswordError(Throwable error);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance means this fragment is not destroyed and recreated along with the
        // activity.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host without Listener fails at attach time with IllegalStateException.
        if (!(activity instanceof Listener)) {
            throw new IllegalStateException("Owner Activity must implement AuthFragment Listener");
        }
    }
}
