/*
 * Turns any Throwable into a user-facing title and message, then shows them in a dialog, toast or
 * crouton. The constructor picks both strings once from the error's type, and each static helper
 * builds a wrapper from the context's resources and displays its text.
 */
package com.fentazo.auctions.svc.err;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentazo.auctions.R;
import com.fentazo.auctions.util.CroutonWrapper;
import com.google.gson.JsonParseException;

import java.io.IOException;

/**
 * Used to extract relevant message from the many types of network related Exceptions / Error 
 * to display to the user
 */
public class ClientErrorWrapper {

    private String mErrorTitle;
    private String mErrorMessage;
    
    /**
     * Passes a null listener, so the OK button only dismisses the dialog.
     */
    public static Dialog showErrorDialog(Context context, Throwable error) {
        return showErrorDialog(context, error, null);
    }
    
    public static Dialog showErrorDialog(Context context, Throwable error, DialogInterface.OnClickListener clickListener) {
        ClientErrorWrapper errorWrapper = new ClientErrorWrapper(context.getResources(), error);
        // Title and message pass through Html.fromHtml, so markup in resource or server strings is
        // rendered rather than shown raw; with setCancelable(false) only the OK button closes the
        // dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
            .setTitle(Html.fromHtml(errorWrapper.getUserErrorTitle()))
            .setMessage(Html.fromHtml(errorWrapper.getUserErrorMessage()))
            .setNeutralButton(R.string.btnOK, clickListener)
            .setCancelable(false)
            .create();
        dialog.show();
        return dialog;
    }
    
    public static void showErrorToast(Context context, Throwable error) {
        ClientErrorWrapper errorWrapper = new ClientErrorWrapper(context.getResources(), error);
        // Only the message is shown here.
        Toast.makeText(context, Html.fromHtml(errorWrapper.getUserErrorMessage()), Toast.LENGTH_SHORT).show();
    }
    
   public static void showErrorCrouton(Activity context, Throwable error) {
        ClientErrorWrapper errorWrapper = new ClientErrorWrapper(context.getResources(), error);
        // The message goes to the crouton without Html.fromHtml, unlike the dialog and toast.
        CroutonWrapper.showAlert(context, errorWrapper.getUserErrorMessage());
    }

    public ClientErrorWrapper(Resources resources, Throwable error) { 
        // Checks run in order and the first match wins: ServerException types supply their own
        // strings, then I/O and JSON parse failures, then UserAuthError get fixed texts, then the
        // exception's own message if non-empty, else the generic unknown text. Example: a
        // RuntimeException with message "timeout" shows "timeout" under the unknown-error title.
        if (error instanceof ServerException) {
            ServerException serverException = (ServerException) error;
            mErrorTitle = serverException.getUserErrorTitle(resources);
            mErrorMessage = serverException.getUserErrorMessage(resources);
        } else if (error instanceof IOException) {
            mErrorTitle = resources.getString(R.string.error_title_serverIOException);
            mErrorMessage = resources.getString(R.string.error_serverIOException);
        } else if (error instanceof JsonParseException) {
            mErrorTitle = resources.getString(R.string.error_title_unknown);
            mErrorMessage = resources.getString(R.string.error_unknown);
        } else if (error instanceof UserAuthError) {
            mErrorTitle = resources.getString(R.string.error_title_unknown);
            mErrorMessage = resources.getString(R.string.error_exception_userauth);
        } else if (!TextUtils.isEmpty(error.getMessage())) {
            mErrorTitle = resources.getString(R.string.error_title_unknown);
            mErrorMessage = error.getMessage();
        } else {
            mErrorTitle = resources.getString(R.string.error_title_unknown);
            mErrorMessage = resources.getString(R.string.error_unknown);
        }
    }
    
    public String getUserErrorTitle() {
        return mErrorTitle;
    }
    
    public String getUserErrorMessage() {
        return mErrorMessage;
    }
    
}
