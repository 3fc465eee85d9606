// Stand-in for com.syvivia.mobile.android.scra.MTSCRAException (SCRA SDK, not served by any Maven
// repository): the reader library's checked exception.
package com.syvivia.mobile.android.scra;

public class MTSCRAException extends Exception {

    public MTSCRAException(String message) {
        super(message);
    }
}
