/*
 * Static wrappers over android.util.Log. The info, warning and error calls pass straight through,
 * the format overloads build the message with String.format first, and the verbose and debug calls
 * do nothing.
 */
package com.fentazo.auctions.util;

import android.util.Log;

public class LogUtil {
    public static void LOGI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void LOGI(String tag, String fmt, Object... args) {
        Log.i(tag, String.format(fmt, args));
    }

    public static void LOGW(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void LOGW(String tag, Throwable tr, String msg) {
        Log.w(tag, msg, tr);
    }

    public static void LOGW(String tag, String fmt, Object... args) {
        Log.w(tag, String.format(fmt, args));
    }

    /**
     * The Throwable comes before the message in this signature but is passed to Log.w last, which
     * is the argument order Log expects.
     */
    public static void LOGW(String tag, Throwable tr, String fmt, Object... args) {
        Log.w(tag, String.format(fmt, args), tr);
    }

    public static void LOGE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void LOGE(String tag, Throwable tr, String msg) {
        Log.e(tag, msg, tr);
    }

    public static void LOGE(String tag, Throwable tr, String fmt, Object... args) {
        Log.e(tag, String.format(fmt, args), tr);
    }

    // Verbose and debug logging are disabled.
    public static void LOGV(String tag, String msg) {
    }

    public static void LOGD(String tag, String msg) {
    }

    public static void LOGD(String tag, Throwable tr, String msg) {
    }

    public static void LOGD(String tag, String fmt, Object... args) {
    }

    public static void LOGD(String tag, Throwable tr, String fmt, Object... args) {
    }
}
