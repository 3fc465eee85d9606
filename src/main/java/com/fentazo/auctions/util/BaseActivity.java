/*
 * Gives every screen a shared lifecycle. onCreate builds a frame, puts the content in it either
 * through the subclass's binding or from the layout resource, and only then looks up a toolbar to
 * install. While the screen is resumed, the activity is registered on the EventBus, makes sure the
 * timed-auction service is running, and passes the user's record to onUserProfileAvailable. That
 * record arrives both on resume and through UserProfileRefreshedEvent. Fragments ask the activity
 * to navigate through BaseFragment.NavigationRequestListener, and it turns each request into a
 * fragment transaction, a dialog or an activity start.
 */
package com.fentazo.auctions.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fentazo.auctions.R;
import com.fentazo.auctions.controller.AuctionController;
import com.fentazo.auctions.controller.BidController;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.api.timed.TimedAuctionService;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's screens. onCreate puts the layout of {@link #getContentView()} (or the subclass's
 * own binding, see {@link #useDataBinding(ViewGroup)}) into the frame of {@link #createContentFrame()}
 * and installs the toolbar, if the layout has one, as the support action bar. Fragments navigate
 * through it: replaced and added fragments go into R.id.fragment and dialogs are shown under the tag
 * "dialogs". While resumed the activity is registered on the default EventBus.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseFragment.NavigationRequestListener {

    /**
     * Every dialog is shown under this one tag, so a lookup by tag finds only one of them.
     */
    private static final String DIALOG_FRAGMENT_TAG = "dialogs";

    /**
     * Set in onCreate; stays null when the screen has no toolbar.
     */
    private Toolbar mToolbar;

    /**
     * Layout resource of the screen's content. Called during super.onCreate, so anything it depends
     * on must be set before calling super.onCreate.
     */
    protected abstract int getContentView();

    /**
     * Lets a subclass inflate its content through a binding. Returning true means the subclass has
     * inflated it into the given parent, attached; false lets this class inflate
     * {@link #getContentView()}.
     */
    protected boolean useDataBinding(ViewGroup parent) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragments record their screen through AnalyticsUtils in onStart, so an instance must
        // exist whichever screen the app was entered by (a notification skips the branding screen).
        AnalyticsUtils.init(this);

        // The frame has to exist before inflation, and the toolbar lookup comes after it so it can
        // find a toolbar inside the content.
        final ViewGroup contentFrame = createContentFrame();
        if (!useDataBinding(contentFrame)) {
            getLayoutInflater().inflate(getContentView(), contentFrame, true);
        }

        mToolbar = findToolbar();
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // Comes after setSupportActionBar so the colouring acts on the installed action bar.
            colorizeToolbar();
        }
    }

    /**
     * Sets up the activity's frame and returns the view group the content goes into. By default the
     * content is the whole screen.
     */
    protected ViewGroup createContentFrame() {
        final FrameLayout frame = new FrameLayout(this);
        // onCreate calls setContentView nowhere else, so an override must install its own frame
        // too.
        setContentView(frame);
        return frame;
    }

    /**
     * The toolbar of the frame or content, looked up after the content is in place; null when the
     * screen has none.
     */
    protected Toolbar findToolbar() {
        return (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtils.getInstance().activityStarts(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with unregister in onPause, so the activity is registered exactly once while
        // resumed.
        EventBus.getDefault().register(this);

        // Called on every resume; it returns at once while the service is marked as started.
        startTimedAuctionService();

        // A profile refreshed while this screen was paused was not delivered to it, so whatever is
        // known now is handed over on every resume.
        final CustomerDetailRecord profile = getUserProfile();
        if (profile != null) {
            onUserProfileAvailable(profile);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsUtils.getInstance().activityStops(this);
        // A screen in the background is never laid out, so its alerts never time out (nor does an
        // endless one such as the jump-to-lot popup go) and would hold up the next screen's alerts.
        CroutonWrapper.cleanup(this);
    }

    /**
     * Starts the timed-auction socket service on the tenant's websocket URL unless it is already
     * running. The service marks itself stopped when its socket fails, so the next screen resumed
     * starts it again.
     */
    private void startTimedAuctionService() {
        final TimedResponseCache cache = TimedResponseCache.getInstance();
        // The flag sits in the app-wide cache, so only the first screen resumed while the flag is
        // clear starts the service.
        if (cache.isServiceStarted()) {
            return;
        }
        final String url = getUserController().getTimedWebsocketServerUrl(this);
        // With no URL, nothing starts and the flag stays clear, so the next resume tries again.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Intent intent = new Intent(this, TimedAuctionService.class);
        intent.putExtra(TimedAuctionService.URL_KEY, url);
        startService(intent);
        // The flag is set as soon as the start is requested, not when the socket connects.
        cache.setServiceStarted(true);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Applies the branding's navigation text colour to the toolbar's title, overflow and menu
     * items.
     */
    public void colorizeToolbar() {
        Utils.colorizeToolbar(this);
    }

    public void setStatusBarColor(int color) {
        // The window must draw its system bar backgrounds, or the status bar colour set next has
        // no effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
    }

    public UserController getUserController() {
        // The controllers belong to the application, so every activity shares the same instances.
        return BaseApplication.getAppInstance().getUserController();
    }

    public BidController getBidController() {
        return BaseApplication.getAppInstance().getBidController();
    }

    public AuctionController getAuctionController() {
        return BaseApplication.getAppInstance().getAuctionController();
    }

    /**
     * The signed-in user's record, or null when nobody is signed in or it has not been loaded yet.
     */
    public CustomerDetailRecord getUserProfile() {
        return getUserController().getUserProfile();
    }

    /**
     * Called with the user's record when it is refreshed, and on resume when one is known.
     */
    protected void onUserProfileAvailable(CustomerDetailRecord profile) {
    }

    /**
     * EventBus calls this on the main thread because of its name; events without details are
     * dropped.
     */
    public void onEventMainThread(UserProfileRefreshedEvent event) {
        if (event.getUserDetails() != null) {
            onUserProfileAvailable(event.getUserDetails());
        }
    }

    /**
     * Replaces the content of R.id.fragment; the flag puts the change on the back stack.
     */
    @Override
    public void onReplaceFragment(Fragment f, boolean addToBackStack) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replace removes the fragments already added to R.id.fragment before adding this one.
        ft.replace(R.id.fragment, f);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        // The commit is carried out asynchronously; under the support library it must come before
        // the activity saves its state.
        ft.commit();
    }

    /**
     * Adds a fragment into R.id.fragment over the current one; the flag puts the change on the back
     * stack.
     */
    @Override
    public void onAddFragment(Fragment f, boolean addToBackStack) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Unlike replace, the current fragment stays underneath and keeps its views.
        ft.add(R.id.fragment, f);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    @Override
    public void onStartActivity(Intent i) {
        startActivity(i);
    }

    @Override
    public void showDialogFragment(BaseDialogFragment fragment) {
        // The support fragment manager is used, which matches the fragments added by the methods
        // above.
        fragment.show(getSupportFragmentManager(), DIALOG_FRAGMENT_TAG);
    }
}
