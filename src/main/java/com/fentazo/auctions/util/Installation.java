/*
 * Gives each installation a random UUID that stays the same across launches. The first call stores
 * it in the preferences that Prefs.get returns if none is there yet, then reads it back and caches
 * it in a static field. Later calls return the cached value. The method is synchronized, so
 * concurrent first calls create only one id.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Installation {
    private static final String INSTALLATION_ID = "INSTALLATION_ID";

    private static String sID = null;

    public synchronized static String id(Context context) {
        if (sID == null) {
            SharedPreferences sharedPrefs = Prefs.get(context);

            try {
                if (!sharedPrefs.contains(INSTALLATION_ID)) {
                    writeInstallationId(sharedPrefs);
                }
                sID = readInstallationId(sharedPrefs);
            } catch (Exception x) {
                // Any failure while reading or writing preferences is rethrown unchecked, so
                // callers need no try block.
                throw new RuntimeException(x);
            }
        }
        return sID;
    }

    private static String readInstallationId(SharedPreferences sharedPrefs) {
        return sharedPrefs.getString(INSTALLATION_ID, null);
    }

    private static void writeInstallationId(SharedPreferences sharedPrefs) {
        String id = UUID.randomUUID().toString();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(INSTALLATION_ID, id);
        // commit writes synchronously, so the read that follows sees the new id.
        editor.commit();
    }

}
