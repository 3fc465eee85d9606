/*
 * Adapts the card reader library's callbacks to the app's swipe listener. It owns one
 * uniMagReader, turns its connect, swipe, timeout and disconnect messages into the isConnected,
 * isActivated and isReadyForSwipe flags plus listener calls, and hands raw swipe bytes to
 * PGUnimagPacket to build a card. InitializeReader must run first, because it sets the context and
 * creates the reader that the other methods use. A listener must also be set before reader
 * messages arrive. A background thread fetches the device configuration XML into app storage if it
 * is missing, then points the reader at it. stopSwipeController releases the reader, and
 * restartSwipeController builds a new one.
 */
package com.EvbeVan.PaymentGateway;

import IDTech.MSR.XMLManager.StructConfigParameters;
import IDTech.MSR.uniMag.uniMagReader;
import IDTech.MSR.uniMag.uniMagReaderMsg;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PGSwipeUniMag extends PGSwipeDevice implements uniMagReaderMsg {
	/**
	 * Created by InitializeReader and replaced by restartSwipeController after a release.
	 */
	private uniMagReader myUniMagReader = null;
	/**
	 * True only after a positive swipe timeout was set; with alwaysAcceptSwipe off, it makes a
	 * reader timeout end the swipe instead of restarting it.
	 */
	private boolean timeout;
	private boolean alwaysAcceptSwipe;
	private boolean activateReaderOnConnect;
	/**
	 * When true, getXML deletes the stored XML, downloads a fresh copy, and then clears this flag.
	 */
	private boolean updateXml = false;
	/**
	 * Set by stopSwipeController so that restartSwipeController knows it must build a new reader.
	 */
	private boolean released = false;
	/**
	 * Last value given to setSwipeTimeout, applied again to a rebuilt reader.
	 */
	private int swipeTimeout = 0;

	void setListener(PGSwipeController.SwipeListener listener) {
		this.listener = listener;
	}

	public void InitializeReader(Context context) {
		this.context = context;
		this.deviceType=SwipeDevice.UNIMAG;
		if (myUniMagReader == null) {
			myUniMagReader = new uniMagReader(this, this.context);
		}
		myUniMagReader.setVerboseLoggingEnable(false);
		myUniMagReader.unregisterListen();
		myUniMagReader.registerListen();
		// The config fetch does network and file I/O, so it runs off the calling thread. The
		// reader gets its XML path only when that thread finishes.
		new Thread(getXML).start();
		// Zero means no application timeout: the reader is given 30 and every timeout just
		// restarts the swipe.
		setSwipeTimeout(0);
		this.alwaysAcceptSwipe = true;
		this.activateReaderOnConnect = true;
		this._strMsg = "Swipe Device Initialized";
		this.isReadyForSwipe=false;
		this.isConnected=false;
		this.isActivated=false;
	};

	/**
	 * Compares the name against each entry in the app's private files directory; a null name gives
	 * false.
	 */
	private boolean doesFileExist(String fileName){
        if (fileName == null)
            return false;
        File [] files = context.getFilesDir().listFiles();

        for (int ii=0; ii<files.length; ii++){
            if (files[ii].getName().equals(fileName))
                return true;
        }
        return false;
    }
	
	/**
	 * Only id 0 is treated as a connection: it marks the reader connected, notifies the listener
	 * and answers with activateReaderOnConnect. Ids 1, 2 and 4 are granted, and any other id is
	 * refused.
	 */
	public boolean getUserGrant(int id, String msg) {

		switch (id) {
		case 4:
			break;
		case 1:
			break;
		case 2:

			break;
		case 0:
			_strMsg = "Reader Connected.";
			isReadyForSwipe = false;
			isConnected = true;
			isActivated = false;
			listener.onDeviceConnected(this);
			return activateReaderOnConnect;
		default:
			return false;
		}
		return true;
	};

	/**
	 * When the frame cannot be parsed, packet.card is null, and that null is what onSwipedCard
	 * receives.
	 */
	public void onReceiveMsgCardData(byte state, byte[] dt) {

		PGUnimagPacket packet = new PGUnimagPacket();
		packet._strMSRData = new String(dt);
		packet._MSRData = dt;

		_strMsg = "Card Swiped.";
		isReadyForSwipe = false;
		isConnected = true;
		isActivated = true;
		packet.parseCardData();
		
		// issue callback for the application to use
		this.listener.onSwipedCard(packet.card, this);

		// Auto-accept restarts the reader at once so that the next card can be swiped; otherwise
		// the reader stops and the app must call requestSwipe again.
		if (alwaysAcceptSwipe) {
			listener.onDeviceUnreadyForSwipe(this, ReasonUnreadyForSwipe.REFRESHING);
			myUniMagReader.startSwipeCard(); // Makes it ready again.
		}
		else {
			listener.onDeviceUnreadyForSwipe(this, ReasonUnreadyForSwipe.SWIPE_DONE);
	 		myUniMagReader.stopSwipeCard();
	 }

	};


	public void onReceiveMsgCommandResult(int id, byte[] data) {
		//Do nothing...
	};


	/**
	 * Readiness is reported later, by onReceiveMsgToSwipeCard, once the swipe started here takes
	 * effect.
	 */
	public void onReceiveMsgConnected() {
		_strMsg = "Reader Connected.";
		isReadyForSwipe = false;
		isConnected = true;
		isActivated = true;
		listener.onDeviceActivationFinished(this);
		if (alwaysAcceptSwipe) myUniMagReader.startSwipeCard();
	};

	/**
	 * The listener hears unready only if the reader was ready, deactivated only if it was
	 * activated, and then disconnected in every case.
	 */
	public void onReceiveMsgDisconnected() {
		_strMsg = "Reader Disconnected.";
		
		if (isReadyForSwipe) {
			isReadyForSwipe = false;
			listener.onDeviceUnreadyForSwipe(this, ReasonUnreadyForSwipe.DISCONNECTED);
		}
		if (isActivated) {
			listener.onDeviceDeactivated(this);
		}
		isConnected = false;
		listener.onDeviceDisconnected(this);	
	};
	

	public void onReceiveMsgFailureInfo(int id, String msg) {
		_strMsg = "Failure: " + id + ": " + msg;
	};

	public void onReceiveMsgTimeout(String msg) {
		// With default settings (timeout 0, auto-accept on), every timeout takes the else branch,
		// so the reader keeps waiting for a card indefinitely.
		if (timeout && (! alwaysAcceptSwipe)) {
			_strMsg = msg;
			isReadyForSwipe = false;
			isConnected = true;
			isActivated = true;
			listener.onDeviceUnreadyForSwipe(this, ReasonUnreadyForSwipe.TIMED_OUT);
		} 
		else {
			listener.onDeviceUnreadyForSwipe(this, ReasonUnreadyForSwipe.REFRESHING);
	 		myUniMagReader.startSwipeCard(); // Makes it (continue to) ready
	 	}
	};

	public void onReceiveMsgToConnect() {
		_strMsg = "Powering up unimag...";
	};

	/**
	 * This is the only place where isReadyForSwipe becomes true.
	 */
	public void onReceiveMsgToSwipeCard() {
		_strMsg = "Please Swipe Card.";
		isReadyForSwipe = true;
		isConnected = true;
		isActivated = true;
		listener.onDeviceReadyForSwipe(this);
	};
	
	/**
	 * A positive value arms the timeout. Zero gives the reader 30 and disarms it. A negative value
	 * changes nothing and returns false. Otherwise the result is the reader's own return.
	 */
	public boolean setSwipeTimeout(int tOut) {
		boolean bStart = false;

		if (tOut > 0) {
			bStart = myUniMagReader.setTimeoutOfSwipeCard(tOut);
			this.timeout = true;
			this.swipeTimeout = tOut;
		}
		else if (tOut == 0) {
			bStart = myUniMagReader.setTimeoutOfSwipeCard(30);
			this.timeout = false;
			this.swipeTimeout = tOut;
		}

		return bStart;
	}
	
	public void setAlwaysAcceptSwipe(boolean alwaysAcceptSwipe) {
		this.alwaysAcceptSwipe = alwaysAcceptSwipe;
	}

	public void setActivateReaderOnConnect(boolean activateReaderOnConnect) {
		this.activateReaderOnConnect = activateReaderOnConnect;
	}
	
	public boolean requestSwipe() {
		boolean swipeRequested = false;
		swipeRequested = myUniMagReader.startSwipeCard();
		// status change handled by the onReceiveMsgToSwipeCard method
		return swipeRequested;
	}
	
	/**
	 * If no swipe is running, nothing happens and no CANCELED event is sent.
	 */
	public void cancelSwipeRequest() {
		if (myUniMagReader.isSwipeCardRunning()) {
			myUniMagReader.stopSwipeCard();
			isReadyForSwipe = false;
	listener.onDeviceUnreadyForSwipe(this, ReasonUnreadyForSwipe.CANCELED);
		}
	};
	
	/**
	 * The order is: cancel the swipe, stop listening, report deactivation, release the reader,
	 * then report disconnection. The released flag lets a later restart rebuild the reader.
	 */
	public void stopSwipeController() {
		_strMsg = "Device Stopped.";
		cancelSwipeRequest();
	 myUniMagReader.unregisterListen();
		if (isActivated) {
			isActivated = false;
	 		listener.onDeviceDeactivated(this);
	 	}
	 myUniMagReader.release();
		released = true;
		if (isConnected) {
			isConnected = false;
	 		listener.onDeviceDisconnected(this);
	 	}	 
	};
	
	/**
	 * A new reader is built only after a release, reapplying the saved timeout and reloading the
	 * XML. Listening is registered on every call.
	 */
	public void restartSwipeController() {
		if (released) {
			myUniMagReader = new uniMagReader(this, this.context);
			myUniMagReader.setVerboseLoggingEnable(false);
			setSwipeTimeout(swipeTimeout);
			new Thread(getXML).start();
			released = false;
		}
	 myUniMagReader.registerListen();		 		
	};
	
	public String getDefaultMsg() {
		return _strMsg;
	};
	
	/**
	 * If the download fails, the exception is printed and the reader is still pointed at the path,
	 * even though the file may not exist there.
	 */
	private Runnable getXML = new Runnable() {
        @Override
        public void run() {
        	if(doesFileExist("unimagAndroidDevices.xml") && updateXml) {
            	context.deleteFile("unimagAndroidDevices.xml");
            }
        	
            if(!doesFileExist("unimagAndroidDevices.xml")) {
                try {
                    URL url = new URL("https://secure.gateway.example/merchants/resources/unimagAndroidDevices.xml");
                    HttpClient client = new DefaultHttpClient();
                    // The socket timeout is 15000 milliseconds.
                    client.getParams().setIntParameter("http.socket.timeout", 15000);
                    HttpGet get = new HttpGet(url.toString());

		            HttpResponse httpResponse = client.execute(get);
		            HttpEntity httpEntity = httpResponse.getEntity();
		            String is = EntityUtils.toString(httpEntity);

                    FileOutputStream fos;
                    fos = context.openFileOutput("unimagAndroidDevices.xml", Context.MODE_PRIVATE);

                    fos.write(is.getBytes());
                    fos.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        	File file = context.getFilesDir();
        	// Rebuilds the absolute path of the files directory from its parent and its name.
        	String strPathToConfigFiles = file.getParent() + File.separator + file.getName();
            String xmlFile = strPathToConfigFiles + File.separator +"unimagAndroidDevices.xml";
            if(updateXml) {
            	updateXml = false;
            }
            myUniMagReader.setXMLFileNameWithPath(xmlFile);
            myUniMagReader.loadingConfigurationXMLFile(false);
        }
    };
    
    /**
     * Forces the XML to be deleted and downloaded again on a new thread.
     */
    public void updateCompatableDeviceList() {
    	updateXml = true;
      	 new Thread(getXML).start();
    }

	/**
	 * The remaining reader callbacks are deliberately no-ops.
	 */
	@Override
	public void onReceiveMsgAutoConfigCompleted(StructConfigParameters arg0) {
		//Do nothing...
	}

	@Override
	public void onReceiveMsgAutoConfigProgress(int arg0) {
		//Do nothing...
	}

	@Override
	public void onReceiveMsgAutoConfigProgress(int arg0, double arg1,
			String arg2) {
		//Do nothing...
	}

	@Override
	public void onReceiveMsgProcessingCardData() {
		//Do nothing...
	}

	@Override
	public void onReceiveMsgSDCardDFailed(String arg0) {
		//Do nothing...
	}

	@Override
	public void onReceiveMsgToCalibrateReader() {
		//Do nothing...
	}

}
