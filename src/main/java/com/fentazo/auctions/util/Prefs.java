/*
 * Returns the app-private preferences file named PREFS, so every caller of get shares the same
 * stored values, including through clearUserSpecificPrefs.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {
    public static final String PREF_OVERLAY_HAS_SHOWN_LOTS_JUMP_TO_LOT = "pref_overlay_has_shown_auction_lots_jump_to_lot";

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
    }

    public static void clearUserSpecificPrefs(Context context) {
        get(context).edit().commit();
    }
}
