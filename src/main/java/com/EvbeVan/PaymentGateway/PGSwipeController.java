/*
 * Picks one card reader by device type, creates it, gives it the listener and initializes it with
 * an Android context. For a non-null device type, each constructor fills just one of the three
 * reader fields. That means getDevice returns that reader and the two unused type-specific getters
 * return null. The controller is an EventObject whose source is the listener.
 */
package com.EvbeVan.PaymentGateway;

import android.content.Context;

import java.util.EventObject;

public class PGSwipeController extends EventObject
{
	private static final long serialVersionUID = 1L;
	
	PGSwipeUniMag unimag = null;
	PGSwipeIPS ips = null;
	PGSwipeEnterprise enterprise = null;

	public PGSwipeController(SwipeListener source, Context context, PGSwipeDevice.SwipeDevice deviceType) {
		super(source);
		switch (deviceType) {
		case UNIMAG:
			this.unimag = new PGSwipeUniMag();
			this.startUnimag(source, context);
			break;
		case IPS:
			this.ips = new PGSwipeIPS();
			this.startIPS(source, context);
			break;
		case ENTERPRISE:
			this.enterprise = new PGSwipeEnterprise();
			this.startEnterprise(source, context);
			break;
		}
	}
	/**
	 * The single source object is cast to both SwipeListener and Context, so it must implement
	 * both or a ClassCastException is thrown.
	 */
	public PGSwipeController(Object source, PGSwipeDevice.SwipeDevice deviceType) {
		super(source);
		switch (deviceType) {
		case UNIMAG:
			this.unimag = new PGSwipeUniMag();
			this.startUnimag((SwipeListener) source, (Context) source);
			break;
		case IPS:
			this.ips = new PGSwipeIPS();
			this.startIPS((SwipeListener) source, (Context) source);
			break;
		case ENTERPRISE:
			this.enterprise = new PGSwipeEnterprise();
			this.startEnterprise((SwipeListener) source, (Context) source);
			break;
		}
	}
	
	/**
	 * Checks the fields in a fixed order; since a constructor sets only one, the order does not
	 * change the result.
	 */
	public PGSwipeDevice getDevice() {
		if (this.unimag != null)
			return this.unimag;
		else if (this.ips != null)
			return this.ips;
		else if (this.enterprise != null)
			return this.enterprise;
		else
			return null;
	}
	
	public PGSwipeUniMag getUnimag() {
		return this.unimag;
	}
	/**
	 * The listener is assigned before InitializeReader, so the reader already has it when
	 * initialization starts.
	 */
	private void startUnimag(SwipeListener source, Context context) {
		this.unimag.setListener(source);
		this.unimag.InitializeReader(context);
	}
	
	public PGSwipeIPS getIPS() {
		return this.ips;
	}
	private void startIPS(SwipeListener source, Context context) {
		this.ips.setListener(source);
		this.ips.InitializeReader(context);
	}
	
	public PGSwipeEnterprise getEnterprise() {
		return this.enterprise;
	}
	/**
	 * Unlike the other start methods this one is public, and calling it when the controller was
	 * not built for ENTERPRISE throws a NullPointerException.
	 */
	public void startEnterprise(SwipeListener source, Context context) {
		this.enterprise.setListener(source);
		this.enterprise.InitializeReader(context);
	}
	
    /**
     * Each callback passes the reader that raised it, and the unready callback also carries a
     * ReasonUnreadyForSwipe.
     */
    public interface SwipeListener {
    	public void onDeviceConnected(PGSwipeDevice reader);
    	public void onDeviceDisconnected(PGSwipeDevice reader);
    	
    	public void onDeviceActivationFinished(PGSwipeDevice reader);
    	public void onDeviceDeactivated(PGSwipeDevice reader);
		
    	public void onDeviceReadyForSwipe(PGSwipeDevice reader);
    	public void onDeviceUnreadyForSwipe(PGSwipeDevice reader, PGSwipeDevice.ReasonUnreadyForSwipe reason);
    	
    	public void onSwipedCard(PGSwipedCard card, PGSwipeDevice reader);
    }
}
