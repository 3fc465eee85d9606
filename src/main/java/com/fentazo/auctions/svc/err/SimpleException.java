package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * A simple server exception without specific user error message
 *
 */
public class SimpleException extends ServerException {

	private static final long serialVersionUID = 1210047956845152537L;
	
	public SimpleException(ErrorMessage msg) {
		super(msg);
	}
	
	/**
	 * Used when there is only message text, so no ErrorMessage is kept.
	 */
	public SimpleException(String message) {
		super(message);
	}

}
