/*
 * Shows the notification preferences layout as a dialog without a title, and reports a fixed
 * screen name through the base class's analytics hook.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.util.BaseDialogFragment;

public class NotificationPreferencesFragment extends BaseDialogFragment {
    public static final String SCREEN_NAME = "NotificationPreferencesScreen";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle runs in onCreate, before the dialog is built, so the no-title style and the
        // dialog theme take effect.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification_preferences, container, false);
    }

    @Override
    protected String getAnalyticsScreenName() {
        return SCREEN_NAME;
    }

}
