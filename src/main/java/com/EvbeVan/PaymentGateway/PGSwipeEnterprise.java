/*
 * Drives an audio-jack card reader through the SCRA library and turns its events into listener
 * callbacks. InitializeReader resets the state flags and builds the library object around a
 * Handler whose SCRAHandlerCallback receives status and card messages. It also registers a
 * headset-plug receiver and loads configuration on a background thread: from a private file when
 * one exists, otherwise from a web service, and from per-model parameters if either path throws.
 * Plug events and status messages update isConnected, isActivated and isReadyForSwipe before the
 * matching listener method runs. The first card read delivers a PGEncryptedSwipedCard and saves
 * the loaded configuration to the file.
 */
package com.EvbeVan.PaymentGateway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syvivia.mobile.android.scra.MTSCRAException;
import com.syvivia.mobile.android.scra.SyviViaSCRA;
import com.syvivia.mobile.android.scra.ProcessMessageResponse;
import com.syvivia.mobile.android.scra.SCRAConfigurationDeviceInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Card-reader driver for a SyviVia audio-jack reader. It tracks headset plug events and the
 * reader's status messages, and reports both to the shared listener.
 */
public class PGSwipeEnterprise extends PGSwipeDevice {
	
	/**
	 * Holds this instance so the inner Handler callback can pass the outer object to onSwipedCard.
	 */
	private PGSwipeDevice reader;
	private SyviViaSCRA mMTSCRA;
	/**
	 * Guards register and unregister so the receiver is registered at most once, even though
	 * openDevice calls registerReceiver on every open.
	 */
	private boolean isReceiverRegistered;
	private AudioManager mAudioMgr;
	
	final headsetBroadcastReceiver mHeadsetReceiver = new headsetBroadcastReceiver();
	final IntentFilter mIntentFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
	
	public static final String CONFIGWS_URL = "https://deviceconfig.magensa.net/service.asmx";
	public static final String CONFIG_FILE = "MTSCRADevConfig.cfg";
	
	/**
	 * Configuration text loaded from the web or the file; the first successful card read writes it
	 * to CONFIG_FILE and then empties it.
	 */
	private String mStringLocalConfig;
	private Handler mSCRADataHandler;
	/**
	 * Music-stream volume captured at initialization, which minVolume restores when the reader
	 * reports status 0.
	 */
	private int mIntCurrentVolume;
	
	private static final String CONFIGWS_USERNAME = "YOUR_CONFIGWS_USERNAME";
	private static final String CONFIGWS_PASSWORD = "YOUR_CONFIGWS_PASSWORD";
	private static final int CONFIGWS_READERTYPE = 0;
	
	/**
	 * When true, a plug event with a microphone opens the device at once, and so does
	 * restartSwipeController.
	 */
	private boolean activateReaderOnConnect;

	public void InitializeReader(Context context) {
		this.context = context;

		_strMsg = "Initializing...";
		isActivated = false;
		isConnected = false;
		isReadyForSwipe = false;

		this.reader = this;
		this.isReceiverRegistered = false;
		mAudioMgr = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		
		// Handler(Callback) binds to the calling thread's Looper and throws if there is none, so
		// InitializeReader must run on a thread that has a Looper.
		mSCRADataHandler = new Handler(new SCRAHandlerCallback());
		mMTSCRA = new SyviViaSCRA(mSCRADataHandler);
		// HEADSET_PLUG is a sticky broadcast, so registering delivers the current plug state and
		// an already-inserted reader is reported without a new plug event.
		registerReceiver();
		mMTSCRA.clearBuffers();
		mMTSCRA.setDeviceType(1);
		// Read before any maxVolume call, so minVolume later returns to the level the user had.
		mIntCurrentVolume = mAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);

		// configuration may be fetched from the web, so load it off the calling thread
		(new Thread() {
			public void run() {
				setConfiguration();
			}
		}).start();
		
		if(this.isReadyForSwipe) {
			this.requestSwipe();
		}
	}

	/**
	 * Runs on the thread started by InitializeReader, with a timeout argument of 10000 for the web
	 * request. An MTSCRAException from either the web or the file path falls back to
	 * setConfigurationManual.
	 */
	private void setConfiguration() {
		try {
			String strConfig = getConfigurationLocal();
			if (strConfig.length() <= 0) {
				_strMsg = "Retrieve configuration from web...";
				Log.v("SYVIVIA", _strMsg);
				SCRAConfigurationDeviceInfo devInfo = new SCRAConfigurationDeviceInfo();
				devInfo.setProperty(3, "Android");
				devInfo.setProperty(5, Build.MODEL.toUpperCase());
				strConfig = mMTSCRA.getConfigurationXML(CONFIGWS_USERNAME, CONFIGWS_PASSWORD, CONFIGWS_READERTYPE,
						devInfo, CONFIGWS_URL, 1000 * 10);
				// The fetched text is kept for saving even when getConfigurationResponse returns
				// null.
				if (strConfig.length() > 0) {
					ProcessMessageResponse configurationResponse = mMTSCRA.getConfigurationResponse(strConfig);
					if (configurationResponse != null) {
						_strMsg = "Setting configuration...";
						Log.v("SYVIVIA", _strMsg);
						mMTSCRA.setConfigurationResponse(configurationResponse);
					} 
						
					mStringLocalConfig = strConfig;
				}
			} else {
				_strMsg = "Setting configuration from local file...";
				Log.v("SYVIVIA", _strMsg);
				mMTSCRA.setConfigurationXML(strConfig);
				mStringLocalConfig = strConfig;
			}

		} catch (MTSCRAException ex) {
			Log.v("SYVIVIA", ex.getMessage());
			Log.v("SYVIVIA", ex.toString());
			setConfigurationManual();
			ex.printStackTrace();
		}
	}

	/**
	 * Turns a missing or unreadable file into "" rather than null, so setConfiguration can test
	 * length() directly.
	 */
	protected String getConfigurationLocal() {
		String strConfig = "";
		try {
			strConfig = ReadSettings(context, CONFIG_FILE);
		} catch (Exception ex) {
		}
		if (strConfig == null)
			strConfig = "";
		return strConfig;
	}

	/**
	 * Chooses one parameter string from Build.MODEL, and the first matching group wins through its
	 * early return. Models in no group get the same INPUT_AUDIO_SOURCE value as the third group. A
	 * library exception is swallowed.
	 */
	protected void setConfigurationManual() {
		try {
			String deviceModel = Build.MODEL.toUpperCase();
			if (deviceModel.contains("DROID RAZR") || (deviceModel.toUpperCase().contains("XT910"))) {
				mMTSCRA.setConfigurationParams("INPUT_SAMPLE_RATE_IN_HZ=48000,");
				return;
			}
			if ((deviceModel.equals("DROID PRO")) || (deviceModel.equals("MB508")) || (deviceModel.equals("DROIDX"))
					|| (deviceModel.equals("DROID2")) || deviceModel.equals("MB525")) {
				mMTSCRA.setConfigurationParams("INPUT_SAMPLE_RATE_IN_HZ=32000,");
				return;
			}
			if ((deviceModel.equals("GT-I9300")) || (deviceModel.equals("SPH-L710")) || (deviceModel.equals("SGH-T999"))
					|| (deviceModel.equals("SCH-I535")) || (deviceModel.equals("SCH-R530"))
					|| (deviceModel.equals("SAMSUNG-SGH-I747")) || (deviceModel.equals("M532"))
					|| (deviceModel.equals("GT-N7100")) || (deviceModel.equals("GT-N7105"))
					|| (deviceModel.equals("SAMSUNG-SGH-I317")) || (deviceModel.equals("SCH-I605"))
					|| (deviceModel.equals("SCH-R950")) || (deviceModel.equals("SGH-T889")) || (deviceModel.equals("SPH-L900"))
					|| (deviceModel.equals("GT-P3113"))) {
				mMTSCRA.setConfigurationParams("INPUT_AUDIO_SOURCE=VRECOG,");
				return;
			}
			if (deviceModel.equals("XT907")) {
				mMTSCRA.setConfigurationParams("INPUT_WAVE_FORM=0,");
				return;
			}
			mMTSCRA.setConfigurationParams("INPUT_AUDIO_SOURCE=VRECOG,");
		} catch (MTSCRAException e) {
		}
	}

	/**
	 * Joins the IIN, one '*' for each PAN digit beyond ten, and the last four digits. Example:
	 * length 16, IIN "411111", last four "1234" gives 6 stars and "411111******1234". A length of
	 * 10 or less adds no stars.
	 */
	private String getMaskedCardNumber() {
		String maskedCardNumber = mMTSCRA.getCardIIN();
		for (int i = 0; i < mMTSCRA.getCardPANLength() - 10; i++) {
			maskedCardNumber += "*";
		}
		maskedCardNumber += mMTSCRA.getCardLast4();
		return maskedCardNumber;
	}

	/**
	 * The buffer is sized from available() and filled by one read, decoding with the platform
	 * default charset. openFileInput throws FileNotFoundException when the file is absent.
	 */
	public static String ReadSettings(Context context, String fileName) throws IOException {
		FileInputStream fIn = context.openFileInput(fileName);
		InputStreamReader isr = new InputStreamReader(fIn);
		char[] inputBuffer = new char[fIn.available()];
		isr.read(inputBuffer);
		String data = new String(inputBuffer);
		isr.close();
		fIn.close();
		return data;
	}

	/**
	 * MODE_PRIVATE replaces any existing content of the file in the app's private storage.
	 */
	public static void WriteSettings(Context context, String data, String fileName) throws IOException {
		FileOutputStream fOut = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		OutputStreamWriter osw = new OutputStreamWriter(fOut);
		osw.write(data);
		osw.close();
		fOut.close();
	}

	private void maxVolume() {
		mAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
				AudioManager.FLAG_SHOW_UI);
	}

	private void minVolume() {
		mAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mIntCurrentVolume, AudioManager.FLAG_SHOW_UI);

	}

	/**
	 * Registers first, which does nothing if already registered, so opening after
	 * stopSwipeController resumes plug tracking.
	 */
	private void openDevice() {
		registerReceiver();
		mMTSCRA.openDevice();
	}

	private void closeDevice() {
		mMTSCRA.closeDevice();
	}

	private void registerReceiver() {
		Log.v("[HEADSET RECEIVER]", "registerReceiver has been called");
		if (!this.isReceiverRegistered) {
			this.context.registerReceiver(this.mHeadsetReceiver, this.mIntentFilter);
			this.isReceiverRegistered = true;
			Log.v("[HEADSET RECEIVER]", "Receiver registered.");
		}

	}

	private void unregisterReceiver() {
		Log.v("[HEADSET RECEIVER]", "unregisterReceiver has been called");
		if (this.isReceiverRegistered) {
			this.context.unregisterReceiver(this.mHeadsetReceiver);
			this.isReceiverRegistered = false;
			Log.v("[HEADSET RECEIVER]", "Receiver unregistered.");
		}
	}

	private void deviceConnected() {
		isConnected = true;
		this.listener.onDeviceConnected(this);
	}

	private void deviceActivationFinished() {
		isActivated = true;
		this.listener.onDeviceActivationFinished(this);
	}

	private void deviceReadyForSwipe() {
		isReadyForSwipe = true;
		this.listener.onDeviceReadyForSwipe(this);
	}

	/**
	 * Ready and activated are always cleared, but isConnected only when the library no longer
	 * reports a connection.
	 */
	private void deviceDisconnected() {
		isReadyForSwipe = false;
		isActivated = false;
		if(!mMTSCRA.isDeviceConnected())
			isConnected = false;
		this.listener.onDeviceDisconnected(this);
	}

	/**
	 * Only DISCONNECTED resets activation and connection; other reasons such as SWIPE_DONE clear
	 * readiness alone.
	 */
	private void deviceUnreadyForSwipe(ReasonUnreadyForSwipe reason) {
		if(reason == ReasonUnreadyForSwipe.DISCONNECTED) {
			isActivated = false;
			if(!mMTSCRA.isDeviceConnected())
				isConnected = false;
		}
		isReadyForSwipe = false;
		this.listener.onDeviceUnreadyForSwipe(this, reason);
	}

	/**
	 * Runs on the Handler's thread. For status messages arg1 selects the state: 2 finishes
	 * activation, 1 raises the volume and marks ready (activating first if needed), and 0 reports
	 * unready as DISCONNECTED and restores the volume. Returning true marks the message handled,
	 * and any exception yields false.
	 */
	private class SCRAHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1: // device status change
					switch (msg.arg1) {
					case 2:
						_strMsg = "Connected...";
						deviceActivationFinished();
						break;
					case 1:
						_strMsg = "Swipe Card...";
						maxVolume(); // set volume to max
						// Status 1 can arrive without a prior 2, so the listener still hears
						// activation before readiness.
						if (!isActivated) {
							deviceActivationFinished();
						}
						deviceReadyForSwipe();
						break;
					case 0:
						_strMsg = "Deactivated...";
						deviceUnreadyForSwipe(ReasonUnreadyForSwipe.DISCONNECTED);
						minVolume(); // restore old volume
						break;
					default:
						break;
					}
					Log.v("SYVIVIA", _strMsg);
					break;
				case 2: // card swiped
					if (msg.obj != null) {
						_strMsg = "Card Swiped...";
						deviceUnreadyForSwipe(ReasonUnreadyForSwipe.SWIPE_DONE);
						return true;
					}
					break;
				case 3: // card data available
					if (msg.obj != null) {
						PGEncryptedSwipedCard card = new PGEncryptedSwipedCard();
						card.setKsn(mMTSCRA.getKSN());
						card.setCVV(mMTSCRA.getCardServiceCode());
						card.setTrack1(mMTSCRA.getTrack1());
						card.setTrack2(mMTSCRA.getTrack2());
						card.setTrack3(mMTSCRA.getTrack3());
						card.setMaskedCardNumber(getMaskedCardNumber());
						// Moves the first two characters of the expiry to the end: "2512" becomes
						// "1225".
						card.setExpirationDate(mMTSCRA.getCardExpDate().substring(2) + mMTSCRA.getCardExpDate().substring(0,2));
						card.setCardholderName(mMTSCRA.getCardName());
						
						listener.onSwipedCard(card, reader);
						msg.obj = null;
						// Only the first read after a load writes the file, because the text is
						// emptied afterwards.
						if (mStringLocalConfig.length() > 0)
						{
							WriteSettings(context, mStringLocalConfig, CONFIG_FILE);
							mStringLocalConfig = "";
						}
						return true;
					}
					break;
				case 4: // card read error
					_strMsg = "Card Swipe Error... Please Swipe Again.";
					return true;
				default:
					if (msg.obj != null) {
						return true;
					}
					break;
				}
			} catch (Exception ex) {
			}
			return false;
		}
	}

	/**
	 * A plug with state 1 and microphone 1 counts as the reader arriving. Any other HEADSET_PLUG,
	 * including headphones without a mic or missing extras (both default 0), is treated as a
	 * disconnect.
	 */
	public class headsetBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent i) {
			try {
				String action = i.getAction();
				if (action.compareTo("android.intent.action.HEADSET_PLUG") == 0) {
					int state = i.getIntExtra("state", 0);
					int microphone = i.getIntExtra("microphone", 0);
					if (state == 1 && microphone == 1) {
						deviceConnected();
						if (activateReaderOnConnect) {
							openDevice();
						}
					} else {
						deviceDisconnected();
						// Closes only for device type 1, the type set at initialization, and only
						// while the library still reports a connection.
						if(mMTSCRA.getDeviceType() == 1
							&& mMTSCRA.isDeviceConnected())
							closeDevice();
					}
				}
			} catch (Exception ex) {
			}
		}
	}


	@Override
	public void setActivateReaderOnConnect(boolean activateReaderOnConnect) {
		this.activateReaderOnConnect = activateReaderOnConnect;
	}

	/**
	 * Always returns true; the outcome of opening is not checked.
	 */
	@Override
	public boolean requestSwipe() {
		openDevice();
		return true;
	}

	@Override
	public void cancelSwipeRequest() {
		closeDevice();		
	}

	/**
	 * restartSwipeController reverses this by registering again and, if enabled, opening.
	 */
	@Override
	public void stopSwipeController() {		
		closeDevice();
		unregisterReceiver();
	}

	@Override
	public void restartSwipeController() {
		registerReceiver();
		if(activateReaderOnConnect) {
			openDevice();
		}
	}

}
