// Stand-in for IDTech.MSR.uniMag.uniMagReader (IDTech uniMag SDK, not served by any Maven
// repository). There is no reader on this host: while listening, a HEADSET_PLUG broadcast with
// state=1 and microphone=1 attaches a simulated reader (state=0 detaches it), and a test or driver
// swipes a card with swipeCard(bytes) on the reader returned by getListeningReader(); the bytes are
// what the reader would deliver. Callbacks reach the owner on the main thread.
package IDTech.MSR.uniMag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

public class uniMagReader {

    private static final String TAG = "uniMagReader";
    private static final String ACTION_HEADSET_PLUG = "android.intent.action.HEADSET_PLUG";
    private static final int GRANT_POWER_UP = 0;

    private static uniMagReader sListening;

    private final uniMagReaderMsg owner;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private boolean verbose;
    private BroadcastReceiver plugReceiver;
    private boolean attached;
    private boolean poweredUp;
    private boolean swipeRunning;
    private int timeoutSeconds = 20;
    private String xmlFileName;

    private final Runnable swipeTimeout = new Runnable() {
        @Override
        public void run() {
            if (swipeRunning) {
                swipeRunning = false;
                owner.onReceiveMsgTimeout("Swipe card timed out after " + timeoutSeconds + " s");
            }
        }
    };

    public uniMagReader(uniMagReaderMsg owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    /** The reader that listens for an attached device now, the one a swipe would go through. */
    public static synchronized uniMagReader getListeningReader() {
        return sListening;
    }

    public void setVerboseLoggingEnable(boolean enable) {
        verbose = enable;
    }

    public void registerListen() {
        if (plugReceiver != null) {
            return;
        }
        plugReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean plugged = intent.getIntExtra("state", 0) == 1 && intent.getIntExtra("microphone", 0) == 1;
                if (plugged && !attached) {
                    attach();
                } else if (!plugged && attached) {
                    detach();
                }
            }
        };
        context.registerReceiver(plugReceiver, new IntentFilter(ACTION_HEADSET_PLUG));
        synchronized (uniMagReader.class) {
            sListening = this;
        }
    }

    public void unregisterListen() {
        if (plugReceiver == null) {
            return;
        }
        context.unregisterReceiver(plugReceiver);
        plugReceiver = null;
        synchronized (uniMagReader.class) {
            if (sListening == this) {
                sListening = null;
            }
        }
    }

    private void attach() {
        attached = true;
        log("reader attached");
        if (owner.getUserGrant(GRANT_POWER_UP, "A reader was attached. Power it up?")) {
            owner.onReceiveMsgToConnect();
            poweredUp = true;
            owner.onReceiveMsgConnected();
        }
    }

    private void detach() {
        attached = false;
        poweredUp = false;
        stopSwipeCard();
        log("reader detached");
        owner.onReceiveMsgDisconnected();
    }

    public boolean setTimeoutOfSwipeCard(int seconds) {
        if (seconds <= 0) {
            return false;
        }
        timeoutSeconds = seconds;
        return true;
    }

    /** Arms the reader for one swipe; false when no powered-up reader is attached. */
    public boolean startSwipeCard() {
        if (!poweredUp) {
            return false;
        }
        swipeRunning = true;
        main.removeCallbacks(swipeTimeout);
        main.postDelayed(swipeTimeout, timeoutSeconds * 1000L);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (swipeRunning) {
                    owner.onReceiveMsgToSwipeCard();
                }
            }
        });
        return true;
    }

    public void stopSwipeCard() {
        swipeRunning = false;
        main.removeCallbacks(swipeTimeout);
    }

    public boolean isSwipeCardRunning() {
        return swipeRunning;
    }

    /**
     * Delivers a swipe: the owner gets onReceiveMsgProcessingCardData, then onReceiveMsgCardData
     * with the bytes. Returns false when the reader is not armed for a swipe.
     */
    public boolean swipeCard(final byte[] cardData) {
        if (!swipeRunning) {
            return false;
        }
        swipeRunning = false;
        main.removeCallbacks(swipeTimeout);
        main.post(new Runnable() {
            @Override
            public void run() {
                owner.onReceiveMsgProcessingCardData();
                owner.onReceiveMsgCardData((byte) 0, cardData.clone());
            }
        });
        return true;
    }

    public void release() {
        unregisterListen();
        stopSwipeCard();
        attached = false;
        poweredUp = false;
    }

    public void setXMLFileNameWithPath(String path) {
        xmlFileName = path;
    }

    /**
     * Checks that the device list file named by setXMLFileNameWithPath is there and readable.
     */
    public boolean loadingConfigurationXMLFile(boolean updateFromWeb) {
        if (xmlFileName == null || !new File(xmlFileName).canRead()) {
            final String message = "The device list file " + xmlFileName + " cannot be read";
            main.post(new Runnable() {
                @Override
                public void run() {
                    owner.onReceiveMsgFailureInfo(0, message);
                }
            });
            return false;
        }
        return true;
    }

    private void log(String message) {
        if (verbose) {
            Log.d(TAG, message);
        }
    }
}
