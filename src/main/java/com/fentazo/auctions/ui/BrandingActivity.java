/*
 * Serves as the startup screen: it loads branding and payment processor data, and then it hands
 * over to the splash screen. Each time the screen is resumed it registers with the EventBus and
 * asks the UserController for the payment processor data. The answer comes back as a success,
 * error or session event. On success the BrandingController is set up, the logos are prefetched
 * when they are stale or missing, the splash screen is started and App Center is enabled. The
 * BrandingViewModel is bound to the layout; an error switches it to a retry state, and its
 * onReload resets it and sends the request again.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.BrandingDownloadErrorEvent;
import com.fentazo.auctions.automation.BrandingDownloadSuccessEvent;
import com.fentazo.auctions.automation.BrandingResponse;
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.databinding.ActivityBrandingBinding;
import com.fentazo.auctions.event.SessionErrorEvent;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.distribute.Distribute;

import de.greenrobot.event.EventBus;

public class BrandingActivity extends AppCompatActivity
{

    /**
     * Created in onCreate and bound to the layout; the error handler updates it to show the retry
     * state.
     */
    private BrandingViewModel mBrandingViewModel;

    /**
     * An inner class, so it can call the activity's getString and pass BrandingActivity.this to
     * the controller.
     */
    public class BrandingViewModel extends BaseObservable
    {
        @Bindable
        public boolean isProgressVisible ()
        {
            return isProgressVisible;
        }

        public void setProgressVisible (boolean progressVisible)
        {
            isProgressVisible = progressVisible;
            // The generated data-binding field ids of the @Bindable properties; the layout
            // refreshes the one that is notified.
            notifyPropertyChanged(BR.progressVisible);
        }

        /**
         * The initial state shows progress with no retry button; cleanState restores this state.
         */
        private boolean isProgressVisible  = true;

        @Bindable
        public String getInfo ()
        {
            return info;
        }

        public void setInfo (String info)
        {
            this.info = info;
            notifyPropertyChanged(BR.info);
        }

        private String info;

        @Bindable
        public boolean isButtonVisible ()
        {
            return isButtonVisible;
        }

        public void setButtonVisible (boolean buttonVisible)
        {
            isButtonVisible = buttonVisible;
            notifyPropertyChanged(BR.buttonVisible);
        }

        private boolean isButtonVisible;

        /**
         * Calls getString on the enclosing activity, so it is constructed in onCreate, after
         * super.onCreate.
         */
        public BrandingViewModel()
        {
            info = getString(R.string.init_app);
        }

        /**
         * Takes a View so that it can serve as a click handler; it resets the screen and repeats
         * the same request that onResume sends.
         */
        public void onReload (View view){
            cleanState();
            BaseApplication.getAppInstance().getUserController().updatePaymentProcessorInformation(BrandingActivity.this, true);
        }

        public void cleanState(){
            setButtonVisible(false);
            setProgressVisible(true);
            setInfo(getString(R.string.init_app));
        }
    }

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mBrandingViewModel = new BrandingViewModel();

        ActivityBrandingBinding binding;

        // DataBindingUtil inflates the layout and returns its generated binding, through which the
        // view model is attached.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_branding);

        binding.setBrandingViewModel(mBrandingViewModel);
    }

    @Override
    protected void onResume ()
    {
        super.onResume();

        // Registration is paired with the unregister in onPause, so events arrive only while the
        // activity is in the foreground; it comes first so that no answer is missed.
        EventBus.getDefault().register(this);

        // Update branding and payment processor information
        BaseApplication.getAppInstance().getUserController()
            .updatePaymentProcessorInformation(this, true);
    }

    @Override
    protected void onPause ()
    {
        super.onPause();
        // Unregistering here means events are not delivered while the activity is paused.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread (final BrandingDownloadSuccessEvent event)
    {
        BrandingResponse brandingResponse = event.getBrandingResponse();
        BrandingController brandingController
            = BaseApplication.getAppInstance().getBrandingController();

        UserController userController = BaseApplication.getAppInstance().getUserController();

        // A null response leaves the controller as it was and skips the logo check, going straight
        // to the splash screen.
        if (brandingResponse != null)
        {
            brandingController.init(brandingResponse);
        }
        final IconManager iconManager = brandingController.getIconManager();

        // Prefetches when the branding is older than the UserController's branding entry or when
        // either logo file is missing. For example, fresh branding with a deleted splash logo
        // still triggers a download.
        if (brandingResponse != null && (brandingController.isBrandingOld(userController
            .getBrandingEntry())
            || !iconManager.getSplashScreenLogoFile().exists() || !iconManager.getLogoFile()
            .exists()))
        {
            iconManager.prefetchLogoImages(new IconManager.IconManagerCallback()
            {
                @Override
                public void onSuccess ()
                {
                    startSplashActivity();
                }

                @Override
                public void onError ()
                {
                    // A failed prefetch is turned into the same event as a failed download, so the
                    // retry screen handles both cases.
                    EventBus.getDefault()
                        .post(new BrandingDownloadErrorEvent(new Throwable()));

                }
            });
        }
        else
        {
            startSplashActivity();
        }

        // Runs as soon as the prefetch is started, without waiting for it to finish.
        enableAppCenterApp();
    }

    public void onEventMainThread (final BrandingDownloadErrorEvent event)
    {
        mBrandingViewModel.setButtonVisible(true);
        mBrandingViewModel.setProgressVisible(false);
        // Unlike the resource text used in cleanState, this message is a fixed string.
        mBrandingViewModel.setInfo("Downloading data failed... Try again");
    }

    public void onEventMainThread (final SessionErrorEvent event)
    {
        clearUserData();
    }

    private void startSplashActivity ()
    {
        // Both the splash and the login logo report success, and a cached branding answer can
        // come before the downloaded one: the splash screen starts once.
        if (isFinishing())
        {
            return;
        }
        Intent intent = new Intent(BrandingActivity.this, SplashScreenActivity.class);

        // CLEAR_TOP together with finish keeps this screen off the back stack once the splash
        // screen is open.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

        AnalyticsUtils.init(this);
    }

    private void enableAppCenterApp ()
    {
        String appKey = BaseApplication.getAppInstance().getBrandingController()
                                      .getConfigurationManager().getAppCenterAppKey();

        // App Center starts only when the branding configuration supplies a key.
        if(appKey == null || TextUtils.isEmpty(appKey)){
            return;
        }

        LogUtil.LOGI("Branding activity", "Init App center");

        AppCenter.start(getApplication(), appKey,
                        Crashes.class, Distribute.class, Analytics.class);
    }

    private void clearUserData(){
        final UserController userController = ( (BaseApplication)getApplication() ) .getUserController();

        // The GCM data is cleared and logout runs only when a profile is loaded, while the auth
        // tokens are cleared in every case.
        if ( userController.getUserProfile() != null )
        {
            ( (BaseApplication)getApplication() ).getGcmController().clearGcmData();

            userController.logout();
        }

        AuthController.getInstance().clearTokens();
    }
}
