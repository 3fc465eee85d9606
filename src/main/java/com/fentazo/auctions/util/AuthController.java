/*
 * Process-wide holder of login state, kept partly in the "auth" shared preferences. init creates
 * the single instance from the application context and loads the stored type, token and expiry;
 * getInstance returns null until init has run. The email and password are encrypted with the app's
 * KeyStoreHelper before they are stored and decrypted when read. Setting a token stamps a 30-day
 * expiry, which shouldRefreshToken weighs together with the stored version. The brand name and the
 * automated-static-pages flag live only in memory.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;

public class AuthController {

    private static final String TAG = "AuthController";

    private static AuthController instance;

    private static final String PREFS = "auth";

    private static final String PREFS_TYPE = "type";
    private static final String PREFS_USER = "user";
    private static final String PREFS_PASS = "pass";
    private static final String PREFS_TOKEN = "token";
    private static final String PREFS_VERSION = "version";
    private static final String PREFS_EXPIRES_IN = "expires_in";

    private static final String TYPE_EMAIL = "email";
    private static final String TYPE_FACEBOOK = "facebook";

    private final SharedPreferencesHelper preferences;
    private final KeyStoreHelper keyStoreHelper;

    private String authType;
    private String authToken;
    private boolean isAutomatedStaticPages;
    private String brandName;
    private Date expiresDate;


    public static AuthController getInstance() {
        return instance;
    }

    /**
     * Later calls return the first instance and ignore the context they pass.
     */
    public static AuthController init(Context applicationContext) {
        if (instance == null) {
            instance = new AuthController(applicationContext);
        }
        return instance;
    }

    private AuthController(Context applicationContext) {
        preferences = SharedPreferencesHelper.create(applicationContext, PREFS);
        // BaseApplication must already provide its KeyStoreHelper when init runs.
        keyStoreHelper = BaseApplication.getAppInstance().getKeyStoreHelper();

        authType = preferences.getString(PREFS_TYPE);
        authToken = preferences.getString(PREFS_TOKEN);


        // Read expiration date and convert to Date

        String expiresIn = preferences.getString(PREFS_EXPIRES_IN);
        // With no stored expiry expiresDate stays null, and shouldRefreshToken then returns false.
        if (expiresIn != null) {
            expiresDate = DateUtils.getDateFromServerDateString(expiresIn);
        }

    }

    /**
     * Marks the user as an email login. A null email or password keeps whatever was stored before
     * under that key.
     */
    public void saveCredentials(String email, String password) {
        authType = TYPE_EMAIL;
        preferences.putString(PREFS_TYPE, authType);
        if (email != null) {
            String encryptedEmail = keyStoreHelper.encrypt(email);
            preferences.putString(PREFS_USER, encryptedEmail);
        }
        if (password != null) {
            String encryptedPassword = keyStoreHelper.encrypt(password);
            preferences.putString(PREFS_PASS, encryptedPassword);
        }

        // Writing 75 here makes shouldRefreshToken's below-75 check fail, so it returns false
        // after this call.
        preferences.putInt(PREFS_VERSION, 75);
    }


    public boolean isRegularUser() {
        return TYPE_EMAIL.equals(authType);
    }

    public boolean isFacebookUser() {
        return TYPE_FACEBOOK.equals(authType);
    }

    /**
     * The expiry is the current time plus 30 days; a token set on day 1 expires on day 31. Both
     * the expiry and the token are written to preferences.
     */
    public void setAuthToken(String token, String tokenType) {
        // set expires date
        Date currentDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        c.add(Calendar.DATE, 30);
        expiresDate = c.getTime();
        String expiresInString = DateUtils.convertDateStringToServerDate(expiresDate);
        preferences.putString(PREFS_EXPIRES_IN, expiresInString);

        authToken = token;
        preferences.putString(PREFS_TOKEN, token);

    }

    public String getAuthToken() {
        return authToken;
    }


    public String getUser() {
        String savedUser = preferences.getString(PREFS_USER);
        return keyStoreHelper.decrypt(savedUser);
    }

    public String getPassword() {
        String savedPassword = preferences.getString(PREFS_PASS);
        return keyStoreHelper.decrypt(savedPassword);
    }


    /**
     * authType is set only from preferences, by saveCredentials or by clearTokens, so registration
     * means an email or a stored login type.
     */
    public boolean isRegistered() {
        return authType != null;
    }

    /**
     * Removes all six stored keys. The in-memory expiresDate is kept, but with authToken null
     * shouldRefreshToken still returns false.
     */
    public void clearTokens() {
        authType = null;
        authToken = null;
        preferences.remove(PREFS_TOKEN);
        preferences.remove(PREFS_TYPE);
        preferences.remove(PREFS_USER);
        preferences.remove(PREFS_PASS);
        preferences.remove(PREFS_VERSION);
        preferences.remove(PREFS_EXPIRES_IN);
    }


    /**
     * Kept in memory only; the terms and privacy URL builders in Auth0Login read it.
     */
    public void setAutomatedStaticPages(boolean automatedStaticPages) {
        isAutomatedStaticPages = automatedStaticPages;
    }

    public boolean isAutomatedStaticPages() {
        return isAutomatedStaticPages;
    }

    public String getBrandName() {
        return brandName;
    }

    public void saveBrandName(String brandName) {
        this.brandName = brandName;
    }


    /**
     * True only when a token is held, a version is stored and is below 75, and the expiry is still
     * ahead. For example, version 74 with expiry tomorrow gives true, version 74 with expiry
     * yesterday gives false, and version 75 always gives false.
     */
    public boolean shouldRefreshToken() {

        boolean shouldRefresh = false;

        if (!TextUtils.isEmpty(authToken) && preferences.contains(PREFS_VERSION)) {
            int appVersion = preferences.getInt(PREFS_VERSION);
            if (appVersion < 75) {

                //check expiration of token
                if (expiresDate != null) {
                    if (expiresDate.after(new Date())) {
                        shouldRefresh = true;
                    } else {
                        //token expired, user should login
                    }
                }

            }
        }

        LogUtil.LOGD(TAG, "ShouldRefreshToken: " + shouldRefresh);

        return shouldRefresh;
    }

}
