package com.norlalin.mobilereader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.AudioSignalDecoder;
import unnamed.NoisyStreamListener;
import unnamed.ReceiveCallback;
import unnamed.TimeoutTask;

/**
 * Drives an audio-jack card reader: the player sends tones out the headset jack and the recorder
 * listens on the microphone line. Public state changes run under one lock, and the status callback
 * reports plug and receive events.
 */
public class MobileReader {
	public interface CallInterface {
		public void call(ReaderStatus status);
	}

	public enum ReaderStatus {
		BEGIN_RECEIVE, // 开始接收数据
		END_RECEIVE, // 数据接收结束
		DECODE_OK, // 数据解码成功
		DECODE_ERROR, // 数据解码失败
		RECEIVE_ERROR, // 数据接收失败
		DEVICE_PLUGOUT,// 数据设备移出
		BUF_OVERFLOW, // 缓冲区不足
		DEVICE_PLUGIN,// 数据设备插入
		TIMER_OUT, // 超时
		RECORDER_ERROR // 录制错误
	}

	/* package */boolean reading = false;
	private Timer timer = null;
	private TimerTask timerTask = null;
	private int timeout = 0;

	private ReentrantLock lock = new ReentrantLock();

	private boolean opened = false;
	private MobileReaderPlayer player = null;
	private MobileReaderRecorder recorder = null;

	/**********************Interface **********************************/
	private CallInterface listener = null;

	/*************************** Buffer ****************************/
	private byte[] buffer = null;
	private int dataLength = 0;

	/*************************** Headset Plug Receiver**************/
	private HeadsetPlugReceiver headsetReceiver = null;

	/**
	 * Follows headset plug broadcasts. The reader counts as present only when a headset with a
	 * microphone is plugged in (state 1 and microphone 1).
	 */
	class HeadsetPlugReceiver extends BroadcastReceiver {
		private HeadsetPlugReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			int state = intent.getExtras().getInt("state");
			int mic = intent.getExtras().getInt("microphone");

			setDeviceAvailable(MobileReader.this, state == 1 && mic == 1);

			log("deviceIsAvailable :" + isDeviceAvailable(MobileReader.this));
			// On unplug the recorder is released before close(), so the microphone is freed even
			// though close() only stops it.
			if (!isDeviceAvailable(MobileReader.this)) {
				getRecorder(MobileReader.this).release();
				close();
			}

			// Availability is updated before this check, so state stays right even when no
			// listener is set.
			if (getListener(MobileReader.this) == null)
				return;

			if (isDeviceAvailable(MobileReader.this)) {
				getListener(MobileReader.this).call(ReaderStatus.DEVICE_PLUGIN);
				log("Send Broadcast ++++++++ \n");
			} else {
				log("Device plug out");
				getListener(MobileReader.this).call(ReaderStatus.DEVICE_PLUGOUT);
			}
		}

	}

	private Context context = null;
	private String headsetAction = "android.intent.action.HEADSET_PLUG";

	private boolean deviceAvailable = false;

	private static String logTag = new String();
	private static boolean debugEnabled;

	/**
	 * Builds the player and recorder and then registers the headset receiver. deviceAvailable
	 * stays false until the first plug broadcast arrives.
	 */
	public MobileReader(Context context) {
		dataLength = 0;
		this.context = context;
		player = new MobileReaderPlayer(this.context);
		// Receive buffer of fixed size. dataLength counts the valid bytes in it, and read() copies
		// only that many.
		buffer = new byte[2048];
		recorder = new MobileReaderRecorder(new ReceiveCallback(this));
		player.setAudioStreamListener(new NoisyStreamListener(this));

		headsetReceiver = new HeadsetPlugReceiver();

		IntentFilter headsetFilter = new IntentFilter();
		headsetFilter.addAction(headsetAction);

		this.context.registerReceiver(headsetReceiver, headsetFilter);
	}

	/**
	 * Cancels both the task and its Timer thread. Each setTimerout call creates a new Timer, so
	 * the old one has to be cancelled here.
	 */
	private void stopTimer() {
		log("stopTimer +++++++++++++++++");
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * @return Returns the dataLength of the reader.
	 */
	public static int getDataLength(MobileReader reader) {
		return reader.dataLength;
	}

	/**
	 * @param dataLength
	 *            The dataLength to set on the reader.
	 */
	public static void setDataLength(MobileReader reader, int dataLength) {
		reader.dataLength = dataLength;
	}

	/**
	 * @return Returns the buffer of the reader.
	 */
	public static byte[] getBuffer(MobileReader reader) {
		return reader.buffer;
	}

	/**
	 * @return Returns the listener of the reader.
	 */
	public static CallInterface getListener(MobileReader reader) {
		return reader.listener;
	}

	/**
	 * @param deviceAvailable
	 *            The deviceAvailable to set on the reader.
	 */
	public static void setDeviceAvailable(MobileReader reader, boolean deviceAvailable) {
		reader.deviceAvailable = deviceAvailable;
	}

	/**
	 * @return Returns the recorder of the reader.
	 */
	public static MobileReaderRecorder getRecorder(MobileReader reader) {
		return reader.recorder;
	}

	public static boolean isDeviceAvailable(MobileReader reader) {
		return reader.deviceAvailable;
	}

	public static boolean isOpened(MobileReader reader) {
		return reader.opened;
	}

	/**
	 * Set log tag for print log out.
	 *
	 * @param tagStr
	 *            It's the log tag.
	 * @param debugOn
	 *            Turn on/off the logger.
	 */
	public static void setDebugOn(String tagStr, boolean debugOn) {
		// An empty tag is replaced only when logging is turned on. The tag passes through with the
		// same on/off flag to the player, the recorder and the decoder, so all of them log under
		// one tag.
		if (debugOn == true) {
			debugEnabled = true;
			if (tagStr.length() < 1) {
				tagStr = "gd-seed";
			}
		} else {
			debugEnabled = false;
		}
		logTag = tagStr;
		MobileReaderPlayer.setDebugOn(logTag, debugOn);
		MobileReaderRecorder.setDebug(logTag,debugOn);
		AudioSignalDecoder.configureDebug(logTag,debugOn);
	}

	/**
	 * Close the audio device. It will release hardware resources.
	 */
	public void close() {
		// The timer is stopped even when the reader is not open, so a pending timeout cannot fire
		// after close.
		lock.lock();

		stopTimer();

		if (opened) {
			player.stop();
			recorder.stop();
			opened = false;
			dataLength = 0;
		}

		lock.unlock();
	}

	/**
	 * Check whether the device is available. A hardware check.
	 *
	 * @return boolean
	 */
	public boolean deviceIsAvailable() {
		// Locking and unlocking right away only waits for any operation in progress to finish. The
		// flag itself is read after the lock is released.
		lock.lock();
		lock.unlock();
		return deviceAvailable;
	}

	/**
	 * Get the version of the MobileReader.
	 *
	 */
	public String getVersion() {
		return new String("3.12");
	}

	/**
	 * Output the log message.
	 *
	 * @param string
	 *            the message to be output.
	 */
	public void log(String string) {
		if (debugEnabled == true) {
			Log.d(logTag, string + '\n');
		}
	}

	/**
	 * Open the audio device to own it, after it can be read.
	 *
	 * @return boolean return true if the device is opened, false if the device
	 *         can not be opened.
	 */
	public boolean open() {
		return open(true);
	}

	/**
	 * @return boolean return true if the device is opened, false if the device
	 *         can not be opened.
	 */
	public boolean open(boolean sound) {
		lock.lock();
		log("Line: 1");
		if (deviceAvailable == true) {
			log("Line: 2");
			dataLength = 0;
			player.stop();

			log("Line: 3");
			if (sound) {
				log("Line: 4");
				player.play();
			}

			log("Line: 5");
			recorder.stop();
			player.clearMute();

			log("Line: 6");
			if (recorder.start() == true) {
				log("Line: 8");
				opened = true;
				// Re-arms the stored timeout. setTimerout does nothing while opened is false, so a
				// timeout set before open starts here.
				this.setTimerout(timeout);
				lock.unlock();
				return opened;
			} else {
				log("Line: 7");
				player.stop();
			}
		}
		lock.unlock();
		return false;
	}

	/**
	 * Read the data from the mobile reader.
	 *
	 * @param readBuffer
	 *            It's the buffer that user gives. The data reads from reader
	 *            will copy the user's buffer.
	 * @return int return the length of the data has read.
	 */
	public int read(byte[] readBuffer) {
		lock.lock();
		int len = 0;
		if (readBuffer == null) {
			lock.unlock();
			return dataLength;
		}
		if (readBuffer.length > dataLength) {
			len = dataLength;
		} else {
			len = readBuffer.length;
		}

		System.arraycopy(buffer, 0, readBuffer, 0, len);
		log("return len:" + len);
		lock.unlock();
		return len;
	}

	public void releaseRecorderDevice() {
		close();
		if (recorder != null) {
			recorder.release();
		}
	}

	/**
	 * Set the listener.
	 *
	 * @param listener
	 *            The callback.
	 */
	public void setOnDataListener(CallInterface listener) {

		// Passing null unregisters the headset receiver for good. Setting a listener again later
		// does not register it back.
		if (listener == null && headsetReceiver != null) {
			context.unregisterReceiver(headsetReceiver);
			headsetReceiver = null;
		}
		this.listener = listener;
	}

	/**
	 * Set a timer to the reader.
	 *
	 * @param time
	 *            time to run out. Unit of millisecond.
	 */
	public void setTimerout(int time) {
		stopTimer();

		log("startTimer +++++++++++++++ --> " + time);
		timeout = time;
		if (timeout < 1) {
			return;
		}
		if (opened == false) {
			return;
		}

		timer = new Timer();
		timerTask = new TimeoutTask(this);

		timer.schedule(timerTask, time);
	}

	public void write(byte[] sendBuffer, int sendLength) {
		lock.lock();
		try {
		if (deviceAvailable) {
			// A first byte of 0x0C gets 80 lead-in tone cycles instead of 12. An empty sendBuffer
			// throws here.
			if (sendBuffer[0] == (byte) 0xC) {
				player.send(sendBuffer, sendLength, 80);
			} else {
				player.send(sendBuffer, sendLength, 12);
			}
		}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * @param fileName
	 *            The file the recorded data is written to.
	 */
	public void writeRecoderToFile(String fileName) {
		if (recorder != null) {
			recorder.saveToFile(fileName);
		}
	}
}
