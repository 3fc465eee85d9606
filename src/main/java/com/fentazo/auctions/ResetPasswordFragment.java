/*
 * Shows an email field and submit button for a password reset and hands a well-formed address to
 * the host activity. The host must implement AuthListener, which is checked on attach and cleared
 * on detach; an empty or malformed address shows a toast instead. The keyboard opens each time the
 * screen resumes, with focus on the email field.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentazo.auctions.util.BaseFragment;

public class ResetPasswordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach and cleared in onDetach, so it is used only while the fragment is attached.
     */
    private AuthListener mAuthListener;
    public static final String SCREEN_NAME = "ResetPasswordScreen";


    @Override
    protected String getAnalyticsScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without AuthListener fails here, with a message naming both classes.
            mAuthListener = (AuthListener) activity;
        } catch (ClassCastException e) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement " + AuthListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reset_password, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.reset_password_btn_submit).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyboard();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getSupportActionBar().setTitle(R.string.reset_password);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any click is handled.
        hideKeyboard();

        switch (v.getId()) {
            case R.id.reset_password_btn_submit:
                EditText emailEditText = (EditText) findViewById(R.id.reset_password_email);
                String email = emailEditText.getText().toString();

                if (isValidEmail(email)) {
                    mAuthListener.onResetPassword(email);
                } else {
                    showToast(R.string.reset_password_invalid);
                }

                break;

            default:
                // NO - OP
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mAuthListener = null;
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target)
                && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public void showKeyboard() {
        // Runs the base behaviour, then gives the email field focus so typing goes there.
        EditText emailEditText = (EditText) findViewById(R.id.reset_password_email);
        super.showKeyboard();
        emailEditText.requestFocus();
    }
}
