// Stand-in for unnamed.AudioSignalDecoder (part of the audio-jack card reader's SDK whose other
// classes are in src/main/java under com/norlalin and unnamed; this one was not shipped and no
// Maven repository serves it). Decodes 16-bit mono microphone samples into bytes.
//
// The reader's signal, as decoded here, mirrors what MobileReaderPlayer sends the other way:
// Manchester bits ('1' = high half then low half, '0' = low then high), a lead-in of '0' bits,
// one '1' bit as sync, then the bytes MSB first, then silence. The bit rate is learnt from the
// lead-in and the polarity from the sync, so neither needs to be known in advance. A decoded frame
// of the form STX, length, payload, ETX, CRC-8 (polynomial 0x07 over STX..ETX, starting at 0) is
// accepted only when its CRC matches; any other byte string is returned as decoded.
package unnamed;

import android.util.Log;

public final class AudioSignalDecoder {

    /** Smallest peak deviation from the mean, in 16-bit sample units, that counts as a signal. */
    private static final int MIN_AMPLITUDE = 1000;
    /** Level changes happen only past this share of the peak deviation. */
    private static final double HYSTERESIS = 0.3;
    /** Half-bits of similar length in a row that make a lead-in. */
    private static final int LEAD_IN_RUNS = 16;
    /** Bounds of a half-bit, in samples. */
    private static final int MIN_HALF_BIT = 2;
    private static final int MAX_HALF_BIT = 100;
    /** 10 ms at 44.1 kHz without a signal ends a transmission. */
    private static final int QUIET_SAMPLES = 441;

    private static final byte STX = 0x02;
    private static final byte ETX = 0x03;

    private static String logTag = "AudioSignalDecoder";
    private static boolean debug;

    private AudioSignalDecoder() {
    }

    public static void configureDebug(String tag, boolean enabled) {
        logTag = tag;
        debug = enabled;
    }

    private static void log(String message) {
        if (debug) {
            Log.d(logTag, message);
        }
    }

    /**
     * Whether samples[from, to) hold a lead-in.
     */
    public static boolean detectSignal(short[] samples, int from, int to) {
        int[] runs = runs(samples, from, to);
        return findLeadIn(runs) >= 0;
    }

    /**
     * Whether the transmission has ended within samples[from, from + length): the RMS of its
     * last QUIET_SAMPLES samples is below half of MIN_AMPLITUDE.
     */
    public static boolean detectEndPulse(short[] samples, int from, int length) {
        if (length < QUIET_SAMPLES) {
            return false;
        }
        int start = from + length - QUIET_SAMPLES;
        double mean = 0;
        for (int i = start; i < from + length; i++) {
            mean += samples[i];
        }
        mean /= QUIET_SAMPLES;
        double power = 0;
        for (int i = start; i < from + length; i++) {
            power += (samples[i] - mean) * (samples[i] - mean);
        }
        return Math.sqrt(power / QUIET_SAMPLES) < MIN_AMPLITUDE / 2.0;
    }

    /**
     * Decodes samples[0, count) into out. Returns the number of bytes written, or 0 when no
     * transmission was found or its frame failed the CRC.
     */
    public static int decodeBytes(short[] samples, int count, byte[] out) {
        int[] runs = runs(samples, 0, count);
        int lead = findLeadIn(runs);
        if (lead < 0) {
            log("no lead-in");
            return 0;
        }
        double halfBit = 0;
        for (int i = lead; i < lead + LEAD_IN_RUNS; i++) {
            halfBit += Math.abs(runs[i]);
        }
        halfBit /= LEAD_IN_RUNS;

        // the sync bit makes the first double-length run
        int sync = -1;
        for (int i = lead; i < runs.length; i++) {
            double units = Math.abs(runs[i]) / halfBit;
            if (units >= 2.5) {
                break;
            }
            if (units >= 1.5) {
                sync = i;
                break;
            }
        }
        if (sync < 0) {
            log("no sync bit");
            return 0;
        }
        int polarity = runs[sync] > 0 ? 1 : -1;

        // half-bit levels from the sync bit's first half on
        int[] halves = new int[2 * runs.length];
        int n = 0;
        halves[n++] = 1;
        for (int i = sync + 1; i < runs.length; i++) {
            double units = Math.abs(runs[i]) / halfBit;
            int level = (runs[i] > 0 ? 1 : -1) * polarity;
            if (units < 0.5 || units >= 2.5) {
                break;
            }
            halves[n++] = level;
            if (units >= 1.5) {
                halves[n++] = level;
            }
        }
        if (n < 2 || halves[1] != -1) {
            log("bad sync bit");
            return 0;
        }

        int length = 0;
        int bits = 0;
        int value = 0;
        for (int k = 2; k + 1 < n && length < out.length; k += 2) {
            if (halves[k] == halves[k + 1]) {
                break;
            }
            value = (value << 1) | (halves[k] > 0 ? 1 : 0);
            if (++bits == 8) {
                out[length++] = (byte) value;
                bits = 0;
                value = 0;
            }
        }
        log("decoded " + length + " bytes at " + halfBit + " samples per half-bit");

        if (length >= 5 && out[0] == STX && out[length - 2] == ETX && length == (out[1] & 0xff) + 4) {
            byte crc = 0;
            for (int i = 0; i < length - 1; i++) {
                crc = crc8(crc, out[i]);
            }
            if (crc != out[length - 1]) {
                log("CRC mismatch");
                return 0;
            }
        }
        return length;
    }

    private static byte crc8(byte crc, byte data) {
        int c = (crc ^ data) & 0xff;
        for (int i = 0; i < 8; i++) {
            c = (c & 0x80) != 0 ? ((c << 1) ^ 0x07) & 0xff : (c << 1) & 0xff;
        }
        return (byte) c;
    }

    /**
     * Run lengths of samples[from, to) after thresholding with hysteresis around the mean; a
     * positive length is a high run, a negative one a low run. Samples before the first level
     * change are left out. Empty when the signal is too weak.
     */
    private static int[] runs(short[] samples, int from, int to) {
        if (to - from < 2) {
            return new int[0];
        }
        double mean = 0;
        for (int i = from; i < to; i++) {
            mean += samples[i];
        }
        mean /= (to - from);
        double peak = 0;
        for (int i = from; i < to; i++) {
            peak = Math.max(peak, Math.abs(samples[i] - mean));
        }
        if (peak < MIN_AMPLITUDE) {
            return new int[0];
        }
        double threshold = peak * HYSTERESIS;

        int[] runs = new int[to - from];
        int n = 0;
        int level = 0;
        int start = from;
        for (int i = from; i < to; i++) {
            double v = samples[i] - mean;
            int l = v > threshold ? 1 : v < -threshold ? -1 : level;
            if (l != level) {
                if (level != 0) {
                    runs[n++] = level * (i - start);
                }
                level = l;
                start = i;
            }
        }
        if (level != 0) {
            runs[n++] = level * (to - start);
        }
        int[] result = new int[n];
        System.arraycopy(runs, 0, result, 0, n);
        return result;
    }

    /** Index of the first of LEAD_IN_RUNS runs of about the same length, or -1. */
    private static int findLeadIn(int[] runs) {
        int[] window = new int[LEAD_IN_RUNS];
        for (int i = 0; i + LEAD_IN_RUNS <= runs.length; i++) {
            for (int j = 0; j < LEAD_IN_RUNS; j++) {
                window[j] = Math.abs(runs[i + j]);
            }
            int[] sorted = window.clone();
            java.util.Arrays.sort(sorted);
            int median = sorted[LEAD_IN_RUNS / 2];
            if (median < MIN_HALF_BIT || median > MAX_HALF_BIT) {
                continue;
            }
            boolean even = true;
            for (int w : window) {
                if (w < 0.6 * median || w > 1.4 * median) {
                    even = false;
                    break;
                }
            }
            if (even) {
                return i;
            }
        }
        return -1;
    }
}
