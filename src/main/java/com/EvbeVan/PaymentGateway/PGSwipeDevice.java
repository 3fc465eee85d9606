/*
 * Base reader type holding the state flags, device type, default message, listener and context
 * that the reader classes share. Its control methods do nothing, and its boolean ones return false
 * until a subclass overrides them. setListener is package-private, so only code in this package
 * can attach a listener.
 */
package com.EvbeVan.PaymentGateway;

import android.content.Context;

public class PGSwipeDevice {
	
    public enum ReasonUnreadyForSwipe {
    	DISCONNECTED,
    	TIMED_OUT,
    	CANCELED,
    	REFRESHING,
    	SWIPE_DONE
    }
	public enum SwipeDevice {
		UNIMAG,
		IPS,
		ENTERPRISE
	}

	protected boolean isConnected;
	protected boolean isActivated;
	protected boolean isReadyForSwipe;
	protected SwipeDevice deviceType;
	protected String _strMsg;
	protected PGSwipeController.SwipeListener listener;
	protected Context context;

	public boolean getIsConnected() {
		return this.isConnected;
	}
	public boolean getIsActivated() {
		return this.isActivated;
	}
	public boolean getIsReadyForSwipe() {
		return this.isReadyForSwipe;
	}
	public SwipeDevice getDeviceType() {
		return this.deviceType;
	}
	
	void setListener(PGSwipeController.SwipeListener listener) {
		this.listener = listener;
	}

	public String getDefaultMsg() {
        return this._strMsg;
    }
	/**
	 * Base behaviour ignores the timeout and returns false.
	 */
	public boolean setSwipeTimeout(int timeout) {
		return false;
	}
	public void restartSwipeController() {}
	public void stopSwipeController() {}
	public boolean requestSwipe() {
		return false;
	}
	public void setActivateReaderOnConnect(boolean shouldActivateOnConnect) {}
	public void cancelSwipeRequest() {}
	public void setAlwaysAcceptSwipe(boolean alwaysGetSwipe) {}
}
