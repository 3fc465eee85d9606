/*
 * Reads the installed app's version name from the package manager, and stores or reads a copy
 * under one key in the app's shared preferences. Callers can then compare the current version with
 * the last saved one.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersion {
    private static final String KEY_VERSION_NAME = "versionName";
    
    /**
     * Returns null if the package manager cannot find this app's own package.
     */
    public static String getCurrentVersionAppName(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }
    
    /**
     * Null when no version has been saved yet.
     */
    public static String getSavedAppVersionName(Context context) {
        SharedPreferences prefs = Prefs.get(context);
        return prefs.getString(KEY_VERSION_NAME, null);
    }
    
    /**
     * commit writes synchronously. A null current version is passed to putString, which removes
     * the key, so it reads back the same as never having saved.
     */
    public static void saveCurrentVersionName(Context context) {
        String versionName = getCurrentVersionAppName(context);
        SharedPreferences prefs = Prefs.get(context);
        
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_VERSION_NAME, versionName);
        editor.commit();
    }
    
}
