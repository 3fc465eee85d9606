/*
 * Drives an audio card reader through the MobileReader library. InitializeReader creates the
 * reader, installs a status callback and closes the channel, which stays closed until a plug-in or
 * requestSwipe opens it. The callback acts on each ReaderStatus: a plug-in opens the reader and
 * raises connected, activated and ready, and a plug-out clears them. A successful decode reads the
 * data, and a packet starting with 0x60 is parsed by PGIpsPacket and delivered to onSwipedCard.
 * After a decode or error the reader is closed and, if alwaysAcceptSwipe is set, reopened for the
 * next swipe.
 */
package com.EvbeVan.PaymentGateway;

import android.content.Context;

import com.norlalin.mobilereader.MobileReader;

import java.math.BigInteger;

public class PGSwipeIPS extends PGSwipeDevice {
	private MobileReader mobileReader;
	private PGSwipeIPS ipsReader;
	private boolean activateReaderOnConnect;
	/**
	 * Passed to every open(ms6) call and never reassigned, so it stays false.
	 */
	private boolean ms6 = false;
	
	/**
	 * Defaults to true in InitializeReader, so after each decode or error the reader reopens and
	 * readiness is reported again.
	 */
	private boolean alwaysAcceptSwipe;
	
	public void InitializeReader(Context context) {
		this.context = context;
		this.ipsReader = this;
		
		_strMsg = "Initializing...";
		isActivated = false;
		isConnected = false;
		isReadyForSwipe = false;
		alwaysAcceptSwipe = true;
		activateReaderOnConnect = true;
		
		mobileReader = new MobileReader(this.context);
		this.setListener();
		// Closed right after the listener is set, so the channel stays shut until DEVICE_PLUGIN or
		// requestSwipe opens it.
		mobileReader.close();
	}
	
	private void setListener() {
		mobileReader.setOnDataListener(new MobileReader.CallInterface() {
            @Override
            public void call(MobileReader.ReaderStatus readerstatus)
            {
				// Each callback gets a fresh 1024-byte buffer; nRet holds the count returned by
				// read.
				byte[] readerData = new byte[1024];
				int nRet[] = new int [1] ;
            	nRet[0] = 0;
            	
//                 begin receive
				if (MobileReader.ReaderStatus.BEGIN_RECEIVE == readerstatus) {

					_strMsg = "Receiving ...";

				}
//                 time out
				else if (MobileReader.ReaderStatus.TIMER_OUT == readerstatus) {

					mobileReader.close();
					_strMsg = "Time out ...";

				}
//                 end receive
				else if (MobileReader.ReaderStatus.END_RECEIVE == readerstatus) {

					_strMsg = "Decoding ...";

				}
//                 reader plugged in
				else if (MobileReader.ReaderStatus.DEVICE_PLUGIN == readerstatus) {
					// Closing first resets any channel that was left open before opening again.
					mobileReader.close();
					boolean open = mobileReader.open(ms6);
					// A failed open changes no flags and fires no callbacks.
					if (open) {
						_strMsg = "Swipe card please...";
						isReadyForSwipe = true;
						isConnected = true;
						isActivated = true;
						deviceConnected();
						deviceActivationFinished();
						deviceReadyForSwipe();
					}
				}
//                 reader unplugged
				else if (MobileReader.ReaderStatus.DEVICE_PLUGOUT == readerstatus) {

					_strMsg = "Reader Disconnected...";
					isReadyForSwipe = false;
					isConnected = false;
					isActivated = false;
					deviceDisconnected();
					mobileReader.close();

				}
//                 decoded successfully
				else if (MobileReader.ReaderStatus.DECODE_OK == readerstatus) {

					nRet[0] = mobileReader.read(readerData);

					// A count below 1 is treated as a read failure, and the buffer is not
					// examined.
					if (nRet[0] < 1) {
						_strMsg = "Reader Error.";
					} else {
						String strRead = new String();
						if (7 == readerData[0] || 80 == readerData[0]
								|| 72 == readerData[0] || 8 == readerData[0]
								|| 73 == readerData[0]) {
							strRead = "Please update the lastest hardware!";
						}

						if (0x60 == readerData[0]) {

							_strMsg = "Card Swiped.";
							isReadyForSwipe = false;
							isConnected = true;
							isActivated = true;
							
							PGIpsPacket ipsPacket = new PGIpsPacket();
							ipsPacket.cardData = readerData;
							ipsPacket.parseCardData();

							listener.onSwipedCard(ipsPacket.card, ipsReader);
							// Called on the listener directly, so only SWIPE_DONE is reported and
							// isReadyForSwipe was already cleared above.
							listener.onDeviceUnreadyForSwipe(ipsReader, ReasonUnreadyForSwipe.SWIPE_DONE);
						
						}
						else if (0x90 == (readerData[0] & 0xFF) 
								&& 1 == readerData[1]) {
							_strMsg = "Swipe card please...";
							isReadyForSwipe = true;
							isConnected = true;
							isActivated = true;
							deviceConnected();
							deviceActivationFinished();
							deviceReadyForSwipe();
						}

						if (strRead.equals("Error")) {
							_strMsg = "Parse Data Error";
						}
					}					

					// Always closed after a decode, whatever the packet held.
					mobileReader.close();

					if(alwaysAcceptSwipe) {
						mobileReader.open(ms6);
						_strMsg="Swipe card please...";
						isReadyForSwipe = true;
						deviceReadyForSwipe();
					}
				}
//                 decode, receive or buffer errors
				else {

					// Stays null for statuses not listed, so _strMsg is null unless the reopen
					// below overwrites it.
					String strError = null;
					if (MobileReader.ReaderStatus.DECODE_ERROR == readerstatus) {
						strError = "Decode Error!";
					} 
					else if (MobileReader.ReaderStatus.RECEIVE_ERROR == readerstatus) {
						strError = "Receive Error!";
					} 
					else if (MobileReader.ReaderStatus.BUF_OVERFLOW == readerstatus) {
						strError = "Buf Overflow !";
					}

					_strMsg = strError;
					mobileReader.close();
					
					if(alwaysAcceptSwipe) {
						mobileReader.open(ms6);
						_strMsg="Swipe card please...";
						isReadyForSwipe = true;
						deviceReadyForSwipe();
					}					

				}
            }
		});		
	}
	
	/**
	 * Parses pairs of hex digits into bytes, high digit shifted left by 4. Example: "1A" gives (1
	 * << 4) + 10 = 26. An odd-length string throws on charAt(i + 1).
	 */
	private byte[] stringToBytes(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
					.digit(s.charAt(i + 1), 16));
		}
		return data;

	}
	
	private void deviceConnected() {
		this.listener.onDeviceConnected(this);
	}

	private void deviceActivationFinished() {
		this.listener.onDeviceActivationFinished(this);
	}
	
	private void deviceReadyForSwipe() {
		this.listener.onDeviceReadyForSwipe(this);
	}
	
	private void deviceDisconnected() {
		this.listener.onDeviceDisconnected(this);
	}

	private void deviceUnreadyForSwipe(ReasonUnreadyForSwipe reason) {
		this.listener.onDeviceUnreadyForSwipe(this, reason);
	}
	
	@Override
	public void setAlwaysAcceptSwipe(boolean alwaysAcceptSwipe) {
		this.alwaysAcceptSwipe = alwaysAcceptSwipe;
	}

	@Override
	public void setActivateReaderOnConnect(boolean activateReaderOnConnect) {
		this.activateReaderOnConnect = activateReaderOnConnect;
	}

	/**
	 * Opens only when not already ready, so repeated calls do not reopen. Ready is always reported
	 * and true returned, whatever open returned.
	 */
	@Override
	public boolean requestSwipe() {		
		if(!isReadyForSwipe) {
			mobileReader.open(ms6);		
		}
		_strMsg="Swipe card please...";
		isReadyForSwipe = true;
		isConnected = true;
		isActivated = true;
		
		deviceReadyForSwipe();
		
		return true;
	}

	@Override
	public void cancelSwipeRequest() {
		mobileReader.close();
		isReadyForSwipe = false;		
		deviceUnreadyForSwipe(ReasonUnreadyForSwipe.CANCELED);
	}

	/**
	 * cancelSwipeRequest reports CANCELED first. Deactivation is reported only if isActivated was
	 * set, so a second stop does not repeat it. The data listener is then removed.
	 */
	@Override
	public void stopSwipeController() {
		_strMsg = "Device stopped...";
		cancelSwipeRequest();
		if(isActivated) {
			isActivated = false;
			this.listener.onDeviceDeactivated(this);
		}
		mobileReader.setOnDataListener(null);
	}

	@Override
	public void restartSwipeController() {
		// The listener must be set again because stopSwipeController set it to null; the
		// standby-exit command is written before open().
		this.setListener();
		this.exitStandbyMode();
		mobileReader.open();
	}
	
	public void enterStandbyMode() {
		byte[] cmd = stringToBytes("0F");
		int nRet = cmd.length;
		mobileReader.write(cmd, nRet);
	}
	
	public void exitStandbyMode() {
		byte[] cmd = stringToBytes("0C");
		int nRet = cmd.length;
		mobileReader.write(cmd, nRet);
	}

	/**
	 * Takes the bytes of "autodetect" as one big-endian BigInteger, formats it as hex, prefixes
	 * "01", and converts the result back to bytes for writing.
	 */
	public void sendTestCommand() {
		BigInteger number = new BigInteger("autodetect".getBytes());
		byte[] cmd = stringToBytes("01" + String.format("%x", number));
		int nRet = cmd.length;
		mobileReader.write(cmd, nRet);
	}

	@Override
	public String getDefaultMsg() {
		return _strMsg;
	}
}
