/*
 * Provides form-validation helpers for registration-style screens. Checks return a result instead
 * of showing anything: true or false for text fields, and 0 or a string resource id for
 * checkboxes. The setError overloads then show the message either inline on the field or as an
 * alert, and move focus to the offending view.
 */
package com.fentazo.auctions.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentazo.auctions.R;

public class ValidateUtil {

    public static boolean validateTextFieldNonEmpty(TextView textView){
        boolean isValid = true;

        // The text is trimmed, so a field holding only spaces counts as empty.
        String content = textView.getText().toString().trim();
        // The old error is cleared whether or not the field is valid. A caller that finds it
        // invalid must show a new error itself.
        textView.setError(null); // clear error

        if (TextUtils.isEmpty(content)) {
            isValid = false;
        }

        return isValid;
    }

    public static void setError(TextView textView, String error){
        textView.setError(error);
        textView.requestFocus();
    }

    public static void setError(Activity activity, View view, String error){
        CroutonWrapper.showAlert(activity, error);
        view.requestFocus();
    }

    /**
     * Returns 0 when the checks pass, otherwise a string resource id for the first failing rule.
     * The terms box is checked before the age box. A null terms box skips both checks and returns
     * 0.
     */
    public static int validateCheckboxes(CheckBox ageConfirmCheckbox, CheckBox tosConfirmCheckbox) {

        boolean isAgeConfirmRequired = DefaultBuildRules.getInstance().hasUserRegistrationAgeConfirmation();
        int errorResId = 0;

        if (tosConfirmCheckbox != null) {
            if (tosConfirmCheckbox.isChecked()){
                // The age box is checked only when build rules require age confirmation and the
                // box exists. For example, with terms ticked and a required age box unticked, the
                // result is registration_confirm_age.
                if (isAgeConfirmRequired && ageConfirmCheckbox != null && ageConfirmCheckbox.isChecked() == false) {
                    errorResId = R.string.registration_confirm_age;
                }
            } else {
                errorResId = R.string.registration_confirm_terms_and_services;
            }
        }

        return errorResId;
    }

    /**
     * Unlike validateCheckboxes, this requires a non-null box. It returns 0 when ticked and the
     * terms message id otherwise.
     */
    public static int validateTermsCheckbox(CheckBox tosConfirmCheckbox) {
        int errorResId = 0;
        if (!tosConfirmCheckbox.isChecked()) {
            errorResId = R.string.registration_confirm_terms_and_services;
        }
        return errorResId;
    }
}
