// Stand-in for com.syvivia.mobile.android.scra.ProcessMessageResponse (SCRA SDK, not served by any
// Maven repository): a device configuration answer, here the configuration text it came from.
package com.syvivia.mobile.android.scra;

public class ProcessMessageResponse {

    final String configuration;

    ProcessMessageResponse(String configuration) {
        this.configuration = configuration;
    }
}
