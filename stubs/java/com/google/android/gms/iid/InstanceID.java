// Stand-in for com.google.android.gms.iid.InstanceID (play-services-iid, not served by Maven
// Central). No push registration service exists here: tokens are generated on the device and kept
// in the app's private preferences, so the same sender and scope get the same token until the app
// data is cleared.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

public class InstanceID {

    private static final String PREFS = "com.google.android.gms.iid.standin";
    private static final String KEY_ID = "instance_id";
    private static final String KEY_TOKEN_PREFIX = "token|";

    private static InstanceID sInstance;

    private final SharedPreferences prefs;
    private final SecureRandom random = new SecureRandom();

    private InstanceID(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InstanceID(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Returns the token for the sender and scope, making and storing one on first use. The token
     * is the instance id, a colon and 96 random bits, both URL-safe base64.
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        // The extras bundle is ignored here; the library passes its entries to the registration
        // server when asking for a token.
        String key = KEY_TOKEN_PREFIX + authorizedEntity + "|" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = getId() + ":" + randomString(12);
            if (!prefs.edit().putString(key, token).commit()) {
                throw new IOException("could not store the token");
            }
        }
        return token;
    }

    /**
     * Private here, unlike the library's InstanceID, whose getId() is public.
     */
    private String getId() {
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = randomString(8);
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    private String randomString(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
