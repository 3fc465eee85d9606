// Stand-in for com.syvivia.mobile.android.scra.SyviViaSCRA (the audio-jack card reader's SCRA SDK,
// not served by any Maven repository). There is no reader on this host: openDevice() "powers up"
// a simulated reader, and a test or driver swipes a card with swipeCard(...) on the reader returned
// by getOpenReader(). Status and card events reach the owner's Handler as the SDK's messages:
// what=1 status (arg1 2 connected, 1 ready to swipe, 0 closed), what=2 swipe seen, what=3 card data
// ready, what=4 read error. The simulated reader does not encrypt: getTrack1/2/3 return the tracks
// as swiped, and the KSN is the reader's serial with a per-swipe counter.
package com.syvivia.mobile.android.scra;

import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class SyviViaSCRA {

    private static final int MSG_STATUS = 1;
    private static final int MSG_SWIPE = 2;
    private static final int MSG_CARD_DATA = 3;
    private static final int MSG_READ_ERROR = 4;

    private static final int STATUS_CLOSED = 0;
    private static final int STATUS_READY = 1;
    private static final int STATUS_CONNECTED = 2;

    private static SyviViaSCRA sOpenReader;
    private static int sNextSerial = 1;

    private final Handler handler;
    private final long serial;
    private int transactionCounter;
    private int deviceType;
    private volatile boolean open;

    private final Map<String, String> configurationParams = new LinkedHashMap<String, String>();
    private String configurationXML;

    private String ksn;
    private String track1;
    private String track2;
    private String track3;
    private String pan;
    private String cardName;
    private String cardExpDate;
    private String cardServiceCode;

    public SyviViaSCRA(Handler handler) {
        this.handler = handler;
        synchronized (SyviViaSCRA.class) {
            serial = 0x4D54000000L + sNextSerial++;
        }
    }

    /** The reader that is open now, the one a swipe would go through, or null. */
    public static synchronized SyviViaSCRA getOpenReader() {
        return sOpenReader;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public synchronized void clearBuffers() {
        ksn = null;
        track1 = null;
        track2 = null;
        track3 = null;
        pan = null;
        cardName = null;
        cardExpDate = null;
        cardServiceCode = null;
    }

    /**
     * The configuration web service is not reachable from here, so this always fails the way an
     * unreachable service does.
     */
    public String getConfigurationXML(String user, String password, int readerType,
                                      SCRAConfigurationDeviceInfo deviceInfo, String url, int timeoutMs) throws MTSCRAException {
        throw new MTSCRAException("Configuration service " + url + " is not reachable");
    }

    public ProcessMessageResponse getConfigurationResponse(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        return new ProcessMessageResponse(xml);
    }

    public void setConfigurationResponse(ProcessMessageResponse response) {
        configurationXML = response != null ? response.configuration : null;
    }

    public void setConfigurationXML(String xml) {
        configurationXML = xml;
    }

    /**
     * Takes "NAME=VALUE," pairs, e.g. "INPUT_SAMPLE_RATE_IN_HZ=48000,".
     */
    public void setConfigurationParams(String params) throws MTSCRAException {
        if (params == null) {
            throw new MTSCRAException("No configuration parameters");
        }
        Map<String, String> parsed = new LinkedHashMap<String, String>();
        for (String pair : params.split(",")) {
            if (pair.trim().isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                throw new MTSCRAException("Malformed configuration parameter: " + pair);
            }
            parsed.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
        configurationParams.putAll(parsed);
    }

    public void openDevice() {
        synchronized (SyviViaSCRA.class) {
            if (open) {
                return;
            }
            open = true;
            sOpenReader = this;
        }
        post(MSG_STATUS, STATUS_CONNECTED, null);
        post(MSG_STATUS, STATUS_READY, null);
    }

    public void closeDevice() {
        synchronized (SyviViaSCRA.class) {
            if (!open) {
                return;
            }
            open = false;
            if (sOpenReader == this) {
                sOpenReader = null;
            }
        }
        post(MSG_STATUS, STATUS_CLOSED, null);
    }

    public boolean isDeviceConnected() {
        return open;
    }

    /**
     * Swipes a card through this reader: tracks as ISO 7813 text, e.g.
     * "%B4111111111111111^DOE/JOHN^2512101000000000?" and ";4111111111111111=2512101000000?"
     * (either may be null, track 3 usually is). A card whose tracks give no account number ends
     * as a read error. Returns false when the reader is not open.
     */
    public boolean swipeCard(String track1, String track2, String track3) {
        if (!open) {
            return false;
        }
        byte[] raw = ((track1 != null ? track1 : "") + (track2 != null ? track2 : "")
                + (track3 != null ? track3 : "")).getBytes();
        post(MSG_SWIPE, 0, raw);
        synchronized (this) {
            clearBuffers();
            if (!parseTracks(track1, track2)) {
                post(MSG_READ_ERROR, 0, null);
                return true;
            }
            this.track1 = track1;
            this.track2 = track2;
            this.track3 = track3;
            transactionCounter++;
            ksn = String.format(Locale.US, "%010X%010X", serial, transactionCounter);
        }
        post(MSG_CARD_DATA, 0, raw);
        return true;
    }

    /** Track 1: %B<PAN>^<NAME>^<YYMM><service code>...; track 2: ;<PAN>=<YYMM><service code>... */
    private boolean parseTracks(String t1, String t2) {
        if (t1 != null && t1.startsWith("%B")) {
            String[] f = t1.substring(2).split("\\^");
            if (f.length >= 3 && f[0].matches("\\d{12,19}") && f[2].length() >= 7) {
                pan = f[0];
                cardName = f[1].trim();
                cardExpDate = f[2].substring(0, 4);
                cardServiceCode = f[2].substring(4, 7);
                return true;
            }
        }
        if (t2 != null && t2.startsWith(";")) {
            int eq = t2.indexOf('=');
            if (eq > 0 && t2.length() >= eq + 8 && t2.substring(1, eq).matches("\\d{12,19}")) {
                pan = t2.substring(1, eq);
                cardName = "";
                cardExpDate = t2.substring(eq + 1, eq + 5);
                cardServiceCode = t2.substring(eq + 5, eq + 8);
                return true;
            }
        }
        return false;
    }

    private void post(int what, int arg1, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, arg1, 0, obj));
    }

    public synchronized String getKSN() {
        return ksn;
    }

    public synchronized String getCardServiceCode() {
        return cardServiceCode;
    }

    public synchronized String getTrack1() {
        return track1;
    }

    public synchronized String getTrack2() {
        return track2;
    }

    public synchronized String getTrack3() {
        return track3;
    }

    public synchronized String getCardIIN() {
        return pan != null ? pan.substring(0, 6) : null;
    }

    public synchronized int getCardPANLength() {
        return pan != null ? pan.length() : 0;
    }

    public synchronized String getCardLast4() {
        return pan != null ? pan.substring(pan.length() - 4) : null;
    }

    /** YYMM, as on the card's tracks. */
    public synchronized String getCardExpDate() {
        return cardExpDate;
    }

    public synchronized String getCardName() {
        return cardName;
    }
}
