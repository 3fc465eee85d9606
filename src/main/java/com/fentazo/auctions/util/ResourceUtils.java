package com.fentazo.auctions.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentazo.auctions.R;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Locale helpers: one builds Resources for a chosen locale, the other reverse-looks-up a string by
 * its English text and returns the matching string in the context's current locale.
 */
public class ResourceUtils {

    private static final String TAG = "ResourceUtils";

    @NonNull
    public static Resources getLocalizedResources(Context context, Locale desiredLocale) {
        Configuration conf = context.getResources().getConfiguration();
        // Copying the configuration keeps setLocale from altering the one held by the context's
        // own Resources.
        conf = new Configuration(conf);
        conf.setLocale(desiredLocale);
        Context localizedContext = context.createConfigurationContext(conf);
        return localizedContext.getResources();
    }

    @Nullable
    public static String getTranslatedString(Context context, String code) {
        final Resources englishResources = getLocalizedResources(context, Locale.ENGLISH);
        final Field[] rStringFieldList = R.string.class.getFields();
        for (Field field : rStringFieldList) {
            try {
                // R.string fields are static, so the argument to get is ignored and the field's
                // int resource id comes back; a field that fails here is logged and skipped.
                int resId = (int) field.get(field.getType());
                String string = englishResources.getString(resId);
                // The first resource whose English text equals code is returned in the current
                // locale; if none matches, the loop ends and null is returned.
                if (string.equals(code))
                    return context.getResources().getString(resId);
            } catch (Exception e) {
                LogUtil.LOGE(TAG, e.getLocalizedMessage());
            }
        }

        return null;
    }
}
