// Stand-in for org.jivesoftware.smack.SmackAndroid (aSmack's Android set-up class; aSmack is not
// served by Maven Central and plain Smack 3.2.1, which is, has no such class). Plain Smack needs no
// other Android set-up on this host, so this holds the application context between init() and
// onDestroy() and, as aSmack's debugger writes to the log rather than opening a window, points
// Smack's debugger at its console one (plain Smack's default is a Swing window).
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {

    private static SmackAndroid sInstance;

    private Context context;

    private SmackAndroid(Context context) {
        this.context = context;
    }

    public static synchronized SmackAndroid init(Context context) {
        if (System.getProperty("smack.debuggerClass") == null) {
            System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
        }
        if (sInstance == null) {
            sInstance = new SmackAndroid(context.getApplicationContext());
        } else {
            sInstance.context = context.getApplicationContext();
        }
        return sInstance;
    }

    public synchronized void onDestroy() {
        context = null;
        synchronized (SmackAndroid.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
