/*
 * Generates 44.1 kHz stereo 8-bit audio to drive a reader through the headset jack: play() loops a
 * steady square-wave carrier, and send() encodes a framed packet into a fresh buffer and plays it
 * once. Each data bit becomes a 20-byte two-level pulse, most significant bit first, and a packet
 * carries a start byte, a length, the payload, an end byte and a CRC-8. stop() releases the
 * current track and restores the volume. play() does nothing while the playing flag is set, and
 * send() calls stop() first. Volume is pushed toward maxVolume during output and put back by
 * stop() to the level read at construction.
 */
package com.norlalin.mobilereader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

public class MobileReaderPlayer {
	/**
	 * Framing bytes written before the length and after the payload; both are also folded into the
	 * CRC.
	 */
	public static final byte PACKET_START = 0x2;
	public static final byte PACKET_END = 0x3;

	private static String logTag = new String();
	private static boolean debugEnabled;
	private AudioManager audioManager;
	private AudioTrack audioTrack = null;
	/**
	 * One second of looping carrier built by the constructor; send() only borrows its length for
	 * its own buffer.
	 */
	private byte[] toneBuffer;
	private boolean playing = false;
	private int maxVolume = 0;
	/**
	 * Read once in initAudio, so restoreVolume returns to the level at construction, not to the
	 * level when playback started.
	 */
	private int previousVolume = 0;
	private onNoisyAudioStreamListener noisyListener = null;
	private AudioNoisyReceiver noisyReceiver = null;
	private int streamType = AudioManager.STREAM_MUSIC;
	private String deviceModel = new String();
	private String systemVersion = new String();
	private String manufacturer = new String();

	private Context context;

	/**
	 * One CRC-8 step with polynomial 0x07: XORs the two bytes, then shifts eight times, XORing
	 * 0x07 whenever a set top bit is shifted out. The arguments are only XORed together, so their
	 * order does not matter, and callers pass them either way.
	 */
	private static byte updateCrc(byte inCrc, byte inData) {
		byte i, data;

		data = (byte) (inCrc ^ inData);
		for (i = 0; i < 8; i++) {
			// data is a signed byte, so & 0x80 yields either 0x80 or 0, and > 0 tests the top bit.
			if ((data & 0x80) > 0) {
				data <<= 1; // 取最高位
				data ^= 0x07; // 将CRC-8 0x07顶式多项式写成0x07，并与data异或
			} else {
				data <<= 1; // 若最高位为零，则左移一位
			}
		}
		return data;
	}

	/**
	 * Folds size bytes starting at index into start, in order; a size of 0 returns start
	 * unchanged.
	 */
	private static byte computeCrc(byte[] data, int index, int size, byte start) {
		byte crc = start;

		for (int i = index; i < index + size; i++) {
			crc = updateCrc(data[i], crc);
		}
		return crc;
	}

	/**
	 * Writes one bit symbol of 20 bytes (10 stereo frames). A nonzero toneCount gives ten 0xff
	 * bytes then ten 0x00, and zero gives the reverse, so the bit is carried by the direction of
	 * the level change mid-symbol. Always returns 20.
	 */
	private int writeSyncPulse(byte[] buffer, int offset, int toneCount) {
		int byteWrote = 0;
		int i = 0;
		int lowData = 0;
		int hiData = (byte) 0xff;

		if (toneCount > 0) {
			lowData = (byte) 0xff;
			hiData = 0;
		}

		byteWrote = 0;
		for (i = 0; i < 10; i++, byteWrote++) {
			buffer[offset + byteWrote] = (byte) lowData;
		}
		for (i = 0; i < 10; i++, byteWrote++) {
			buffer[offset + byteWrote] = (byte) hiData;
		}
		return byteWrote;
	}

	/**
	 * Unmutes the music stream and sets streamType to maxVolume only when it is lower; it never
	 * lowers the volume.
	 */
	private void raiseVolume() {
		log("Curent Volume: " + audioManager.getStreamVolume(streamType));
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		if (audioManager.getStreamVolume(streamType) < maxVolume) {
			log("Set Volume To Max===============> " + maxVolume);
			audioManager.setStreamVolume(streamType, maxVolume,
					AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}
		log("Max Volume: " + maxVolume);
		log("Curent Volume: " + audioManager.getStreamVolume(streamType));
	}

	/**
	 * On motorola devices maxVolume ends one step below the stream's reported maximum, and
	 * raiseVolume and sendVolume both use that reduced value.
	 */
	private void initAudio(Context context) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(streamType);
		previousVolume = audioManager.getStreamVolume(streamType);
		systemVersion = android.os.Build.VERSION.RELEASE;
		deviceModel = android.os.Build.MODEL;
		manufacturer = android.os.Build.MANUFACTURER;

		log("System:" + systemVersion);
		log("Mobile Model:" + deviceModel);
		log("Mobile Manufacturer:" + manufacturer);

		log("+++++++++maxVolume:" + maxVolume);
		log("+++++++++preVolume:" + previousVolume);

		if (manufacturer.equalsIgnoreCase("motorola")) {
			log("matches motorola ......");
			maxVolume -= 1;
		}
	}

	/**
	 * Emits the low byte of data as eight pulses, most significant bit first: 8 × 20 = 160 bytes
	 * per byte. For 0x02 the seventh pulse is high-then-low and the other seven are low-then-high.
	 */
	private int encodeByte(byte[] buffer, int offset, int data) {
		int bytesWritten = 0;
		byte mask = (byte) data;

		bytesWritten = 0;
		for (int i = 0; i < 8; i++, mask <<= 1) {
			bytesWritten += writeSyncPulse(buffer, offset + bytesWritten, mask & 0x80);
		}
		return bytesWritten;
	}

	/**
	 * Unlike raiseVolume this sets the level every time: maxVolume, or three steps lower on the
	 * one listed Samsung model.
	 */
	private void sendVolume() {
		int volume = maxVolume;
		if (manufacturer.equalsIgnoreCase("samsung")) {
			if (deviceModel.equalsIgnoreCase("GT-I9103")) {
				volume -= 3;
			}
		}
		log("Send Volume:" + volume);
		audioManager.setStreamVolume(streamType, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}

	private void restoreVolume() {
		if (audioManager.getStreamVolume(streamType) != previousVolume) {
			audioManager.setStreamVolume(streamType, previousVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}
		log("Max Volume: " + maxVolume);
		log("Curent Volume: " + audioManager.getStreamVolume(streamType));
	}

	public MobileReaderPlayer(Context context) {
		initAudio(context);
		this.context = context;
		// Two bytes per sample index, so this is one second of stereo 8-bit audio. send() encodes
		// into its own buffer of the same size, so this carrier is kept.
		toneBuffer = new byte[44100 * 2];
		for (int i = 0; i < 44100; i++) {
			// Square wave: the level flips every 4.41 samples
			int halfPeriodIndex = (int) Math.round(i / 4.41);
			// At the 44100 samples per second play() uses, a half period of 4.41 samples gives
			// 10000 half periods, so this is a 5 kHz tone swinging fully between 0x00 and 0xff,
			// with the same value on both channels.
			if (halfPeriodIndex % 2 == 0) {
				toneBuffer[i * 2] = (byte) 0x0;
				toneBuffer[i * 2 + 1] = (byte) 0x0;
			} else {
				toneBuffer[i * 2] = (byte) 0xff;
				toneBuffer[i * 2 + 1] = (byte) 0xff;
			}
		}
	}

	public static void log(String string) {
		if (debugEnabled == true)
			Log.d(logTag, string + '\n');
	}

	/**
	 * An empty tag is replaced by the default only when logging is turned on; when it is off, the
	 * given tag is stored as is.
	 */
	public static void setDebugOn(String Tag, boolean onOff) {
		if (onOff == true) {
			debugEnabled = true;
			if (Tag.length() < 1)
				Tag = "gd-seed";
		} else {
			debugEnabled = false;
		}
		logTag = Tag;
	}

	/**
	 * After logging the current settings, forces normal audio and ringer modes, turns the
	 * speakerphone off and marks the wired headset on, touching each setting only when it differs.
	 */
	public void clearMute() {
		log("AudioRingerMode:" + audioManager.getRingerMode());
		log("AudioMode:" + audioManager.getMode());
		log("AudioMicrophoneMute:" + audioManager.isMicrophoneMute());
		log("AudioRoutingMode:"
				+ audioManager.getRouting(audioManager.getMode()));
		log("AudioVibrate:"
				+ audioManager
						.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
		log("AudioVibrate:"
				+ audioManager
						.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION));
		log("AudioVibrate:"
				+ audioManager.getVibrateSetting(AudioManager.VIBRATE_SETTING_OFF));
		log("AudioVibrate:"
				+ audioManager.getVibrateSetting(AudioManager.VIBRATE_SETTING_ON));
		log("AudioVibrate:"
				+ audioManager
						.getVibrateSetting(AudioManager.VIBRATE_SETTING_ONLY_SILENT));
		log("Curent Volume: " + audioManager.getStreamVolume(streamType));
		log("Max Volume:" + audioManager.getStreamMaxVolume(streamType));

		if (audioManager.isMicrophoneMute()) {
			log("clearMute  ++++++++++++++++++++++");
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}

		if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
			log("AudioMode  ++++++++++++++++++++++ :" + audioManager.getMode());
			audioManager.setMode(AudioManager.MODE_NORMAL);
		}

		if (AudioManager.RINGER_MODE_NORMAL != audioManager.getRingerMode()) {
			log("Set To  RINGER_MODE_NORMAL++++++++");
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}

		if (audioManager.isSpeakerphoneOn()) {
			log("isSpeakerphoneOn  ++++++++++++++++++++++ true");
			audioManager.setSpeakerphoneOn(false);
		}

		if (!audioManager.isWiredHeadsetOn()) {
			audioManager.setWiredHeadsetOn(true);
		}
	}

	/**
	 * playing is set before the track exists and cleared again if an IllegalStateException is
	 * thrown, so stop() only touches a track that was built.
	 */
	public void play() {
		if (playing == true) {
			return;
		}

		playing = true;

		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		registerNoisyReceiver();
		try {
			raiseVolume();
			audioTrack = new AudioTrack(streamType, 44100,
					AudioFormat.CHANNEL_CONFIGURATION_STEREO,
					AudioFormat.ENCODING_PCM_8BIT, toneBuffer.length,
					AudioTrack.MODE_STATIC);
			audioTrack.write(toneBuffer, 0, toneBuffer.length);
			// The end point is in frames: 88200 bytes at two bytes per stereo frame is 44100, and
			// a loop count of -1 repeats the second of carrier until stop().
			audioTrack.setLoopPoints(0, toneBuffer.length / 2, -1);
			audioTrack.play();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			playing = false;
		}
	}

	/**
	 * Replaces any current output with one packet, built in a buffer the size of the carrier
	 * (88200 bytes). Layout: playTime zero bytes as preamble, a high-then-low pulse, the start
	 * byte, the length byte, the payload, the end byte, the CRC, a low-then-high pulse, and 50
	 * zero bytes. Returns true even if the track fails.
	 */
	public boolean send(byte[] buffer, int size, int playTime) {
		int i = 0;
		int byteWrote = 0;
		int offset = 0;
		byte crc = 0;
		byte[] toneBuffer = new byte[this.toneBuffer.length];

		// Start Tone Playing Time
		for (int m = 0; m < playTime; m++) {
			byteWrote = encodeByte(toneBuffer, offset, 0);
			offset += byteWrote;
		}

		// Stop Tone playing Time
		byteWrote = writeSyncPulse(toneBuffer, offset, 1);
		offset += byteWrote;

		byteWrote = encodeByte(toneBuffer, offset, PACKET_START);
		offset += byteWrote;
		// The CRC starts from the start byte: updateCrc(0x02, 0) is 0x0E.
		crc = updateCrc(PACKET_START, (byte) 0);

		// Only the low eight bits of size are sent, as encodeByte emits a single byte.
		byteWrote = encodeByte(toneBuffer, offset, size);
		offset += byteWrote;
		crc = updateCrc((byte) size, crc);

		for (i = 0; i < size; i++) {
			byteWrote = encodeByte(toneBuffer, offset, buffer[i + 0]);
			offset += byteWrote;
		}
		// The payload is folded in after the length and before the end byte, so the CRC covers
		// start, length, payload and end in the order they are sent.
		crc = computeCrc(buffer, 0, size, crc);

		byteWrote = encodeByte(toneBuffer, offset, PACKET_END);
		offset += byteWrote;
		crc = updateCrc(PACKET_END, crc);

		byteWrote = encodeByte(toneBuffer, offset, crc);
		offset += byteWrote;
		byteWrote = writeSyncPulse(toneBuffer, offset, 0);
		offset += byteWrote;
		// Total length is playTime×160 + 20 + (size+4)×160 + 20 + 50. For playTime 80 and a
		// 10-byte payload that is 15130 bytes, which must fit in the 88200-byte buffer.
		final int pSize = 50;
		for (int k = 0; k < pSize; k++) {
			byteWrote = 0;
			toneBuffer[offset + byteWrote] = (byte) 0;
			offset++;
		}

		// Stop The Play And Write Data;
		stop();
		playing = true;

		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		int frameSize = 44100 * 2;
		int minBufSize = AudioTrack.getMinBufferSize(44100,
				AudioFormat.CHANNEL_CONFIGURATION_STEREO,
				AudioFormat.ENCODING_PCM_16BIT);

		log("++++++++mBuffer.length+++++ -> " + toneBuffer.length);
		log("+++++++bufOffset++++++--> " + offset);
		log("++++++minBufSize --> " + minBufSize);
		log("++++++mFrameSize --> " + frameSize);
		// Round the length up to a multiple of the minimum buffer size
		if (minBufSize < offset) {
			// Integer division drops the remainder and one more minBufSize is then added. With
			// minBufSize 4096, 15130 becomes 16384 and an exact 8192 becomes 12288. An offset at
			// or below minBufSize is left as is.
			offset = (offset / (minBufSize)) * (minBufSize) + minBufSize;
		}

		try {
			sendVolume();
			audioTrack = new AudioTrack(streamType, 44100,
					AudioFormat.CHANNEL_CONFIGURATION_STEREO,
					AudioFormat.ENCODING_PCM_8BIT, frameSize,
					AudioTrack.MODE_STATIC);
			log("Write  byte == " + audioTrack.write(toneBuffer, 0, offset));
			// A loop count of 0 plays the written data once.
			log("setLoopPoints ret ====> "
					+ audioTrack.setLoopPoints(0, offset, 0));
			audioTrack.play();
			log("Play volume:" + audioManager.getStreamVolume(streamType));
		} catch (IllegalStateException e) {
			log("audioManager Error!!!");
			e.printStackTrace();
			playing = false;
		}

		return true;
	}

	public void setAudioStreamListener(onNoisyAudioStreamListener l) {
		noisyListener = l;
	}

	public void stop() {
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		if (playing == true) {
			unregisterNoisyReceiver();
			playing = false;

			audioTrack.flush();
			audioTrack.stop();
			audioTrack.release();
			audioTrack = null;

			restoreVolume();
		}
	}

	public interface onNoisyAudioStreamListener {
		public void onReceiver();
	}

	class AudioNoisyReceiver extends BroadcastReceiver {
		private AudioNoisyReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Forwards only the becoming-noisy broadcast, sent when output routing changes such as
			// a headset being unplugged, to the listener from setAudioStreamListener, if one is
			// set.
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent
					.getAction())) {
				log("ACTION_AUDIO_BECOMING_NOISY++++++++++++++");
				if (noisyListener != null) {
					noisyListener.onReceiver();
				}
			}
		}
	}

	/**
	 * The null checks make registering and unregistering idempotent, so play() can be repeated and
	 * stop() can run when nothing is registered.
	 */
	private void registerNoisyReceiver() {
		if (noisyReceiver != null) {
			return;
		}
		noisyReceiver = new AudioNoisyReceiver();
		IntentFilter intentFilter = new IntentFilter(
				AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		context.registerReceiver(noisyReceiver, intentFilter);
	}

	private void unregisterNoisyReceiver() {
		if (noisyReceiver == null) {
			return;
		}
		context.unregisterReceiver(noisyReceiver);
		noisyReceiver = null;
	}
}
