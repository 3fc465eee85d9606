/*
 * Shows Crouton messages on an activity. The alert variant taking a String renders its message as
 * HTML; the other variants show the plain text or the string resource. When the activity yields a
 * toolbar, the crouton is placed in the croutonContainer view; otherwise it uses Crouton's default
 * placement. A null activity is logged and the message dropped.
 */
package com.fentazo.auctions.util;

import static com.fentazo.auctions.util.LogUtil.LOGD;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;

import com.fentazo.auctions.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public final class CroutonWrapper {

    private static final String TAG = CroutonWrapper.class.getSimpleName();

    /**
     * Lint's ResourceAsColor check is suppressed because a color resource ID is passed to
     * setBackgroundColor. The alert and info styles are built with the same settings, and changing
     * one does not change the other.
     */
    @SuppressLint("ResourceAsColor")
    private static final Style sAlertStyle = new Style.Builder()
            .setBackgroundColor(R.color.black60)
            .setPaddingDimensionResId(R.dimen.element_spacing_normal)
            .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
            .build();

    @SuppressLint("ResourceAsColor")
    private static final Style sInfoStyle = new Style.Builder()
            .setBackgroundColor(R.color.black60)
            .setPaddingDimensionResId(R.dimen.element_spacing_normal)
            .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
            .build();

    public static void showAlert(Activity activity, String message){
        if(activity == null) {
            Log.w(TAG, "showAlert has no activity. dropping alert on the floor...");
            return;
        }
        if(extractToolbarFromActivity(activity) == null) {
            // Html.fromHtml interprets markup in the message, so a literal < or & must be escaped
            // by the caller.
            Crouton.makeText(activity, Html.fromHtml(message), sAlertStyle).show();
        } else {
            // This branch needs a view with ID croutonContainer in the activity's layout.
            Crouton.makeText(activity, Html.fromHtml(message), sAlertStyle, R.id.croutonContainer).show();
        }
    }

    public static void showAlert(Activity activity, int messageId){
        if(activity == null) {
            Log.w(TAG, "showAlert has no activity. dropping alert on the floor...");
            return;
        }
        if(extractToolbarFromActivity(activity) == null) {
            Crouton.makeText(activity, messageId, sAlertStyle).show();
        } else {
            Crouton.makeText(activity, messageId, sAlertStyle, R.id.croutonContainer).show();
        }
    }

    public static void showText(Activity activity, String message){
        if(activity == null) {
            Log.w(TAG, "showText has no activity. dropping alert on the floor...");
            return;
        }
        if(extractToolbarFromActivity(activity) == null) {
            Crouton.makeText(activity, message, sInfoStyle).show();
        } else {
            Crouton.makeText(activity, message, sInfoStyle, R.id.croutonContainer).show();
        }
    }

    public static void showText(Activity activity, int messageId){
        if(activity == null) {
            Log.w(TAG, "showText has no activity. dropping alert on the floor...");
            return;
        }
        if(extractToolbarFromActivity(activity) == null) {
            Crouton.makeText(activity, messageId, sInfoStyle).show();
        } else {
            Crouton.makeText(activity, messageId, sInfoStyle, R.id.croutonContainer).show();
        }
    }

    /**
     * Returns null for activities that are not BaseActivity, and also whenever a BaseActivity's
     * getToolbar returns null.
     */
    public static Toolbar extractToolbarFromActivity(Activity activity){
        if(activity instanceof  BaseActivity ){
            LOGD("TOOLBAR", "base activity");
            return ((BaseActivity) activity).getToolbar();
        }
        return null;
    }

    public static void cleanup(Activity activity) {
        // Removes the croutons queued or showing for this activity.
        Crouton.clearCroutonsForActivity(activity);
    }
}
