/*
 * Runs once per process in onCreate and builds everything that screens and jobs later reach
 * through this application: the key store helper, the HTTP client and REST adapter, the job queue,
 * the object cache, the controllers, branding, the login helper and two event buses. The static
 * instance is stored first, so getAppInstance returns null only before onCreate has run.
 * Process-wide preferences are set up before the network stack is built, because the Retrofit base
 * URL is read from RESTServerPrefs. The getters only hand out fields; nothing is built lazily.
 */
package com.fentazo.auctions.util;

import android.app.Application;
import android.content.Context;

import com.fentazo.auctions.BuildConfig;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.controller.ArtistsController;
import com.fentazo.auctions.controller.AuctionController;
import com.fentazo.auctions.controller.BidController;
import com.fentazo.auctions.controller.CategoriesController;
import com.fentazo.auctions.controller.GcmController;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.controller.SearchController;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.api.auctions.AuctionsRetrofitApi;
import com.fentazo.auctions.svc.api.interceptors.AnalyticsInterceptor;
import com.fentazo.auctions.svc.api.interceptors.ErrorInterceptor;
import com.path.android.jobqueue.JobManager;

import java.io.IOException;

import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The application: builds the services, controllers and event buses every screen and job uses.
 */
public class BaseApplication extends Application {
    /**
     * Assigned only in onCreate. Code that has no Context reads it, such as MenuDrawerActivity
     * when it sets up the drawer.
     */
    private static BaseApplication sInstance;

    private KeyStoreHelper mKeyStoreHelper;
    private OkHttpClient mClient;
    private AuctionsApiServiceAdapter mApiService;
    private JobManager mJobManager;
    private ObjectCacheWrapper mObjectCacheManager;
    private UserController mUserController;
    private LotController mLotController;
    private AuctionController mAuctionController;
    private BidController mBidController;
    private ArtistsController mArtistsController;
    private CategoriesController mCategoriesController;
    private SearchController mSearchController;
    private GcmController mGcmController;
    private BrandingController mBrandingController;
    private Auth0Login mAuthLogin;
    private EventBus mLiveSalesEventBus;
    private EventBus mTimedAuctionSocketEventBus;

    public static BaseApplication getAppInstance() {
        return sInstance;
    }

    /**
     * The cast holds only when this class is the process's Application. Any Context of the process
     * then leads to the same object that getAppInstance returns.
     */
    public static BaseApplication get(Context context) {
        return (BaseApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any other step, so code run from the steps below can already reach the
        // application through getAppInstance.
        sInstance = this;

        mKeyStoreHelper = KeyStoreHelper.getInstance(this);
        AuthController.init(this);
        // Must run before the Retrofit builder below, which takes its base URL from these
        // preferences.
        RESTServerPrefs.getInstance().init(this);
        // Picasso takes its singleton only once per process
        if (ImageLoaderWrapper.getImageLoader() == null) {
            ImageLoaderWrapper.init(this);
        }

        JsonParser jsonParser = JsonParser.getInstance();
        // OkHttp runs application interceptors in the order they are added. The error interceptor
        // therefore sees each request first and each response last, after the analytics
        // interceptor has seen it.
        mClient = new OkHttpClient.Builder()
                .addInterceptor(new ErrorInterceptor(jsonParser))
                .addInterceptor(new AnalyticsInterceptor())
                .build();
        // Retrofit tries converters in order, so String and primitive bodies go to the scalars
        // converter and only other types reach the Gson converter that JsonParser supplies.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RESTServerPrefs.getInstance().getServerURL())
                .client(mClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(jsonParser.getGsonConverterFactory())
                .build();
        // The adapter receives both the shared client and the generated API, so requests made
        // either way pass through the same interceptors.
        mApiService = new AuctionsApiServiceAdapter(mClient, retrofit.create(AuctionsRetrofitApi.class));

        // A single job queue shared by every controller below, each of which receives it in its
        // constructor.
        mJobManager = new JobManager(this);
        try {
            // The cache is created with the app's version code. On an IOException the field stays
            // null, UserController is given null, and callers of getObjectCacheManager must cope
            // with a missing cache.
            mObjectCacheManager = new ObjectCacheWrapper(this, BuildConfig.VERSION_CODE);
        } catch (IOException e) {
            LogUtil.LOGE("BaseApplication", e, "object cache unavailable");
        }
        mUserController = new UserController(this, mJobManager, mObjectCacheManager);
        mLotController = new LotController(mJobManager);
        mAuctionController = new AuctionController(mJobManager);
        mBidController = new BidController(mJobManager);
        mArtistsController = new ArtistsController(mJobManager);
        mCategoriesController = new CategoriesController(mJobManager);
        mSearchController = new SearchController(mJobManager);
        mGcmController = new GcmController(this, mJobManager);

        mBrandingController = new BrandingController(this);
        // When loadDataFile reports false, init runs instead.
        if (!mBrandingController.loadDataFile()) {
            mBrandingController.init();
        }
        mAuthLogin = new Auth0Login(this);
        // The two buses are separate, so live-sale events and timed-auction socket events reach
        // only the subscribers of their own bus.
        mLiveSalesEventBus = new EventBus();
        mTimedAuctionSocketEventBus = new EventBus();
    }

    public KeyStoreHelper getKeyStoreHelper() {
        return mKeyStoreHelper;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public AuctionsApiServiceAdapter getApiService() {
        return mApiService;
    }

    public JobManager getJobManager() {
        return mJobManager;
    }

    public ObjectCacheWrapper getObjectCacheManager() {
        return mObjectCacheManager;
    }

    /**
     * Reads the static loader rather than a field, so the result is whatever ImageLoaderWrapper
     * holds after the guarded init in onCreate.
     */
    public ImageLoaderWrapper getImageLoader() {
        return ImageLoaderWrapper.getImageLoader();
    }

    public UserController getUserController() {
        return mUserController;
    }

    public LotController getLotController() {
        return mLotController;
    }

    public AuctionController getAuctionController() {
        return mAuctionController;
    }

    public BidController getBidController() {
        return mBidController;
    }

    public ArtistsController getArtistsController() {
        return mArtistsController;
    }

    public CategoriesController getCategoriesController() {
        return mCategoriesController;
    }

    public SearchController getSearchController() {
        return mSearchController;
    }

    public GcmController getGcmController() {
        return mGcmController;
    }

    public BrandingController getBrandingController() {
        return mBrandingController;
    }

    public Auth0Login getAuthLogin() {
        return mAuthLogin;
    }

    public EventBus getLiveSalesEventBus() {
        return mLiveSalesEventBus;
    }

    public EventBus getTimedAuctionSocketEventBus() {
        return mTimedAuctionSocketEventBus;
    }
}
