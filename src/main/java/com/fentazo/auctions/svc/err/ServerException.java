package com.fentazo.auctions.svc.err;

import android.content.res.Resources;
import android.text.TextUtils;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.ErrorMessage;

import java.io.IOException;

public class ServerException extends IOException {

	private static final long serialVersionUID = -9149606060925472668L;

	private ErrorMessage mErrorMsg;

	/**
	 * Maps the server's error class to the most specific subclass. The error class is tried first,
	 * then entries of superclasses in array order, stopping at the first one that maps. If nothing
	 * maps, a plain ServerException carrying only the message text is returned.
	 */
	public static ServerException createInstance(ErrorMessage msg) {
		String excClass = msg.errorClass;
		final int depth;
        // The error class itself plus each superclass; with null superclasses the loop runs once.
        if(msg.superclasses != null) {
            depth = msg.superclasses.length + 1;
        } else {
            depth = 1;
        }

		ServerException result = null;
		for(int idx = depth; idx > 0 && result == null; --idx) {
			result = getAppropriateException(msg, excClass);
            try {
                // Loads the next candidate for the following iteration. The catch covers null
                // superclasses and the end of the array, where there is no next class to try.
                excClass = msg.superclasses[depth - idx];
            } catch (NullPointerException|ArrayIndexOutOfBoundsException npe) {
                // No more error classes
            }
		}

		// The String constructor leaves mErrorMsg null, so getInternalErrorMessage() returns null
		// for this fallback.
		return result == null ? new ServerException(msg.message) : result;
	}

	/**
	 * Returns null for an empty or unknown class, which makes createInstance move on to the next
	 * candidate. Matching is exact and case-sensitive.
	 */
	private static ServerException getAppropriateException(ErrorMessage msg, String excClass) {
		if (TextUtils.isEmpty(excClass)){
			return null;
		}

		if (excClass.equals("ERROR")) {
			return new ServerException(msg);
		}
		else if (excClass.equals("PROTOCOL-ERROR")) {
			return new ProcotolException(msg);
		}
		else if (excClass.equals("SESSION-ERROR")) {
			return new SessionException(msg);
		}
		else if (excClass.equals("INVALID-ACCESS-TOKEN")) {
			return new InvalidAccessTokenException(msg);
		}
		else if (excClass.equals("EXPIRED-ACCESS-TOKEN")) {
			return new ExpiredAccessTokenException(msg);
		}
		else if (excClass.equals("ACCESS-TOKEN-REQUIRED")) {
			return new AccessTokenRequiredException(msg);
		}
		else if (excClass.equals("RESOURCE-NOT-FOUND")) {
			return new ResourceNotFoundException(msg);
		}
		else if (excClass.equals("FACEBOOK-API-ERROR")) {
			return new FacebookAPIError(msg);
		}
		else if (excClass.equals("FACEBOOK-LOGIN-REQUIRED")) {
			return new FacebookLoginRequired(msg);
		}
		else if (excClass.equals("FACEBOOK-ACCESS-TOKEN-ERROR")) {
			return new FacebookAccessTokenError(msg);
		}
		else if (excClass.equals("SIMPLE-ERROR")) {
			return new SimpleException(msg);
		}
		else if (excClass.equals("INPUT-ERROR")) {
			return new InputException(msg);
		}
		else if (excClass.equals("CLIENT-AUTHORIZATION-ERROR")) {
			return new ClientAuthError(msg);
		}
		else if (excClass.equals("CLIENT-AUTHORIZATION-BLACKLISTED-ERROR")) {
			return new ClientAuthBlacklistedError(msg);
		}
		else if (excClass.equals("NO-ASSOCIATED-CUSTOMER-ERROR")) {
			return new NoAssociatedCustomerException(msg);
		}
		else if (excClass.equals("INVALID-CREDENTIALS")) {
			return new InvalidCredentialsException(msg);
		}
		else if (excClass.equals("MAX_SPENDABLE")) {
			return new MaxSpendableException(msg);
		}
		else if (RTServerException.handlesErrorClass(excClass)) {
			return RTServerException.createInstance(msg);
		}
		else {
			return null;
		}
    }

	/**
	 * Null when the instance was built from a plain message string.
	 */
	protected ErrorMessage getInternalErrorMessage() {
		return mErrorMsg;
	}

	public ServerException(ErrorMessage msg) {
		super(msg.getMessage());
		mErrorMsg = msg;
	}

	public ServerException(String message) {
		super(message);
	}
	
	/**
	 * <p>Gets the resource ID of the user error message string.</p>
	 * OVERRIDE THIS FUNCTION to set a user error message for the exception type.<br>
	 * This string is prioritized over the exception's localized message. A value of <i>0</i> results in falling back to the localized error message.
	 */
	protected int getUserErrorMessageResId() {
		return 0;
	}
	
	/**
	 * <p>Gets the resource ID of the user error title string.</p>
	 * OVERRIDE THIS FUNCTION to set a user error title for the exception type.<br>
	 * A value of <i>0</i> results in an empty title.
	 */
	protected int getUserErrorTitleResId(){
	    return R.string.error_title_server_default;
	}
	
	/**
	 * <p>Gets the user error message string.</p>
	 * Since the to-be-displayed user error message comes from a resource ID, the app resources object is passed into the function
	 * to retrieve the string of the resource ID. The contents of the returned string is provided by <code>getUserErrorMessageResId()</code>.
	 */
	public final String getUserErrorMessage(Resources resources) {
		int userErrMsgRid = getUserErrorMessageResId();
		// Only positive IDs are looked up, so 0 or a negative value falls back to the exception's
		// own message.
		if (userErrMsgRid > 0) {
			return resources.getString(userErrMsgRid);
		} else {
			// Calls the superclass directly, so a subclass override of getLocalizedMessage() does
			// not change this fallback.
			return super.getLocalizedMessage();
		}
	}
	
	/**
     * <p>Gets the user error title string.</p>
     * Since the to-be-displayed user error title comes from a resource ID, the app resources object is passed into the function
     * to retrieve the string of the resource ID. The contents of the returned string is provided by <code>getUserErrorTitleResId()</code>.
     */
	public final String getUserErrorTitle(Resources resources) {
	    int userErrTitleRid = getUserErrorTitleResId();
	    // A non-positive ID yields an empty title rather than a resource lookup.
	    if (userErrTitleRid > 0) {
	        return resources.getString(userErrTitleRid);
	    } else {
	        return "";
	    }	    
	}
}
