/*
 * Marks a server error of class SESSION-ERROR, as mapped by ServerException, under the
 * ProcotolException type.
 */
package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

public class SessionException extends ProcotolException {
	
	private static final long serialVersionUID = -5206873268314679738L;

	public SessionException(ErrorMessage msg) {
		super(msg);
	}

	public SessionException(String message) {
		super(message);
	}
	
}
