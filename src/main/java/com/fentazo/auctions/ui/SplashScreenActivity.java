/*
 * Binds the branding managers into the splash layout, starts processing the background images,
 * then opens the home screen either at once or after the splash_screen_delay resource through a
 * Handler. The delayed start is one Runnable field, so onDestroy can remove exactly that callback.
 * startHome opens home, stacks the sign-in screen on top when the token must be refreshed, and
 * finishes the splash.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.databinding.ActivitySplashscreenBinding;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ProcessedAppImageCache;

/**
 * Splash screen shown once branding is in place (and for notifications that open no particular
 * screen): the branded splash logo and, unless the branding hides it, the "powered by" logo, then
 * the home screen. While it shows, the blurred backgrounds of the sign-in and empty screens are
 * prepared, and a stored token that has to be renewed sends the user to sign in again on top of
 * the home screen.
 */
public class SplashScreenActivity extends BaseActivity {

    /**
     * Created with the activity, so it posts to the main thread's looper; it runs the delayed home
     * start.
     */
    private final Handler mHandler = new Handler();

    private final Runnable mStartHomeRunnable = new Runnable() {
        @Override
        public void run() {
            startHome();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_splashscreen;
    }

    @Override
    protected boolean useDataBinding(ViewGroup parent) {
        final BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();
        final ConfigurationManager configurationManager = brandingController.getConfigurationManager();

        final ActivitySplashscreenBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.activity_splashscreen, parent, true);
        binding.setColorManager(brandingController.getColorManager());
        binding.setIconManager(brandingController.getIconManager());
        binding.setConfigurationManager(configurationManager);

        // GONE rather than INVISIBLE, so the hidden logo also takes up no room.
        binding.imgPoweredBy.setVisibility(configurationManager.isHidingAMBranding() ? View.GONE : View.VISIBLE);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both backgrounds are handled before the wait starts; processBackgroundImage skips any
        // that need no processing or are already cached.
        processBackgroundImage(ProcessedAppImageCache.IMAGE_BG_LOGIN);
        processBackgroundImage(ProcessedAppImageCache.IMAGE_BG_EMPTY);

        // Coming back to a running app (from a notification) skips the wait.
        final UserController userController = BaseApplication.getAppInstance().getUserController();
        if (userController.isHomeActivityStarted()) {
            startHome();
        } else {
            mHandler.postDelayed(mStartHomeRunnable, getResources().getInteger(R.integer.splash_screen_delay));
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash screen early (back) does not open the home screen afterwards.
        mHandler.removeCallbacks(mStartHomeRunnable);
        super.onDestroy();
    }

    /**
     * Blurs and caches a bundled background once; later starts find it in the cache.
     */
    private void processBackgroundImage(int imageId) {
        if (ProcessedAppImageCache.shouldImageBeProcessed(this, imageId)
                && !ProcessedAppImageCache.hasImageBeenProcessed(this, imageId)) {
            ProcessedAppImageCache.processAppImage(this, imageId);
        }
    }

    private void startHome() {
        final Intent homeIntent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP closes the activities above a home screen already in the task instead of
        // leaving them on top of it.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);

        // Sign-in is started after home so it sits on top of it, and closing sign-in returns to
        // home.
        if (AuthController.getInstance().shouldRefreshToken()) {
            final Intent authIntent = new Intent(this, AuthActivity.class);
            authIntent.putExtra(AuthActivity.ARG_REFRESH_TOKEN, true);
            startActivity(authIntent);
        }

        // The splash finishes in every case, so Back never returns to it.
        finish();
    }
}
