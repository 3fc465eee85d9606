/*
 * Runs PGSwipeController under Robolectric with the UNIMAG, ENTERPRISE and IPS devices, fed one
 * card swipe each, and checks the exact order of callbacks that Events records plus the card and
 * post string produced. plugReader's headset broadcast starts each session; the IPS swipe arrives
 * as audio through Jack. The other tests call the packet parsers and card types directly on bytes
 * built by uniMagFrame, ipsPacket and frame.
 */
package com.EvbeVan.PaymentGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.EvbeVan.PaymentGateway.PGSwipeDevice.ReasonUnreadyForSwipe;
import com.EvbeVan.PaymentGateway.PGSwipeDevice.SwipeDevice;
import com.syvivia.mobile.android.scra.SyviViaSCRA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import IDTech.MSR.uniMag.uniMagReader;

/** The card-swipe library with each device stand-in, and its packet and post-string rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for each test, so each test starts with an empty log.
     */
    private final Events events = new Events();

    @After
    public void clearAudio() {
        // Jack is installed as a static source, so it is cleared to keep it out of later tests.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void uniMagReaderSwipesThroughController() throws Exception {
        // Creates an empty device list in app storage before the UNIMAG controller is built.
        try (FileOutputStream list = context.openFileOutput("unimagAndroidDevices.xml", Context.MODE_PRIVATE)) {
            list.write("<devices/>".getBytes());
        }
        PGSwipeController controller = new PGSwipeController(events, context, SwipeDevice.UNIMAG);
        plugReader();
        // UNIMAG needs no swipe request: the plug alone brings connected, activated and ready.
        events.expect("connected", "activated", "ready");

        byte[] ksn = {0x62, (byte) 0x99, 0x49, 0x01, 0x23, 0x00, 0x00, 0x20, 0x00, 0x05};
        // Flags 0x83 set bits 1 and 2, so the frame carries encrypted(48) for track 1 and
        // encrypted(32) for track 2, with no hash.
        uniMagReader.getListeningReader().swipeCard(uniMagFrame(
                "%B4111********1111^DOE/JOHN^2512*****?", ";4111********1111=2512****?", 0x83, ksn));
        events.expect("card", "unready REFRESHING", "ready");

        PGEncryptedSwipedCard card = (PGEncryptedSwipedCard) events.card;
        assertEquals("4111********1111", card.getMaskedCardNumber());
        // DOE/JOHN comes back as JOHN DOE, and the track date 2512 as 1225, month first.
        assertEquals("JOHN DOE", card.getCardholderName());
        assertEquals("1225", card.getExpirationDate());
        // Tracks are hex of the encrypted sections, not the masks, and no cvv field appears.
        assertEquals("encrypted_track_1=" + hex(encrypted(48)) + "&encrypted_track_2=" + hex(encrypted(32))
                + "&encrypted_ksn=62994901230000200005", card.getDirectPostString(true));

        controller.getDevice().cancelSwipeRequest();
        events.expect("unready CANCELED");
        controller.getDevice().stopSwipeController();
        events.expect("deactivated", "disconnected");
    }

    @Test
    public void enterpriseReaderSwipesThroughController() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Volume 3 lets the test see it raised to the maximum while active and restored after the
        // cancel.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        PGSwipeController controller = new PGSwipeController(events, context, SwipeDevice.ENTERPRISE);
        plugReader();
        events.expect("connected");

        // Unlike UNIMAG, this device activates only on a swipe request.
        controller.getDevice().requestSwipe();
        events.expect("activated", "ready");
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        String track1 = "%B4111111111111111^DOE/JOHN^2512101000000000?";
        String track2 = ";4111111111111111=2512101000000?";
        SyviViaSCRA.getOpenReader().swipeCard(track1, track2, null);
        // Here unready SWIPE_DONE comes before card, the reverse of the IPS order.
        events.expect("unready SWIPE_DONE", "card");

        PGEncryptedSwipedCard card = (PGEncryptedSwipedCard) events.card;
        // The number shows its first six and last four digits, and the name stays DOE/JOHN.
        assertEquals("411111******1111", card.getMaskedCardNumber());
        assertEquals("DOE/JOHN", card.getCardholderName());
        assertEquals("1225", card.getExpirationDate());
        // Plain tracks go out under the encrypted_ names, with cvv=101, the digits after 2512 in
        // the tracks.
        assertEquals("encrypted_track_1=" + track1 + "&encrypted_track_2=" + track2 + "&encrypted_ksn=" + card.getKsn()
                + "&cvv=101", card.getDirectPostString(true));

        controller.getDevice().cancelSwipeRequest();
        // This device reports DISCONNECTED on cancel, and the volume is back to 3.
        events.expect("unready DISCONNECTED");
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        controller.getDevice().stopSwipeController();
        // Stopping closes the reader, so none is left open.
        assertNull(SyviViaSCRA.getOpenReader());
    }

    @Test
    public void ipsReaderSwipesThroughControllerOverTheAudioJack() {
        Jack jack = new Jack();
        ShadowAudioRecord.setSource(jack);
        PGSwipeController controller = new PGSwipeController(events, context, SwipeDevice.IPS);
        plugReader();
        events.expect("connected", "activated", "ready");

        // a lone start marker is no packet; the reader keeps listening
        jack.send(new byte[] {0x02});
        // The stray byte makes the device report ready again instead of a card or an error.
        events.expect("ready");
        // A 128-byte packet with digit count 16, wrapped in STX, length, ETX and CRC.
        jack.send(frame(ipsPacket(16)));
        events.expect("card", "unready SWIPE_DONE", "ready");

        PGEncryptedSwipedCard card = (PGEncryptedSwipedCard) events.card;
        assertEquals("411111******1111", card.getMaskedCardNumber());
        assertEquals(String.format("%-26s", "DOE/JOHN"), card.getCardholderName());
        assertEquals("1225", card.getExpirationDate());
        // Track 1 is bytes 88 to 127 and track 2 bytes 48 to 87 in lower-case hex; the KSN, bytes
        // 38 to 47, is upper case; track 3 and cvv are empty.
        assertEquals("encrypted_track_1=" + hex(Arrays.copyOfRange(ipsPacket(16), 88, 128))
                + "&encrypted_track_2=" + hex(Arrays.copyOfRange(ipsPacket(16), 48, 88))
                + "&encrypted_track_3=&encrypted_ksn=FFFF9876543210E00001&cvv=", card.getDirectPostString(true));

        controller.getDevice().cancelSwipeRequest();
        events.expect("unready CANCELED");
        controller.getDevice().stopSwipeController();
        // Stopping reports CANCELED again, then deactivated, but never disconnected.
        events.expect("unready CANCELED", "deactivated");
    }

    @Test
    public void uniMagPacketFindsSectionsFromItsFlags() {
        byte[] ksn = {0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, (byte) 0x88, (byte) 0x99, 0x00};

        // encrypted tracks only, with a 20-byte hash of track 1 between them and the KSN
        PGUnimagPacket packet = new PGUnimagPacket();
        // Flags 0x89 set bits 1 and 8: 48 encrypted track-1 bytes, a 20-byte hash, then the KSN;
        // with no mask, byte 5 still says 37.
        packet._MSRData = uniMagFrame(null, null, 0x89, ksn);
        packet.parseCardData();
        assertEquals(hex(encrypted(48)), packet.card.getTrack1());
        assertEquals("11223344556677889900", packet.card.getKsn());
        assertNull(packet.card.getMaskedCardNumber());

        // a masked name without a slash is kept as it is
        packet._MSRData = uniMagFrame("%B4111********1111^CARDHOLDER^2512?", null, 0x80, ksn);
        packet.parseCardData();
        assertEquals("CARDHOLDER", packet.card.getCardholderName());

        // an encrypted track without a KSN, and a frame of 30 bytes or fewer, give no card
        packet._MSRData = Arrays.copyOf(uniMagFrame(null, null, 0x09, ksn), 10 + 48 + 20);
        packet.parseCardData();
        assertNull(packet.card);
        // Whole, this frame is 36 bytes (10 header, 13 mask, 10 KSN, 3 trailer); cut at 30 it ends
        // inside the KSN.
        packet._MSRData = Arrays.copyOf(uniMagFrame("%B4^A/B^2512?", null, 0x00, ksn), 30);
        packet.parseCardData();
        assertNull(packet.card);
    }

    @Test
    public void ipsPacketReadsDigitsAsNibbles() {
        // With count 10 all ten nibbles of bytes 5 to 9 show, so byte 6 gives the third and fourth
        // digits; byte 38 starts the KSN, byte 48 track 2.
        byte[] data = ipsPacket(10);
        data[6] = (byte) 0xAB;
        data[38] = (byte) 0xC0;
        data[48] = (byte) 0xDE;
        PGIpsPacket packet = new PGIpsPacket();
        packet.cardData = data;
        packet.parseCardData();
        // no stars when ten or fewer digits are masked; nibbles above 9 are letters, upper case
        // except in the tracks
        assertEquals("41AB111111", packet.card.getMaskedCardNumber());
        assertTrue(packet.card.getKsn().startsWith("C0"));
        assertTrue(packet.card.getTrack2().startsWith("de"));
    }

    @Test
    public void directPostStringsNameTheFieldsEachCardTypeHas() {
        PGCard card = new PGCard();
        assertNull(card.getDirectPostString(true));
        card.setCVV("123");
        // The flag decides only whether the cvv is posted; with nothing else set there is no
        // string.
        assertNull(card.getDirectPostString(false));
        assertEquals("cvv=123", card.getDirectPostString(true));

        PGSwipedCard swiped = new PGSwipedCard("A", null, "C", "123");
        // The null track 2 is left out, not posted empty.
        assertEquals("track_1=A&track_3=C&cvv=123", swiped.getDirectPostString(true));
        assertEquals("track_1=A&track_3=C", swiped.getDirectPostString(false));

        PGEncryptedSwipedCard encrypted = new PGEncryptedSwipedCard("A", "B", null, null, "123");
        assertEquals("encrypted_track_1=A&encrypted_track_2=B&cvv=123", encrypted.getDirectPostString(true));
        encrypted.setKsn("K");
        assertEquals("encrypted_track_1=A&encrypted_track_2=B&encrypted_ksn=K", encrypted.getDirectPostString(false));
    }

    private void plugReader() {
        context.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG")
                .putExtra("state", 1).putExtra("microphone", 1));
        // Delivers the queued broadcast now, so its callbacks run before expect checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bytes a uniMag reader delivers: the masked tracks, their encryption and the KSN. */
    private static byte[] uniMagFrame(String mask1, String mask2, int encFlags, byte[] ksn) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int length1 = mask1 != null ? mask1.length() : 37;
        int length2 = mask2 != null ? mask2.length() : 0;
        // Byte 8 has bit 1 for a track 1 mask and bit 2 for track 2; byte 9 holds the flags.
        out.write(new byte[] {0x02, 0, 0, (byte) 0x80, 0x03, (byte) length1, (byte) length2, 0,
                (byte) ((mask1 != null ? 1 : 0) | (mask2 != null ? 2 : 0)), (byte) encFlags}, 0, 10);
        for (String mask : new String[] {mask1, mask2}) {
            if (mask != null) {
                out.write(mask.getBytes(), 0, mask.length());
            }
        }
        // Sections follow in this order, then the 10-byte KSN and 00 00 03; flags 0x09 put 48 + 20
        // bytes before the KSN.
        if ((encFlags & 1) != 0) {
            out.write(encrypted(48), 0, 48);
        }
        if ((encFlags & 2) != 0) {
            out.write(encrypted(32), 0, 32);
        }
        if ((encFlags & 8) != 0) {
            out.write(new byte[20], 0, 20);
        }
        out.write(ksn, 0, 10);
        out.write(new byte[] {0x00, 0x00, 0x03}, 0, 3);
        return out.toByteArray();
    }

    private static byte[] encrypted(int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            // encrypted(48) renders as a0a1 up to cf.
            b[i] = (byte) (0xA0 + i);
        }
        return b;
    }

    /** The 128 bytes an IPS reader sends for a swipe of 4111 1111 1111 1111, DOE/JOHN, 12/25. */
    private static byte[] ipsPacket(int maskedDigits) {
        byte[] p = new byte[128];
        p[0] = 0x60;
        p[1] = 1;
        // Bytes 5 to 9 hold ten nibbles, 4111111111; count 16 gives 411111******1111, and 25 12 in
        // bytes 10 and 11 gives expiry 1225.
        p[4] = (byte) maskedDigits;
        byte[] head = {0x41, 0x11, 0x11, 0x11, 0x11, 0x25, 0x12};
        System.arraycopy(head, 0, p, 5, head.length);
        byte[] name = String.format("%-26s", "DOE/JOHN").getBytes();
        System.arraycopy(name, 0, p, 12, 26);
        byte[] ksn = {(byte) 0xFF, (byte) 0xFF, (byte) 0x98, 0x76, 0x54, 0x32, 0x10, (byte) 0xE0, 0x00, 0x01};
        System.arraycopy(ksn, 0, p, 38, 10);
        for (int i = 48; i < 128; i++) {
            p[i] = (byte) (i * 7);
        }
        return p;
    }

    /** STX, length, payload, ETX and the CRC-8 (polynomial 0x07) over STX..ETX. */
    private static byte[] frame(byte[] payload) {
        byte[] f = new byte[payload.length + 4];
        f[0] = 0x02;
        f[1] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 2, payload.length);
        f[f.length - 2] = 0x03;
        int crc = 0;
        // Runs over all bytes but the CRC slot, shifting MSB first and XORing in 0x07 whenever the
        // bit shifted out was 1.
        for (int i = 0; i < f.length - 1; i++) {
            crc ^= f[i] & 0xff;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xff : (crc << 1) & 0xff;
            }
        }
        f[f.length - 1] = (byte) crc;
        return f;
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            // Masks to 0..255 so each byte gives two lower-case digits, for example a0.
            s.append(String.format("%02x", b & 0xff));
        }
        return s.toString();
    }

    /**
     * The reader's side of the audio jack, as the microphone hears it at 44.1 kHz: silence, or a
     * frame sent as Manchester bits of 10 + 10 samples after a lead-in of '0' bits and a '1' sync bit.
     */
    private static class Jack implements ShadowAudioRecord.AudioRecordSource {
        private short[] pending = new short[0];
        private int position;

        synchronized void send(byte[] frame) {
            // 20 samples for each of 64 lead-in bits, the sync bit, the frame's bits and a closing
            // 0, plus 2000 of silence: 24440 for the 132-byte IPS frame.
            short[] s = new short[(64 + 1 + frame.length * 8 + 1) * 20 + 2000];
            int n = 0;
            List<Integer> bits = new ArrayList<>();
            for (int i = 0; i < 64; i++) {
                bits.add(0);
            }
            bits.add(1);
            for (byte b : frame) {
                for (int i = 7; i >= 0; i--) {
                    bits.add((b >> i) & 1);
                }
            }
            bits.add(0);
            for (int bit : bits) {
                for (int i = 0; i < 20; i++) {
                    // A 1 is +8000 then -8000 over its two halves; a 0 is the reverse.
                    s[n++] = (short) ((i < 10) == (bit == 1) ? 8000 : -8000);
                }
            }
            pending = s;
            position = 0;
        }

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            try {
                // Paces reads by 20 ms; an interrupt returns 0 samples.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return 0;
            }
            synchronized (this) {
                for (int i = 0; i < size; i++) {
                    // Always fills the whole request, with zeros once the frame has played, so the
                    // device hears silence.
                    data[offset + i] = position < pending.length ? pending[position++] : 0;
                }
            }
            return size;
        }
    }

    /** What the controller's listener hears, in order. */
    private static class Events implements PGSwipeController.SwipeListener {
        private final List<String> log = new ArrayList<>();
        /**
         * Count of events that expect has already checked.
         */
        private int seen;
        /**
         * Last card the listener got; tests read it once expect has seen card.
         */
        PGSwipedCard card;

        private synchronized void add(String event) {
            log.add(event);
        }

        /** Waits until the next events are these, in this order. */
        void expect(String... next) {
            List<String> wanted = Arrays.asList(next);
            waitFor(() -> {
                synchronized (this) {
                    return log.size() >= seen + next.length;
                }
            });
            synchronized (this) {
                // Exactly these new events must have arrived; an extra one also fails.
                assertEquals(wanted, log.subList(seen, log.size()));
                seen = log.size();
            }
        }

        private static void waitFor(BooleanSupplier condition) {
            // Gives up after 10 seconds, idles once more, and leaves the mismatch to the
            // assertion.
            long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
            while (!condition.getAsBoolean() && System.nanoTime() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        @Override public void onDeviceConnected(PGSwipeDevice reader) { add("connected"); }
        @Override public void onDeviceDisconnected(PGSwipeDevice reader) { add("disconnected"); }
        @Override public void onDeviceActivationFinished(PGSwipeDevice reader) { add("activated"); }
        @Override public void onDeviceDeactivated(PGSwipeDevice reader) { add("deactivated"); }
        @Override public void onDeviceReadyForSwipe(PGSwipeDevice reader) { add("ready"); }
        @Override public void onDeviceUnreadyForSwipe(PGSwipeDevice reader, ReasonUnreadyForSwipe reason) {
            // The reason's enum name follows, as in unready CANCELED.
            add("unready " + reason);
        }
        @Override public void onSwipedCard(PGSwipedCard card, PGSwipeDevice reader) {
            this.card = card;
            add("card");
        }
    }
}
