/*
 * Binds the overlay layout through data binding and hands it the branding color manager for its
 * colors. It closes the activity on the first finger lift anywhere on the screen.
 */
package com.fentazo.auctions.ui;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import com.fentazo.auctions.R;
import com.fentazo.auctions.databinding.ActivityOverlayJumpToLotBinding;
import com.fentazo.auctions.util.BaseApplication;

/**
 * The one-time explanation of jump to lot, shown over the lot list; a tap anywhere closes it.
 */
public class OverlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before the content view is set, which DataBindingUtil does below;
        // otherwise Android refuses the window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        final ActivityOverlayJumpToLotBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_overlay_jump_to_lot);
        binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
    }

    /**
     * Any tap, on the button or beside it, closes the overlay.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the lift finishes the activity. Down and move events still go to the views as usual
        // until the press ends.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            finish();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
