/*
 * A dialog that collects the current, new and confirmed new password and passes a valid set, with
 * the user record's email, to the host activity's AuthListener. onActivityCreated finds the three
 * password fields inside their included blocks, restores any saved text, and hides the
 * current-password field when the tenant uses Auth0 login. A button click runs passwordValid,
 * which shows a toast for the first rule that fails and returns false. Only a true result calls
 * onChangePassword, and the text of all three fields is saved to and restored from instance state
 * across re-creation.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.databinding.FragmentChangePasswordBinding;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseDialogFragment;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

public class ChangePasswordFragment extends BaseDialogFragment
        implements View.OnClickListener{

    /**
     * The user record is stored only when it is non-null; changePassword later reads its email.
     */
    private static final String ARG_USER_RECORD = "user_record";

    private static final String KEY_OLD_PASSWORD = "old_password";
    private static final String KEY_NEW_PASSWORD = "new_password";
    private static final String KEY_NEW_PASSWORD_CONFIRM = "new_password_confirm";

    public static final String SCREEN_NAME = "ChangePasswordScreen";

    private EditText mOldPasswordField;
    private EditText mNewPasswordField;
    private EditText mConfirmNewPasswordField;

    private CustomerDetailRecord mUserRecord;
    private AuthListener mAuthListener;

    /**
     * This is the shortest new password accepted, and the value is also passed into the too-short
     * message.
     */
    private final static int MIN_PASSWORD_LENGTH = 6;
    private final static int MAX_PASSWORD_LENGTH = 1000;

    public ChangePasswordFragment () {
        super();
    }

    public static ChangePasswordFragment newInstance (CustomerDetailRecord userRecord) {
        ChangePasswordFragment fragment = new ChangePasswordFragment ();
        Bundle arguments = new Bundle ();
        if (userRecord != null)
            arguments.putParcelable (ARG_USER_RECORD, userRecord);
        fragment.setArguments (arguments);
        return fragment;
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setStyle (STYLE_NO_TITLE, R.style.AppTheme_Dialog);
    }

    @Override
    public void onAttach (Activity activity) {
        super.onAttach (activity);
        try {
            // The cast doubles as the check that the host implements AuthListener. A failure is
            // rethrown with the activity's class name in the message.
            mAuthListener = (AuthListener) activity;

        } catch (ClassCastException cce) {
            throw new RuntimeException (activity.getClass ().getSimpleName () + " must implement " +
                                        AuthListener.class.getSimpleName ());
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentChangePasswordBinding binding = DataBindingUtil.inflate (inflater,
                                                                         R.layout.fragment_change_password,
                                                                         container,
                                                                         false);
        // The binding receives the branding controller's color manager for the layout's bound
        // expressions to use.
        binding.setColorManager (BaseApplication.getAppInstance ().getBrandingController ().getColorManager ());

        return binding.getRoot ();
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated (savedInstanceState);
        // The host must be a BaseActivity with a support action bar, or this cast or the title
        // call fails.
        BaseActivity activity = (BaseActivity) getActivity ();
        activity.getSupportActionBar ().setTitle (R.string.change_password);
        mUserRecord = getArguments ().getParcelable (ARG_USER_RECORD);
        mOldPasswordField = getField (R.id.change_password_old);
        mNewPasswordField = getField (R.id.change_password_new);
        mConfirmNewPasswordField = getField (R.id.change_password_confirm_new);

        // The icon sits inside the same included block as the current-password field, so it is
        // hidden or shown together with that field below.
        ImageView oldPasswordIcon = (ImageView) (findViewById (R.id.change_password_old)
                .findViewById (R.id.change_password_field_icon));

        mOldPasswordField.setHint (R.string.change_password_current);
        mNewPasswordField.setHint (R.string.change_password_new);
        mConfirmNewPasswordField.setHint (R.string.change_password_confirm_new);

        TextView changePasswordBtn = (TextView) findViewById (R.id.change_password_btn);
        changePasswordBtn.setText (getString (R.string.change_password).toUpperCase ());
        changePasswordBtn.setOnClickListener (this);

        // Restoring happens after getField, so the saved text goes into the fields that were just
        // looked up.
        if (savedInstanceState != null)
            restoreFieldsState (savedInstanceState);


        // With Auth0 login no current password is asked for, and passwordValid skips the two
        // checks that use it.
        if (TenantBuildRules.getInstance ().isFeatureAuth0Login ()) {
            mOldPasswordField.setVisibility (View.GONE);
            oldPasswordIcon.setVisibility (View.GONE);
        } else {
            mOldPasswordField.setVisibility (View.VISIBLE);
            oldPasswordIcon.setVisibility (View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState (outState);
        // The text of all three fields goes into the state Bundle, so re-creation does not lose
        // what was typed.
        outState.putString (KEY_OLD_PASSWORD, mOldPasswordField.getText ().toString ());
        outState.putString (KEY_NEW_PASSWORD, mNewPasswordField.getText ().toString ());
        outState.putString (KEY_NEW_PASSWORD_CONFIRM, mConfirmNewPasswordField.getText ().toString ());
    }

    @Override
    protected String getAnalyticsScreenName () {
        return SCREEN_NAME;
    }

    @Override
    public void onDetach () {
        super.onDetach ();
        // The listener is cleared so the detached fragment holds no reference to the old activity.
        mAuthListener = null;
    }

    @Override
    public void onClick (View view) {
        // The keyboard is hidden on any click, before the button id is checked.
        Utils.hideSoftKeyboard (getActivity (), view);
        if (view.getId () == R.id.change_password_btn) {
            changePassword ();
        }
    }

    private EditText  getField (int fieldId) {
        // Each field block holds a view with the shared id change_password_field, so the search
        // starts from the block's own view to find the right one.
        EditText field = (EditText) findViewById (fieldId).findViewById (R.id.change_password_field);
        // The default typeface and password masking are applied in code to every field, whatever
        // the layout sets.
        field.setTypeface (Typeface.DEFAULT);
        field.setTransformationMethod (new PasswordTransformationMethod ());
        return field;
    }

    private void restoreFieldsState (Bundle savedInstanceState) {
        mOldPasswordField.setText (savedInstanceState.getString (KEY_OLD_PASSWORD));
        mNewPasswordField.setText (savedInstanceState.getString (KEY_NEW_PASSWORD));
        mConfirmNewPasswordField.setText (savedInstanceState.getString (KEY_NEW_PASSWORD_CONFIRM));
    }

    private void changePassword () {
        String oldPassword = mOldPasswordField.getText ().toString ();
        String newPassword = mNewPasswordField.getText ().toString ();
        String confirmNewPassword = mConfirmNewPasswordField.getText ().toString ();

        boolean areValidFields = passwordValid (oldPassword, newPassword, confirmNewPassword);

        if (areValidFields) {
            // The email comes from mUserRecord. The confirmation is not sent; it is only compared
            // in passwordValid.
            mAuthListener.onChangePassword (mUserRecord.getEmail (), oldPassword, newPassword);
        }

    }

    /**
     * Rules are tested in order and only the first failure is shown: empty fields, then length,
     * then sameness with the old password, then the confirmation match. For example, new password
     * "abc12" with confirmation "abc99" fails on length (5 < 6) before the mismatch is checked.
     */
    private boolean passwordValid (String oldPassword, String newPassword, String confirmNewPassword) {
        boolean valid = false;
        int passwordLength = newPassword.length ();

        if (TextUtils.isEmpty(oldPassword) && !TenantBuildRules.getInstance().isFeatureAuth0Login()) {
            showToast (getString (R.string.change_password_field_not_filled_msg));
        } else if (TextUtils.isEmpty (newPassword)) {
            showToast (getString (R.string.change_password_field_not_filled_msg));
        } else if (TextUtils.isEmpty (confirmNewPassword)) {
            showToast (getString (R.string.change_password_field_not_filled_msg));
        } else if (passwordLength < MIN_PASSWORD_LENGTH) {
            showToast (getString (R.string.change_password_small_password_msg, MIN_PASSWORD_LENGTH));
        } else if (oldPassword.equals (newPassword) && !TenantBuildRules.getInstance().isFeatureAuth0Login()) {
            showToast (R.string.change_password_old_pwd_and_new_pwd_the_same);
        } else if (newPassword.equals (confirmNewPassword)) {
            valid = true;
        } else {
            showToast (R.string.change_password_pwd_and_confirm_pwd_not_match);
        }

        return valid;
    }
}
